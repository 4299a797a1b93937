/*
 * Shows a slider bound to the music stream volume. The slider starts at the current level and
 * reaches up to the stream's maximum, and each change is written straight to the stream; OK closes
 * the screen.
 */
package pl.welbevio.meme;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

public class Volume extends Activity {
	SeekBar sb;
	Button ok;
	AudioManager am;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volume);
		
		sb = (SeekBar)findViewById(R.id.seekBar);
		ok = (Button)findViewById(R.id.button1);
		am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		int maxV = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int curV = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		sb.setMax(maxV);
		sb.setProgress(curV);
		// Attached after setProgress, so the starting value is not written back to the stream.
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is the volume index as is: with a maximum of 15 and the thumb at 7, the
				// stream is set to 7. Flag 0 shows no system volume panel.
				am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
}
