/*
 * A splash-ad view that wraps an AdDisplayView, requests an ad through AdRequestManager and
 * forwards the outcome to a single AdViewListener. start resets the per-request flags, arms an
 * optional timeout and hands off to the superclass. Results arrive in InternalAdListener, whose
 * onReceiveFailed carries both success (result 1) and failures. advanceResponse lets only the
 * first outcome reach the listener, adLoaded (guarded by lock) tells the timeout whether a result
 * already came, and codes above 9000 also start one follow-up latest-ad request through
 * loadLatestAd.
 */
package com.cyrovio.ads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.cyrovio.ads.listener.AdStatusListener;
import com.cyrovio.ads.listener.AdViewListener;
import com.cyrovio.ads.log.LogUtil;
import com.cyrovio.ads.manage.AdRequestManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 这个类封装了开屏广告数据的请求逻辑、显示逻辑等等其他业务逻辑 该类为开屏广告的视图，可以自己new出来，也可以直接从布局文件获取。
 * 使用时需要调用setAdEnterScreenListener添加开屏广告的监听器。 使用时需要调用setAnimation设置渐变动画。
 * 
 * 
 */
public class YidaAdEnterScreenView extends AdContainerView {

	private AdViewListener listener = null;
	private Context context;

	public YidaAdEnterScreenView(Context context, String adSpaceId) {
		this(context, adSpaceId, true);
	}

	/**
	 * Kept so that playAnimation(true) can restart it.
	 */
	private Animation animation = null;
	private Object lock = new Object();

	/**
	 * Set once any result has been handled, whether success or failure; the timeout handler reads
	 * it to decide whether to report code 32.
	 */
	private boolean adLoaded = false;

	/**
	 * True once an outcome has been passed on; later results from InternalAdListener then skip the
	 * listener.
	 */
	private boolean advanceResponse = false;

	private void setIsAdLoaded(boolean adLoaded) {
		synchronized (lock) {
			this.adLoaded = adLoaded;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * 设置开屏广告监听器，这个方法必须调用，否则不能获取广告展示消息
	 * 
	 * @param listener
	 *            指定的开屏广告监听器
	 * @see AdViewListener
	 * @return 返回开屏广告控件本身
	 */
	public YidaAdEnterScreenView setAdEnterScreenListener(AdViewListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * 设置开屏广告渐变动画，通过这个来设置开屏广告得渐变动画属性
	 * 
	 * @param animation
	 *            指定的渐变动画，可以通过setAnimationDefault来设置默认的渐变动画
	 */
	@Override
	public void setAnimation(Animation animation) {
		// Before displayView exists, the animation is dropped rather than stored.
		if (displayView != null) {
			this.animation = animation;
			displayView.setAnimation(animation);
		}
	}

	/**
	 * 设置默认的渐变动画
	 */
	public void setAnimationDefault() {
		// A 1.5 s fade from transparent to opaque that keeps its final opacity.
		Animation a = new AlphaAnimation(0.0f, 1.0f);
		a.setRepeatCount(0);
		a.setDuration(1500);
		a.setFillAfter(true);
		a.setInterpolator(new AccelerateDecelerateInterpolator());
		setAnimation(a);
	}

	/**
	 * Milliseconds to wait for a result. Zero or less turns the timeout off and also changes how
	 * result -10 is handled in InternalAdListener.
	 */
	private int waitingDuration = 0;

	/**
	 * 设置开屏广告等待服务器返回的时间，如果服务器在这个时间内没有返回广告信息，则调用
	 * AdViewListener.onReceiveFailed接口
	 * 
	 * @param waitingDuration
	 *            等待服务器返回时间，单位为毫秒
	 */
	public void setWaitingDuration(int waitingDuration) {
		this.waitingDuration = waitingDuration;
	}

	@Override
	public void start(String customData) {
		// The flags are reset so that the outcome of an earlier run does not block this one, and
		// the timeout is armed before the request is issued.
		advanceResponse = false;
		adLoaded = false;
		requestedFromWeb = false;
		scheduleTimeout();
		super.start(customData);
	}

	public YidaAdEnterScreenView(Context context, String adSpaceId, boolean autoShow) {
		super(context);
		this.adSpaceId = adSpaceId;
		this.autoShow = autoShow;
		this.context = context;
		// adSpaceId must be set before initAttributes, because that method builds the
		// AdRequestManager from it.
		initAttributes(context, null);
	}

	/**
	 * Built on the thread that constructs the view, so the timer thread's message 32 is handled on
	 * that thread's Looper. If nothing has loaded by then, the listener gets failure code 32, and
	 * advanceResponse is set only when a listener exists.
	 */
	private Handler timeoutHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			if (32 == message.what) {
				Log.i(">>", "isAdLoaded=" + isAdLoaded() + ", isAdvanceResponse=" + advanceResponse + ", mListener="
						+ listener);
				if (!isAdLoaded()) {
					playAnimation(false);
					if (listener != null) {
						listener.onReceiveFailed(32);
						advanceResponse = true;
					}
				}
			}
		};
	};

	/**
	 * Limits the follow-up latest-ad request to at most once per start.
	 */
	private boolean requestedFromWeb;

	/**
	 * The latest-only manager's listener only ends the request state on failure, and none of its
	 * callbacks reach this view's listener. If a request is already running, the manager is still
	 * replaced but no request is sent.
	 */
	private void loadLatestAd() {
		LogUtil.log("YidaAdEnterScreenView startControllerToLoadLastest 只请求从平台获取的数据");
		latestAdManager = new AdRequestManager(context, adSpaceId, 9);
		latestAdManager.setLatestOnly(true);
		latestAdManager.setAdStatusListener(new AdStatusListener() {
			
			@Override
			public void onReceiveFailed(int code, String msg) {
				onRequestFinished();
			}
			
			@Override
			public void onDisplayAd() {
			}
			
			@Override
			public void onAdCloseLogoVisibilityChanged(int visibility) {
			}
			
			@Override
			public void onClickAd(int resultType, String strMsg) {
			}
			
			@Override
			public void onCloseAd() {
			}
			
			@Override
			public void onClickAd() {
			}
			
			@Override
			public void onAdLogoVisibilityChanged(int visibility) {
			}
		});
		if (isRequesting()) {
			LogUtil.log("已经在请求翼达广告开屏广告数据中");
			return;
		}

		prepareView();
		latestAdManager.setCustomData(customData).requestAd();
	}

	private boolean isAdLoaded() {
		synchronized (lock) {
			return adLoaded;
		}
	}

	private void scheduleTimeout() {
		if (waitingDuration <= 0) {
			return;
		}
		try {
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					timeoutHandler.sendEmptyMessage(32);
				}
			};
			// A daemon Timer with a single one-shot task, so it does not keep the process alive;
			// each start creates a new one.
			Timer timer = new Timer(true);
			timer.schedule(timerTask, waitingDuration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults differ by path. Built in code, the ad is not closeable and the tag is visible; from
	 * XML, missing attributes give closeable true, tag hidden and autoShow false. The XML
	 * attributes are read with no namespace.
	 */
	private void initAttributes(Context context, AttributeSet attrs) {
		boolean adCloseable = false;
		boolean adTagVisible = true;

		if (attrs != null) {
			this.adSpaceId = attrs.getAttributeValue(null, "adSpaceId");
			this.autoShow = attrs.getAttributeBooleanValue(null, "autoShow", false);
			this.customData = attrs.getAttributeValue(null, "adCustomData");
			adCloseable = attrs.getAttributeBooleanValue(null, "adCloseable", true);
			adTagVisible = attrs.getAttributeBooleanValue(null, "adTagVisible", false);
		}

		displayView = new AdDisplayView(context, this, null, 9);

		RelativeLayout.LayoutParams displayViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		displayViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(displayView, displayViewParams);

		setCloseable(adCloseable);
		this.setTagViewVisible(adTagVisible);

		adRequestManager = new AdRequestManager(context, adSpaceId, 9);
		adRequestManager.setAdStatusListener(new InternalAdListener());
		// The view starts with playAnimation(false) until a successful result with autoShow turns
		// it on.
		playAnimation(false);
	}

	public YidaAdEnterScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttributes(context, attrs);
	}

	@Override
	void playAnimation(boolean flag) {
		super.playAnimation(flag);
		if (animation != null && flag) {
			animation.startNow();
		}
	}

	public YidaAdEnterScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initAttributes(context, attrs);
	}
	
	private class InternalAdListener implements AdStatusListener {

		@Override
		public void onClickAd() {
			LogUtil.log("YidaAdEnterScreen onAdClick");
			if (listener != null) {
				listener.onClickAd();
			} else {
				LogUtil.log("Yida no listener or listener recycle");
			}
		}

		@Override
		public void onClickAd(int resultType, String strMsg) {
			LogUtil.log("YidaAdEnterScreen onAdClick:" + resultType);
			if (listener != null) {
				listener.onClickAd(resultType, strMsg);
			} else {
				LogUtil.log("Yida no listener or listener recycle");
			}
		}

		@Override
		public void onDisplayAd() {
			LogUtil.log("YidaAdEnterScreen onAdDisplay");
			if (listener != null) {
				listener.onDisplayAd();
			} else {
				LogUtil.log("Yida no listener or listener recycle");
			}
		}

		@Override
		public void onCloseAd() {
			LogUtil.log("YidaAdEnterScreen onAdClose");
			playAnimation(false);
			if (listener != null) {
				listener.onCloseAd();
			} else {
				LogUtil.log("Yida no listener or listener recycle");
			}
		}

		@Override
		public void onReceiveFailed(int errorCode, String strMsg) {
			onRequestFinished();
			boolean hasFromWeb = false;
			int errCode = errorCode;
			// Codes above 9000 carry a 10000 offset marking that the web should be queried too
			if (errorCode > 9000) {
				hasFromWeb = true;
				errCode = errorCode - 10000;
			}
			// With a timeout armed, result -10 returns here before anything is reported or
			// re-requested, leaving the outcome to the timer. Without a timeout, -10 is reported
			// as a failure but never starts the latest-ad request.
			if (waitingDuration > 0 && errCode == -10) {
				return;
			} else {
				if (!advanceResponse) {
					advanceResponse = true;
					// adLoaded is set on failure too, so the timeout never reports once any result
					// has been handled.
					setIsAdLoaded(true);
					// Result 1 is the only success. For example, 10001 also lands here, and a
					// latest-ad request follows below.
					if (errCode == 1) {
						LogUtil.log("YidaAdEnterScreen onAdReceive success");
						if (listener != null) {
							listener.onReceiveAd("self");
						} else {
							LogUtil.log("no listener or listener recycle");
						}
						if (autoShow) {
							playAnimation(true);
							show();
						}
					} else {
						LogUtil.log("YidaAdEnterScreen onAdReceive fail:" + strMsg + errorCode + errCode);
						playAnimation(false);
						if (listener != null) {
							// The listener gets the raw code, so 10005 arrives as 10005, not 5.
							listener.onReceiveFailed(errorCode);
						} else {
							LogUtil.log("no listener or listener recycle");
						}
					}
				}
			}

			if (hasFromWeb) {
				if (!requestedFromWeb && errCode != -10) {
					requestedFromWeb = true;
					loadLatestAd();
				}
			}
			LogUtil.log("YidaAdenterscreen MyAdListener onAdReceive status " + errorCode + ", result " + errCode
					+ ", hasFromWeb " + requestedFromWeb + ", isFromCache " + advanceResponse);
		}

		@Override
		public void onAdCloseLogoVisibilityChanged(int visibility) {
			LogUtil.log("YidaAdEnterScreen setCloseLogoVisibility:" + visibility);
			// The visibility is inverted: when the ad shows its own close logo the container is
			// made not closeable, and the tag below follows the same rule.
			if (visibility == View.VISIBLE) {
				setCloseable(false);
			} else {
				setCloseable(true);
			}
		}

		@Override
		public void onAdLogoVisibilityChanged(int visibility) {
			LogUtil.log("YidaAdEnterScreen setAdLogoVisibility:" + visibility);
			if (visibility == View.VISIBLE) {
				setTagViewVisible(false);
			} else {
				setTagViewVisible(true);
			}
		}

	}

}
