/*
 * Plays encoded audio received from a camera and captures microphone audio for talk-back. For
 * playback, pushAudio queues encoded frames in audioBufferQueue only while mIsRun is set, so
 * startPlay must be called first. startPlay starts DecodeThread, which decodes each frame
 * according to mAudioCodecType (0 ADPCM, 1 G.711 A-law) into audioOutputBufferQueue. It also
 * starts OutputThread, which writes the PCM to an AudioTrack. stopPlay clears mIsRun, which ends
 * both loops, and releases the track. For talk-back, startTalk runs TalkThread, which pipes
 * microphone blocks through an encoding thread and a sending thread into MediaFetch.sendTalkData.
 */
package com.cn21.yj.selvenex.ipcam.imp;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import com.cn21.yj.selvenex.ipcam.MediaFetch;
import com.cn21.yj.selvenex.ipcam.mediaplayer.AudioCodec;

import java.util.LinkedList;
import java.util.Queue;

public class AudioRCPlayer {

	private final String LOGTAG = "AudioRCPlayer";
	private AudioTrack mAudioTrack = null;
	private Queue<byte[]> audioBufferQueue;
	private Queue<byte[]> audioOutputBufferQueue;
	private int mMinBufSize = 0;
	/**
	 * Queue cap for pending encoded frames. Once more than this many are waiting, the whole queue
	 * is dropped, so playback jumps ahead instead of lagging further behind.
	 */
	public static int MaxAudioSize = 200;
	/**
	 * Read by pushAudio and by the loop conditions of DecodeThread and OutputThread, so clearing
	 * it stops accepting data and ends both threads.
	 */
	private boolean mIsRun = false;
	private int mSampleRateInHZ = 8000;
	private int mChannelNumber = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Read by DecodeThread at decode time, so a new value set by the two-argument pushAudio also
	 * applies to frames already queued.
	 */
	private int mAudioCodecType = 0;// 0 is adpcm 1 is g711

	public AudioRCPlayer() {
		audioBufferQueue = new LinkedList<byte[]>();
		audioOutputBufferQueue = new LinkedList<byte[]>();
	}

	public AudioRCPlayer(int mSampleRateInHZ, int mChannelNumber,
			int mAudioFormat, int mMinBufSize) {
		audioBufferQueue = new LinkedList<byte[]>();
		audioOutputBufferQueue = new LinkedList<byte[]>();

		this.mSampleRateInHZ = mSampleRateInHZ;
		this.mChannelNumber = mChannelNumber;
		this.mAudioFormat = mAudioFormat;
		this.mMinBufSize = mMinBufSize;

	}

	private void initPlayer() {
		if (mAudioTrack == null) {
			// Uses the platform minimum for the current rate, channel and format, replacing any
			// mMinBufSize given to the constructor.
			mMinBufSize = android.media.AudioTrack.getMinBufferSize(
					mSampleRateInHZ, mChannelNumber, mAudioFormat);
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
					mSampleRateInHZ, mChannelNumber, mAudioFormat,
					mMinBufSize, AudioTrack.MODE_STREAM);
		}
	}

	/**
	 * push encoded audio data into the buffer queue
	 * 
	 * @param buffer encoded audio data
	 */
	public void pushAudio(byte[] buffer) {
		if (!mIsRun)
			return;
		if (audioBufferQueue.size() > MaxAudioSize) {
			// if the audio data is redundant , clear it.
			audioBufferQueue.clear();
		}
		synchronized (audioBufferQueue) {
			audioBufferQueue.add(buffer);
		}
	}

	public void pushAudio(byte[] buffer, int audioCodeType) {
		if (!mIsRun)
			return;
		// Set before the frame is queued, so DecodeThread sees the matching codec when it reaches
		// this frame.
		this.mAudioCodecType = audioCodeType;
		if (audioBufferQueue.size() > MaxAudioSize) {
			// if the audio data is redundant , clear it.
			audioBufferQueue.clear();
		}
		synchronized (audioBufferQueue) {
			audioBufferQueue.add(buffer);
		}
	}

	public void pushAudio(byte[] buffer, int offset, int count) {
		if (!mIsRun)
			return;
		// Copies count bytes from offset, e.g. offset 4 and count 160 copies buffer[4..163]. The
		// one-argument overload then queues the copy with the current codec type.
		byte[] temp = new byte[count];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = buffer[offset + i];
		}
		pushAudio(temp);
	}

	public void release() {
		stopPlay();
		stopTalk();
	}

	public void startPlay() {
		mIsRun = true;
		// Each call starts a new decode/output thread pair.
		DecodeThread decodeThread = new DecodeThread();
		decodeThread.start();
		OutputThread outputThread = new OutputThread();
		outputThread.start();

	}

	public void startTalk(MediaFetch mMedaFetch) {
		// The recorder is created when TalkThread is constructed, on the caller's thread.
		tthread = new TalkThread(mMedaFetch);
		tthread.start();
	}

	public void stopPlay() {
		mIsRun = false;
		if (mAudioTrack != null) {
			mAudioTrack.release();
			mAudioTrack = null;
		}
	}

	public void stopTalk() {
		if (tthread != null) {
			tthread.close();
			tthread = null;
		}
	}

	class TalkThread extends Thread {
		/**
		 * m_out_size is recomputed in the encoder thread: 640 PCM bytes are 320 16-bit samples.
		 * G.711 gives one byte per sample (320), and ADPCM gives four bits per sample (160).
		 */
		int m_out_size = 160;
		int m_in_size = 640;
		MediaFetch meidaFetch = null;
		/**
		 * Fixed at 1 here, so talk-back always takes the G.711 A-law path.
		 */
		int mAudioEncodeType = 1;
		Queue<byte[]> recordInputBufferQueue = new LinkedList<byte[]>();
		Queue<byte[]> recordOutputBufferQueue = new LinkedList<byte[]>();
		private int m_in_buf_size = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);;
		protected AudioRecord m_in_rec = new AudioRecord(
				MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, m_in_buf_size);
		boolean m_keep_running = true;

		public TalkThread(MediaFetch mdf) {
			this.meidaFetch = mdf;
		}

		public void close() {
			// Clearing the flag ends the capture, encoder and sender loops; the recorder is
			// stopped as well.
			m_keep_running = false;
			if (m_in_rec != null) {
				m_in_rec.stop();
				m_in_rec = null;
			}

		}

		@Override
		public void run() {
			try {
				Thread th_dealed = new Thread() {
					public void run() {

						if (mAudioEncodeType == 1) {
							m_out_size = 320;
						} else {
							m_out_size = 160;
						}
						while (m_keep_running) {
							synchronized (recordInputBufferQueue) {
								if (recordInputBufferQueue != null
										&& !recordInputBufferQueue.isEmpty()) {
									byte[] input = recordInputBufferQueue.poll();
									byte[] output = new byte[m_out_size];

									if (mAudioEncodeType == 1) {
										AudioCodec.g711alaw_encode(input,
												m_in_size, output);
									} else {
										AudioCodec.adpcm_encode(input, m_in_size,
												output);
									}

									synchronized (recordOutputBufferQueue) {
										if (recordOutputBufferQueue != null) {
											recordOutputBufferQueue.add(output);
										}
									}
								}
							}

						}
					}
				};
				th_dealed.start();

				// Sends while holding the output-queue lock, so the encoder waits to add output
				// until sendTalkData returns.
				Thread th_send = new Thread() {
					public void run() {
						while (m_keep_running) {
							synchronized (recordOutputBufferQueue) {
								if (recordOutputBufferQueue != null
										&& !recordOutputBufferQueue.isEmpty()) {
									byte[] temp = recordOutputBufferQueue
											.poll();

									meidaFetch.sendTalkData(temp);
								}
							}

						}
					}
				};
				th_send.start();

				m_in_rec.startRecording();
				while (m_keep_running) {
					// A fresh array is allocated for each read so that blocks still queued are not
					// overwritten by the next read.
					byte[] buff = new byte[m_in_size];
					m_in_rec.read(buff, 0, m_in_size);

					synchronized (recordInputBufferQueue) {
						if (recordInputBufferQueue != null) {
							recordInputBufferQueue.add(buff);
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private TalkThread tthread;

	public class DecodeThread extends Thread {
		@Override
		public void run() {
			while (mIsRun) {
				if (audioBufferQueue == null || audioBufferQueue.isEmpty()) {
					Log.v(LOGTAG,
							"-----------------audio buffer is empty-----------------");
					try {
						// Waits 10 ms when the queue is empty instead of spinning.
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					byte[] buffer;
					synchronized (audioBufferQueue) {
						buffer = audioBufferQueue.poll();
					}
					if (buffer != null) { // data is available
						byte[] outBuffer = null;
						switch (mAudioCodecType) {
						case 0: // adpcm
							Log.v(LOGTAG,
									"-----------------this is adpcm, buffer length is "
											+ buffer.length
											+ "-----------------");
							// ADPCM expands four times: a 160-byte frame holds 320 four-bit codes,
							// which become 320 16-bit samples, or 640 bytes.
							outBuffer = new byte[buffer.length * 4];
							AudioCodec.adpcm_decode(buffer, buffer.length,
									outBuffer);
							break;
						case 1:// g711
							Log.v(LOGTAG,
									"-----------------this is g711, buffer length is "
											+ buffer.length
											+ "-----------------");
							// A-law expands two times: each byte becomes one 16-bit sample, so 320
							// bytes become 640.
							outBuffer = new byte[buffer.length * 2];
							AudioCodec.g711alaw_decode(buffer,
									buffer.length, outBuffer);
							break;
						}
						// An unknown codec type leaves outBuffer null and queues it; OutputThread
						// sleeps 10 ms when it polls a null entry.
						synchronized (audioOutputBufferQueue) {
							audioOutputBufferQueue.add(outBuffer);
						}
					}
				}
			}
		}
	}

	public class OutputThread extends Thread {
		@Override
		public void run() {
			if (mAudioTrack == null) {
				// The track is created on the output thread, the one that plays it.
				initPlayer();
			}
			if (mAudioTrack != null) {
				mAudioTrack.play();
				while (mIsRun) {
					synchronized (audioOutputBufferQueue) {
						if (audioOutputBufferQueue == null
								|| audioOutputBufferQueue.isEmpty())
							continue;
						byte[] buffer = audioOutputBufferQueue.poll();
						if (buffer != null) { // data is available
							try {
								// In stream mode, write blocks until the data is accepted, which
								// paces this loop to the playback rate.
								mAudioTrack.write(buffer, 0, buffer.length);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}

			}
		}
	}

}
