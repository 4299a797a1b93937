package pl.welbevio.meme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * About screen opened by MemeActivity's settings button: sends a message by e-mail, shows the
 * maker's other apps in the market and closes on ok.
 */
public class About extends Activity {
	EditText message;
	Button send;
	Button more;
	Button ok;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		message = (EditText)findViewById(R.id.about_et);
		send = (Button)findViewById(R.id.send_email_button);
		more = (Button)findViewById(R.id.see_more_apps);
		ok = (Button)findViewById(R.id.ok);
		send.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent_send = new Intent(Intent.ACTION_SEND);
				intent_send.setType("message/rfc822");
				intent_send.putExtra(Intent.EXTRA_TEXT, message.getText().toString());
				startActivity(intent_send);
			}
		});
		more.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent_more = new Intent(Intent.ACTION_VIEW);
				intent_more.setData(Uri.parse("market://search?q=pl.welbevio"));
				try {
					startActivity(intent_more);
				} catch (ActivityNotFoundException e) {
					// No market app: the screen stays open.
				}
			}
		});
		ok.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
