/*
 * Robolectric tests of FullImage: the decoded picture's size, the order and release of its two
 * sounds, the preferences that switch sounds off and set the wait, and the ways out by timer, tap,
 * double back or the settings item. setUp freezes frames, makes asset sounds comparable by their
 * offset, gives every sound 1000 ms and records each player created; idle then moves the looper
 * clock, while await polls in real time for the sound thread.
 */
package com.beltenia.soundkid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FullImageTest {

	/**
	 * The create listener writes this list on the sound thread while the test thread reads it,
	 * hence a copy-on-write list.
	 */
	private final List<MediaPlayer> players = new CopyOnWriteArrayList<>();
	private SharedPreferences preferences;

	@Before
	public void setUp() {
		// Frames run only as idle moves the clock, so animations and timers advance under the
		// test's control.
		ShadowChoreographer.setPaused(true);
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// an asset's data source is known by its offset in the app's package
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		// Every source lasts 1000 ms and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	private ActivityController<FullImage> start(String catName, String objName) {
		Intent intent = new Intent().putExtra("catName", catName).putExtra("objName", objName);
		return Robolectric.buildActivity(FullImage.class, intent).setup();
	}

	private FullImage open(String catName, String objName) {
		return start(catName, objName).get();
	}

	/** moves the clock frame by frame, so that animations run */
	private static void idle(long millis) {
		// Steps of 10 ms, so idle(1000) runs 100 looper steps.
		for (long t = 0; t < millis; t += 10) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
	}

	private static DataSource asset(String path) throws IOException {
		try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(path)) {
			// Builds the same key that the transform yields for the player's descriptor, so
			// DataSource.equals can match the two; the descriptor is closed on leaving.
			return DataSource.toDataSource("asset@" + afd.getStartOffset());
		}
	}

	/** waits for the thread that playSounds starts */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 300 polls of 10 ms, about 3 s of real time; the final assert fails the test on a
		// timeout.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void showsAVariantThatFitsTheScreen() {
		FullImage activity = open("Animals", "cat.wav");
		Bitmap bmp = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivFullImage)).getDrawable()).getBitmap();
		// a 640x480 picture on the 320 px wide screen is decoded at half size
		assertEquals(320, bmp.getWidth());
		assertEquals(240, bmp.getHeight());
		int color = bmp.getPixel(2, 2);
		// Either colour passes, whichever variant is shown; on failure the pixel is printed as
		// hex.
		assertTrue(Integer.toHexString(color), color == 0xFFFFCC80 || color == 0xFFA5D6A7);
	}

	/** the player of that source; players that other tests' sound threads create are left out so */
	private MediaPlayer player(DataSource source) {
		for (MediaPlayer player : players) {
			if (source.equals(shadowOf(player).getDataSource())) {
				return player;
			}
		}
		return null;
	}

	@Test
	public void playsFirstThenSecondSound() throws Exception {
		// a sound lasts 1 s: it can't end before the clock has stopped, whenever its thread starts it
		DataSource first = asset("Expansion files/animals/sounds/first sound/dog.wav");
		DataSource second = asset("Expansion files/animals/sounds/second sound/dog.wav");
		ActivityController<FullImage> controller = start("Animals", "dog.wav");
		// Nothing plays before the clock moves.
		assertNull(player(first));
		idle(1000);
		// Waits until the first player exists and has its completion listener, so that moving the
		// clock next can complete it.
		await(() -> player(first) != null && shadowOf(player(first)).getOnCompletionListener() != null);
		assertTrue(player(first).isPlaying());
		// The second sound is not created while the first still plays.
		assertNull(player(second));
		// 1500 ms more passes the first sound's 1000 ms length, so the second takes over.
		idle(1500);
		assertTrue(player(second).isPlaying());
		// a player is released once the next takes its place, and the last when the screen goes
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(first)).getState());
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(second)).getState());
	}

	@Test
	public void soundsFollowTheirPreferences() throws Exception {
		DataSource drum = asset("Expansion files/music/sounds/first sound/drum.wav");
		// commit writes synchronously, so the screen reads the value when it opens.
		preferences.edit().putBoolean("pref_second_sound", false).commit();
		open("Music", "drum.wav");
		idle(1000);
		await(() -> player(drum) != null);
		// Gives the sound thread real time before the clock passes the end of drum's first sound;
		// no second sound may follow.
		Thread.sleep(100);
		idle(1500);
		assertNull(player(asset("Expansion files/music/sounds/second sound/drum.wav")));

		// Both sounds are now off; 200 ms of real time gives any thread the chance to create a
		// guitar player.
		preferences.edit().putBoolean("pref_first_sound", false).commit();
		open("Music", "guitar.wav");
		idle(1000);
		Thread.sleep(200);
		assertNull(player(asset("Expansion files/music/sounds/first sound/guitar.wav")));
	}

	/** with pref_seconds_wait set to wait, the picture is still up just before seconds pass and leaves after */
	private void assertLeavesAfter(String wait, int seconds) {
		preferences.edit().putString("pref_seconds_wait", wait).commit();
		FullImage activity = open("Letters", "a.wav");
		// With wait 2, the picture is still up at 1900 ms and finishing by 2900 ms.
		idle(seconds * 1000 - 100);
		assertFalse(activity.isFinishing());
		idle(1000);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavesAfterTheWaitOrATap() {
		assertLeavesAfter("2", 2);
		// An empty wait acts as 3 seconds.
		assertLeavesAfter("", 3);

		// Without the key, a tap at 1 s must have finished the screen by 2 s.
		preferences.edit().remove("pref_seconds_wait").commit();
		FullImage tapped = open("Letters", "b.wav");
		idle(1000);
		tapped.findViewById(R.id.ivFullImage).performClick();
		idle(1000);
		assertTrue(tapped.isFinishing());
	}

	@Test
	public void backTwiceCloses() {
		FullImage activity = open("Numbers", "one.wav");
		idle(1000);
		activity.onBackPressed();
		// A first back only shows the toast, even 300 ms later.
		idle(300);
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.to_return_double_click_back_button), ShadowToast.getTextOfLatestToast());
		// Two presses with no clock time between them finish the screen.
		activity.onBackPressed();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsItemOpensSettings() {
		FullImage activity = open("Vehicles", "car.wav");
		// Selects menu_settings as if it were tapped in the options menu.
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
	}
}
