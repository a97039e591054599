/*
 * The header's visible part is an inflated content layout. setVisiableHeight sets its layout
 * height directly and getVisiableHeight reads it back; it starts at 0, and the outer layout aligns
 * it to the bottom. setState switches between an arrow with rotate animations and a progress bar,
 * and changes the hint text. The last-refresh time text is reformatted from the stored string when
 * it is set, and at most every 10 seconds while the height changes.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.DateUtils;

/**
 * 下拉刷新的头视图
 */
public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;// 正常状态
	public final static int STATE_READY = 1;// 准备执行刷新的状态
	public final static int STATE_REFRESHING = 2;// 刷新状态

	private LinearLayout contentView;
	private ImageView arrowImage;// 箭头图片
	private ProgressBar progressBar;// 进度条
	private TextView hintText;// 提示文字
	private TextView timeText;// 上次刷新的时间
	private int mState = STATE_NORMAL;// 当前状态
	private Animation rotateUpAnimation;// 箭头向上转
	private Animation rotateDownAnimation;// 箭头向下转

	/**
	 * Both rotations run for 180 ms and keep their end angle, so the arrow stays flipped between
	 * states.
	 */
	private final int rotateDuration = 180;
	
	/**
	 * Time of the last time-text update; 0 makes the first setVisiableHeight call update the text.
	 */
	private long lastTimeUpdate = 0;

	private String refreshTime;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	private void updateRefreshTime() {
		if (timeText != null){
			timeText.setText(DateUtils.formatRelativeTime(refreshTime));
		}
	}

	private void initView(Context context) {
		// 初始情况，设置下拉刷新view高度为0；
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);

		contentView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(contentView, lp);
		
		// 设置重力居下
		setGravity(Gravity.BOTTOM);

		arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		timeText = (TextView) findViewById(R.id.xlistview_header_time);

		// 以自身为中心转半圈
		rotateUpAnimation = new RotateAnimation(0.0f, 0 - 180.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(rotateDuration);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(0 - 180.0f, 0.0f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(rotateDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * Reads the layout height directly, so it returns what setVisiableHeight last set (0 at
	 * start), not a measured height.
	 */
	public int getVisiableHeight() {
		return ((LayoutParams)contentView.getLayoutParams()).height;
	}

	public void setRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;

		if (this.timeText != null)
			this.timeText.setText(DateUtils.formatRelativeTime(this.refreshTime));
	}

	/**
	 * Repeating the current state does nothing, so the arrow animation is not restarted on every
	 * move step.
	 */
	public void setState(int state) {
		if (state == mState)
			return;

		if (state == STATE_REFRESHING) { // 显示进度
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else { // 显示箭头图片
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			// Only a change from READY rotates the arrow back down.
			if (mState == STATE_READY) {
				arrowImage.startAnimation(rotateDownAnimation);
			}
			if (mState == STATE_REFRESHING) {
				arrowImage.clearAnimation();
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (mState != STATE_READY) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
		}

		mState = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0, so pulling back past closed leaves the header at 0.
		if (height < 0)
			height = 0;
		
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		lp.height = height;
		contentView.setLayoutParams(lp);
		
		// Example: after an update at time 0, a change at 4 s leaves the text as it is, and a
		// change at 12 s reformats it.
		if(System.currentTimeMillis() - lastTimeUpdate > 10000){//10秒更新一次时间
			lastTimeUpdate = System.currentTimeMillis();
			updateRefreshTime();
		}
	}

}
