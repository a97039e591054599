/*
 * Decodes the video stream without drawing it on a view and passes each decoded YUV frame to a
 * caller-supplied callback, while audio buffers are played through an 8000 Hz mono AudioTrack. The
 * decoder is created lazily on the first video frame, and later pushes, video or audio, are
 * forwarded to it. Recording is delegated to the same decoder.
 */
package com.selvenex.ipcam.mediaplayer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.selvenex.ipcam.MyLog;

public class RenderPlayer extends AVPlayer{
	private static final String TAG = "RenderPlayer";
    private JNIH264StreamDecode mStreamDecoder = null;
	private yuvDataCallback mYuvCallback = null;
	/**
	 * The default onData does nothing; callers override it to receive width, height and frame
	 * bytes.
	 */
	public static abstract class yuvDataCallback{
		public yuvDataCallback () {
		}
		public void onData(int w, int h, byte[] yuv){
		}
	}
	public RenderPlayer (yuvDataCallback callback) {
		// No view is passed to the base player, because frames leave through the callback instead
		// of being drawn.
		super(null);
		mYuvCallback = callback;
	}
	@Override
	public void close(){
		super.close();
		if(mStreamDecoder != null){
			mStreamDecoder.release();
			mStreamDecoder = null;
		}
	}
	@Override
	public int startAudio(){
		try{
	        if (mAudioTrack == null) 
	        {
	            int samplerate = 8000;
	            // The track is 8000 Hz, mono, 16-bit PCM in streaming mode, with four times the
	            // minimum buffer size. An existing track is reused and only restarted. Returns 0
	            // on success and -1 on any exception.
	            int bufsize = AudioTrack.getMinBufferSize(samplerate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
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
	public void push(int nalType, int codec, byte[] aacBuffer, long ts){
		if(!isRun){
			return;
		}
		if(nalType == 0){
			if(mStreamDecoder == null){
				mCodec = codec;
				// The codec is fixed by the first video frame, because the decoder is built only
				// once.
				mStreamDecoder = new JNIH264StreamDecode(null, codec, 1, new JNIH264StreamDecode.yuvDataCallback(){
							@Override
							public void onData(int w, int h, byte[] yuv){
								if(mYuvCallback != null){
									mYuvCallback.onData(w, h, yuv);
									MyLog.v(TAG, w+"x"+h+" get yuv data length = "+yuv.length);
								}
							}
						});
			}
		}else{
			if(mAudioTrack != null){
				mAudioTrack.write(aacBuffer, 0, aacBuffer.length);
			}
		}
		// Audio buffers reach the decoder only after a video frame has created it; before that
		// they go only to the AudioTrack.
		if(mStreamDecoder != null){
			mStreamDecoder.push(nalType, aacBuffer, aacBuffer.length, ts);
		}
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
