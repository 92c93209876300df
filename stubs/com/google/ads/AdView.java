// Stand-in for the ad service's banner view (the ad SDK is not served): a grey box of the banner's
// size that loads nothing over any network; it remembers the requests it was given and its destruction.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdView extends View {
	private final AdSize adSize;
	private final List<AdRequest> requests = new ArrayList<AdRequest>();
	private boolean destroyed;

	/**
	 * This stub ignores adUnitId, unlike the ad SDK, which requests ads for that unit.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		setBackgroundColor(Color.LTGRAY);
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void loadAd(AdRequest request) {
		requests.add(request);
	}

	public List<AdRequest> getRequests() {
		return requests;
	}

	public void destroy() {
		destroyed = true;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.getWidth() * density + 0.5f), widthMeasureSpec),
				resolveSize((int) (adSize.getHeight() * density + 0.5f), heightMeasureSpec));
	}
}
