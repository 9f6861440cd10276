/*
 * Toggles the torch each time the detector, started in onCreate, reports a whistle on the main
 * thread; a non-null camera field means the torch is on. onDestroy stops detection and reuses the
 * toggle to release a held camera.
 */
package com.pridavia.flashlight;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.IBinder;

import com.pridavia.flashlight.whistle.DetectorThread;
import com.pridavia.flashlight.whistle.OnSignalsDetectedListener;

/**
 * While it runs, each whistle switches the torch on or off.
 */
public class FlashOnWhistleService extends Service implements OnSignalsDetectedListener {

	DetectorThread detector = new DetectorThread(this);
	Camera camera;

	@Override
	public void onCreate() {
		super.onCreate();
		detector.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onWhistleDetected() {
		if (camera == null) {
			camera = Camera.open();
			Camera.Parameters params = camera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(params);
			camera.startPreview();
		} else {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onDestroy() {
		// Done first so callbacks already posted see running false and cannot reopen the camera.
		detector.stopDetection();
		if (camera != null)
			onWhistleDetected(); // torch off
		super.onDestroy();
	}
}
