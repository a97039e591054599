/*
 * Feeds H.264 or H.265 frames pushed by the caller into a hardware MediaCodec decoder that renders
 * onto the player's surface, plays 8 kHz mono 16-bit PCM through an AudioTrack, and can hand every
 * pushed packet to a MediaRecorder. The decoder is created on the first video push that finds the
 * stream's parameter sets. Each push then queues that one frame and drains at most one output
 * buffer, rendering it. While rendering to a texture view, it periodically captures a bitmap on
 * the main thread, which snapShot writes out as JPEG. close releases the track, recorder and
 * decoder.
 */
package com.selvenex.ipcam.mediaplayer;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.selvenex.ipcam.MyLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class HH264Player extends AVPlayer {
    private static final String TAG 				= "HH264Player";
	/**
	 * Rendered frames left before the next bitmap capture; starting at 10 makes the first capture
	 * happen on the 11th rendered frame, and later ones every 30 frames after that.
	 */
	private int mSnapShotCounter 			= 10;				
	/**
	 * Latest captured frame, written on the main thread by the posted runnable and read by
	 * snapShot; it stays null until the first capture.
	 */
	private Bitmap mSnapShot 					= null;
	
    private MediaFormat mediaFormat = null;
    private MediaCodec videoCodec = null;
	
	/**
	 * Active recording target, non-null only between a successful startRecord and stopRecord or
	 * close; every pushed packet, video or audio, is handed to it.
	 */
	private MediaRecorder mMediaRecorder		= null;

    /**
     * Class contructor.
     * @param  view view the video is rendered on
     */
    public HH264Player(View view) {
    	super(view);
    	MyLog.i(TAG, "HH264Player " + view);
    }
	 
    /**
     * Returns 1 if any NAL unit after a 4-byte start code has an H.264 type (low 5 bits) of 5
     * (IDR), 7 (SPS) or 8 (PPS), else 0. For example, header byte 0x65 gives 5 and a key frame,
     * while 0x41 gives 1, so the search resumes past that start code. 3-byte start codes are not
     * matched.
     */
    private int isKeyFrame(byte[] h264Frame)
    {
    	int keyFrames = 0;
		int len = h264Frame.length;
		byte frameHead[] = { 0x0, 0x0, 0x0, 0x1 };
		int offset = 0;
		while (len >= frameHead.length) {
			int ret = ByteArrayUtils.indexOf(h264Frame, frameHead, offset);
			
			if (ret == -1) {
				break;
			}

			int iFrameType = h264Frame[ret + frameHead.length] & 0x1f;
			if (iFrameType == 5 || iFrameType == 7 || iFrameType == 8) {
				keyFrames = 1;
				break;
			} else {
				offset = ret + frameHead.length;
				len = h264Frame.length - offset;
			}
		}
		
		return keyFrames;
    }
    
    /**
     * Same scan for H.265, where the type is bits 1 to 6 of the first header byte. Types 16 to 21
     * are the IRAP pictures and 32 to 34 are VPS, SPS and PPS. For example, 0x26 gives (0x26 &
     * 0x7e) >> 1 = 19, a key frame, and 0x02 gives 1, so scanning continues.
     */
    private int isKeyFrameH265(byte[] h264Frame)
    {
    	int keyFrames = 0;
		int len = h264Frame.length;
		byte frameHead[] = { 0x0, 0x0, 0x0, 0x1 };
		int offset = 0;
		while (len >= frameHead.length) {
			int ret = ByteArrayUtils.indexOf(h264Frame, frameHead, offset);
			
			if (ret == -1) { 
				break;
			}
			
			int iFrameType = (h264Frame[ret + frameHead.length] & 0x7e) >> 1;
			
			if(iFrameType>=16 && iFrameType <= 21) {
				keyFrames = 1;
				break;
			}
			else if(iFrameType == 32 || iFrameType == 33 || iFrameType ==34) {
				keyFrames = 1;
				break;
			}
			else {
				offset = ret + frameHead.length;
				len = h264Frame.length - offset;
			}
		}
		
		return keyFrames;
    }
    
    
	@Override
	public void close(){
		// The base class is closed first, then each resource is released and nulled, so repeated
		// calls skip the ones already released.
		super.close();
		if(mAudioTrack != null)
        {
            mAudioTrack.release();
            mAudioTrack = null;
            MyLog.d(TAG, "audiotrack release");
        }
		if(mMediaRecorder != null)
        {
			mMediaRecorder.release();
			mMediaRecorder = null;
            MyLog.d(TAG, "mediarecoder release");
        }
		if(videoCodec != null)
        {
            videoCodec.release();
            videoCodec = null;
            MyLog.d(TAG, "videoCodec release");
        }
		
	}
	
	@Override
	public int endAudio() {
		// Always returns 0, even when no track existed.
		int ret = 0;
		if(mAudioTrack != null)
        {
            mAudioTrack.release();
            mAudioTrack = null;
        }
		return ret;
	}

	@Override
	public void push(int media_type, int codec, byte[] data, long timestamp) {
		// When the player is not running the packet is dropped entirely, including from any active
		// recording.
		if(!isRun)
    		return;
		// media_type 0 is video and any other value is raw PCM audio; codec 0 selects H.264, any
		// other value H.265.
		if(media_type == 0)
        {
			this.mCodec = codec;
        	if(codec == 0)
        	{
	    		// SPS and PPS are parsed from incoming frames only until both are found; the
	    		// decoder is then created once, sized from the parsed SPS and primed with them as
	    		// csd-0 and csd-1.
	    		if(mSpsPps.mspsData == null || mSpsPps.mppsData == null)
	    			mSpsPps.checkFrame(data);
	    		
	    		if(mSpsPps.mspsData != null && mSpsPps.mppsData != null && this.videoCodec == null)
	    		{
	    			mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mSpsPps.mspsData.width,  mSpsPps.mspsData.height);
	    			mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(mSpsPps.msps));
	    			mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(mSpsPps.mpps));
	    			try{
	    				this.videoCodec = MediaCodec.createDecoderByType(mediaFormat.getString("mime"));
	    				this.videoCodec.configure(mediaFormat, mSurface, null, 0);
	    				this.videoCodec.start();
	    			}catch(Exception e)
	    			{
	    				if(this.videoCodec != null)
	    				{
	    					this.videoCodec.release();
	    					this.videoCodec = null;
	    				}
	    				e.printStackTrace();
	    			}
	    		}
        	}
        	else
        	{
        		// For H.265 the combined VPS/SPS/PPS block is passed as the single csd-0 buffer.
        		if(mVpsSpsPps.mVpsSpsPpsData == null)
        			mVpsSpsPps.checkFrame(data);
        		
        		if(mVpsSpsPps.mVpsSpsPpsData != null && this.videoCodec == null)
        		{
        			mediaFormat = MediaFormat.createVideoFormat("video/hevc", mVpsSpsPps.mspsData.width,  mVpsSpsPps.mspsData.height);
        			mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(mVpsSpsPps.mVpsSpsPpsData));
        			try{
        				this.videoCodec = MediaCodec.createDecoderByType(mediaFormat.getString("mime"));
        				this.videoCodec.configure(mediaFormat, mSurface, null, 0);
        				this.videoCodec.start();
    				
	    			}catch(Exception e)
	    			{
	    				if(this.videoCodec != null)
	    				{
	    					this.videoCodec.release();
	    					this.videoCodec = null;
	    				}
	    				e.printStackTrace();
	    			}
        		}
        	}
    	
        	try{
	        	// Frames arriving before the decoder exists are not decoded, but they still reach
	        	// the recorder below.
	        	if(this.videoCodec != null)
	        	{
			        ByteBuffer[] inputBuffers = videoCodec.getInputBuffers();
			        // wait up to 1 ms for a free input buffer
			        int inputBufferId = videoCodec.dequeueInputBuffer(1000);
			        
			        // If no input buffer frees up within the wait, this frame is skipped rather
			        // than retried.
			        if(inputBufferId >= 0){
			            ByteBuffer inputBuffer = inputBuffers[inputBufferId];
			            inputBuffer.clear();
			            inputBuffer.put(data);
			            inputBuffer.position(0);
			        	// A detected key frame sets BUFFER_FLAG_KEY_FRAME; the timestamp is
			        	// multiplied by 1000 because queueInputBuffer takes microseconds.
			        	if(this.mCodec == 0)
			        	{
			        		if(isKeyFrame(data) == 1)
			        			videoCodec.queueInputBuffer(inputBufferId, 0, data.length, timestamp * 1000, MediaCodec.BUFFER_FLAG_KEY_FRAME);
			        		else
			        			videoCodec.queueInputBuffer(inputBufferId, 0, data.length, timestamp * 1000, 0);
			        	}
			        	else
			        	{
			        		if(isKeyFrameH265(data) == 1)
			        			videoCodec.queueInputBuffer(inputBufferId, 0, data.length, timestamp * 1000, MediaCodec.BUFFER_FLAG_KEY_FRAME);
			        		else
			        			videoCodec.queueInputBuffer(inputBufferId, 0, data.length, timestamp * 1000, 0);
			        		
			        	}
			        }
			        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			        // wait up to 1 ms for a decoded output buffer
			        int outputBufferId = videoCodec.dequeueOutputBuffer(info, 1000);

			        // Negative results are status codes; any other value is a buffer index.
			        switch (outputBufferId) {
					case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
						MyLog.d(TAG, "Video New format " + videoCodec.getOutputFormat());
						break;
					case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
						MyLog.d(TAG, "Video INFO_OUTPUT_BUFFERS_CHANGED");
						break;
					case MediaCodec.INFO_TRY_AGAIN_LATER:
						break;
					default:
						if (mTextureView != null) {
							// grab a snapshot bitmap every 30 rendered frames
							if(mSnapShotCounter == 0)
							{
								Handler handler = new Handler(Looper.getMainLooper());
								handler.post(new Runnable(){

									@Override
									public void run() {
										// TextureView.getBitmap is a UI-thread call, hence the
										// post to the main looper.
										mSnapShot = mTextureView.getBitmap();
									}
									
								});
								mSnapShotCounter = 30;
							}
							mSnapShotCounter--;
							
						}
						
						// Passing true renders the buffer onto the configured surface as it is
						// returned to the codec.
						videoCodec.releaseOutputBuffer(outputBufferId, true);
						break;
					}
	        	}
        	}catch(IllegalStateException e)
        	{
        		// An IllegalStateException from the codec is logged and this frame dropped instead
        		// of ending playback.
        		e.printStackTrace();
        	}
	
        }
    	else//audiodata
    	{
    		// Audio is written only after startAudio has created the track; otherwise it is
    		// discarded.
    		if(mAudioTrack != null)
    			mAudioTrack.write(data, 0, data.length);
    	}
    	if(mMediaRecorder != null){
        	mMediaRecorder.write(media_type, codec, data, timestamp);
        }
	}

	@Override
	public int snapShot(String filename) {
		int ret = -1;
		// Returns -1 until the first capture has happened or if writing fails, and 0 once the JPEG
		// at quality 80 is written.
		if(mSnapShot == null)
			return ret;
		File file = new File(filename);
		if(!file.exists())
		{
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			BufferedOutputStream bos = null;
			bos = new BufferedOutputStream(new FileOutputStream(file));
			mSnapShot.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
			ret = 0;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	@Override
	public int startAudio() {
		int ret = 0;
		// Repeated calls keep the running track; its buffer is four times the minimum for 8 kHz
		// mono 16-bit PCM.
		if(mAudioTrack == null)
        {
            int minBufferSize = AudioTrack.getMinBufferSize(8000,//8kHZ
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 4,
                    AudioTrack.MODE_STREAM);
            mAudioTrack.play();
        }
		return ret;
	}

	@Override
	public int startRecord(String filename, boolean hasaudio) {
		int ret = -1;
		// Recording needs a non-empty filename, no recording already active and a created decoder,
		// so it cannot start before the stream's parameter sets have been seen; otherwise it
		// returns -1.
		if(filename == null || filename.length() == 0 || mMediaRecorder != null || this.videoCodec == null)
			return ret;
		MyLog.i(TAG, "startRecord " + filename);
		try{
			mMediaRecorder = new MediaRecorder(filename, hasaudio);
			ret = 0;
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public int stopRecord() {
		// Always returns 0, whether or not a recording was active.
		int ret = 0;
		if(mMediaRecorder != null)
        {
			mMediaRecorder.release();
			mMediaRecorder = null;
        }
		return ret;
	}

}
