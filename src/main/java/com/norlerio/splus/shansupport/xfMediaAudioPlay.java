/*
 * Plays 16 kHz mono 16-bit PCM through a voice-call AudioTrack, taking each block from
 * shansupportclient. StartPlay first calls StopPlay, allocates the 640-byte direct buffer once,
 * builds the track and starts AudioTrackThread. That thread starts playback and reports readiness.
 * It then fills the buffer with read_xvo_file and writes it to the track, over and over, until
 * keepAlive is cleared. StopPlay clears keepAlive and waits for the thread to end before releasing
 * the track, so the thread never writes to a released track.
 */
package com.norlerio.splus.shansupport;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class xfMediaAudioPlay {
	private int sampleRate = 16000;
	private ByteBuffer byteBuffer;
	private AudioTrack audioTrack = null;
	private AudioTrackThread audioThread = null;
	private class AudioTrackThread extends Thread {
		/**
		 * Volatile so that the false written by joinThread on the caller's thread is seen by the
		 * loop on its next pass.
		 */
		private volatile boolean keepAlive = true;
	
		@SuppressLint("NewApi")
		@Override
		public void run() {
			Log.v("xfaudio", "AudioTrackThread begin");
			
			// Try to elevate priority of this thread; best effort.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			try {
				audioTrack.play();
			} catch (IllegalStateException e) {
				Log.e("xfaudio", "AudioTrack.play failed: " + e.getMessage());
				return;
			}
			
			// 640 bytes is 320 16-bit samples, which at 16000 Hz is 20 ms of audio per write.
			int sizeInBytes = byteBuffer.capacity();

			shansupportclient.getSupportInstance().report_audio_device_ready();
			while (keepAlive) {
				shansupportclient.getSupportInstance().read_xvo_file(byteBuffer);
				
				int res = 0;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					res = audioTrack.write(byteBuffer, sizeInBytes, AudioTrack.WRITE_BLOCKING);
				} else {
					res = audioTrack.write(byteBuffer.array(), byteBuffer.arrayOffset(), sizeInBytes);
				}
				
				if (res != sizeInBytes) {
					Log.v("xfaudio", "AudioTrack.write failed: " + res);
					// Only ERROR_INVALID_OPERATION ends the loop; any other short or negative
					// result is logged and the next block is still written.
					if (res == AudioTrack.ERROR_INVALID_OPERATION) {
						keepAlive = false;
					}
				}
	
				// The byte buffer must be rewinded since byteBuffer.position() is
				// increased at each call to AudioTrack.write(). If we don't do this,
				// next call to AudioTrack.write() will fail.
				((Buffer) byteBuffer).rewind();
			}
			
			try {
				audioTrack.stop();
			} catch (IllegalStateException e) {
				Log.e("xfaudio", "AudioTrack.stop failed: " + e.getMessage());
			}
			audioTrack.flush();
			
			shansupportclient.getSupportInstance().report_audio_device_stop();
			
			Log.v("xfaudio", "AudioTrackThread End");
		}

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

	public boolean StartPlay(){
		int minBufSize = 0;
		Log.v("xfaudio", "StartPlay");
		StopPlay();
		
		if(byteBuffer == null){
			// Allocated once and reused across restarts; its capacity sets the block size used by
			// every read_xvo_file call and every write.
			byteBuffer = ByteBuffer.allocateDirect(640);
		}
		minBufSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,AudioFormat.ENCODING_PCM_16BIT);

		try {
			audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate,
					AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
					minBufSize, AudioTrack.MODE_STREAM);
		
		} catch (IllegalArgumentException e) {
			Log.e("xfaudio", e.getMessage());
			return false;
		}
		
		audioThread = new AudioTrackThread();
		audioThread.start();
		
		return true;
		
	}
	
	public boolean StopPlay(){
		Log.v("xfaudio", "StopPlay");
		
		// If play() failed, the thread has already returned but audioThread is still set, so the
		// track is released here as well; when audioThread is null nothing is released.
		if(audioThread != null){
			audioThread.joinThread();
			audioThread = null;
			if (audioTrack != null) {
				audioTrack.release();
				audioTrack = null;
			}
		}
			
		return true;
	}

}
