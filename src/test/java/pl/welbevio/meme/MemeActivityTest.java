/*
 * Robolectric tests that start the app the way a launcher does and then follow each intent a
 * screen starts, so every other screen is opened only by the intent that opened it in the app. A
 * shared launch helper checks that the launcher entry is MemeActivity and settles the main looper
 * before returning. The tests check the meme list, the rating prompt and its stored flag, the clip
 * and image chosen per list position, playing, looping, the volume screen and the about screen. A
 * last test scans the main sources for R constants and checks each one against the packaged
 * resources.
 */
package pl.welbevio.meme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The jobs of the app, each started as the app starts: the launcher's intent opens MemeActivity,
 * and every other screen is opened by the intent that a screen before it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MemeActivityTest {

	/**
	 * Runs before every test, so every MediaPlayer that a test creates gets the 800 ms duration.
	 */
	@Before
	public void tellMediaPlayerOfTheClips() {
		// Robolectric's MediaPlayer knows no clip until told its duration; the clips last 0.8 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
	}

	/** Launches the app as a phone's launcher does. */
	static MemeActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails if the manifest's launcher entry points at any class other than MemeActivity.
		assertEquals(MemeActivity.class.getName(), intent.getComponent().getClassName());
		MemeActivity meme = Robolectric.buildActivity(MemeActivity.class, intent).setup().get();
		// Runs the tasks posted to the main looper during startup, so callers see the activity
		// after those tasks have run.
		shadowOf(Looper.getMainLooper()).idle();
		return meme;
	}

	/** Opens the screen that the intent names, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		// The cast is unchecked; a wrong target type only fails as a ClassCastException where the
		// caller assigns the result.
		Class<T> screen = (Class<T>)Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static int shownImage(ImageView view) {
		// Gives the resource id the drawable was built from, so it can be compared with an
		// R.drawable constant.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launchShowsTheNineMemes() {
		MemeActivity meme = launch();
		assertEquals(9, meme.list.getCount());
		for (int i = 0; i < 9; i++) {
			assertEquals(meme.wybor[i], meme.list.getItemAtPosition(i));
		}
		assertEquals("Trololol", meme.list.getItemAtPosition(8));
	}

	@Test
	public void rateStoresTheFlagOpensTheMarketAndStopsThePrompt() throws Exception {
		MemeActivity meme = launch();
		// The first activity started after launch is the rating prompt.
		RateDotate rate = open(shadowOf(meme).getNextStartedActivity());
		rate.findViewById(R.id.rate_button).performClick();
		assertTrue(meme.getSharedPreferences("dialog", Context.MODE_PRIVATE).getBoolean("okno_dialogowe", false));
		Intent market = shadowOf(rate).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=pl.welbevio.meme", market.getDataString());
		assertTrue(rate.isFinishing());
		// Preferences outlast the activity within a test, so a fresh launch sees the stored flag
		// and starts nothing.
		assertNull(shadowOf(launch()).getNextStartedActivity());
	}

	@Test
	public void laterOnlyClosesSoThePromptComesBack() throws Exception {
		RateDotate rate = open(shadowOf(launch()).getNextStartedActivity());
		rate.findViewById(R.id.later_button).performClick();
		assertTrue(rate.isFinishing());
		MemeActivity again = launch();
		// The later button stores nothing, so the next launch starts the prompt again.
		assertFalse(again.getSharedPreferences("dialog", Context.MODE_PRIVATE).contains("okno_dialogowe"));
		assertEquals(RateDotate.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachMemeGetsTheClipAndImageOfItsCase() {
		// Row i holds the clip and image expected for list position i.
		int[][] clipAndImage = {
			{R.raw.ba_dum_tss, R.drawable.ba_dum_tss},
			{R.raw.me_gusta_song, R.drawable.me_gusta},
			{R.raw.darth_vader_no, R.drawable.darth_vader_no},
			{R.raw.fus_do_rah, R.drawable.fus_ro_dah},
			{R.raw.nyan_cat_song, R.drawable.nyan_cat},
			{R.raw.trains, R.drawable.trains},
			{R.raw.dramatic, R.drawable.dramatic},
			{R.raw.die_potato, R.drawable.die_potato},
			{R.raw.trolol, R.drawable.trolol},
		};
		MemeActivity meme = launch();
		// Counting down from 8 makes each step move the selection, so position 0 is reached as a
		// change of selection.
		for (int i = 8; i >= 0; i--) {
			meme.list.setSelection(i);
			// Delivers the selection callback that the list posts to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("clip of " + i, clipAndImage[i][0], shadowOf(meme.sound).getSourceResId());
			assertEquals("image of " + i, clipAndImage[i][1], shownImage(meme.play_button));
		}
	}

	@Test
	public void playStartsTheClipAndIgnoresATapWhileItPlays() {
		MemeActivity meme = launch();
		meme.play_button.performClick();
		assertTrue(meme.sound.isPlaying());
		// Advances 300 ms into the 800 ms clip before the second tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		meme.play_button.performClick();
		assertTrue(meme.sound.isPlaying());
		// A restart would reset the position to 0, so 300 shows the tap was ignored.
		assertEquals(300, meme.sound.getCurrentPosition());
		MediaPlayer playing = meme.sound;
		meme.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(meme.isDestroyed());
		// The old player must be released when its activity is destroyed, which leaves it in the
		// END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
	}

	@Test
	public void loopTogglesTheClipsLoopingAndItsIcon() {
		MemeActivity meme = launch();
		meme.loop_button.performClick();
		assertTrue(meme.sound.isLooping());
		assertEquals(R.drawable.loop_on, shownImage(meme.loop_button));
		meme.loop_button.performClick();
		assertFalse(meme.sound.isLooping());
		assertEquals(R.drawable.loop, shownImage(meme.loop_button));
	}

	@Test
	public void volumeShowsAndSetsTheMusicStream() throws Exception {
		MemeActivity meme = launch();
		AudioManager audio = (AudioManager)meme.getSystemService(Context.AUDIO_SERVICE);
		// Set before the volume screen opens, so the bar has to read the current volume.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		meme.volume_button.performClick();
		Volume volume = open(shadowOf(meme).getNextStartedActivity());
		SeekBar bar = (SeekBar)volume.findViewById(R.id.seekBar);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		assertEquals(4, bar.getProgress());
		// Moving the bar must write the value straight to the music stream.
		bar.setProgress(11);
		assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		volume.findViewById(R.id.button1).performClick();
		assertTrue(volume.isFinishing());
	}

	@Test
	public void aboutSendsTheMessageOpensTheMakersAppsAndCloses() throws Exception {
		MemeActivity meme = launch();
		meme.settings_button.performClick();
		About about = open(shadowOf(meme).getNextStartedActivity());
		about.message.setText("More memes, please");
		about.findViewById(R.id.send_email_button).performClick();
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("More memes, please", mail.getStringExtra(Intent.EXTRA_TEXT));
		about.findViewById(R.id.see_more_apps).performClick();
		assertEquals("market://search?q=pl.welbevio", shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.ok).performClick();
		assertTrue(about.isFinishing());
	}

	/** Each R constant that the sources use names the same resource in the packaged resources. */
	@Test
	public void rConstantsOfTheCodeNameTheirPackagedResources() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// The lookbehind skips qualified uses such as android.R.id.x. For "R.id.ok", group 1 is
		// "id" and group 2 is "ok".
		Pattern use = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)");
		int checked = 0;
		// The path is relative, so this test needs the module root as its working directory.
		try (Stream<Path> files = Files.list(Paths.get("src/main/java/pl/welbevio/meme"))) {
			for (Path file : (Iterable<Path>)files::iterator) {
				Matcher m = use.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
				while (m.find()) {
					// Reads the static field through reflection from the nested class, for example
					// R$id.ok.
					int id = Class.forName("pl.welbevio.meme.R$" + m.group(1)).getField(m.group(2)).getInt(null);
					// Looks up the type and entry name of the id and compares them with the
					// matched text, which also serves as the failure message.
					assertEquals(m.group(), "R." + m.group(1) + "." + m.group(2),
						"R." + res.getResourceTypeName(id) + "." + res.getResourceEntryName(id));
					checked++;
				}
			}
		}
		// A floor of 31 matches stops a wrong directory or a pattern that matches nothing from
		// passing with no checks.
		assertTrue(checked > 30);
	}
}
