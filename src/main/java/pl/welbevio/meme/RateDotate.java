/*
 * Shows a prompt with a rate button and a later button. Rate stores true under okno_dialogowe in
 * the "dialog" preferences, the value the main screen checks before opening this prompt. It then
 * tries to open the store page and closes. Later only closes, so the prompt opens again the next
 * time the main screen is created.
 */
package pl.welbevio.meme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class RateDotate extends Activity{
	Button rate;
	Button dotate;
	Button later;
	SharedPreferences dialog;
	SharedPreferences.Editor dialogEditor;
	public static final String DIALOG_PREFS = "dialog";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.rate_dotate);
		dialog = getSharedPreferences(DIALOG_PREFS, MODE_PRIVATE);
		rate = (Button)findViewById(R.id.rate_button);
		later = (Button)findViewById(R.id.later_button);
		rate.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialogEditor = dialog.edit();
				dialogEditor.putBoolean("okno_dialogowe", true);
				// commit writes synchronously, so the flag is saved before the store intent starts
				// and the activity finishes.
				dialogEditor.commit();
				Intent intent_rate = new Intent(Intent.ACTION_VIEW);
				intent_rate.setData(Uri.parse("market://details?id=pl.welbevio.meme"));
				try {
					startActivity(intent_rate);
				} catch (ActivityNotFoundException e) {
					// No market app: the flag stays stored and the prompt closes.
				}
				finish();
			}
		});
		later.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		super.onCreate(savedInstanceState);
	}
}
