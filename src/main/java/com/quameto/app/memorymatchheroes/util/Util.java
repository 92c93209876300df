package com.quameto.app.memorymatchheroes.util;

import java.util.Locale;
import java.util.Random;

/**
 * Small helpers shared by the game: random numbers and the stopwatch text of a game time.
 */
public class Util {

	private static final Random random = new Random();

	/**
	 * A random number from min to max, both ends included.
	 */
	public static int rndInt(int min, int max) {
		// The bound max - min + 1 must be positive, so max must not be below min.
		return min + random.nextInt(max - min + 1);
	}

	/**
	 * A time in milliseconds as a stopwatch shows it: mm:ss.cc
	 */
	public static char[] getChrono(int ms) {
		// Example: 83456 ms gives 01:23.45. Minutes are not capped at 60, and hundredths are
		// truncated, not rounded.
		return String.format(Locale.US, "%02d:%02d.%02d", ms / 60000, ms / 1000 % 60, ms / 10 % 100).toCharArray();
	}
}
