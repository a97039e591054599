package com.selvenex.ipcam.mediaplayer;

/**
 * One media frame queued for the recorder: type 0 is video, 1 is audio; the timestamp is in
 * milliseconds.
 */
public class FrameData {
	public int mType;
	public long mTimestamp;
	public byte[] mData;

	public FrameData(int type, long timestamp, byte[] data) {
		mType = type;
		mTimestamp = timestamp;
		mData = data;
	}
}
