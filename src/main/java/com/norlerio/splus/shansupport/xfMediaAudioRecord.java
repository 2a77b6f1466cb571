/*
 * Captures 16 kHz mono 16-bit PCM from the microphone and hands each full 640-byte block to
 * shansupportclient.write_xvo_file. StartRecord builds and starts the AudioRecord, and launches
 * AudioRecordThread only after the record state is confirmed as recording; each failure releases
 * the recorder and returns false. The thread reports readiness and reads in a loop until keepAlive
 * is cleared or a read returns a negative code. It then stops the recorder and reports the stop.
 * StopRecord waits for the thread before releasing the recorder.
 */
package com.norlerio.splus.shansupport;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.util.Log;

import java.nio.ByteBuffer;

public class xfMediaAudioRecord {
	private int sampleRate = 16000;
	private ByteBuffer byteBuffer = null;
	private AudioRecord audioRecord = null;
	private AudioRecordThread	audioThread = null;


	private class AudioRecordThread extends Thread {
		private volatile boolean keepAlive = true;

		@Override
		public void run() {
			Log.v("xfaudio", "AudioRecordThread begin");
			
			// Try to elevate priority of this thread; best effort.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

			// When recording is not active, the thread exits without sending either device report,
			// so shansupportclient gets neither a ready nor a stop.
			if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				Log.v("xfaudio", "recording state is not on recording");
			} else {
				shansupportclient.getSupportInstance().report_audio_device_ready();
				while (keepAlive) {
					int bytesRead = audioRecord.read(byteBuffer, byteBuffer.capacity());
					// Partial reads are logged and dropped, so only full 640-byte blocks are
					// written; any negative error code ends the loop.
					if (bytesRead != byteBuffer.capacity()) {
						Log.v("xfaudio", "AudioRecord.read return failed, " + bytesRead);
						if (bytesRead < 0)
							keepAlive = false;
					} else {
						shansupportclient.getSupportInstance().write_xvo_file(byteBuffer);
					}
				}

				Log.v("xfaudio", "jump out from while(keepAlive)");

				try {
					audioRecord.stop();
				} catch (IllegalStateException e) {
					Log.e("xfaudio", "AudioRecord.stop return failed: " + e.getMessage());
				}
				
				shansupportclient.getSupportInstance().report_audio_device_stop();
				
				Log.v("xfaudio", "AudioRecordThread End");
			}
		}

		/**
		 * join is called in a loop because an interrupt would otherwise return before the thread
		 * has ended; the caller blocks until run finishes.
		 */
		public void joinThread() {
			keepAlive = false;
			
			while (isAlive()) {
				try {
					join();
				} catch (InterruptedException e) {
					// Ignore.
				}
			}
		}
	}


	public boolean StartRecord(){
		int minBufSize = 0;
		int bufBytesSize = 640;

		Log.v("xfaudio", "StartRecord");
		// Unlike StartPlay, nothing here stops an earlier session: a second call replaces
		// audioRecord and audioThread without joining or releasing the old ones.
		if(byteBuffer == null){
			byteBuffer = ByteBuffer.allocateDirect(bufBytesSize);
		}
	
	
		minBufSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// The recorder buffer is at least one 640-byte block; if getMinBufferSize returned 1280,
		// the recorder would get 1280 instead.
		int bufferSize = Math.max(byteBuffer.capacity(), minBufSize);
		try {
			audioRecord = new AudioRecord(AudioSource.MIC, sampleRate,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					bufferSize);
		} catch (IllegalArgumentException e) {
			Log.e("xfaudio", e.getMessage());
			return false;
		}
	
		try {
			audioRecord.startRecording();
		} catch (IllegalStateException e) {
			Log.e("xfaudio", "AudioRecord.startRecording failed: " + e.getMessage());
			audioRecord.release();
			audioRecord = null;
			return false;
		}
		
		// startRecording can return without throwing and still leave the recorder idle, so the
		// state is checked before any thread is started.
		if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			Log.e("xfaudio", "AudioRecord.startRecording failed");
			audioRecord.release();
			audioRecord = null;
			return false;
		} else {
			audioThread = new AudioRecordThread();
			audioThread.start();
			return true;
		}
	}
	
	public boolean StopRecord(){
		
		// If StartRecord failed, audioThread is null and the recorder was already released there,
		// so nothing is left to free.
		if(audioThread != null){
			audioThread.joinThread();
			Log.v("xfaudio", "after joinThread");
			audioThread = null;
			
			if (audioRecord != null) {
				audioRecord.release();
				audioRecord = null;
			}
		}
		
		return true;
	}
}
