/*
 * Checks, on a phone-width and a tablet-width screen, that the menu, game and score activities
 * each hold one ad banner sized for that width, load it once with the test devices set, and
 * destroy it when the activity is destroyed. The banner helper asserts what every screen shares
 * and returns the banner, so the loop adds only what differs: the game's fixed banner height and
 * reaching the game through the menu's start button.
 */
package com.quameto.app.memorymatchheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.quameto.app.memorymatch.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseTest {

	/** The screen's one banner, of the given size, loaded once with the test devices set. */
	private static AdView banner(Activity screen, AdSize size) {
		// The banner must be the only child of rlAdView; no child or a second one fails here,
		// before the cast.
		RelativeLayout rlAdView = screen.findViewById(R.id.rlAdView);
		assertEquals(1, rlAdView.getChildCount());
		AdView banner = (AdView) rlAdView.getChildAt(0);
		assertEquals(size, banner.getAdSize());
		assertEquals(1, banner.getRequests().size());
		// The lists are compared in order, so the emulator entry must come before the other test
		// device.
		assertEquals(Arrays.asList(AdRequest.TEST_EMULATOR, "YOUR_TEST_DEVICE_ID"),
				Arrays.asList(banner.getRequests().get(0).getTestDevices().toArray()));
		assertFalse(banner.isDestroyed());
		return banner;
	}

	@Test
	public void eachScreenPlacesABannerForTheScreenWidthAndDestroysItWhenItCloses() {
		// Queued background tasks are dropped, so the game's card loading never runs and only the
		// banners are exercised.
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		// Each row is a qualifier string, the expected banner size and the game banner height in
		// dp; the 320dp screen expects the 320x50 BANNER and the 800dp one the 728x90 leaderboard.
		for (Object[] screen : new Object[][] {{"w320dp-h470dp", AdSize.BANNER, 50}, {"w800dp-h1280dp", AdSize.IAB_LEADERBOARD, 90}}) {
			RuntimeEnvironment.setQualifiers((String) screen[0]);
			// A fresh singleton per pass keeps the second screen size from using state left by the
			// first.
			Launch.resetGame();
			ActivityController<MemoryMatchMain> main = Launch.menu();
			AdView mainBanner = banner(main.get(), (AdSize) screen[1]);
			// The click records the game intent on the menu; the menu is destroyed before
			// Launch.next starts that intent, so its banner's teardown is checked on its own.
			main.get().findViewById(R.id.ivStartGame).performClick();
			main.destroy();
			assertTrue(mainBanner.isDestroyed());

			ActivityController<MemoryMatchGame> game = Launch.next(main.get(), MemoryMatchGame.class);
			AdView gameBanner = banner(game.get(), (AdSize) screen[1]);
			// The game screen gives its banner a fixed height.
			assertEquals(MemoryMatchInterface.getInstance().getDp((Integer) screen[2]), gameBanner.getLayoutParams().height);
			game.destroy();
			assertTrue(gameBanner.isDestroyed());

			// The score screen is built directly, since only its banner is checked here.
			ActivityController<MemoryMatchScore> score = Robolectric.buildActivity(MemoryMatchScore.class).setup();
			AdView scoreBanner = banner(score.get(), (AdSize) screen[1]);
			score.destroy();
			assertTrue(scoreBanner.isDestroyed());
		}
	}
}
