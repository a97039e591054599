/*
 * Hosts a playback timeline that lets the user pick a day and a second of that day, then plays the
 * recording that covers it from cloud storage (dataType 0) or the device's SD card (dataType 1).
 * Video lists arrive through cloudCallback or through setLocalVideo, become time parts on the
 * ruler, and a chosen second is matched to the segment whose half-open [startSecond, endSecond)
 * range holds it. Playback, status display and SD-card access go through the PlayerController
 * passed to setup, so setup must run before any method that touches it. A java.util.Timer moves
 * the ruler while playing; startTimer and stopTimer share the timer and timerTask fields, and
 * startTimer stops any running task before it schedules a new one.
 */
package com.cn21.yj.monitor.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.view.ActionSheetDialog;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.PrivilegeUtils;
import com.cn21.base.util.common.Logger2;
import com.cn21.yj.cloud.logic.CloudFileLogic;
import com.cn21.yj.cloud.logic.CloudOrderLogic;
import com.cn21.yj.cloud.model.CloudLogBean;
import com.cn21.yj.cloud.model.CloudVideo;
import com.cn21.yj.cloud.model.LocalVideo;
import com.cn21.yj.cloud.ui.activity.DeviceCloudServerActivity;
import com.cn21.yj.cloud.ui.widget.calendar.model.CalendarDay;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.ui.activity.YjWebViewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Handles its own clicks on the source toggle, the date text and the ad image; playMode and
 * dataType together decide which timer runs and which player calls are made.
 */
public class PlayBackView extends RelativeLayout implements View.OnClickListener {
	private static final String logTag = PlayBackView.class.getSimpleName();

	private Context context;

	private DeviceInfo deviceInfo;

	/**
	 * startTimer and the callbacks read this to choose their behaviour. The view itself only ever
	 * sets 1, so modes 2 and 3 must be written into this public field by the owning code.
	 */
	public int playMode = 1;// 播放模式 1：实时，2：云回看 3:本地回看

	public Timer timer;

	private TimerTask timerTask;
	/**
	 * Second of the day last picked, either from the ruler or from the first cloud segment;
	 * onLocalVideoReady measures its seek offset from this value.
	 */
	private int selectedTime;
	private boolean autoStart = false;// 是否自动播放
	private boolean dormant = false;// 设备是否休眠
	private boolean cloudEnabled;
	private boolean sdCardEnabled;

	/**
	 * UI组件
	 */
	private TimeRulerView timeRulerView;
	private ProgressBar barLoading;
	private View errorWrap;
	private TextView errorText;
	private TextView retryBtn;
	private TextView calendarText;
	private TextView sourceToggle;
	private TextView currentTimeText;

	private ImageView adView;

	/**
	 * 时光轴数据
	 */
	private List<CalendarDay> calendars;
	/**
	 * Selects which list, which fetch and which calendar the view uses; switchDataSource and
	 * updateSourceToggle are the only places that change it.
	 */
	private int dataType = 0; // 类型 0：云，1：本地
	/**
	 * Held in reverse of CloudVideo's natural order (sorted, then reversed in onVideoList);
	 * playNextVideo walks it by index, and null means no list is loaded yet.
	 */
	private List<CloudVideo> cloudVideos;
	/**
	 * Held in reverse of the order it was received in, because setLocalVideo reverses it in place.
	 */
	private List<LocalVideo> localVideos;
	private CloudVideo currentCloudVideo;
	private LocalVideo currentLocalVideo;
	/**
	 * Day whose recordings are shown; formatDate turns it into the yyyyMMdd key sent with every
	 * cloud and SD-card query.
	 */
	private Date date = new Date();

	/**
	 * 监控播放控制
	 */
	private PlayerController playerController;

	/**
	 * 云请求数据类
	 */
	private CloudFileLogic cloudLoader;
	private CloudLogBean logBean;
	/**
	 * Reset by getCloudVideoUrl; startTimer in mode 2 logs the time elapsed since then as the
	 * request-to-playback delay.
	 */
	private long lastRequestTime = System.currentTimeMillis();

	/**
	 * Neither inflates the layout nor stores the context; the child views and fields the other
	 * methods use are set only by the two-argument constructor.
	 */
	public PlayBackView(Context context) {
		super(context);
	}

	public PlayBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		if (attrs != null) {
			context.obtainStyledAttributes(attrs, R.styleable.YjDeviceTurnView);
		}
	}

	/**
	 * Produces eight digits with zero-padded month and day, the form both the query calls and
	 * formatDateDisplay expect.
	 */
	private String formatDate(Date date) {
		return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
	}

	/**
	 * Inserts slashes after the fourth and sixth characters, so "12345678" becomes "1234/56/78";
	 * characters past the eighth are dropped, and null, empty or shorter input comes back
	 * unchanged.
	 */
	public String formatDateDisplay(String dateDisplay) {
		if (!TextUtils.isEmpty(dateDisplay) && dateDisplay.length() >= 8) {
			return dateDisplay.substring(0, 4) +
					"/" +
					dateDisplay.substring(4, 6) +
					"/" +
					dateDisplay.substring(6, 8);
		}
		else {
			return dateDisplay;
		}
	}

	/**
	 * Copies start, end and alarm flag of each video in list order, so the ruler draws them in
	 * that same order; an empty list gives an empty part list.
	 */
	private List<TimeRulerView.TimePart> buildCloudTimeParts(List<CloudVideo> cloudVideos) {
		List<TimeRulerView.TimePart> timeParts = new ArrayList<>();
		for (int i = 0; i < cloudVideos.size(); i++) {
			CloudVideo cloudVideo = cloudVideos.get(i);
			TimeRulerView.TimePart timePart = new TimeRulerView.TimePart();
			timePart.startSecond = cloudVideo.startSecond;
			timePart.endSecond = cloudVideo.endSecond;
			timePart.isAlarm = cloudVideo.isAlarm;
			timeParts.add(timePart);
		}
		return timeParts;
	}

	/**
	 * Same conversion as buildCloudTimeParts, applied to SD-card segments.
	 */
	private List<TimeRulerView.TimePart> buildLocalTimeParts(List<LocalVideo> localVideos) {
		List<TimeRulerView.TimePart> timeParts = new ArrayList<>();
		for (int i = 0; i < localVideos.size(); i++) {
			LocalVideo localVideo = localVideos.get(i);
			TimeRulerView.TimePart timePart = new TimeRulerView.TimePart();
			timePart.startSecond = localVideo.startSecond;
			timePart.endSecond = localVideo.endSecond;
			timePart.isAlarm = localVideo.isAlarm;
			timeParts.add(timePart);
		}
		return timeParts;
	}

	/**
	 * Only acts while the SD-card source is active; it empties the list in place and passes it
	 * back through setLocalVideo, which then shows the no-playback message and, in mode 3, sets
	 * status 4.
	 */
	public void clearLocalVideos() {
		if (dataType == 1) {
			localVideos.clear();
			currentLocalVideo = null;
			setLocalVideo(localVideos);
		}
	}

	/**
	 * 查找包含所选秒数的视频并开始播放
	 *
	 * @param cost
	 */
	public void playAtSecond(int cost) {
		// The first segment in list order whose [startSecond, endSecond) holds cost wins: a
		// segment from 3600 to 3900 covers 3600 through 3899, and 3900 falls to the next one. On a
		// cloud match only the URL is requested here; playback begins when
		// cloudCallback.onVideoUrl delivers it.
		boolean requestNow = false;
		if (dataType == 0) {
			if (cloudVideos != null) {
				for (int i = 0; i < cloudVideos.size(); i++) {
					final CloudVideo video = cloudVideos.get(i);
					if (video.startSecond <= cost && cost < video.endSecond) {
						playerController.setStatus(2);
						currentCloudVideo = video;
						setUIStatus(2);
						setPlayStatus(2);
						getCloudVideoUrl();
						requestNow = true;
						break;
					}
				}
			}
			if (requestNow) {
				return;
			}
			// The ruler was disabled by handler message 1 before this call, so it is re-enabled
			// when no cloud segment matched; in live mode the live clock is restarted if the
			// controller reports it can play.
			timeRulerView.setEnabled(true);
			if (playMode == 1) {
				if (!playerController.isPlayable()) {
					return;
				}
				startTimer();
				return;
			}
		}
		else {
			// dormant blocks SD-card playback entirely. Unlike the cloud branch, this branch
			// leaves the ruler's enabled state as it is.
			if (dataType != 1 || dormant) {
				return;
			}
			if (localVideos != null) {
				for (int i = 0; i < localVideos.size(); i++) {
					final LocalVideo video = localVideos.get(i);
					if (video.startSecond <= cost && cost < video.endSecond) {
						playerController.setStatus(2);
						currentLocalVideo = video;
						setUIStatus(2);
						setPlayStatus(3);
						playerController.startPlay();
						requestNow = true;
						break;
					}
				}
			}
			if (requestNow) {
				return;
			}
			if (playMode == 1) {
				if (!playerController.isPlayable()) {
					return;
				}
				startTimer();
				return;
			}
		}
		// Reached when no segment held the second and the view is not in live mode, including when
		// the list is still null while loading.
		playerController.setStatus(4);
	}

	/**
	 * duration is in milliseconds and is truncated to whole seconds: a start of 3600 with 125500
	 * ms gives an end of 3725. The matching list entry is found by fileId, the ruler is rebuilt,
	 * and the loop stops at the first match; any exception, such as a null list, is printed and
	 * ignored.
	 */
	public void updateVideoDuration(long duration) {
		if (currentCloudVideo != null) {
			try {
				currentCloudVideo.endSecond = currentCloudVideo.startSecond + (int) (duration / 1000);
				//列表里找到此cloudVideo
				for (int i = 0; i < cloudVideos.size(); i++) {
					CloudVideo cv = cloudVideos.get(i);
					if (currentCloudVideo.fileId.equals(cv.fileId)) {
						cloudVideos.set(i, currentCloudVideo);
						timeRulerView.setTimePartList(buildCloudTimeParts(cloudVideos));
						return;
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reloads the timeline for the chosen day. If parsing fails, date keeps its previous value
	 * while the date text still shows the new string.
	 */
	private CalendarDialogFragment.DateChangeListener dateListener = new CalendarDialogFragment.DateChangeListener() {
		@Override
		public void onDateChange(String selectedDate) {
			EventTracker.onEvent("yj_device_timeline_date_click");
			try {
				date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(selectedDate);
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
			calendarText.setText(formatDateDisplay(selectedDate));
			// In live mode the controller is switched to the cloud states; otherwise the current
			// playback and the timer are stopped before the reload.
			if (dataType == 0) {
				if (playMode == 1) {
					setPlayStatus(2);
					setUIStatus(2);
				}
				else {
					playerController.stopPlayback();
					stopTimer();
				}
				// Clearing the list first makes any playAtSecond call during the wait find nothing
				// instead of a segment from the old day.
				cloudVideos = null;
				getCloudVideoData();
			}
			else {
				// For the SD-card source only a playing video is paused, not stopped.
				if (playMode == 1) {
					setPlayStatus(3);
					setUIStatus(3);
				}
				else if (playerController.isPlaying()) {
					playerController.pause();
					stopTimer();
				}
				localVideos = null;
				getSDCardVideoData();
			}
		}
	};

	/**
	 * Reverses the caller's list in place and keeps a reference to it rather than a copy. In mode
	 * 3 the first entry after reversal is played at once; an empty list shows the no-playback
	 * message with a refresh button that asks for the list again.
	 */
	public void setLocalVideo(List<LocalVideo> localVideoList) {
		setLoading(false);
		this.localVideos = localVideoList;
		Collections.reverse(localVideos);
		timeRulerView.setTimePartList(buildLocalTimeParts(localVideos));
		if (localVideos.size() > 0) {
			if (playMode == 3) {
				timeRulerView.setCurrentTime(localVideos.get(0).startSecond);
				currentLocalVideo = localVideos.get(0);
				playerController.startPlay();
			}
		}
		else {
			if (playMode == 3) {
				playerController.setStatus(4);
			}
			errorWrap.setVisibility(View.VISIBLE);
			errorText.setText("暂无回看");
			retryBtn.setVisibility(View.VISIBLE);
			retryBtn.setText("刷新");
			retryBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getSDCardVideoData();
				}
			});
		}
	}

	/**
	 * Receives every result from CloudFileLogic; getCloudVideoData also calls onNoVideo on it
	 * directly for permission and package failures.
	 */
	CloudFileLogic.CloudFileCallback cloudCallback = new CloudFileLogic.CloudFileCallback() {
		@Override
		public void onVideoUrl(String url, String fileId, String filename) {
			// A URL is only used in mode 2, so one that arrives after leaving cloud playback is
			// dropped.
			if (playMode == 2) {
				timeRulerView.setEnabled(true);
				playerController.playUrl(url);
			}
		}

		@Override
		public void onVideoList(List<CloudVideo> cloudVideoList) {
			setLoading(false);
			// Sorting and then reversing leaves the list in descending natural order, and index 0
			// is the segment that plays automatically.
			Collections.sort(cloudVideoList);
			Collections.reverse(cloudVideoList);
			cloudVideos = cloudVideoList;
			timeRulerView.setTimePartList(buildCloudTimeParts(cloudVideos));
			if (cloudVideos.size() > 0) {
				// In live mode only the ruler is filled and nothing starts; in the other modes the
				// first segment is selected and played through playAtSecond.
				if (playMode != 1) {
					timeRulerView.setCurrentTime(cloudVideos.get(0).startSecond);
					selectedTime = cloudVideos.get(0).startSecond;
					currentCloudVideo = cloudVideos.get(0);
					Logger2.i(
							logTag,
							"showFileList: play first cloud video " + currentCloudVideo.filename + ", " + currentCloudVideo.startTime);
					playAtSecond(selectedTime);
				}
			}
		}

		@Override
		public void onVideoListFailed(String error) {
			setLoading(false);
			// The list is cleared in place and the ruler emptied, so later calls to playAtSecond
			// and playNextVideo find nothing until a retry succeeds.
			if (cloudVideos != null) {
				cloudVideos.clear();
			}
			currentCloudVideo = null;
			timeRulerView.setTimePartList(null);
			errorWrap.setVisibility(View.VISIBLE);
			errorText.setText(error);
			retryBtn.setText("重试");
			retryBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getCloudVideoData();
				}
			});
			retryBtn.setVisibility(View.VISIBLE);
		}

		@Override
		public void onNoVideo(String error) {
			setLoading(false);
			if (cloudVideos != null) {
				cloudVideos.clear();
			}
			currentCloudVideo = null;
			timeRulerView.setTimePartList(null);
			errorWrap.setVisibility(View.VISIBLE);
			errorText.setText("暂无回看");
			retryBtn.setText("刷新");
			retryBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getCloudVideoData();
				}
			});
			retryBtn.setVisibility(View.VISIBLE);
			// Only in cloud playback mode does an empty result change the player status.
			if (playMode == 2) {
				playerController.setStatus(4);
			}
		}

		@Override
		public void onVideoUrlFailed(String msg) {
			// The ruler is re-enabled here because playAtSecond left it disabled while the URL
			// request was pending.
			if (playMode == 2) {
				timeRulerView.setEnabled(true);
				playerController.setStatus(-5);
				playerController.reset();
			}
		}

		@Override
		public void onCalendarDays(List<CalendarDay> list) {
			calendars = list;
		}
	};

	/**
	 * Runs on the looper of the thread that builds the view. Message 1 carries a debounced ruler
	 * position and triggers the seek; message 2 follows 200 ms later and restores the normal
	 * overlay.
	 */
	private Handler uiHandler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				timeRulerView.setEnabled(false);
				selectedTime = msg.arg1;
				Logger2.i(logTag, "handleMessage: queryVideoAndPlay " + selectedTime);
				playAtSecond(selectedTime);

				Message message = new Message();
				message.what = 2;
				uiHandler.sendMessageDelayed(message, 200);
			}
			else if (msg.what == 2) {
				// In live mode without autoStart the player is hidden again once seeking ends;
				// every other case shows it.
				if (!autoStart && playMode == 1) {
					playerController.setDisplayed(false);
				}
				else {
					playerController.setDisplayed(true);
				}
				sourceToggle.setVisibility(View.VISIBLE);
				calendarText.setVisibility(View.VISIBLE);
				currentTimeText.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Each ruler move stops or pauses playback and the timer, then replaces any pending message 1.
	 * A drag that emits 3600, 3610 and 3620 within 500 ms therefore leads to a single
	 * playAtSecond(3620), 500 ms after the last move.
	 */
	TimeRulerView.TimeChangeListener timeChangeListener = new TimeRulerView.TimeChangeListener() {
		@Override
		public void onTimeChanged(int cost) {
			// Only the first move of a drag swaps the source toggle and date text for the time
			// readout; message 2 swaps them back.
			if (currentTimeText.getVisibility() == View.GONE) {
				playerController.setDisplayed(false);
				sourceToggle.setVisibility(View.GONE);
				calendarText.setVisibility(View.GONE);
				currentTimeText.setVisibility(View.VISIBLE);
			}
			if (playMode == 2) {
				playerController.stopPlayback();
			}
			if (playMode == 3) {
				if (playerController.isPlaying()) {
					playerController.pause();
				}
			}
			stopTimer();
			currentTimeText.setText(TimeRulerView.formatTime(cost));

			uiHandler.removeMessages(1);
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = cost;
			uiHandler.sendMessageDelayed(msg, 500);
		}
	};

	/**
	 * Inflates the layout into this view, wires the ruler listener and click handlers, and shows
	 * today's date, since date starts as the current time.
	 */
	private void initView() {
		View v = RelativeLayout.inflate(context, R.layout.yj_playback_view_layout, this);

		timeRulerView = (TimeRulerView) v.findViewById(R.id.time_ruler_view);
		timeRulerView.init();
		timeRulerView.setOnTimeChangedListener(timeChangeListener);

		barLoading = (ProgressBar) findViewById(R.id.time_ruler_view_loading);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int h = dm.heightPixels;
		// Screens at most 1920 pixels tall get a part height of 50 and a 22.5 dp spinner centred
		// at the top of the ruler with a 10 dp top margin; taller screens keep the layout's own
		// values.
		if (h <= 1920) {
			timeRulerView.setPartHeight(50);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(barLoading.getLayoutParams());
			lp.width = EventTracker.dip2px(context, 22.5f);
			lp.height = EventTracker.dip2px(context, 22.5f);
			lp.addRule(RelativeLayout.ALIGN_TOP, timeRulerView.getId());
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.setMargins(0, EventTracker.dip2px(context, 10), 0, 0);
			barLoading.setLayoutParams(lp);
		}

		errorWrap = findViewById(R.id.time_ruler_error_wrap);
		errorText = (TextView) findViewById(R.id.time_ruler_error_text);
		retryBtn = (TextView) findViewById(R.id.time_ruler_retry);

		calendarText = (TextView) findViewById(R.id.calendar);
		calendarText.setText(formatDateDisplay(formatDate(date)));
		calendarText.setOnClickListener(this);
		sourceToggle = (TextView) findViewById(R.id.cloud_sdcard_toggle);
		sourceToggle.setOnClickListener(this);
		currentTimeText = (TextView) findViewById(R.id.ruler_current_time);

		adView = (ImageView) findViewById(R.id.cloud_ad);
		adView.setOnClickListener(this);

		playMode = 1;

	}

	/**
	 * Must be called before any method that uses the controller or device info, such as the data
	 * fetches, setLoading or stopTimer.
	 */
	public void setup(DeviceInfo deviceInfo, boolean autoStart, CloudLogBean bean, PlayerController controller) {
		playerController = controller;
		this.deviceInfo = deviceInfo;
		logBean = bean;
		this.autoStart = autoStart;
	}

	/**
	 * Picking the source that is already active only closes the dialog; picking the other one
	 * toggles through switchDataSource.
	 */
	private void showSourceDialog() {
		final ActionSheetDialog dialog = new ActionSheetDialog(context);
		dialog.setSheetTitle("选择视频源");
		dialog.setFirstItem("云回看", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (dataType != 0) {
					switchDataSource();
				}
			}
		});
		dialog.setSecondItem("SD卡", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (dataType != 1) {
					switchDataSource();
				}
			}
		});
		dialog.show();
	}

	/**
	 * The cloud picker receives the cached calendar days, which may still be null, while the
	 * SD-card picker gets none. The context is cast to FragmentActivity, so the view must live in
	 * one.
	 */
	private void showDatePicker() {
		if (dataType == 0) {
			CalendarDialogFragment calendarDialogFragment = CalendarDialogFragment.newInstance(formatDate(date), calendars);
			calendarDialogFragment.setDateChangeListener(dateListener);
			calendarDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "cloud");
		}
		else {
			CalendarDialogFragment calendarDialogFragment = CalendarDialogFragment.newInstance(formatDate(date),
					null);
			calendarDialogFragment.setDateChangeListener(dateListener);
			calendarDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "sdcard");
		}
	}

	/**
	 * Moves to the next entry in list order. indexOf relies on equals; if the current video is no
	 * longer in the list, indexOf gives -1 and playback restarts at index 0. With three videos and
	 * the current one at index 1, index 2 plays next; from index 2 the next index is 3, which is
	 * not below 3, so status 4 is set.
	 */
	public void playNextVideo() {
		if (currentCloudVideo != null) {
			int index = cloudVideos.indexOf(currentCloudVideo) + 1;
			if (index < cloudVideos.size()) {
				stopTimer();
				currentCloudVideo = cloudVideos.get(index);
				Logger2.i(logTag, "onCompletion: play video start time " + currentCloudVideo.startTime);
				timeRulerView.setCurrentTime(currentCloudVideo.startSecond);
				selectedTime = currentCloudVideo.startSecond;
				getCloudVideoUrl();
			}
			else {
				playerController.setStatus(4);
				stopTimer();
			}
		}
	}

	private void setPlayStatus(int status) {
		playerController.setPlayMode(status);
	}

	private void setUIStatus(int status) {
		playerController.setUiState(status);
	}

	/**
	 * Flips between the two sources, updates the controller's play and UI states, clears the ruler
	 * and fetches the other list. When the SD card is not ready, status -3 is set but the switch
	 * still happens.
	 */
	public void switchDataSource() {
		EventTracker.onEvent("yj_device_timeline_source_click");
		if (dataType == 0) {
			if (!playerController.isSdCardReady()) {
				playerController.setStatus(-3);
			}

			dataType = 1;
			sourceToggle.setText("SD卡");
			setPlayStatus(3);
			setUIStatus(3);

			timeRulerView.setTimePartList(null);
			getSDCardVideoData();
		}
		else {
			dataType = 0;
			sourceToggle.setText("云回看");
			setPlayStatus(2);
			setUIStatus(2);

			timeRulerView.setTimePartList(null);
			getCloudVideoData();
		}

		calendarText.setVisibility(VISIBLE);
		currentTimeText.setVisibility(GONE);
		errorWrap.setVisibility(GONE);

		playerController.setLoadingState(true);
	}

	/**
	 * The toggle is usable only when both sources are available. When just one is available it
	 * stays visible but disabled, and the view switches to that source if it is not already on it.
	 * When neither is available the toggle is hidden.
	 */
	public void updateSourceToggle() {
		boolean localOk = sdCardEnabled && !dormant;
		if (cloudEnabled && localOk) {
			sourceToggle.setEnabled(true);
			sourceToggle.setVisibility(VISIBLE);
		}
		else if (cloudEnabled && !localOk) {
			sourceToggle.setEnabled(false);
			sourceToggle.setVisibility(VISIBLE);
			if (dataType != 0) {
				dataType = 0;
				sourceToggle.setText("云回看");
				timeRulerView.setTimePartList(null);
				getCloudVideoData();
			}
		}
		else if (!cloudEnabled && localOk) {
			sourceToggle.setEnabled(false);
			sourceToggle.setVisibility(VISIBLE);
			if (dataType != 1) {
				dataType = 1;
				sourceToggle.setText("SD卡");
				timeRulerView.setTimePartList(null);
				getSDCardVideoData();
			}
		}
		else {
			sourceToggle.setEnabled(false);
			sourceToggle.setVisibility(GONE);
		}
	}

	/**
	 * Like setCloudEnabled and setDormancy, this only stores the flag; the toggle shows the change
	 * after updateSourceToggle or setLoading runs.
	 */
	public void setSDCardEnabled(boolean enabled) {
		sdCardEnabled = enabled;
	}

	public boolean getSDCardEnabled() {
		return sdCardEnabled;
	}

	public void setCloudEnabled(boolean enabled) {
		cloudEnabled = enabled;
	}

	public void setDormancy(boolean boo) {
		dormant = boo;
	}

	/**
	 * Seeks to the offset of the selected second within the current segment, expressed as a
	 * percentage of the controller's duration. With a selected second of 3700, a start of 3600 and
	 * a duration of 400, the result is 100 * 100 / 400 = 25, applied 300 ms later. A value of 0 or
	 * one outside 1 to 100 skips the seek. A duration of 0 throws inside the try, so neither the
	 * seek nor the timer starts.
	 */
	public void onLocalVideoReady() {
		if (currentLocalVideo != null) {
			try {
				final int second = getTimeRulerSelectedTime() - currentLocalVideo.startSecond;
				final int percent = second * 100 / playerController.getDuration();
				Logger2.d(logTag, "startRecordPlayCallback seek to " + percent);
				if (percent > 0 && percent <= 100) {
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							playerController.seekTo(percent);
						}
					}, 300);
				}
				startTimer();
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * The stop at the top also calls clearPlayer through stopTimer. A playMode other than 1, 2 or
	 * 3 leaves no timer running.
	 */
	public void startTimer() {
		if (timer != null || timerTask != null) {
			stopTimer();
		}
		if (playMode == 1) {
			// Live mode starts from the seconds since local midnight, so 10:30:15 gives 37815, and
			// moves the ruler by one each second; the one-element array lets the task change that
			// count.
			Calendar ca = Calendar.getInstance();
			final int hour = ca.get(Calendar.HOUR_OF_DAY);
			final int minute = ca.get(Calendar.MINUTE);
			final int second = ca.get(Calendar.SECOND);
			final int seconds[] = new int[1];
			seconds[0] = hour * 3600 + minute * 60 + second;
			timer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					timeRulerView.setCurrentTime(seconds[0]++);
				}
			};
			timer.schedule(timerTask, 0, 1000);
			playerController.setTitle(deviceInfo.cameraNickName + "\n实时");
		}
		else if (playMode == 2) {
			timer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's own thread once a second, giving the controller the
					// current cloud video.
					playerController.updateCloudVideo(currentCloudVideo);
				}
			};
			timer.schedule(timerTask, 0, 1000);
			playerController.setTitle(deviceInfo.cameraNickName + "\n" + "回看");
			//云回看成功统计
			if (logBean != null) {
				logBean.td = System.currentTimeMillis() - lastRequestTime;
				logBean.at = 2;
				logBean.cr = 2;
				logBean.ri = UUID.randomUUID().toString();
				logBean.t = new SimpleDateFormat("yyyyMMdd-HHmmss.SSS").format(new Date());
				// The log bean goes to EventTracker.reportLog as JSON, the log payload for this cloud
				// playback.
				EventTracker.reportLog(context, new com.google.gson.Gson().toJson(logBean));
			}
		}
		else if (playMode == 3) {
			timer = new Timer();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// Each tick places the ruler at segment start plus player position. Once the
					// position reaches the duration, the move to the next segment, or status 4
					// after the last one, is posted to uiHandler so it runs on the handler's
					// thread rather than the Timer's.
					if (currentLocalVideo != null && playerController.isPlaying()) {
						final int position = playerController.getPosition();
						timeRulerView.setCurrentTime(currentLocalVideo.startSecond + position);
						if (position >= playerController.getDuration()) {
							final int index = localVideos.indexOf(currentLocalVideo) + 1;
							if (index < localVideos.size()) {
								uiHandler.post(new Runnable() {
									@Override
									public void run() {
										stopTimer();
										currentLocalVideo = localVideos.get(index);
										timeRulerView.setCurrentTime(currentLocalVideo.startSecond);
										selectedTime = currentLocalVideo.startSecond;
										playerController.startPlay();
									}
								});
							}
							else {
								uiHandler.post(new Runnable() {
									@Override
									public void run() {
										playerController.setStatus(4);
										stopTimer();
									}
								});
							}
						}
					}
				}
			};
			timer.schedule(timerTask, 0, 1000);
			playerController.setTitle(deviceInfo.cameraNickName + "\n回看");
		}
		Logger2.i(logTag, "timeRulerStartPlay: leave status " + playMode);
	}

	/**
	 * Cancels and clears both fields so startTimer can schedule again. clearPlayer is called even
	 * when no timer was running, so every pause and seek path that stops the timer also clears the
	 * player.
	 */
	public void stopTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		playerController.clearPlayer();
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	public CloudVideo getCurrentCloudVideo() {
		return currentCloudVideo;
	}

	/**
	 * Returns an empty string when no SD-card segment is selected.
	 */
	public String getCurrentSDCardVideoPath() {
		String sdcardPaths;
		if (currentLocalVideo != null) {
			sdcardPaths = currentLocalVideo.path;
			Logger2.i(logTag, "playSDCardVideo: " + sdcardPaths);
		}
		else {
			sdcardPaths = "";
		}
		return sdcardPaths;
	}

	public int getCurrentTimeRulerDataType() {
		return dataType;
	}

	public int getTimeRulerSelectedTime() {
		return selectedTime;
	}

	public int getTimeRulerCurrentTime() {
		return timeRulerView.getCurrentTime();
	}

	public void setTimeRulerCurrentTime(int currentTime) {
		timeRulerView.setCurrentTime(currentTime);
	}

	public void setCalendarTxt(String txt) {
		calendarText.setText(txt);
	}

	public void getCloudVideoData() {
		errorWrap.setVisibility(GONE);
		//共享设备并且当前无回看权限
		if (deviceInfo.shareFlag == 1 && (!PrivilegeUtils
				.hasPrivilege(deviceInfo.ownedPrivilege, 2) || deviceInfo.cloudActiveStatus == 0)) {
			cloudCallback.onNoVideo("无回看权限或未绑定云回看");
			return;
		}
		// Only this branch creates cloudLoader, so getCloudVideoUrl depends on a prior successful
		// pass through here.
		if (deviceInfo.cloudActiveStatus == 1) {
			if (cloudLoader == null) {
				cloudLoader = new CloudFileLogic(context);
			}
			setLoading(true);
			cloudLoader.queryVideoList(cloudCallback, deviceInfo.deviceCode, formatDate(date), 0, 0, getPhoneId(), false);
			if (calendars == null) {
				cloudLoader.queryCalendarDays(cloudCallback, deviceInfo.deviceCode, getPhoneId());
			}
			adView.setVisibility(GONE);
		}
		else {
			// For any status other than 1, a package query decides which message and ad to show.
			// An ad appears for no available package only when isPay is true, and each ad replaces
			// the default click handler set in initView.
			CloudOrderLogic cloudOrderLogic = new CloudOrderLogic(context);
			cloudOrderLogic.queryPackage(false, new CloudOrderLogic.PackageCallback() {
				@Override
				public void onNoPackage(boolean isPay) {
					cloudCallback.onNoVideo(context.getString(R.string.yj_text_no_cloud_package));
					adView.setImageResource(R.drawable.yj_monitor_ad_use_cloud);
					adView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							DeviceCloudServerActivity.start(
									(Activity) context,
									deviceInfo.deviceCode,
									deviceInfo.cameraNickName);
						}
					});
					adView.setVisibility(VISIBLE);
				}

				@Override
				public void onNoAvailablePackage(boolean isPay) {
					cloudCallback.onNoVideo(context.getString(R.string.yj_text_no_avaliable_cloud_package));
					if (isPay) {
						adView.setImageResource(R.drawable.yj_monitor_ad_buy_cloud);
						adView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								YjWebViewActivity.startDeviceOrder((Activity) context, deviceInfo.deviceCode);
							}
						});
						adView.setVisibility(VISIBLE);
					}
				}
			});
		}
	}

	/**
	 * Shared devices with a non-empty host phone id send that id; every other case sends an empty
	 * string.
	 */
	private String getPhoneId() {
		return deviceInfo.shareFlag == 1 &&
				!TextUtils.isEmpty(deviceInfo.hostPhoneId) ? deviceInfo.hostPhoneId : "";
	}

	/**
	 * Stamps lastRequestTime so that the mode-2 log in startTimer measures from this request.
	 * Nothing happens without a current cloud video.
	 */
	public void getCloudVideoUrl() {
		if (currentCloudVideo != null) {
			String phoneId = getPhoneId();
			lastRequestTime = System.currentTimeMillis();
			cloudLoader.queryVideoUrl(cloudCallback, deviceInfo.deviceCode, currentCloudVideo.fileId, currentCloudVideo.filename, phoneId, false);
		}
	}

	/**
	 * The list is not loaded here: the date goes to the controller, and the spinner stays on until
	 * setLocalVideo or getLocalVideoFailed turns it off.
	 */
	public void getSDCardVideoData() {
		errorWrap.setVisibility(GONE);
		if (playerController.isSdCardReady()) {
			setLoading(true);
			playerController.setDateText(formatDate(date));
		}
		else {
			playerController.setStatus(-3);
		}
	}

	/**
	 * Shows the query-failed message with a retry button that repeats getSDCardVideoData.
	 */
	public void getLocalVideoFailed() {
		setLoading(false);
		errorWrap.setVisibility(VISIBLE);
		errorText.setText("查询失败，请重试");
		retryBtn.setVisibility(VISIBLE);
		retryBtn.setText("重试");
		retryBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getSDCardVideoData();
			}
		});
	}

	/**
	 * While loading, the ruler, date text and player controls are disabled. Afterwards the toggle
	 * is enabled only when both sources are available and the device is awake, the same rule
	 * updateSourceToggle applies.
	 */
	private void setLoading(boolean b) {
		barLoading.setVisibility(b ? View.VISIBLE : View.GONE);
		timeRulerView.setEnabled(!b);
		calendarText.setEnabled(!b);
		playerController.setControlsEnabled(!b);
		sourceToggle.setEnabled(!b && cloudEnabled && sdCardEnabled && !dormant);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cloud_sdcard_toggle) {
			showSourceDialog();
		}
		else if (id == R.id.calendar) {
			showDatePicker();
		}
		else if (id == R.id.cloud_ad) {
			// Default ad action; the package callbacks in getCloudVideoData install their own
			// listeners, which replace this route once they have run.
			YjWebViewActivity.startDeviceOrder(context, deviceInfo.deviceCode);
		}
	}

	/**
	 * Implemented by the owning screen. The view passes status codes and mode numbers through
	 * without interpreting them beyond the values compared in this class.
	 */
	public interface PlayerController {
		void updateCloudVideo(CloudVideo video);

		boolean isPlaying();

		void pause();

		void playUrl(String url);

		int getDuration();

		int getPosition();

		void reset();

		void stopPlayback();

		void setStatus(int status);

		void setTitle(String title);

		void seekTo(int progress);

		/**
		 * 设置播放模式
		 */
		void setPlayMode(int mode);

		/**
		 * 设置UI状态
		 */
		void setUiState(int uiState);

		void setDisplayed(boolean visible);

		boolean isPlayable();

		boolean isSdCardReady();

		void startPlay();

		void clearPlayer();

		void setLoadingState(boolean loading);

		void setControlsEnabled(boolean enabled);

		void setDateText(String dateText);
	}
}
