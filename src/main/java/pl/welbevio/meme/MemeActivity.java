/*
 * Lets the user pick one of nine clips from a spinner and play it, with buttons for looping,
 * volume and an about screen. onCreate loads the first clip into the single MediaPlayer field.
 * Each later selection stops and releases that player before creating the next, so the loop, play
 * and destroy code act on whichever clip is current. On start it reads a stored flag and, until
 * that flag is set, opens the rating prompt.
 */
package pl.welbevio.meme;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

public class MemeActivity extends Activity implements AdapterView.OnItemSelectedListener {
   
	/**
	 * Same "dialog" preferences file that the rating prompt writes its flag into.
	 */
	SharedPreferences dialog;
	Spinner list;
	ImageView play_button;
	ImageView loop_button;
	ImageView volume_button;
	ImageView settings_button;
	MediaPlayer sound;
	boolean dialogValue;
	/**
	 * An entry's index here is its case number in onItemSelected, so reordering this array means
	 * reordering the switch too; for example "Nyan Cat" at index 4 loads nyan_cat_song.
	 */
	String[] wybor = {"Ba dum tss", "Me gusta", "Nooooooo!", "Fus ro dah!", "Nyan Cat", "I like trains", "Dramatic", "Die Potato", "Trololol"};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		dialog = getSharedPreferences("dialog", MODE_PRIVATE);
		// Defaults to false when the key is absent, so the prompt opens on every onCreate until
		// its rate button stores true.
		dialogValue = dialog.getBoolean("okno_dialogowe", false);
		

		if (dialogValue == false) {
			Intent intent = new Intent(getApplicationContext(), RateDotate.class);
			// Started for a result with request code 17; the setup below runs at once rather than
			// after the prompt closes.
			startActivityForResult(intent, 17);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, wybor);
		list = (Spinner)findViewById(R.id.wybor_meme);
		list.setAdapter(adapter);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		play_button = (ImageView)findViewById(R.id.btn_play);
		loop_button = (ImageView)findViewById(R.id.btn_loop);
		settings_button = (ImageView)findViewById(R.id.btn_settings);
		volume_button = (ImageView)findViewById(R.id.btn_vol);
		// Matches spinner entry 0, so a clip is loaded before any selection arrives.
		sound = MediaPlayer.create(MemeActivity.this, R.raw.ba_dum_tss);

		loop_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The looping state lives only in the player, which is why onItemSelected copies
				// it onto each new one.
				if (sound.isLooping() == true) {
					sound.setLooping(false);
					loop_button.setImageResource(R.drawable.loop);
				} else {
					sound.setLooping(true);
					loop_button.setImageResource(R.drawable.loop_on);
				}
			}
		});
		volume_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				Intent intent = new Intent(getApplicationContext(),
				Volume.class);
				startActivity(intent);
			}
		});
		settings_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				Intent intent = new Intent(getApplicationContext(), About.class);
				startActivity(intent);
			}
		});
		play_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// A tap during playback is ignored rather than restarting the clip.
				if(sound.isPlaying() == false){
					sound.start();	
				}
			}
		});
		list.setOnItemSelectedListener(this);
	}
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Same value as pos; read from the spinner instead.
		int position = list.getSelectedItemPosition();
		// The new clip keeps the looping that the loop button set, as its icon still shows.
		boolean looping = sound.isLooping();
		switch(position){
		case 0:
			// Stopping and releasing before creating keeps a single player alive; every case
			// repeats this with its own raw clip and play-button image.
			sound.stop();
			sound.release();
			sound = MediaPlayer.create(MemeActivity.this,
					R.raw.ba_dum_tss);
			play_button.setImageResource(R.drawable.ba_dum_tss);
			break;
		case 1:
			sound.stop();
			sound.release();
			sound = MediaPlayer.create(MemeActivity.this,
					R.raw.me_gusta_song);
			play_button.setImageResource(R.drawable.me_gusta);
			break;
		case 2:
			sound.stop();
			sound.release();
			sound = MediaPlayer.create(MemeActivity.this,
					R.raw.darth_vader_no);
			play_button.setImageResource(R.drawable.darth_vader_no);
			break;
		case 3:
			sound.stop();
			sound.release();
			sound = MediaPlayer.create(MemeActivity.this,
					R.raw.fus_do_rah);
			play_button.setImageResource(R.drawable.fus_ro_dah);
			break;
		case 4:
			sound.stop();
			sound.release();
			sound = MediaPlayer.create(MemeActivity.this,
					R.raw.nyan_cat_song);
			play_button.setImageResource(R.drawable.nyan_cat);
			break;
		case 5:
			sound.stop();
			sound.release();
			sound = MediaPlayer.create(MemeActivity.this,
					R.raw.trains);
			play_button.setImageResource(R.drawable.trains);
			break;
		case 6:
			sound.stop();
			sound.release();
			sound = MediaPlayer.create(MemeActivity.this,
					R.raw.dramatic);
			play_button.setImageResource(R.drawable.dramatic);
			break;
		case 7:
			sound.stop();
			sound.release();
			sound = MediaPlayer.create(MemeActivity.this,
					R.raw.die_potato);
			play_button.setImageResource(R.drawable.die_potato);
			break;
		case 8:
			sound.stop();
			sound.release();
			sound = MediaPlayer.create(MemeActivity.this,
					R.raw.trolol);
			play_button.setImageResource(R.drawable.trolol);
			break;
		}
		sound.setLooping(looping);
	}
	public void onNothingSelected(AdapterView<?> parent) {}
	public void onDestroy() {
		// Frees the player created by the last selection.
		sound.release();
		super.onDestroy();
	}
}
