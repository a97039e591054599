/*
 * Video view that plays one path through an IjkMediaPlayer rendering into a SurfaceView it adds to
 * itself, and serves as the PlayerControl for the controls. The first setVideoPath only adds the
 * surface, and the player opens from surfaceChanged; later calls open a fresh player at once on
 * the existing surface. Each open releases the previous player, and the listener from setListener
 * is attached only to players created after it is set. Every control method does nothing, or
 * returns 0 or false, while no player exists.
 */
package com.cn21.ijkplayer.demo.video;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerIJK extends FrameLayout implements PlayerControl
{
	private Context mContext;
	private IMediaPlayer mediaPlayer = null;
	/**
	 * Keeps its initial value until the first setVideoPath, which is how setVideoPath tells that
	 * no surface has been created yet.
	 */
	private String videoPath = "";
	private PlayerListener listener;
	private SurfaceView surfaceView;

	public VideoPlayerIJK(@NonNull Context context)
	{
		super(context);
		init(context);
	}

	public VideoPlayerIJK(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public VideoPlayerIJK(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context)
	{
		mContext = context;
		setFocusable(true);
	}

	/**
	 * openVideo dereferences surfaceView, so the first call creates it and leaves opening to
	 * surfaceChanged.
	 */
	public void setVideoPath(String path)
	{
		if(TextUtils.equals("", videoPath))
		{
			videoPath = path;
			createSurface();
		}
		else
		{
			videoPath = path;
			openVideo();
		}
	}

	private void createSurface()
	{
		surfaceView = new SurfaceView(mContext);

		SurfaceCallback callback = new SurfaceCallback();
		surfaceView.getHolder().addCallback(callback);

		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		surfaceView.setLayoutParams(params);
		addView(surfaceView);
	}

	private void openVideo()
	{
		// Replaces any previous player, so each open starts a new stream from position 0.
		createPlayer();

		try
		{
			mediaPlayer.setDataSource(videoPath);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		mediaPlayer.setDisplay(surfaceView.getHolder());
		// Returns at once; readiness and errors arrive through the listener attached in
		// createPlayer.
		mediaPlayer.prepareAsync();
	}

	private void createPlayer()
	{
		// The old player is stopped, detached from the surface and released before it is replaced.
		if(mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.setDisplay(null);
			mediaPlayer.release();
		}

		IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
		IjkMediaPlayer.native_setLogLevel(3);

		//开启硬解码
		ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
		mediaPlayer = ijkMediaPlayer;

		// The listener is attached only if it was set before this player is created; a later
		// setListener reaches only the next player.
		if(listener!= null)
		{
			mediaPlayer.setOnPreparedListener(listener);
			mediaPlayer.setOnInfoListener(listener);
			mediaPlayer.setOnSeekCompleteListener(listener);
			mediaPlayer.setOnBufferingUpdateListener(listener);
			mediaPlayer.setOnErrorListener(listener);
			mediaPlayer.setOnCompletionListener(listener);
			mediaPlayer.setOnVideoSizeChangedListener(listener);
		}
	}

	public void setListener(PlayerListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void start()
	{
		if(mediaPlayer != null)
		{
			mediaPlayer.start();
		}
	}

	public void release()
	{
		if(mediaPlayer != null)
		{
			// After release the field is nulled, so later calls on this view do nothing and a
			// later setVideoPath builds a new player.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void pause()
	{
		if(mediaPlayer != null)
		{
			mediaPlayer.pause();
		}
	}

	@Override
	public long getDuration()
	{
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	@Override
	public long getCurrentPosition()
	{
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public boolean isPlaying()
	{
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	public int getVideoWidth()
	{
		return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
	}

	public int getVideoHeight()
	{
		return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
	}

	@Override
	public void seekTo(long position)
	{
		if(mediaPlayer != null)
		{
			mediaPlayer.seekTo(position);
		}
	}

	/**
	 * Only surfaceChanged acts; creating or destroying the surface leaves the player untouched.
	 */
	private class SurfaceCallback implements SurfaceHolder.Callback
	{
		@Override
		public void surfaceCreated(SurfaceHolder holder) {}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
			// Runs on every size or format change. An existing player keeps its position and is
			// only pointed at the surface again; otherwise the video is opened with a new player.
			if(mediaPlayer != null)
			{
				mediaPlayer.setDisplay(holder);
			}
			else
			{
				openVideo();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {}
	}
}
