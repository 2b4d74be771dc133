/*
 * Robolectric tests of ad placement. Before each test the AdProvider singleton is cleared through
 * reflection, and after each one the App full-version flag is set back to false, so neither
 * carries over to the next test. The free-version test builds each screen in turn, waits for an
 * ad, checks the ad belongs to that screen and checks that pausing removes it. The full-version
 * test waits a while and checks that nothing arrived.
 */
package de.norvevia.android.puzzlestarbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import de.norvevia.android.puzzlestarbase.ad.AdProvider;
import de.norvevia.android.puzzlestarbase.net.MultiPlayerService;
import de.norvevia.android.puzzlestarbase.util.App;

/** Ads: shown in the free version on each screen with an ad container, none in the full version. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Before
	public void freshAdProvider() throws Exception {
		// the provider is a process-wide singleton; each test starts the process anew
		Field instance = AdProvider.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so the target object is null.
		instance.set(null, null);
	}

	@After
	public void freeVersion() throws Exception {
		setFullVersion(false);
	}

	/**
	 * Writes App's package-private static flag directly, since App offers only a getter.
	 */
	static void setFullVersion(boolean full) throws Exception {
		Field flag = App.class.getDeclaredField("fullVersion");
		flag.setAccessible(true);
		flag.setBoolean(null, full);
	}

	/** Waits for the provider's timer to put something into the container. */
	private static LinearLayout waitForAd(Activity screen) throws InterruptedException {
		LinearLayout container = (LinearLayout) screen.findViewById(R.id.adContainer);
		// Polls up to 100 times with 20 ms between, about two seconds, idling the main looper each
		// round so posted work runs. The container is returned even if still empty, and the count
		// assertion then fails.
		for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return container;
	}

	@Test
	public void freeVersionScreensShowTheAdUntilPaused() throws Exception {
		Intent classic = new Intent().putExtra("GameMode", PuzzleStarBase.GameMode.NewClassicGame.toString());
		Class<?>[] screens = { PuzzleStarBase.class, SinglePlayerMenu.class, LevelChooser.class,
				HighscoreSingle.class, SinglePlayerGame.class, MultiPlayerMenu.class, HighscoreMulti.class };
		// the host's part for the multiplayer screens: the service they bind to
		Application app = RuntimeEnvironment.getApplication();
		// Binding to MultiPlayerService returns this binder from a Robolectric-built service, so
		// the multiplayer screens can bind under the test.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MultiPlayerService.class),
				Robolectric.buildService(MultiPlayerService.class).create().get().onBind(null));
		for (Class<?> screen : screens) {
			// Every screen gets the classic game-mode extra so that SinglePlayerGame has its mode;
			// setup() takes each screen through resume.
			@SuppressWarnings("unchecked")
			ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) screen,
					new Intent(classic).setClass(app, screen)).setup();
			LinearLayout container = waitForAd(controller.get());
			assertEquals(screen.getSimpleName(), 1, container.getChildCount());
			assertTrue(screen.getSimpleName(), container.getChildAt(0) instanceof AdView);
			// built on this screen, not kept from an earlier one
			assertSame(screen.getSimpleName(), controller.get(), container.getChildAt(0).getContext());
			controller.pause();
			assertEquals(screen.getSimpleName(), 0, container.getChildCount());
			// The screen is stopped and destroyed before the next one is built.
			controller.stop().destroy();
		}
	}

	@Test
	public void fullVersionShowsNoAds() throws Exception {
		setFullVersion(true);
		PuzzleStarBase main = Robolectric.buildActivity(PuzzleStarBase.class).setup().get();
		SinglePlayerGame game = Robolectric.buildActivity(SinglePlayerGame.class, new Intent().putExtra("GameMode",
				PuzzleStarBase.GameMode.NewClassicGame.toString())).setup().get();
		// A fixed 200 ms wait plus one looper idle gives the provider's timer time to post an ad,
		// so an empty container here means none came.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.adContainer)).getChildCount());
		// In the full version the game screen has no ad container at all, not an empty one.
		assertNull("game screen with an ad container", game.findViewById(R.id.adContainer));
	}
}
