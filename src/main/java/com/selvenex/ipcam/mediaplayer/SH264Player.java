/*
 * Decodes the stream onto the base player's surface and plays audio through an 8000 Hz mono
 * AudioTrack. It also keeps a recent decoded NV21 frame for JPEG snapshots. The decoder is created
 * on the first video frame, and every later push is forwarded to it. Recording is delegated to the
 * same decoder.
 */
package com.selvenex.ipcam.mediaplayer;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.view.View;

import com.selvenex.ipcam.MyLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SH264Player extends AVPlayer{
	private static final String TAG = "SH264Player";
    private JNIH264StreamDecode mStreamDecoder = null;
    /**
     * Hold the size of the last decoded frame and the number of callbacks left before the snapshot
     * image is replaced.
     */
    private int mVideoWidth = 0, mVideoHeight = 0, mSnapShotCounter = 0;
    private YuvImage mSnapShot = null;
	public SH264Player (View view) {
		super(view);
		MyLog.i(TAG, "SH264Player "+view);
	}
	@Override
	public void close(){
		super.close();
		if(mStreamDecoder != null){
			mStreamDecoder.release();
			mStreamDecoder = null;
		}
		mSnapShot = null;
	}
	@Override
	public int startAudio(){
		try{
	        if (mAudioTrack == null) 
	        {
	            int samplerate = 8000;
	            int bufsize = AudioTrack.getMinBufferSize(samplerate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
	            // The track is 8000 Hz, mono, 16-bit PCM in streaming mode, with four times the
	            // minimum buffer size. Returns 0 when playing, or -1 if creation or play throws.
	            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, samplerate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
	            		AudioFormat.ENCODING_PCM_16BIT, bufsize*4, AudioTrack.MODE_STREAM);
	        }
	        mAudioTrack.play();
	        return 0;
		}catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	@Override
	public int endAudio(){
		if(mAudioTrack != null){
			mAudioTrack.release();
			mAudioTrack = null;
		}
		return 0;
	}
	@Override
	public void push(int nalType, int codec, byte[] aacBuffer, long timestamp){
		if(!isRun){
			return;
		}
		if(nalType == 0){
			// mCodec follows every video frame, but the decoder keeps the codec it was built with
			// on the first one.
			mCodec = codec;
			if(mStreamDecoder == null){
				mStreamDecoder = new JNIH264StreamDecode(mSurface, mCodec, 0, new JNIH264StreamDecode.yuvDataCallback(){
							@Override
							public void onData(int w, int h, byte[] yuv){
								// refresh the snapshot image every 30 frames or when the size changes
								if(mSnapShot == null || w != mVideoWidth || h !=mVideoHeight || mSnapShotCounter == 0){
									mSnapShot = new YuvImage(yuv, ImageFormat.NV21, w, h, null);
									mSnapShotCounter = 30;
								}
								mSnapShotCounter--;
								mVideoWidth = w;
								mVideoHeight = h;
							}
						});
			}
		}else{
			if(mAudioTrack != null){
				mAudioTrack.write(aacBuffer, 0, aacBuffer.length);
			}
		}
		if(mStreamDecoder != null){
			mStreamDecoder.push(nalType, aacBuffer, aacBuffer.length, timestamp);
		}
	}
	@Override
	public int snapShot(String path){
		// Returns -1 until at least one frame has been decoded, and also on a write error.
		if(mSnapShot == null){
			MyLog.i(TAG, "mSnapShot is null");
			return -1;
		}
		File file = new File(path);
		if(!file.exists()){
			try {
				// A failure to create the file is only logged; opening the stream below then
				// reports any real error.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(file));
			// Encodes the whole stored frame as JPEG at quality 80.
			mSnapShot.compressToJpeg(new Rect(0, 0, mSnapShot.getWidth(), mSnapShot.getHeight()), 80, outStream);
			outStream.flush();
	        outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	@Override
	public int startRecord(String path, boolean AVtype){
		// Returns 0 for any non-empty path even when no decoder exists yet, in which case nothing
		// is recorded.
		if(path != null && path.length() != 0){
			MyLog.i(TAG, "startRecord " + path);
			if(mStreamDecoder != null){
				mStreamDecoder.startRecord(path, System.currentTimeMillis());
			}
			return 0;
		}
		return -1;
	}
	@Override
	public int stopRecord(){
		if(mStreamDecoder != null){
			mStreamDecoder.stopRecord();
		}
		return 0;
	}
}
