/*
 * Robolectric tests of the Menu screen: six half-width square tiles with animations attached, each
 * tile opening its category, background music following the mute preference and the screen's
 * lifecycle, the music service's own player, the way into settings, and the interstitial being
 * shown once its load is reported. Started and stopped services are read from the application's
 * shadow queues, and preferences are written with commit so a listener sees them at once.
 */
package com.beltenia.soundkid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private ShadowApplication app;
	private SharedPreferences preferences;

	@Before
	public void setUp() {
		// the clouds never stop: frames run only when a test moves the clock
		ShadowChoreographer.setPaused(true);
		// Queues of the services started and stopped through the application, drained by the
		// getNext calls.
		app = shadowOf(RuntimeEnvironment.getApplication());
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Every media source reports a 1000 ms length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static boolean isMusic(Intent intent) {
		// Null-safe, so an empty queue reads as false.
		return intent != null && intent.getComponent().getClassName().equals(BackgroundMusicService.class.getName());
	}

	@Test
	public void showsSixHalfScreenTiles() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		GridView gv = (GridView) menu.findViewById(R.id.gvMenu);
		ListAdapter adapter = gv.getAdapter();
		assertEquals(6, adapter.getCount());
		// Half the display width; the tiles are square, so height is checked against it too.
		int half = menu.getWindowManager().getDefaultDisplay().getWidth() / 2;
		for (int i = 0; i < 6; i++) {
			assertEquals(half, adapter.getView(i, null, gv).getLayoutParams().width);
			assertEquals(half, adapter.getView(i, null, gv).getLayoutParams().height);
		}
		// Animations are attached by setup, though paused frames keep them from moving.
		assertNotNull(menu.findViewById(R.id.sun).getAnimation());
		assertNotNull(menu.findViewById(R.id.Cloud6).getAnimation());
	}

	@Test
	public void tileOpensItsCategory() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		GridView gv = (GridView) menu.findViewById(R.id.gvMenu);
		// Grid order, which differs from the enum's order.
		String[] expected = {"Vehicles", "Veagatables", "Music", "Numbers", "Letters", "Animals"};
		for (int i = 0; i < expected.length; i++) {
			// Passes the tile's view, its position and the adapter's id, which is the drawable id.
			gv.performItemClick(gv.getAdapter().getView(i, null, gv), i, gv.getAdapter().getItemId(i));
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(Category.class.getName(), started.getComponent().getClassName());
			assertEquals(expected[i], started.getStringExtra("catName"));
		}
	}

	@Test
	public void musicFollowsMuteAndMenu() {
		ActivityController<Menu> controller = Robolectric.buildActivity(Menu.class).setup();
		// With mute unset, setup starts the music service.
		assertTrue(isMusic(app.getNextStartedService()));
		preferences.edit().putBoolean("mute_back_music", true).commit();
		// A commit alone stops the music, so Menu watches the preference while it is alive.
		assertTrue(isMusic(app.getNextStoppedService()));
		preferences.edit().putBoolean("mute_back_music", false).commit();
		assertTrue(isMusic(app.getNextStartedService()));
		// Destroying the screen stops the music.
		controller.destroy();
		assertTrue(isMusic(app.getNextStoppedService()));

		preferences.edit().putBoolean("mute_back_music", true).commit();
		// Earlier starts are cleared so only the new screen's show; peek leaves the queue
		// unchanged.
		app.clearStartedServices();
		Robolectric.buildActivity(Menu.class).setup();
		// Muted before creation, the new screen starts no music.
		assertNull(app.peekNextStartedService());
	}

	@Test
	public void servicePlaysLoopingUntilDestroyed() {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Calls create and then one start command, as the system would call onCreate and
		// onStartCommand.
		ServiceController<BackgroundMusicService> service =
				Robolectric.buildService(BackgroundMusicService.class).create().startCommand(0, 1);
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
		assertTrue(players.get(0).isLooping());
		service.destroy();
		// END follows the release in onDestroy.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void settingsStopMusicAndReachMenu() {
		ActivityController<Menu> controller = Robolectric.buildActivity(Menu.class).setup();
		Menu menu = controller.get();
		// The settings icon, then the settings item; opening settings stops the music.
		menu.findViewById(R.id.ivSettings).performClick();
		shadowOf(menu).clickMenuItem(R.id.menu_settings);
		assertTrue(isMusic(app.getNextStoppedService()));
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
		// Every key that Menu and FullImage read must exist in the preferences XML.
		for (String key : new String[]{"mute_back_music", "pref_seconds_wait", "pref_first_sound", "pref_second_sound"}) {
			assertNotNull(key, settings.findPreference(key));
		}
		// pref_first_sound defaults to checked.
		assertTrue(((CheckBoxPreference) settings.findPreference("pref_first_sound")).isChecked());
		// back from settings with the music still on: it plays again
		app.clearStartedServices();
		// The lifecycle of coming back to Menu from another screen.
		controller.pause().stop().restart().resume();
		assertTrue(isMusic(app.getNextStartedService()));
		((CheckBoxPreference) settings.findPreference("mute_back_music")).setChecked(true);
		// Ticking mute in the settings screen stops the music through the shared preferences.
		assertTrue(isMusic(app.getNextStoppedService()));
	}

	@Test
	public void interstitialIsShownOnceLoaded() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		// Runs the load that InterstitialAd.loadAd posted, which reports onAdLoaded.
		shadowOf(menu.getMainLooper()).idle();
		InterstitialAd interstitial = ReflectionHelpers.getField(menu, "interstitial");
		// Only InterstitialAd.show clears loaded, so false after the posted load ran means show
		// was called.
		assertFalse(interstitial.isLoaded());
		// The private listener field is read by name and must be null by now.
		assertNull(ReflectionHelpers.getField(menu, "interstitialAdListener"));
	}
}
