/*
 * Stand-in for the outside library com.buihha.audiorecorder, which no registry serves: records
 * from the microphone (android.media.AudioRecord) and encodes MP3 with the served de.sciss:jump3r.
 * Only the members the app calls. See README.md.
 */
package com.buihha.audiorecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records 16-bit mono PCM on its own thread into external storage /AudioRecorder/recording.mp3.
 */
public class Mp3Recorder {

	private static final int SAMPLE_RATE = 16000;
	private static final int BIT_RATE = 32;

	private AudioRecord audioRecord;
	private Thread thread;
	private volatile boolean recording;
	private volatile IOException failure;

	public void startRecording() throws IOException {
		if (recording) {
			return;
		}
		File file = new File(Environment.getExternalStorageDirectory(), "AudioRecorder/recording.mp3");
		if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
			throw new IOException("Cannot create " + file.getParent());
		}
		int bufferSize = Math.max(4096, AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			audioRecord.release();
			throw new IOException("The microphone is not available");
		}
		final OutputStream out = new FileOutputStream(file);
		failure = null;
		recording = true;
		audioRecord.startRecording();
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				encode(out);
			}
		}, "Mp3Recorder");
		thread.start();
	}

	/**
	 * Stops the microphone and waits until the MP3 file is complete.
	 */
	public void stopRecording() throws IOException {
		if (!recording) {
			return;
		}
		recording = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		audioRecord.stop();
		audioRecord.release();
		if (failure != null) {
			throw failure;
		}
	}

	private void encode(OutputStream out) {
		LameEncoder encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1,
				true, false), BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
		byte[] pcm = new byte[encoder.getPCMBufferSize()];
		byte[] mp3 = new byte[encoder.getMP3BufferSize()];
		try (OutputStream output = out) {
			while (recording) {
				int read = audioRecord.read(pcm, 0, pcm.length);
				if (read < 0) {
					throw new IOException("The microphone failed: " + read);
				}
				output.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
			}
			output.write(mp3, 0, encoder.encodeFinish(mp3));
		} catch (IOException e) {
			failure = e;
		} finally {
			encoder.close();
		}
	}
}
