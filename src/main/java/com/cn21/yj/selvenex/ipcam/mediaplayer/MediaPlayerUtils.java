/*
 * Static helpers for a media player. They scale a decoded frame for one of three display modes and
 * draw it onto a SurfaceHolder canvas, build a streaming AudioTrack from sample rate, channel and
 * bit codes, format seconds as a clock string, and turn raw bytes into an int or an RGB565 bitmap.
 * showBitMap passes its frame to bitmapScale and recycles whatever comes back, so after a call
 * with a known ratio the caller's bitmap has been recycled.
 */
package com.cn21.yj.selvenex.ipcam.mediaplayer;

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
		
	/**
	 * Splits seconds into hours, minutes and seconds with no zero padding, so 3725 gives "1:2:5";
	 * hours are not capped at 24.
	 */
	public static String timeFormat(int secs)
	{
	    int hour = secs / 3600;
	    int minute = (secs - hour * 3600) / 60;
	    int second = secs - hour * 3600 - minute * 60;

	    return String.valueOf(hour) + ":" + String.valueOf(minute)
	     + ":" + String.valueOf(second);
	}
	
	/**
	 * Returns a new bitmap for the given mode and recycles bmp, except that RATIO_OVERLOOK at an
	 * unchanged size returns bmp itself and an unknown ratioType returns null without touching
	 * bmp.
	 */
	public static Bitmap bitmapScale(Bitmap bmp,int dWidth, int dHeight, int ratioType)
	{
		Bitmap tempBmp = null;
		int orgWidth = bmp.getWidth();
		int orgHeight = bmp.getHeight();
		Matrix matrix = new Matrix();
		
		switch (ratioType)
		{
			//保持图像，但不缩放不全屏幕
			case RATIO_NORMAL:
				// Clamps the target size to the source size and crops from the top-left corner
				// without scaling; a 640x480 frame for a 1280x720 surface stays 640x480.
				if (dWidth < orgWidth)
				{
					dWidth = dWidth;
				}
				else
				{
					dWidth = orgWidth;
				}
				
				if (dHeight < orgHeight)
				{
					dHeight = dHeight;
				}
				else
				{
					dHeight = orgHeight;
				}
				matrix.postScale(1, 1);
				tempBmp = Bitmap.createBitmap(bmp, 0, 0, dWidth, dHeight, matrix, true);
				bmp.recycle();
				break;
			
			//保持比例，但不全屏显示
			case RATIO_KEEP_ASPECT:
				int tempWidth = 0;
				// Width the source aspect ratio would have at the full target height; for 640x480
				// into 1280x720 this is 960, which fits, so both scale factors are 1.5 and the
				// frame becomes 960x720.
				tempWidth = (int)(((float)orgWidth/(float)orgHeight)*dHeight);
				
				// When that width exceeds the target it is capped at dWidth while the height still
				// fills dHeight, so the two scale factors then differ.
				if (tempWidth <= dWidth)
				{
					tempWidth = tempWidth;
				}
				else
				{
					tempWidth = dWidth;
				}
				matrix.postScale(((float)tempWidth/(float)orgWidth), ((float)dHeight/(float)orgHeight));
				tempBmp = Bitmap.createBitmap(bmp, 0, 0, orgWidth, orgHeight, matrix, true);
				bmp.recycle();
				break;
			case RATIO_OVERLOOK:
				// Stretches to exactly dWidth by dHeight regardless of aspect ratio; an identical
				// size skips the copy.
				if ((dWidth == orgWidth) && (dHeight == orgHeight))
				{
					tempBmp = bmp;
				}
				else
				{
					matrix.postScale(((float)dWidth/(float)orgWidth), ((float)dHeight/(float)orgHeight));
					tempBmp = Bitmap.createBitmap(bmp, 0, 0, orgWidth, orgHeight, matrix, true);
					bmp.recycle();
				}
				break;
			default:
				break;
		}		
		
		return tempBmp;		
	}
	
	/**
	 * Returns without drawing for a null frame or an unknown ratio; otherwise draws once and
	 * recycles the scaled bitmap whether or not a canvas was obtained.
	 */
	public static void showBitMap(Bitmap bmp,int dWidth, int dHeight, SurfaceHolder holder, int ratio)
	{		
		if (bmp == null)
		{
			return;
		}
		
		Bitmap tempBmp = bitmapScale(bmp, dWidth, dHeight, ratio);
		
		if (tempBmp == null)
		{
			return;
		}
		
		int bmpWidth = tempBmp.getWidth();
		int bmpHeight = tempBmp.getHeight();		
		
		Canvas c;
		synchronized (holder) 
		{
			c = holder.lockCanvas();
		}
			
		// A null canvas skips drawing, but the bitmap is still recycled below.
		if (c != null)
		{
			switch (ratio)
			{
				//保持图像，但不缩放不全屏幕
				case RATIO_NORMAL:
					// Clears to opaque black, then centres the frame; the 640x480 example on
					// 1280x720 is drawn at offsets 320 and 120.
					c.drawColor(Color.argb(255, 0, 0, 0));
					c.drawBitmap(tempBmp, (dWidth-bmpWidth)/2, (dHeight-bmpHeight)/2, null);
					break;
				//保持比例，但不全屏显示
				case RATIO_KEEP_ASPECT:
					// Same centring; the 960x720 example on 1280x720 lands at offsets 160 and 0.
					c.drawColor(Color.argb(255, 0, 0, 0));
					c.drawBitmap(tempBmp, (dWidth-bmpWidth)/2, (dHeight-bmpHeight)/2, null);
					break;
				case RATIO_OVERLOOK:
					// The frame already measures dWidth by dHeight, so it is drawn at the origin
					// without clearing first.
					c.drawBitmap(tempBmp, 0, 0, null);
					break;
				default:
					break;
			}
			
			holder.unlockCanvasAndPost(c);
		}
		
		tempBmp.recycle();
	}
	
	/**
	 * iChannels 1 selects mono and any other value stereo; iBits 0 selects 8-bit and 1 selects
	 * 16-bit PCM, while any other iBits leaves the encoding at 0 and returns null.
	 */
	public static AudioTrack createPlayer(int iSampleRate, int iChannels, int iBits)
	{
		int channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;		
		int audioEncoding = 0;
		AudioTrack audioTrack = null;

		switch (iChannels)
	    {
	        case 1:
	        	channelConfiguration = AudioFormat.CHANNEL_OUT_MONO;
	            break;
	 
	        case 2:
	        	channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
	            break;
	    
	        default:
	        	channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
	            break;
	    }
	    
	    switch (iBits)
	    {
	        case 0:
	            audioEncoding = AudioFormat.ENCODING_PCM_8BIT;			
	            break;
	 
	        case 1:
	            audioEncoding = AudioFormat.ENCODING_PCM_16BIT;	 
	            break;
	            
	        default:
	            audioEncoding = 0;
	            break;
	    }
	    
	    if (audioEncoding != 0)
	    {
		    // The buffer is the platform minimum for these settings, and the track is created in
		    // streaming mode on the music stream but not started.
		    int dstBufferSize = AudioTrack.getMinBufferSize(iSampleRate, channelConfiguration, audioEncoding);
		    audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, iSampleRate,
		    		channelConfiguration, audioEncoding, dstBufferSize, AudioTrack.MODE_STREAM);
	    }

	    return audioTrack;
	}
	
	//小端模式,也就是低位在前面,高位在后面
	public static int byteArray2Int(byte[] data){  
		// Needs at least four bytes and reads only the first four; {0x01,0x02,0x00,0x00} gives
		// 513, and a last byte of 0x80 or more makes the result negative.
		return (data[0] & 0xFF) |  
	    // | 表示按位或  
	    ((data[1] & 0xFF)<<8) |  
	    ((data[2] & 0xFF)<<16) |  
	    ((data[3] & 0xFF)<<24 );  
	}
	
	/**
	 * data must hold at least iWidth*iHeight*2 bytes of RGB565 pixels in row order, read from the
	 * start of the wrapped buffer.
	 */
	public static Bitmap rgb565ToBitmap(byte[] data, int iWidth, int iHeight) 
	{
		Bitmap bmp = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.RGB_565);
		bmp.copyPixelsFromBuffer(ByteBuffer.wrap(data));
		return bmp;
	}

}
