/*
 * Muxes incoming H.264 or H.265 video, plus optional audio encoded to AAC, into an MP4 file. The
 * caller pushes frames through write(), which finds the parameter sets, adds the video track once,
 * and queues each video frame with a timestamp relative to the first one. Audio goes to the inner
 * AudioEncoder, whose own thread encodes it and adds the results to the same queue. A muxer thread
 * opens the file, waits until the muxer is started, and then drains that queue into it. release()
 * interrupts and joins that thread, which stops and releases the muxer.
 */
package com.selvenex.ipcam.mediaplayer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.selvenex.ipcam.MyLog;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MediaRecorder {
	/**
	 * Assigned on the muxer thread but read by write() on the caller's thread; volatile makes the
	 * opened muxer visible there.
	 */
	private volatile MediaMuxer mMuxer;
	/**
	 * mCodec 0 selects H.264 handling; any other value selects H.265. A track index of -1 means
	 * the track has not been added yet.
	 */
	private int videoTrackIndex = -1, audioTrackIndex = -1, mCodec = 0;
	/**
	 * isRun is cleared by release() so that write() ignores later input. isStarted is set only
	 * after mMuxer.start(), and it gates the draining loop.
	 */
	private boolean isRun = true, isStarted = false, bAudio = false;
	private static final String TAG = "MediaRecorder";
	private AudioEncoder mAudioEncoder = null;
	private long mVideoTimeStamp = 0, mAudioTimeStamp = 0;
	/**
	 * Video frames are added by write(), encoded audio by the encoder thread, and both are drained
	 * by the muxer thread, so a concurrent queue is used.
	 */
	private ConcurrentLinkedQueue<FrameData> mediaFrameQueue = new ConcurrentLinkedQueue<FrameData>();
	private SpsPps mSpsPps = new SpsPps();
	private VpsSpsPps mVpsSpsPps = new VpsSpsPps();
	private String mRecorderPath = null;
	public MediaRecorder(String path, boolean AVtype){//AVtype: whether audio is recorded as well
		isRun = true;
		isStarted = false;
    	bAudio = AVtype;
    	mVideoTimeStamp = 0;
    	mAudioTimeStamp = 0;
    	mRecorderPath = path;
		mMuxeThread.start();
	}
	/**
	 * Polls every 100 ms until the muxer is started, then writes one queued frame per pass and
	 * sleeps 100 ms whenever the queue is empty. An interrupt from release() ends the loop, either
	 * through the interrupted check or through the sleep.
	 */
	private Thread mMuxeThread = new Thread() {
	    public void run() {
        	try {
				// Opened on this thread; if it fails, the thread returns, mMuxer stays null, and
				// write never adds a track.
				mMuxer = new MediaMuxer(mRecorderPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
	        FrameData frameData = null;
	    	while (!Thread.interrupted()) {
	    		if(!isStarted){
			        try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
	    			continue;
	    		}
	    		frameData = mediaFrameQueue == null ? null : mediaFrameQueue.poll();
	    		if(frameData != null){
			        if (frameData.mType == 0) {
			        	MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
			        	videoInfo.offset = 0;
			        	videoInfo.size = frameData.mData.length;
			        	// Marks the sample as a sync frame for MP4 seeking, using the Annex-B scan
			        	// that matches the stream's codec.
			        	boolean bIsKeyFrame = mCodec == 0 ? (isKeyFrame(frameData.mData)==1 ? true : false) : (isKeyFrameH265(frameData.mData)==1 ? true : false);
			        	videoInfo.flags = bIsKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
			        	// Queued timestamps are in milliseconds and the muxer expects
			        	// microseconds; a frame queued at 40 ms becomes 40000 µs.
			        	videoInfo.presentationTimeUs = frameData.mTimestamp*1000;
			        	ByteBuffer body = ByteBuffer.allocate(frameData.mData.length);
		        	    body.put(frameData.mData);
			        	if(videoTrackIndex != -1){
				        	mMuxer.writeSampleData(videoTrackIndex, body, videoInfo);	
			        	}
					 }
					 else {
						 MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
						 audioInfo.offset = 0;
						 audioInfo.size = frameData.mData.length;
						 audioInfo.presentationTimeUs = frameData.mTimestamp*1000;
						 ByteBuffer body = ByteBuffer.allocate(frameData.mData.length);
						 body.put(frameData.mData);
						 if(audioTrackIndex != -1){
						     mMuxer.writeSampleData(audioTrackIndex, body, audioInfo);
					     }
					}
	    		}
	    		else{
			        try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
	    		}
	        }
	    	// Any exception from stop or release is caught, so the field is still cleared
	    	// afterwards.
	    	if (mMuxer != null) {
	            try {
	                mMuxer.stop();
	                mMuxer.release();
	            } catch (final Exception e) {
	                e.printStackTrace();
	            }
	            mMuxer = null;
	        }
	    }
	};
    /**
     * Returns 1 if any NAL unit after a 4-byte start code has an H.264 type of 5 (IDR slice), 7
     * (SPS) or 8 (PPS); otherwise returns 0. For example, header byte 0x65 & 0x1f = 5. After each
     * match, bufferLen is shrunk so that the next search starts just past that start code.
     */
    private int isKeyFrame(byte[] buf) {
		int bufferLen = buf.length, detectStep = 0, retVal = 0;
		byte[] sync = { 0, 0, 0, 1 };
		while (bufferLen >= sync.length && (detectStep=ByteArrayUtils.indexOf(buf, sync, (buf.length-bufferLen))) != -1) {
			byte type = buf[detectStep + sync.length];
			int value = (type & 0x1f);
			if(value == 5 || value == 7 || value == 8){
				return 1;
			}
			bufferLen = buf.length-(detectStep +sync.length);
		}
		return retVal;
	}
    /**
     * Same scan for H.265. The type is bits 1–6 of the first header byte: 0x26 gives (0x26 & 0x7e)
     * >> 1 = 19, an IRAP type in the 16–21 range. Types 32, 33 and 34 are VPS, SPS and PPS.
     */
    private int isKeyFrameH265(byte[] buf) {
		int bufferLen = buf.length, detectStep = 0, retVal = 0;
		byte[] sync = { 0, 0, 0, 1 };
		while (bufferLen >= sync.length && (detectStep=ByteArrayUtils.indexOf(buf, sync, (buf.length-bufferLen))) != -1) {
			byte type = buf[detectStep + sync.length];
			int value = (type & 0x7e)>>1;
			if((value>=16&&value<=21)||value == 32||value == 33||value == 34){
				return 1;
			}
			bufferLen = buf.length-(detectStep +sync.length);
		}
		return retVal;
	}
    /**
     * The muxer thread is joined before the encoder is released, and the encoder before the queue
     * is nulled. This keeps the encoder thread from adding to a null queue and lets the muxer
     * finish the file before audio stops.
     */
    public void release(){
    	isRun = false;
    	if(mMuxeThread != null){
    		try{
	    		this.mMuxeThread.interrupt();
				this.mMuxeThread.join();
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    		mMuxeThread = null;
    	}
    	if(mAudioEncoder != null){
    		mAudioEncoder.release();
    		mAudioEncoder = null;
    	}
    	if(mediaFrameQueue != null){
    		mediaFrameQueue.clear();
    		mediaFrameQueue = null;
    	}
    }
	/**
	 * type 0 is video, where codec 0 means H.264 and anything else H.265. Any other type is audio
	 * and is used only when audio recording was requested. Video frames that arrive before the
	 * track exists are dropped rather than queued.
	 */
	public void write(int type, int codec, byte[] aacBytes, long timeStamp) {
		if(!isRun)
			return;
		if (type == 0) {//Hardcode, frameType 0: video
			mCodec = codec;
			if(codec == 0){
				// Parameter sets are collected frame by frame until both SPS and PPS are found.
				// Track creation also waits until the muxer thread has opened mMuxer.
				if(mSpsPps.mspsData==null || mSpsPps.mppsData==null){//sps&pps
					mSpsPps.checkFrame(aacBytes);
				}
				if(mSpsPps.mspsData !=null && mSpsPps.mppsData !=null && videoTrackIndex==-1 && mMuxer != null){
					int w = mSpsPps.mspsData.width, h = mSpsPps.mspsData.height;
					MediaFormat mMediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, w, h);
					mMediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(mSpsPps.msps));//video sps
					mMediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(mSpsPps.mpps));//video pps
					videoTrackIndex = mMuxer.addTrack(mMediaFormat);
					MyLog.i(TAG, "add video " + mMediaFormat);
					// Without audio the muxer starts right after the video track is added. With
					// audio, starting waits for the encoder's output format, because every track
					// must be added before start().
					if(bAudio == false){
						isStarted = true;
						mMuxer.start();
					}
				}
			}
			else{
				if(mVpsSpsPps.mVpsSpsPpsData==null){
					mVpsSpsPps.checkFrame(aacBytes);
				}
				if(mVpsSpsPps.mVpsSpsPpsData !=null && videoTrackIndex==-1 && mMuxer != null){
					int w = mVpsSpsPps.mspsData.width, h = mVpsSpsPps.mspsData.height;
					MediaFormat mMediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, w, h);
					mMediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(mVpsSpsPps.mVpsSpsPpsData));//video sps/vps/pps
					videoTrackIndex = mMuxer.addTrack(mMediaFormat);
					MyLog.i(TAG, "add video " + mMediaFormat);
					if(bAudio == false){
						isStarted = true;
						mMuxer.start();
					}
				}
			}
			if(videoTrackIndex != -1){
				// The first video frame's timestamp becomes the zero point. Later frames are
				// queued as offsets from it, so 1000, 1040 and 1080 are queued as 0, 40 and 80.
				if(mVideoTimeStamp == 0)
					mVideoTimeStamp = timeStamp;
				FrameData frameData = new FrameData(0, timeStamp-mVideoTimeStamp, aacBytes);
				mediaFrameQueue.add(frameData);
				// Once more than 10 frames are waiting and a new key frame arrives, the backlog is
				// cleared so the queue can catch up. The key frame just added is queued again.
				if(mCodec ==0 ? (mediaFrameQueue.size() > 10 && frameData.mType == 0 && isKeyFrame(frameData.mData)==1) : (mediaFrameQueue.size() > 10 && frameData.mType == 0 && isKeyFrameH265(frameData.mData)==1)){
					mediaFrameQueue.clear();
					mediaFrameQueue.add(frameData);
				}
			}
		} else if(bAudio) {//Hardcode, frameType 1: audio
			// The encoder is created once, and only after the video track exists, so audio never
			// precedes video in the file. It encodes 8000 Hz mono AAC-LC at 8000*1*6 = 48000
			// bit/s.
			if(mAudioEncoder == null && audioTrackIndex == -1 && videoTrackIndex != -1){
				MediaFormat mMediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1);
				mMediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
				mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 8000*1*6);
				mMediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
				mAudioEncoder = new AudioEncoder(mMediaFormat);
			}
			if(mAudioEncoder!=null){
				FrameData mFrameData = new FrameData(1, mAudioTimeStamp, aacBytes);
		    	mAudioEncoder.write(mFrameData);
		    	// Treats input as 16000 bytes per second (8000 Hz, mono, 2 bytes per sample), so a
		    	// 320-byte buffer advances the audio clock by 20 ms.
		    	mAudioTimeStamp+=(aacBytes.length*1000/16000);
			}
		}
	}
	/**
	 * Owns a MediaCodec AAC encoder on a dedicated thread. write() feeds it raw frames through
	 * audioFrameQueue, and encoded output is added to the enclosing mediaFrameQueue for the muxer
	 * thread.
	 */
	public class AudioEncoder{
		public MediaFormat mediaFormat = null;
	    private MediaCodec audioCodec = null;
	    private Thread thread = null;
	    private ConcurrentLinkedQueue<FrameData> audioFrameQueue = new ConcurrentLinkedQueue<FrameData>();
	    public AudioEncoder(MediaFormat fmt) {
	        mediaFormat = fmt;
	        
	        thread = new Thread() {
	        	public void run() {
	        		try {
	                    audioCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
	                    audioCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
	                    audioCodec.start();
	                } catch (final IOException e) {
	                    if (audioCodec != null) {
	                    	audioCodec.release();
	                    	audioCodec = null;
	                    }
	        			e.printStackTrace();
	                    return;
	                }
	        		// Each pass feeds at most one input buffer and takes at most one output
	        		// buffer, waiting up to 1000 µs for each. This keeps each pass short, so an
	        		// interrupt is seen promptly.
	        		while (!Thread.interrupted()) {
	        			try {
	        	    		ByteBuffer[] inputBuffers = audioCodec.getInputBuffers();
	        	            int inputBufferIndex = audioCodec.dequeueInputBuffer(1000);
	        	            if (inputBufferIndex >= 0) {
	        	                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
	        	                FrameData mFrameData = audioFrameQueue == null ? null : audioFrameQueue.poll();
	        	                if(mFrameData != null && mFrameData.mType == 1){
	        	                	((Buffer) inputBuffer).clear();
	        	                	inputBuffer.put(mFrameData.mData);
	        	                	((Buffer) inputBuffer).position(0);
	        	                	audioCodec.queueInputBuffer(inputBufferIndex, 0, mFrameData.mData.length,
	        	                    		mFrameData.mTimestamp*1000 , 0);
	        	                }
	        	                else{
	        	                	// When no audio frame is waiting, an empty input buffer is
	        	                	// queued to hand the dequeued buffer back to the codec.
	        	                	audioCodec.queueInputBuffer(inputBufferIndex, 0, 0,
	      	                    		0 , 0);
	        	                }
	        	            }
	        	            ByteBuffer[] outputBuffers = audioCodec.getOutputBuffers();
	        	            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	        	            int outputBufferIndex = audioCodec.dequeueOutputBuffer(info, 1000);
	        	            switch (outputBufferIndex) {
	        	            case MediaCodec.INFO_TRY_AGAIN_LATER:
	        	                break;
	        	            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
	        	            	MyLog.d(TAG, "Audio INFO_OUTPUT_BUFFERS_CHANGED");
	        	                break;
	        	            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
	        	            	// The output format carries the codec-specific data that the muxer
	        	            	// track needs. The muxer is started here because, with audio on,
	        	            	// this is the last track to be added.
	        	            	mediaFormat = audioCodec.getOutputFormat();
	        	            	if(audioTrackIndex == -1){
	        	            		audioTrackIndex = mMuxer.addTrack(mediaFormat);
	        	            		MyLog.i(TAG, "add audio " + mediaFormat);
	        	            		mMuxer.start();
	        	            		isStarted = true;
	        	            	}
	        	                break;
	        	            default:
	        	            	// Bounds the buffer to its valid bytes. The codec's microsecond
	        	            	// timestamp is divided by 1000 because the muxer thread multiplies
	        	            	// it back. Output produced before the audio track exists is
	        	            	// released without being queued.
	        	            	ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
	        	            	((Buffer) outputBuffer).position(info.offset);
	        	            	((Buffer) outputBuffer).limit(info.offset + info.size);
	        	            	if(audioTrackIndex != -1){
		        	            	byte[] outData = new byte[info.size];
		        	        		outputBuffer.get(outData);
		        	            	FrameData mFrameData = new FrameData(1, info.presentationTimeUs/1000, outData);
		        	            	
		        	        		mediaFrameQueue.add(mFrameData);
	        	            	}
	        	            	audioCodec.releaseOutputBuffer(outputBufferIndex, false);
	        	            }
	        			} catch (IllegalStateException e) {
	        	    		e.printStackTrace();
	        	    		break;
	        	    	}
	        		}
	        		if (audioCodec != null) {
	                    try {
	                    	audioCodec.stop();
	                    	audioCodec.release();
	                    } catch (final Exception e) {
	                        e.printStackTrace();
	                    }
	                    audioCodec = null;
	                }
	        	}
	        };
	        thread.start();
	    }
	    /**
	     * Interrupts the encoder loop and waits for it to stop and release the codec before
	     * dropping the input queue.
	     */
	    public void release(){
	    	if(thread != null){
	    		try{
	    			this.thread.interrupt();
	    			this.thread.join();
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
	    		thread = null;
	    	}
	    	if(audioFrameQueue != null){
	    		audioFrameQueue.clear();
	    		audioFrameQueue = null;
	    	}
	    }
	    /**
	     * Frames are accepted only after the encoder thread has created the codec. If more than 10
	     * are pending, all of them, including the new one, are discarded.
	     */
	    public void write(FrameData mFrameData){
	    	if(audioCodec != null && audioFrameQueue != null){
	    		audioFrameQueue.add(mFrameData);
	    		if(audioFrameQueue.size() > 10){
	    			audioFrameQueue.clear();
				}
	    	}
	    }
	}
}
