package com.quameto.app.memorymatchheroes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.esotericsoftware.minlog.Log;
import com.google.ads.AdView;
import com.quameto.app.memorymatch.library.R;
import com.quameto.app.memorymatchheroes.model.Advertise;

/**
 * Game screen: holds the card panel and ad banner, and passes pause and resume on to the panel's
 * drawing.
 */
public class MemoryMatchGame extends Activity {

	private static final String TAG = MemoryMatchGame.class.getSimpleName();

	private Context ctx;
	private MemoryMatchInterface mmi;
	private LinearLayout llTop;
	private MemoryMatchPanel cardGrid;
	private RelativeLayout rlAdView;
	private Advertise ad;
	private AdView adView;

	public MemoryMatchGame() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remember context variable for future use
		ctx = this;
		// Check if the singleton game interface instance has already been
		// instantiated
		if (mmi == null) {
			// Create or get the singleton game interface instance
			mmi = MemoryMatchInterface.getInstance();
			// Set the context variable application context in the game
			// interface
			mmi.setAppCtx(ctx.getApplicationContext());
		}
		// Now we can safely set the log level defined in the game interface
		Log.set(mmi.getLogLevel());
		// Log
		Log.debug(TAG, "onCreate()");
		// Set the window Full Screen if not in debug mode
		if (!Log.DEBUG) {
			// Full screen only when minlog debug output is off, so the title bar stays visible
			// while debugging.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Request an icon on the left of the title bar
		int currentapiVersion = Build.VERSION.SDK_INT;
		// requestWindowFeature must run before setContentView or Android throws, so the left icon
		// is requested here and its drawable set only after the layout is in place.
		if (currentapiVersion <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			requestWindowFeature(Window.FEATURE_LEFT_ICON);
		}
		// Get layout and set content view
		setContentView(R.layout.game);
		// Set the icon on the left of the title bar
		if (currentapiVersion <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			getWindow().setFeatureDrawableResource(
					Window.FEATURE_LEFT_ICON,
					R.drawable.bt_show_matched);
		}
		// Get UI Components for drawing panel and advertising banner
		llTop = (LinearLayout) findViewById(R.id.llTop);
		// Both views are looked up under llTop, so the game layout must nest cardGrid and rlAdView
		// inside it.
		cardGrid = (MemoryMatchPanel) llTop.findViewById(R.id.cardGrid);
		rlAdView = (RelativeLayout) llTop.findViewById(R.id.rlAdView);
		// Create and start the Ad View
		ad = new Advertise(ctx);
		adView = ad.startAdView(adView, rlAdView, true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.debug(TAG, "onRestart()");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.debug(TAG, "onStart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.debug(TAG, "onResume()");
		// Resume animation
		cardGrid.onResumeMySurfaceView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.debug(TAG, "onPause()");
		// Pause animation
		cardGrid.onPauseMySurfaceView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.debug(TAG, "onStop()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.debug(TAG, "onDestroy()");

		// Stop the Ad View
		ad.stopAdView(adView);
		// Manually release components
		ad = null;
		// The singleton outlives this activity, so dropping the card rows here lets their bitmaps
		// be collected before the next game builds new ones.
		mmi.arrayOfCardRows = null;
		llTop = null;
		cardGrid = null;
		// Call garbage collector
		System.gc();
	}

	@Override
	public void onBackPressed() {
		Log.debug(TAG, "onBackPressed()");
		// Restart the main activity !
		Intent intent = new Intent(this, MemoryMatchMain.class);
		// Clear all activities above the main one in the stack
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Close the current activity
		finish();
	}

}
