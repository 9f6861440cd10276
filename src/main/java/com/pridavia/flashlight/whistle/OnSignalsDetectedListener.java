/*
 * Callback contract for one event: a whistle has been detected.
 */
package com.pridavia.flashlight.whistle;

public interface OnSignalsDetectedListener {

	public void onWhistleDetected();
}
