/*
 * Loads the native library ffmpeg when the class is first used and declares static calls for
 * setup, frame decoding, data pushing and recording; VideoDecodeV2 also takes a DecodeUseTime
 * object alongside the frame buffers.
 */
package com.cn21.yj.selvenex.ipcam.mediaplayer;

public class JNIH264StreamDecode {

	static
	{
		System.loadLibrary("ffmpeg");
	}
	public native static void pushData(byte []inbuffer, int len); 
	public native static int startRecord(String fileName, int format); 
	public native static byte[] VideoDecode(byte [] in_buffer, int len, byte[] out_buffer, int format);	
	public native static byte[] VideoDecodeV2(byte [] in_buffer, int len, byte[] out_buffer, int format, DecodeUseTime DecodeUseTime);
	public native static int Init(); 
	public native static void Uninit(); 
	public native static int stopRecord();
}
