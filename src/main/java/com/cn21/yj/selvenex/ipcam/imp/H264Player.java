package com.cn21.yj.selvenex.ipcam.imp;

import android.graphics.Bitmap;

/**
 * All methods are no-ops that return 0 or null.
 */
public class H264Player{
	public void push(int code,byte[] buffer)
	{
		
	}
	public int startRecord(String name)
	{
		return 0;
	}
	public int stopRecord()
	{
		return 0;
	}
	public int startAudio()
	{
		return 0;
	}
	public int endAudio()
	{
		return 0;
	}
	public Bitmap snapShot()
	{
		// Always returns null, so callers must handle a missing image.
		return null;
	}
	public void close()
	{
		
	}
}
