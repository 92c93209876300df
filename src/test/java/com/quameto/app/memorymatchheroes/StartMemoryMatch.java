package com.quameto.app.memorymatchheroes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quameto.app.memorymatch.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: Robolectric hosts the app and launches its launcher activity as Android does, then
 * prints what the main menu shows and saves a picture of it as target/memorymatch-main.png.
 * Run it with: mvn -q test -Dtest=StartMemoryMatch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMemoryMatch {

	@Test
	public void start() throws Exception {
		MemoryMatchMain main = Launch.menu().get();
		MemoryMatchInterface mmi = MemoryMatchInterface.getInstance();
		System.out.println(((TextView) main.findViewById(R.id.tvAbout)).getText());
		System.out.println(((TextView) main.findViewById(R.id.tvGameLevel)).getText());
		System.out.println("Player: " + ((EditText) main.findViewById(R.id.etPlayer)).getText());
		System.out.println("Sound: " + (mmi.isSoundOn() ? "on" : "off") + ", vibrate: "
				+ (mmi.isVibrateOn() ? "on" : "off") + ", matched cards: " + (mmi.isShowMatched() ? "shown" : "hidden"));

		// The decor view has a size only after layout; a zero width or height makes createBitmap
		// throw.
		View screen = main.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Pixels are drawn only under the NATIVE graphics mode set on the class.
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, so target must already exist or the
		// stream throws FileNotFoundException.
		try (OutputStream out = new FileOutputStream("target/memorymatch-main.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as target/memorymatch-main.png");
	}
}
