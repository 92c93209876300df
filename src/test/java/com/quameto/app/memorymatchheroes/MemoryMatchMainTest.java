/*
 * Drives the launcher menu through the SharedPreferences file "memorymatch" and its views: the
 * texts and images it opens with, the level seek bar, the three toggles with their click sound,
 * and the start button that deals the cards and hands over to the game. An image is identified by
 * the resource id its drawable was made from, and the click sound by the playbacks recorded on the
 * sound manager's SoundPool, read by reflection. Each test starts from a new interface singleton,
 * so the stored settings are read again on launch.
 */
package com.quameto.app.memorymatchheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.AdView;
import com.quameto.app.memorymatch.library.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MemoryMatchMainTest {

	private SharedPreferences pref;

	@Before
	public void setUp() {
		Launch.resetGame();
		pref = RuntimeEnvironment.getApplication().getSharedPreferences("memorymatch", Context.MODE_PRIVATE);
	}

	private static int resIdOf(Drawable drawable) {
		// The shadow remembers the resource a drawable came from, so backgrounds can be compared
		// as ids.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static String text(MemoryMatchMain main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void menuOpensWithTheVersionAndTheStoredSettings() {
		// Name, sound off and vibrate on are stored before launch; the level and show-matched are
		// left unset.
		pref.edit().putString("player_name", "Ana").putBoolean("sound_on_off", false)
				.putBoolean("vibrate_on_off", true).commit();
		MemoryMatchMain main = Launch.menu().get();

		assertEquals("Memory Match Heroes - V1.0", text(main, R.id.tvAbout));
		// With no stored level the menu shows level 2 (4x5), so the unset level index is taken as
		// 1 and shown plus one.
		assertEquals("Game Level: 2 (4x5)", text(main, R.id.tvGameLevel));
		assertEquals("Ana", text(main, R.id.etPlayer));
		assertEquals(R.drawable.bt_sound_off, resIdOf(main.findViewById(R.id.ibSoundOnOff).getBackground()));
		assertEquals(R.drawable.bt_vibrate_on, resIdOf(main.findViewById(R.id.ibVibrateOnOff).getBackground()));
		// Show-matched was never stored, so its button shows the hide image.
		assertEquals(R.drawable.bt_hide_matched, resIdOf(main.findViewById(R.id.ibShowHideMatched).getBackground()));
		// The heroes picture (300x200) spans the screen less 15 dp each side, in its proportion.
		ImageView heroes = main.findViewById(R.id.ivHeroes);
		int width = main.getResources().getDisplayMetrics().widthPixels - 2 * MemoryMatchInterface.getInstance().getDp(15);
		assertEquals(width, heroes.getLayoutParams().width);
		// A 300x200 picture keeps width / 1.5 as its height, rounded to nearest by adding 0.5
		// before the int cast; a width of 290 gives 193.33 + 0.5 = 193.83, so 193.
		assertEquals((int) (width / 1.5f + 0.5f), heroes.getLayoutParams().height);
		RelativeLayout rlAdView = main.findViewById(R.id.rlAdView);
		assertEquals(1, rlAdView.getChildCount());
		assertTrue(rlAdView.getChildAt(0) instanceof AdView);
	}

	@Test
	public void seekBarStoresTheLevelAndALaterLaunchShowsIt() {
		MemoryMatchMain main = Launch.menu().get();
		((SeekBar) main.findViewById(R.id.sbGameLevel)).setProgress(3);
		// Progress 3 is stored as the index itself and shown as level 4, 6x7.
		assertEquals(3, pref.getInt("game_level", -1));
		assertEquals("Game Level: 4 (6x7)", text(main, R.id.tvGameLevel));

		Launch.resetGame();
		// After a reset the new menu takes both the text and the bar position from the stored
		// index.
		MemoryMatchMain again = Launch.menu().get();
		assertEquals("Game Level: 4 (6x7)", text(again, R.id.tvGameLevel));
		assertEquals(3, ((SeekBar) again.findViewById(R.id.sbGameLevel)).getProgress());
	}

	@Test
	public void eachToggleFlipsItsSettingAndImageAndClicksOnlyWithSoundOn() {
		MemoryMatchMain main = Launch.menu().get();
		// Read once the menu is up; every toggle plays its click through this same pool.
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(MemoryMatchInterface.getInstance().sm, "soundPool"));
		ImageButton vibrate = main.findViewById(R.id.ibVibrateOnOff);
		ImageButton show = main.findViewById(R.id.ibShowHideMatched);
		ImageButton sound = main.findViewById(R.id.ibSoundOnOff);

		// Vibrate starts off by default, so one click turns it on and plays the button sound.
		vibrate.performClick();
		assertTrue(pref.getBoolean("vibrate_on_off", false));
		assertEquals(R.drawable.bt_vibrate_on, resIdOf(vibrate.getBackground()));
		assertTrue(pool.wasResourcePlayed(R.raw.button));

		show.performClick();
		assertTrue(pref.getBoolean("showpairs_on_off", false));
		assertEquals(R.drawable.bt_show_matched, resIdOf(show.getBackground()));

		sound.performClick();
		assertFalse(pref.getBoolean("sound_on_off", true));
		assertEquals(R.drawable.bt_sound_off, resIdOf(sound.getBackground()));
		// The sound toggle still clicks on its way to off: three clicks, three playbacks.
		assertEquals(3, pool.getResourcePlaybacks(R.raw.button).size());

		// With the sound off no toggle clicks, and each flips back.
		vibrate.performClick();
		show.performClick();
		assertFalse(pref.getBoolean("vibrate_on_off", true));
		assertEquals(R.drawable.bt_hide_matched, resIdOf(show.getBackground()));
		sound.performClick();
		assertTrue(pref.getBoolean("sound_on_off", false));
		assertEquals(R.drawable.bt_sound_on, resIdOf(sound.getBackground()));
		// Still three: no click made with the sound off played, including the one that turned it
		// back on.
		assertEquals(3, pool.getResourcePlaybacks(R.raw.button).size());
	}

	@Test
	public void startButtonStoresTheNameDealsThePairsAndOpensTheGame() {
		MemoryMatchMain main = Launch.menu().get();
		((EditText) main.findViewById(R.id.etPlayer)).setText("Bob");
		// The default level index 1 is 4x5, so the deal must be 20 numbers, each exactly twice;
		// the menu then finishes and asks for the game.
		main.findViewById(R.id.ivStartGame).performClick();

		assertEquals("Bob", pref.getString("player_name", null));
		MemoryMatchInterface mmi = MemoryMatchInterface.getInstance();
		assertEquals(20, mmi.cardsCurrentGame.size());
		for (int card : mmi.cardsCurrentGame) {
			assertEquals(2, Collections.frequency(mmi.cardsCurrentGame, card));
		}
		assertTrue(main.isFinishing());
		assertEquals(MemoryMatchGame.class.getName(), Launch.startedBy(main));
	}
}
