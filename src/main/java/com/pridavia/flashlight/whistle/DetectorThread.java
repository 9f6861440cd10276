/*
 * Reads the microphone in a loop on its own thread, 2048 bytes (1024 16-bit mono samples at 44.1
 * kHz) at a time, and asks musicg's whistle detector about each frame. stopDetection ends the
 * loop, after which the recorder is stopped and released.
 */
package com.pridavia.flashlight.whistle;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.musicg.api.WhistleApi;
import com.musicg.wave.WaveHeader;

/**
 * Tells the listener, on the main thread, of each whistle that the microphone hears.
 */
public class DetectorThread extends Thread {

	static final int RATE = 44100, FRAME = 2048, WHISTLE_FRAMES = 3;
	private final OnSignalsDetectedListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean running = true;

	public DetectorThread(OnSignalsDetectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		WaveHeader header = new WaveHeader(); // mono, 16-bit
		header.setSampleRate(RATE);
		WhistleApi whistleApi = new WhistleApi(header);
		int mono = AudioFormat.CHANNEL_IN_MONO, pcm = AudioFormat.ENCODING_PCM_16BIT;
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, mono, pcm,
				Math.max(FRAME, AudioRecord.getMinBufferSize(RATE, mono, pcm)));
		recorder.startRecording();
		byte[] frame = new byte[FRAME];
		int inRow = 0;
		while (running) {
			recorder.read(frame, 0, FRAME);
			inRow = whistleApi.isWhistle(frame) ? inRow + 1 : 0;
			// once a whistle
			if (inRow == WHISTLE_FRAMES)
				main.post(() -> {
					// Checked again on the main thread so a detection posted just before
					// stopDetection is dropped.
					if (running)
						listener.onWhistleDetected();
				});
		}
		recorder.stop();
		recorder.release();
	}

	public void stopDetection() {
		running = false;
	}
}
