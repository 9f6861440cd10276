/*
 * Robolectric tests of the main screen and the whistle service. Field a holds a fully set-up
 * MainActivity. The ad stubs deliver their loads through the main looper, so idle() decides when
 * the native ad and the interstitial become ready. The whistle test feeds the recorder a synthetic
 * sine and steps through whistles by waiting for frames to be read.
 */
package com.pridavia.flashlight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pridavia.blink.whistleflashlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class WhistleFlashlightTest {

	MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
	volatile double hz;
	volatile int frames;

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	int image() {
		return shadowOf(((ImageButton) a.findViewById(R.id.switchBtn)).getDrawable()).getCreatedFromResId();
	}

	// image, saved flag and service agree
	void assertSwitch(boolean on) {
		Intent i = on ? shadowOf(a).getNextStartedService() : shadowOf(a).getNextStoppedService();
		assertEquals(FlashOnWhistleService.class.getName(), i.getComponent().getClassName());
		assertEquals(on ? R.drawable.onmode : R.drawable.offmode, image());
		// The default !on makes the check fail if the CLAP key was never written.
		assertEquals(on, a.prefs.getBoolean("CLAP", !on));
	}

	@Test
	public void loadedNativeAdShows() {
		assertEquals(View.VISIBLE, a.findViewById(R.id.adViewContainer).getVisibility());
		assertEquals("AdChoices", ((TextView) a.findViewById(R.id.adname)).getText().toString());
	}

	@Test
	public void switchTurnsServiceOnAndOffAndIsRemembered() {
		// before the interstitial loads: on at once
		a = Robolectric.buildActivity(MainActivity.class).create().get();
		assertEquals(R.drawable.offmode, image());
		View button = a.findViewById(R.id.switchBtn);
		button.performClick();
		assertSwitch(true);
		button.performClick();
		assertSwitch(false);
		// after: on once it is closed
		idle();
		button.performClick();
		assertNull(shadowOf(a).getNextStartedService());
		idle();
		assertSwitch(true);
		// A fresh activity reads the saved flag, so the button must come up in the on image.
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.drawable.onmode, image());
	}

	@Test
	public void privacyOpensPolicy() {
		a.findViewById(R.id.privacy).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://policy-site.example/privacy/", i.getDataString());
	}

	void answer(int button) {
		a.onBackPressed();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to rate us ?", shadowOf(d).getMessage());
		d.getButton(button).performClick();
		idle();
	}

	@Test
	public void backAsksToRate() {
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.pridavia.blink.whistleflashlight", shadowOf(a).getNextStartedActivity().getDataString());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(a.isFinishing());
	}

	@Test
	public void refreshRelaunches() {
		a.findViewById(R.id.refresh).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	// 10 frames of a sine at hz, 10 of silence
	void play(double tone) throws Exception {
		for (double h : new double[] {tone, 0}) {
			hz = h;
			// Waits until the audio source has served 11 more frames, checking every 10 ms and
			// failing after 500 checks (about 5 s).
			for (int end = frames + 10, i = 0; frames <= end; i++) {
				assertTrue(i < 500);
				Thread.sleep(10);
			}
		}
		// Delivers the whistle callbacks the detector posted to the main looper.
		idle();
	}

	@Test
	public void whistlesToggleTorchUntilDestroyed() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i += 2)
					data[offset + i + 1] = (byte) (30 * Math.sin(Math.PI * hz * i / 44100));
				frames++;
				return size;
			}
		});
		FlashOnWhistleService service = Robolectric.buildService(FlashOnWhistleService.class).create().get();
		// The test expects 100 Hz not to count as a whistle, so the torch stays off, while each
		// 2000 Hz play is one whistle and one toggle.
		play(100);
		assertNull(service.camera);
		play(2000);
		Camera camera = service.camera;
		assertEquals("torch", camera.getParameters().getFlashMode());
		assertTrue(shadowOf(camera).isPreviewing());
		play(2000);
		assertTrue(shadowOf(camera).isReleased());
		play(2000);
		camera = service.camera;
		// The fourth whistle left the torch on, so destroying must release this camera as well as
		// end the thread.
		service.onDestroy();
		service.detector.join(5000);
		assertFalse(service.detector.isAlive());
		assertTrue(shadowOf(camera).isReleased());
	}
}
