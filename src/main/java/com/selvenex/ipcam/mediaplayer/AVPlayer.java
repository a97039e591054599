package com.selvenex.ipcam.mediaplayer;

import android.media.AudioTrack;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

/**
 * Base of the stream players. It takes the output surface from the view it renders on (the
 * holder's surface of a SurfaceView, or a surface over a TextureView's texture once that is
 * available; none without a view) and keeps the state the players share: the run flag, the audio
 * track, the codec of the last video frame (0 = H.264, other = H.265) and the parameter-set
 * collectors. Optional operations answer -1 ("not supported") unless a player overrides them.
 */
public abstract class AVPlayer {
	protected volatile boolean isRun = true;
	protected View mView;
	protected Surface mSurface;
	protected TextureView mTextureView;
	protected AudioTrack mAudioTrack;
	protected int mCodec = 0;
	protected SpsPps mSpsPps = new SpsPps();
	protected VpsSpsPps mVpsSpsPps = new VpsSpsPps();

	public AVPlayer(View view) {
		mView = view;
		if (view instanceof SurfaceView) {
			mSurface = ((SurfaceView) view).getHolder().getSurface();
		} else if (view instanceof TextureView) {
			mTextureView = (TextureView) view;
			if (mTextureView.isAvailable() && mTextureView.getSurfaceTexture() != null) {
				mSurface = new Surface(mTextureView.getSurfaceTexture());
			}
		}
	}

	/**
	 * Pushes one frame: media type 0 is video, 1 is audio; codec is the stream's codec id and the
	 * timestamp is in milliseconds.
	 */
	public abstract void push(int mediaType, int codec, byte[] data, long timestamp);

	public int getCodec() {
		return mCodec;
	}

	/** Stops the player; frames pushed afterwards are dropped. */
	public void close() {
		isRun = false;
	}

	public int startAudio() {
		return -1;
	}

	public int endAudio() {
		return -1;
	}

	public int snapShot(String filename) {
		return -1;
	}

	public int startRecord(String filename, boolean hasAudio) {
		return -1;
	}

	public int stopRecord() {
		return -1;
	}
}
