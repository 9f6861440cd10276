// Google Mobile Ads stand-in.
package com.google.android.gms.ads;

public interface AdListener {
	void onAdClosed();
}
