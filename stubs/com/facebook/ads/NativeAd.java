// Facebook Audience Network stand-in: loads later, with no content.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {

	public static class Image {
	}

	private AdListener listener;

	public NativeAd(Context context, String placementId) { }
	public String getAdTitle() { return null; }
	public String getAdCallToAction() { return null; }
	public String getAdBody() { return null; }
	public Image getAdIcon() { return null; }
	public Image getAdCoverImage() { return null; }
	public static void downloadAndDisplayImage(Image image, ImageView view) { }
	public void registerViewForInteraction(View view) { }
	public void setAdListener(AdListener listener) { this.listener = listener; }

	public void loadAd() {
		// Always reports success without a network request; the real SDK can report onError
		// instead.
		new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(this));
	}
}
