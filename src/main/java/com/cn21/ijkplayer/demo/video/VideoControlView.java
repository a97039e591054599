/*
 * Player controls overlay that drives a PlayerControl: button clicks become play, pause, replay or
 * ControlListener calls, and updateProgress refreshes the time labels and seek bar from the
 * player. The replay button's visibility doubles as the completion flag that isCompleted reports.
 * Timing runs on a main-looper handler whose MSG_UPDATE_PROGRESS and MSG_HIDE_CONTROLS messages
 * are queued by startProgressUpdates and sendDelayedMessage and all removed by
 * stopProgressUpdates.
 */
package com.cn21.ijkplayer.demo.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn21.ijkplayer.demo.Res;

import java.util.Locale;

public class VideoControlView extends RelativeLayout implements View.OnClickListener
{
	/**
	 * Null until setVideoPlayer; play, pause, togglePlayPause and updateProgress do nothing while
	 * it is null.
	 */
	PlayerControl videoPlayer;
	private TextView nameText;
	private ImageView backButton;
	private ImageView playPauseButton;
	private ImageView screenModeButton;
	private View controlsLayout;
	private SeekBar seekBar;

	private View batteryAndTime;
	TextView playedTimeText;
	private TextView endTimeText;

	private ImageView replayButton;

	private ControlListener controlListener;
	private Context context;

	public VideoControlView(Context context)
	{
		super(context);
		initView(context);
	}

	public VideoControlView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}

	public VideoControlView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context)
	{
		this.context = context;
		// With this view as root, the layout is attached and the root itself is returned, so
		// controlsLayout is this whole view and hiding the controls hides the entire overlay.
		View view = inflate(context, Res.Layout.video_control_layout,
				this);

		controlsLayout = view;

		backButton = (ImageView) view.findViewById(Res.Id.video_back);
		backButton.setOnClickListener(this);
		nameText = (TextView) view.findViewById(Res.Id.video_name);
		nameText.setOnClickListener(this);
		playPauseButton = (ImageView) view.findViewById(Res.Id.video_playorpause);
		playPauseButton.setOnClickListener(this);
		screenModeButton = (ImageView) view.findViewById(Res.Id.video_screen_mode);
		screenModeButton.setOnClickListener(this);
		screenModeButton.setVisibility(GONE); // 屏幕模式按钮不显示
		batteryAndTime = view.findViewById(Res.Id.video_battery_and_time);

		playedTimeText = (TextView) view.findViewById(Res.Id.vodeo_hasplayedtime_txt);
		endTimeText = (TextView) view.findViewById(Res.Id.video_endtime_txt);

		seekBar = (SeekBar) view.findViewById(Res.Id.video_seekbar);
		seekBar.setProgress(0);
		// seekBarListener and mHandler are field initializers, which run right after the super
		// constructor, so they are ready here although they are declared further down.
		seekBar.setOnSeekBarChangeListener(seekBarListener);

		replayButton = (ImageView) view.findViewById(Res.Id.video_btn_replay);
		replayButton.setOnClickListener(this);

		startProgressUpdates();
	}

	public void setVideoPlayer(PlayerControl player)
	{
		videoPlayer = player;
	}

	public void setOnControlListener(ControlListener listener)
	{
		this.controlListener = listener;
	}

	public void setVideoName(String name)
	{
		nameText.setText(name == null ? "" : name);
	}

	public void startProgressUpdates()
	{
		mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
	}

	public void stopProgressUpdates()
	{
		mHandler.removeCallbacksAndMessages(null);
	}

	public void setSeekBarEnabled(boolean enabled)
	{
		seekBar.setEnabled(enabled);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == Res.Id.video_back || id == Res.Id.video_name)
		{
			if (controlListener != null)
			{
				controlListener.onBackRequested();
			}
		}
		else if (id == Res.Id.video_playorpause)
		{
			// After completion the play button restarts from the beginning instead of resuming at
			// the end.
			if (isCompleted())
				replay();
			else
				togglePlayPause();
		}
		else if (id == Res.Id.video_screen_mode)
		{
			toggleScreenMode();
		}
		else if(id == Res.Id.video_btn_replay)
		{
			replay();
		}
	}

	private void replay()
	{
		replayButton.setVisibility(GONE);
		videoPlayer.seekTo(0);
		play();
		showControls(3 * 1000);
	}

	/**
	 * The icon shows the action the button performs next: the play icon is set when pausing and
	 * the pause icon when starting.
	 */
	public void togglePlayPause()
	{
		if (videoPlayer != null)
		{
			if (videoPlayer.isPlaying())
			{
				playPauseButton.setImageDrawable(context.getResources().
						getDrawable(Res.Drawable.controller_play_selector));
				videoPlayer.pause();
			}
			else
			{
				playPauseButton.setImageDrawable(context.getResources().
						getDrawable(Res.Drawable.controller_pause_selector));
				videoPlayer.start();
			}
		}
	}

	public void play()
	{
		if (videoPlayer != null)
		{
			playPauseButton.setImageDrawable(context.getResources().
					getDrawable(Res.Drawable.controller_pause_selector));
			this.videoPlayer.start();
		}
	}

	public void pause()
	{
		if (videoPlayer != null)
		{
			playPauseButton.setImageDrawable(context.getResources().
					getDrawable(Res.Drawable.controller_play_selector));
			this.videoPlayer.pause();
		}
	}

	/**
	 * Only swaps the icon to match the mode the listener reports; orientations other than
	 * landscape or portrait leave it unchanged.
	 */
	private void toggleScreenMode()
	{
		if (controlListener != null)
		{
			int mode = controlListener.getScreenMode();
			if (mode == Configuration.ORIENTATION_LANDSCAPE)
			{
				screenModeButton.setImageDrawable(context.getResources().
						getDrawable(Res.Drawable.video_to_portrait_selector));
			}
			else if (mode == Configuration.ORIENTATION_PORTRAIT)
			{
				screenModeButton.setImageDrawable(context.getResources().
						getDrawable(Res.Drawable.video_to_landscape_selector));
			}
		}
	}

	public void updateProgress()
	{
		// Skipped while the user drags the seek bar, so the thumb is not pulled back under the
		// finger.
		if (videoPlayer == null || userSeeking)
		{
			return;
		}
		int positionMs = (int) videoPlayer.getCurrentPosition();
		int durationMs = (int) videoPlayer.getDuration();
		playedTimeText.setText(formatTime(positionMs));
		endTimeText.setText(formatTime(durationMs));
		if (seekBar.getMax() != durationMs)
		{
			seekBar.setMax(durationMs);
		}

		// A changed position means playback is advancing, so the listener is told and the icon is
		// set to pause; a player stuck at the same position triggers neither.
		if (positionMs != lastPosition)
		{
			lastPosition = positionMs;
			if (controlListener != null)
				controlListener.onPlaybackProgress();
			playPauseButton.setImageDrawable(context.getResources().getDrawable(Res.Drawable.controller_pause_selector));
		}

		seekBar.setProgress(positionMs);
	}

	/**
	 * Splits milliseconds into h:mm:ss and drops the hour field when it is zero; for example
	 * 3725000 ms is 3725 s and gives "1:02:05", while 65000 ms gives "01:05".
	 */
	final String formatTime(int durationMs)
	{
		int durationSeconds = durationMs / 1000;
		int seconds = durationSeconds % 60;
		int minutes = (durationSeconds / 60) % 60;
		int hours = (durationSeconds / (60 * 60));
		String timeDesc = hours > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
				: String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
		return timeDesc;
	}

	/**
	 * Removes any pending message of the same kind first, so only the latest timer fires; a
	 * negative delay is sent as 0.
	 */
	private void sendDelayedMessage(int obtainMessage, int delayMs)
	{
		mHandler.removeMessages(obtainMessage);
		mHandler.sendEmptyMessageDelayed(obtainMessage, delayMs < 0 ? 0 : delayMs);
	}

	private boolean isControlsVisible()
	{
		return controlsLayout.getVisibility() == VISIBLE;
	}

	public boolean isCompleted()
	{
		return replayButton.getVisibility() == VISIBLE;
	}

	public void toggleControls()
	{
		if (isControlsVisible())
		{
			hideControls();
		}
		else
		{
			showControls(3 * 1000);
		}
	}

	final void showControls(int timeoutMs)
	{
		controlsLayout.setVisibility(VISIBLE);
		// A timeout of 0 or less schedules nothing and leaves any earlier hide message in place.
		if (timeoutMs > 0)
		{
			sendDelayedMessage(MSG_HIDE_CONTROLS, timeoutMs);
		}
	}

	final void hideControls()
	{
		controlsLayout.setVisibility(GONE);
	}

	/**
	 * Marks completion: pauses, shows the replay button and keeps the controls up for 60 * 60 *
	 * 1000 = 3,600,000 ms, one hour.
	 */
	public void showReplay()
	{
		pause();
		replayButton.setVisibility(VISIBLE);
		showControls(60 * 60 * 1000);
	}

	private final int MSG_UPDATE_PROGRESS = 1;
	private final int MSG_HIDE_CONTROLS = 2;

	boolean userSeeking = false;
	long lastPosition = 0;
	Handler mHandler = new ProgressHandler(this, Looper.getMainLooper());

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekListener(this);

	/**
	 * Callbacks to the host: a back request, a notice each time the polled position changes, and
	 * the current Configuration orientation for the screen-mode icon.
	 */
	public interface ControlListener
	{
		void onBackRequested();

		void onPlaybackProgress();

		int getScreenMode();
	}
}
