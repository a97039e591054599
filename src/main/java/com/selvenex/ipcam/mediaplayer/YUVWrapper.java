/*
 * Declares native routines from the yuvapi library that take YUV frame bytes with their width and
 * height and either convert, scale, or write into an output array.
 */
package com.selvenex.ipcam.mediaplayer;

public class YUVWrapper {
    static {
        // Runs once when the class is first used. If the library cannot be loaded, that first use
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("yuvapi");
    }
    public static native int decodeYUV420SP(byte[] yuv, int w, int h, int[] rgb);
    public static native int decodeYUVI420(byte[] yuv, int w, int h, int[] rgb);
    public static native int scaleNV21(byte[] src_data, int src_width, int src_height, byte[] dst_data, int dst_width, int dst_height);
    public static native int scaleNV21ToNV12(byte[] src_data, int src_width, int src_height, byte[] dst_data, int dst_width, int dst_height);
    public static native int scaleYV12ToI420(byte[] src_data, int src_width, int src_height, byte[] dst_data, int dst_width, int dst_height);
    public static native int convertNV21ToNV12(byte[] src_data, int src_width, int src_height);
    public static native int convertYV12ToI420(byte[] src_data, int src_width, int src_height);
}
