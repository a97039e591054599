/*
 * Builds a vertical list row with a left icon, title, intro line, right button and right arrow
 * from one inflated layout, framed by optional divider lines from an ItemLineHelper. The
 * constructor's initView adds header lines, inflates the row, adds footer lines, then stores each
 * child in a protected field for subclasses to show or hide through setViewVisible.
 */
package com.cn21.ui.library.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ui.library.R;

/**
 * 
 * 双行的基类，可根据需要自行显示icon、title、intro、button，注意如果不是必须的项，需要根据接口自行隐藏
 * 
 */
public class CN21DoubleLineItem extends LinearLayout
{
	protected Context mContext;
	protected LinearLayout lineLayout;
	protected ImageView leftIcon;
	protected TextView titleView;
	protected TextView introView;
	protected Button rightButton;
	protected ImageView rightArrow;

	protected int leftIconRes;
	protected String titleText;
	protected String introText;
	protected String buttonText;

	/**
	 * Built by a field initializer, which runs before the constructor body, so initView can
	 * already use it.
	 */
	private ItemLineHelper lineHelper = new ItemLineHelper(this);

	public CN21DoubleLineItem(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}
	
	/**
	 * Called during construction; a leftIconRes of 0 means no resource, so the image stays as the
	 * layout defines it.
	 */
	private void bindLeftIcon(View layout) {
		leftIcon = (ImageView) layout.findViewById(R.id.view_double_item_left_icon);
		if (leftIcon != null && leftIconRes != 0) {
			leftIcon.setImageResource(leftIconRes);
		}
	}
	
	private void bindTitle(View layout) {
		titleView = (TextView) layout.findViewById(R.id.view_double_item_title);
		titleView.setText(titleText);
	}
	
	private void bindIntro(View layout) {
		introView = (TextView) layout.findViewById(R.id.view_double_item_intro);
		introView.setText(introText);
	}
	
	private void bindButton(View layout) {
		rightButton = (Button) layout.findViewById(R.id.view_double_item_button);
		rightButton.setText(buttonText);
	}
	
	private void bindRightArrow(View layout) {
		rightArrow = (ImageView) layout.findViewById(R.id.view_double_item_right_arrow);
	}
	
	private void initView() {
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		
		/** 如果有相关的线在item上面 */
		lineHelper.addHeaderLines(inflater);
		
		// With attachToRoot true the row becomes a child of this item after any header lines, and
		// the returned view is this item itself, so the later lookups search the whole row.
		View layout = inflater.inflate(R.layout.cn21_double_line_item_layout, this, true);
		
		/** 如果有相关的线在item下面 */
		lineHelper.addFooterLines(inflater);
		
		lineLayout = (LinearLayout) layout.findViewById(R.id.double_line_item_lly);
		
		bindLeftIcon(layout);
		bindTitle(layout);
		bindIntro(layout);
		bindButton(layout);
		bindRightArrow(layout);
	}
	
	/**
	 * GONE rather than INVISIBLE, so a hidden part takes no space in the row.
	 */
	protected void setViewVisible(View view, boolean visible) {
		if (visible) {
			view.setVisibility(VISIBLE);
		} else {
			view.setVisibility(GONE);
		}
	}
}
