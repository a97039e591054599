/*
 * Wraps a decoder in the native ffmpeg library, loaded once when the class initializes. Init
 * returns a native handle, 0 on failure, which every push and record call passes back. release
 * uninitializes it and zeroes the field. Native code delivers decoded YUV frames through
 * onYUVCallBack to the supplied callback.
 */
package com.selvenex.ipcam.mediaplayer;

import android.view.Surface;

import com.selvenex.ipcam.MyLog;

public class JNIH264StreamDecode {
	static {
		System.loadLibrary("ffmpeg");
	}
	private static final String TAG = "JNIH264StreamDecode";
	abstract public static class yuvDataCallback
	{
		public void onData(int width,int height,byte[] Data){};
	}
	private long mDecoderHandle = 0;
	public JNIH264StreamDecode(Surface surface,int codec,int format,yuvDataCallback callback){
		mYuvDataCallback = callback;
		mDecoderHandle = Init(surface,codec,format);
		if(mDecoderHandle == 0) {
			MyLog.i(TAG, "=============codec init failed=============");
		}
	}
	/**
	 * Field initializers run before the constructor body, so this null does not overwrite the
	 * callback set there.
	 */
	private yuvDataCallback mYuvDataCallback = null;
	private native long Init(Surface surface,int codec,int format);
	private native void pushData(long decode_handle,int length,byte[] data,int width, long height);
	private native void Uninit(long decode_handle);
	private native int stopRecord(long decode_handle);
	private native int startRecord(long decode_handle,String reocord_path,long time);
	
	// called from native code with each decoded YUV frame
	private void onYUVCallBack(int width,int height,byte[] yuv){
		if(mYuvDataCallback != null) {
			mYuvDataCallback.onData(width,height,yuv);
		}
	}
	public void push(int len,byte[] data,int start, long count) {
		pushData(mDecoderHandle, len,data, start, count);
	}

	public void release() {
		Uninit(mDecoderHandle);
		mDecoderHandle = 0;
	}
	public void startRecord(String reocord_path,long time) {
		startRecord(mDecoderHandle, reocord_path, time);
	}
	public void stopRecord() {
		stopRecord(mDecoderHandle);
	}
}
