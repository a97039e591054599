/*
 * Full-screen screen that plays the URL from the "yj_url" extra under the title from "yj_name",
 * using a VideoPlayerIJK and a VideoControlView overlay bound to it. onCreate loads the native
 * libraries, then reads the extras and sets up views, audio focus, player and controls, in that
 * order, before calling playUrl. playUrl is the one path that starts or restarts a stream.
 * Lifecycle callbacks save the position and give up audio focus on pause, reopen and seek back on
 * resume, and release the player on destroy.
 */
package com.cn21.ijkplayer.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ijkplayer.demo.video.VideoControlView;
import com.cn21.ijkplayer.demo.video.VideoPlayerIJK;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerActivity extends Activity implements View.OnClickListener
{
	private VideoPlayerIJK videoPlayer;
	VideoControlView controlView;
	View loadingView;
	TextView loadingProgress;
	View netErrorView;
	private TextView netErrorRetry;

	private Context mContext;
	private String videoUrl;
	private String videoName;
	/**
	 * Playback position in ms, captured in onPause and sought back to in onResume; it stays 0
	 * until the first pause.
	 */
	private long savedPosition = 0;

	AudioManager.OnAudioFocusChangeListener focusListener;
	AudioManager mAudioManager;

	GestureDetector gestureDetector;
	TouchGestureListener gestureListener;

	/**
	 * Loads the ijk native libraries and starts native profiling, which onStop ends; on an
	 * exception it shows a toast and finishes the activity.
	 */
	private void loadNativeLibs()
	{
		try
		{
			IjkMediaPlayer.loadLibrariesOnce(null);
			IjkMediaPlayer.native_profileBegin("libijkplayer.so");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Toast.makeText(this, "so文件加载失败", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		loadNativeLibs();

		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(Res.Layout.activity_ijk_player);
		// Must be set before readIntentExtras, whose error toast uses mContext.
		mContext = this;

		readIntentExtras();
		initView();		// 获取视图相关对象等
		setupAudioFocus();		// 设置焦点监听器
		setupPlayer();
		setupControls();
		playUrl(videoUrl);		// 播放视频
	}

	/**
	 * Both extras must be non-empty; a missing or empty one shows a toast and calls finish(),
	 * leaving videoUrl and videoName null.
	 */
	private void readIntentExtras()
	{
		Intent intent = getIntent();
		String url = intent.getStringExtra("yj_url");
		String name = intent.getStringExtra("yj_name");
		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(name))
		{
			Toast.makeText(mContext, "参数有误，无法播放", Toast.LENGTH_SHORT).show();
			finish();
		}
		else
		{
			this.videoUrl = url;
			this.videoName = name;
		}
	}

	private void initView()
	{
		loadingView = findViewById(Res.Id.loading_view);
		loadingProgress = (TextView) findViewById(Res.Id.loading_progress);
		netErrorView = findViewById(Res.Id.net_error_view);
		netErrorRetry = (TextView) findViewById(Res.Id.net_error_retry);
		netErrorRetry.setOnClickListener(this);

		gestureListener = new TouchGestureListener();
		gestureDetector = new GestureDetector(mContext, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == Res.Id.net_error_retry)
		{
			playUrl(videoUrl);
		}
	}

	/**
	 * Requests STREAM_MUSIC focus with AUDIOFOCUS_GAIN; a refused request is only logged and setup
	 * continues.
	 */
	private void setupAudioFocus()
	{
		mAudioManager = (AudioManager) mContext.getApplicationContext()
				.getSystemService(Context.AUDIO_SERVICE);
		focusListener = new AudioFocusListener(this);
		if (mAudioManager != null)
		{
			int result = mAudioManager.requestAudioFocus(focusListener,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
			if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
			{
				Log.i("IjkPlayerActivity", "request audio focus fail. " + result);
			}
		}
	}

	/**
	 * Makes the same request as setupAudioFocus but is also skipped when focusListener is null;
	 * playUrl and onResume call it to regain the focus that onPause abandoned.
	 */
	private void requestAudioFocus()
	{
		if (mAudioManager != null && focusListener != null)
		{
			int result = mAudioManager.requestAudioFocus(focusListener,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
			if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
			{
				Log.i("IjkPlayerActivity", "request audio focus fail. " + result);
			}
		}
	}

	private void abandonAudioFocus()
	{
		if (mAudioManager != null)
		{
			mAudioManager.abandonAudioFocus(focusListener);
		}
	}

	private void setupPlayer()
	{
		videoPlayer = (VideoPlayerIJK) findViewById(Res.Id.ijk_player);
		// touchListener and controlCallback are field initializers, so they already exist when
		// onCreate reaches setupPlayer and setupControls.
		videoPlayer.setOnTouchListener(touchListener);
		videoPlayer.setListener(new PlayerEventListener(this));
	}

	private void setupControls()
	{
		controlView = (VideoControlView) findViewById(Res.Id.video_control);
		controlView.setVideoPlayer(videoPlayer);
		controlView.setVideoName(videoName);
		controlView.setOnControlListener(controlCallback);
		controlView.setSeekBarEnabled(false);		// 禁用拖动进度条
	}

	private VideoControlView.ControlListener controlCallback = new ControlCallbacks(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Full screen only in landscape; any other orientation clears the flag so the status bar
		// shows again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * The first call only creates the player's surface, and the video opens once the surface is
	 * sized; later calls open a new player at once, so Retry and onResume restart the stream from
	 * its start unless a seek follows.
	 */
	private void playUrl(String videoUrl)
	{
		videoPlayer.setVideoPath(videoUrl);
		requestAudioFocus();

		netErrorView.setVisibility(View.GONE);
		loadingProgress.setText("0%");
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pauses through the control view so its button icon switches to play, then reads the
		// position to restore later.
		controlView.pause();
		savedPosition = videoPlayer.getCurrentPosition();

		abandonAudioFocus();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Skips reopening while the network error is shown, where Retry restarts playback, or
		// after completion, where the replay button does.
		if (netErrorView.getVisibility() != View.VISIBLE && !controlView.isCompleted())
		{
			playUrl(this.videoUrl);
			// Seeks the player that playUrl just set up back to the position saved in onPause.
			videoPlayer.seekTo(savedPosition);
			requestAudioFocus();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		IjkMediaPlayer.native_profileEnd();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the native player, then removes every pending handler message so no progress
		// update or auto-hide runs after destroy.
		videoPlayer.release();
		controlView.stopProgressUpdates();
		videoPlayer = null;
	}

	private android.view.View.OnTouchListener touchListener = new TouchListener(this);

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		Log.e("IjkPlayerActivity", "onTouchEvent: ");
		// Forwards touches that reach the activity itself to the same listener the player view
		// uses, passing a null view.
		touchListener.onTouch(null, event);
		return super.onTouchEvent(event);
	}


	/**
	 * Turns detector callbacks into control actions: a confirmed single tap shows or hides the
	 * controls, and a double tap toggles play and pause.
	 */
	class TouchGestureListener extends GestureDetector.SimpleOnGestureListener
	{
		/**
		 * Reset to -1 and false at each onDown, so every new gesture starts without scroll state.
		 */
		private int scrollDirection = -1;
		private boolean scrolled = false;

		private TouchGestureListener() {}

		@Override
		public boolean onDown(MotionEvent e)
		{
			scrolled = false;
			scrollDirection = -1;
			return super.onDown(e);
		}

		public void handleMotion(MotionEvent e)
		{
			if (scrolled)
			{

			}
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			// The detector fires this only after ruling out a double tap, so a double tap does not
			// also toggle the controls.
			controlView.toggleControls();
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			controlView.togglePlayPause();
			return super.onDoubleTap(e);
		}
	}
}
