// Google Mobile Ads stand-in: loads later; once shown, closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private final Handler main = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) { }
	public void setAdUnitId(String adUnitId) { }
	public void setAdListener(AdListener listener) { this.listener = listener; }
	public boolean isLoaded() { return loaded; }

	public void loadAd(AdRequest request) {
		// Marks loaded without any request; never reports a load failure.
		main.post(() -> loaded = true);
	}

	public void show() {
		loaded = false;
		main.post(() -> listener.onAdClosed());
	}
}
