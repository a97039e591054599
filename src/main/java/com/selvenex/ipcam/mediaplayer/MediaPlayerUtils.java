/*
 * Helpers for showing decoded frames and playing audio. They scale a bitmap by one of three modes
 * and draw it centered or stretched onto a SurfaceHolder canvas. Other helpers build a streaming
 * AudioTrack from numeric channel and sample-size codes, read a little-endian int, wrap RGB565
 * bytes in a bitmap and format seconds as h:m:s. Both bitmapScale and showBitMap consume the
 * bitmap they are given.
 */
package com.selvenex.ipcam.mediaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.view.SurfaceHolder;

import java.nio.ByteBuffer;

public class MediaPlayerUtils {
	public static final int RATIO_NORMAL = 0;
	public static final int RATIO_KEEP_ASPECT = 1;
	public static final int RATIO_OVERLOOK = 2;
	
	
	//处理bitmap 到view上
	/**
	 * 拉伸图片适应区域
	 * 1.RATIO_KEEP_ASPECT 根据长宽缩小
	 * 2.RATIO_OVERLOOK 放大到要求的尺寸
	 * 3.RATIO_NORMAL，采用原尺寸
	 * 4.其它，返回null
	 * @param bm
	 * @param width
	 * @param height
	 * @param scale_method
	 * @return
	 */
	public static Bitmap bitmapScale(Bitmap bm ,int width ,int height,int scale_method)
	{
		Bitmap bitmap = bm;
		
		float scaleWidth = 1;
		float scaleHeight = 1;
		float ratio = 1;
		
		int w = bm.getWidth();
		int h = bm.getHeight();
		
		Matrix matrix = new Matrix();
		switch(scale_method)
		{
		// Keeps scale 1 and crops from the top-left corner to at most the window size.
		case RATIO_NORMAL:
			if (width < bm.getWidth()) {
				w = width;
			}
			if (height < bm.getHeight()) {
				h = height;
			}
			matrix.postScale(scaleWidth, scaleHeight);
			bitmap = Bitmap.createBitmap(bm, 0, 0, w, h,
					matrix, true);
			break;
		// Fits inside the window keeping aspect ratio. A 640x480 bitmap in an 800x400 window gives
		// w 533 and scales of 533/640 and 400/480, about 0.83 each, so 533x400. In a 400x400
		// window w 533 exceeds 400, so height becomes 300 and both scales 0.625, giving 400x300.
		case RATIO_KEEP_ASPECT:
			ratio =(float) w/h;
			w = (int)(height*ratio);
			
			if (w > width) {
				height = (int)(width/ratio);
			}
			scaleWidth = w<width?w:width;
			scaleWidth /= (float)bm.getWidth();

			scaleHeight = height;
			scaleHeight /= (float)bm.getHeight();
			
			matrix.postScale(scaleWidth, scaleHeight);
			bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
					matrix, true);
			break;
		// Stretches to exactly width by height; a bitmap that already matches is returned as is
		// and not recycled.
		case RATIO_OVERLOOK:
			if (width == w && height == h) {
				return bm;
			}
			scaleWidth = width;
			scaleWidth /= (float)bm.getWidth();
			
			scaleHeight = height;
			scaleHeight /= (float)bm.getHeight();
			
			matrix.postScale(scaleWidth, scaleHeight);
			bitmap = Bitmap.createBitmap(bm, 0, 0, w, h,
					matrix, true);
			break;
		default:
			return null;
		}
		// The input is recycled here, so callers must not use bm afterwards; an unknown
		// scale_method returns null before this, leaving bm intact.
		bm.recycle();
		
		return bitmap;
	}
	/**
	 * 创建播放器
	 * @param rate
	 * @param channel
	 * @param datatype
	 * @return
	 */
	public static AudioTrack createPlayer(int rate, int channel, int datatype){
		AudioTrack auditotrack = null;
		//选择加载何种音频：Mode.MODE_STREAM 多次加载，最后一次写入。
		//Mode.MODE_STATIC一次给定整个音频数据
		int channel_type = AudioFormat.CHANNEL_OUT_MONO;
		int data_type = AudioFormat.ENCODING_PCM_16BIT;
		
		// channel 1 means mono and any other value stereo; datatype 0 is 8-bit and 1 is 16-bit
		// PCM, and any other datatype returns null with no track created.
		switch (channel) {
		case 1:
			channel_type = AudioFormat.CHANNEL_OUT_MONO;
			break;
		default:
			channel_type = AudioFormat.CHANNEL_OUT_STEREO;
			break;
		}
		
		
		switch (datatype) {
		case 0:
			data_type = AudioFormat.ENCODING_PCM_8BIT;
			break;
		case 1:
			data_type = AudioFormat.ENCODING_PCM_16BIT;
			break;
		default:
			data_type = 0;
			break;
		}
		
		if (data_type != 0) {
			int minBufferSize = AudioTrack.getMinBufferSize(rate,
					channel_type, data_type);
			
			auditotrack = new AudioTrack(AudioManager.STREAM_MUSIC, rate,
					channel_type, data_type, minBufferSize,
					AudioTrack.MODE_STREAM);
		}
		return auditotrack;
	}
	 /**
	  * Reads the first four bytes little-endian: {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513.
	  */
	 public static int byteArray2Int(byte[] b) {  
	        return   b[0] & 0xFF |   
	                (b[1] & 0xFF) << 8 |   
	                (b[2] & 0xFF) << 16 |   
	                (b[3] & 0xFF) << 24;  
	  }
	/**
	 * 显示图片至Surface view中
	 * @param bitmap
	 * @param window_width
	 * @param window_height
	 * @param holder
	 * @param scale_method
	 */
	
	public static void showBitMap(Bitmap bitmap,int window_width,int window_height,SurfaceHolder holder,int scale_method) {
		if(bitmap == null)
			return;
		// The passed bitmap is recycled inside bitmapScale and the scaled one at the end, so the
		// caller's bitmap is consumed on every path past the null check.
		bitmap = bitmapScale(bitmap, window_width, window_height, scale_method);
		if(bitmap == null)
			return;
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int x=0,y=0;
		
		//处理Canvas 到熟Surfaceview上
		Canvas c = null;
		synchronized (holder) {
			c = holder.lockCanvas();
		}
		if(c != null)
		{
			switch(scale_method){
			case RATIO_NORMAL:
			case RATIO_KEEP_ASPECT:
				c.drawColor(Color.argb(0xff, 0, 0, 0));
				// Centers on black: a 533x400 bitmap in an 800x400 window lands at x 133, y 0.
				x = (window_width-width)/2;
				y = (window_height - height)/2;
				c.drawBitmap(bitmap, x, y, null);
				break;
			case RATIO_OVERLOOK:
				c.drawBitmap(bitmap, 0, 0, null);
				break;
			}
			holder.unlockCanvasAndPost(c);
		}
		bitmap.recycle();
	}
	public static Bitmap rgb565ToBitmap(byte[] rgb,int width,int height)
	{
		// rgb must hold at least width*height*2 bytes, two per RGB565 pixel.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		ByteBuffer buffer = ByteBuffer.wrap(rgb);
		bitmap.copyPixelsFromBuffer(buffer);
		
		return bitmap;
	}
	 /**
	  * No zero padding: 3725 seconds gives 1:2:5.
	  */
	 public static String timeFormat(int sec){
	    	int hour = 0,min = 0,second = 0;
	    	hour = sec/3600;
	    	min = (sec - hour*3600)/60;
	    	second = sec - hour*3600 - min*60;
	    	
	    	return String.valueOf(hour)+":"+String.valueOf(min)+":"+String.valueOf(second);
	 }

}
