/*
 * Creates an AdMob banner sized to the screen width, attaches it to a given layout and starts
 * loading it, and destroys it on request. The width and the dp conversion come from the shared
 * MemoryMatchInterface singleton fetched in the constructor. The context must be an Activity,
 * since it is cast for each AdView. Callers keep the view that startAdView returns and later pass
 * it to stopAdView.
 */
package com.quameto.app.memorymatchheroes.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.esotericsoftware.minlog.Log;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.quameto.app.memorymatch.library.R;
import com.quameto.app.memorymatchheroes.MemoryMatchInterface;

public class Advertise {
	private static final String TAG = Advertise.class.getSimpleName();
	private static final String AD_MY_TEST_DEVICE = "YOUR_TEST_DEVICE_ID";
	private static final int AD_BANNER_HEIGHT = 50;
	private static final int AD_IAB_BANNER_HEIGHT = 60;
	private static final int AD_IAB_LEADERBOARD_HEIGHT = 90;
	private MemoryMatchInterface mmi;
	private Context ctx;
	private Resources res;

	public Advertise(Context ctx) {
		this.ctx = ctx;
		this.res = ctx.getResources();
		if (mmi == null) {
			mmi = MemoryMatchInterface.getInstance();
		}
	}

	/**
	 * Start AdMob ad view, sized to the screen width, and return it for the screen's stopAdView.
	 */
	public AdView startAdView(AdView adView, RelativeLayout rlAdView, boolean informedHeight) {
		Log.debug(TAG, "startAdView()");
		ViewGroup.LayoutParams params;
		// Sizes are tried from widest to narrowest: a screen at least as wide as the leaderboard
		// gets that size, a narrower one at least IAB-banner wide gets that, and anything else
		// gets the standard banner.
		if (mmi.getScreenWidthDp() >= AdSize.IAB_LEADERBOARD.getWidth()) {
			adView = new AdView((Activity) ctx, AdSize.IAB_LEADERBOARD, res.getString(R.string.ad_unit_id_iab_leaderboard));
			if (informedHeight) {
				// With informedHeight the view gets a fixed height, here 90 dp converted to
				// pixels; otherwise its layout params are left as created.
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mmi.getDp(AD_IAB_LEADERBOARD_HEIGHT));
				adView.setLayoutParams(params);
			}
		} else if (mmi.getScreenWidthDp() >= AdSize.IAB_BANNER.getWidth()) {
			adView = new AdView((Activity) ctx, AdSize.IAB_BANNER, res.getString(R.string.ad_unit_id_iab_banner));
			if (informedHeight) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mmi.getDp(AD_IAB_BANNER_HEIGHT));
				adView.setLayoutParams(params);
			}
		} else {
			adView = new AdView((Activity) ctx, AdSize.BANNER, res.getString(R.string.ad_unit_id_banner));
			if (informedHeight) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mmi.getDp(AD_BANNER_HEIGHT));
				adView.setLayoutParams(params);
			}
		}
		// Requests are marked for the emulator and one named test device.
		AdRequest adReq = new AdRequest();
		adReq.addTestDevice(AdRequest.TEST_EMULATOR);
		adReq.addTestDevice(AD_MY_TEST_DEVICE);
		// The new view is returned, since reassigning the parameter does not reach the caller.
		rlAdView.addView(adView);
		adView.loadAd(adReq);
		return adView;
	}

	public void stopAdView(AdView adView) {
		Log.debug(TAG, "stopAdView()");
		// A null view, as before any start, is ignored.
		if (adView != null) {
			adView.destroy();
		}
	}
}
