/*
 * Loads the native library audiocodecjni when the class is first used and exposes static encode
 * and decode calls for ADPCM and G.711 A-law, each reading len bytes of input into a
 * caller-supplied output array.
 */
package com.cn21.yj.selvenex.ipcam.mediaplayer;

public class AudioCodec {

	static {
		System.loadLibrary("audiocodecjni");
	}
	public static final int AUDIO_CODEC_TYPE_ADPCM = 0;
	public static final int AUDIO_CODEC_TYPE_G711 = 1;
	
	public native static void adpcm_decode(byte [] in_buffer, int len, byte[] out_buffer);
	
    public native static void adpcm_encode(byte [] in_buffer, int len, byte[] out_buffer);
    
    public native static void g711alaw_decode(byte [] in_buffer, int len, byte[] out_buffer);
    
    public native static void g711alaw_encode(byte [] in_buffer, int len, byte[] out_buffer);
}
