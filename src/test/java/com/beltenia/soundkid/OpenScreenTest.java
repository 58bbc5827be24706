/*
 * Checks that the launcher intent opens OpenScreen, that it starts Menu no sooner than 3 s of real
 * time, that a splash paused during its wait starts nothing, and that the splash finishes once
 * paused after opening Menu.
 */
package com.beltenia.soundkid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OpenScreenTest {

	@Test
	public void launcherOpensMenuAfterThreeSeconds() throws InterruptedException {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.beltenia.soundkid");
		assertEquals(OpenScreen.class.getName(), launch.getComponent().getClassName());
		long start = System.currentTimeMillis();
		// a splash that the user leaves during its wait opens nothing
		Robolectric.buildActivity(OpenScreen.class, launch).setup().pause();
		ActivityController<OpenScreen> controller = Robolectric.buildActivity(OpenScreen.class, launch).setup();

		Intent started = null;
		// The test polls in real time, every 50 ms for up to 6 s, rather than moving the looper
		// clock.
		while (started == null && System.currentTimeMillis() - start < 6000) {
			Thread.sleep(50);
			started = shadowOf(controller.get()).getNextStartedActivity();
		}
		assertTrue(System.currentTimeMillis() - start >= 3000);
		assertEquals(Menu.class.getName(), started.getComponent().getClassName());
		Thread.sleep(300);
		// Started activities are recorded for the whole app, so this also shows that the paused
		// splash opened no second Menu.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());

		controller.pause();
		assertTrue(controller.get().isFinishing());
	}
}
