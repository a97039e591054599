/*
 * Builds a single-line list row whose children are a left icon, left text, a red-dot badge, right
 * text, a right image, a right toggle and a right arrow, all inflated from one layout between
 * optional divider lines. The constructor's initView adds header lines from an ItemLineHelper,
 * inflates the row into this item, adds footer lines, then stores each child in a protected field.
 * Subclasses decide visibility through setViewVisible, which collapses hidden parts with GONE.
 */
package com.cn21.ui.library.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cn21.ui.library.R;

/**
 * 此类仅供没办法用 byType时使用，一般不推荐用此类
 * 如果有新的图，无法通过byType解决时，在byType中增加type即可
 * 
 */
public class CN21SingleLineItem extends LinearLayout
{

	protected Context mContext;
	protected LinearLayout lineLayout;
	protected ImageView leftIcon;
	protected TextView leftText;
	protected TextView leftRedDot; /** 委托leftText ，用以显示红点 */
	protected TextView rightText;
	protected ImageView rightImg;
	protected ToggleButton rightToggle;
	protected ImageView rightArrow;

	protected int leftIconRes;
	protected String leftTextContent;
	protected String leftRedDotContent;
	protected String rightTextContent;
	protected int rightImgRes;

	/**
	 * Built by a field initializer, which runs before the constructor body, so initView can use
	 * it.
	 */
	private ItemLineHelper lineHelper = new ItemLineHelper(this);

	public CN21SingleLineItem(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	private void bindLeftIcon(View layout) {
		leftIcon = (ImageView) layout.findViewById(R.id.view_item_left_icon);
		if (leftIcon != null && leftIconRes != 0) {
			leftIcon.setImageResource(leftIconRes);
		}
	}

	private void bindRightArrow(View layout) {
		rightArrow = (ImageView) layout.findViewById(R.id.view_item_right_arrow);
	}

	private void bindLeftText(View layout) {
		leftText = (TextView) layout.findViewById(R.id.view_item_left_tv);
		leftText.setText(leftTextContent);
	}
	
	private void bindLeftRedDot(View layout) {
		leftRedDot = (TextView) layout.findViewById(R.id.view_item_left_red_dot);
		leftRedDot.setText(leftRedDotContent);
	}

	private void bindRightText(View layout) {
		rightText = (TextView) layout.findViewById(R.id.view_item_right_tv);
		rightText.setText(rightTextContent);
	}

	/**
	 * A rightImgRes of 0 is skipped, leaving whatever image the layout sets; the null check covers
	 * a layout without this id.
	 */
	private void bindRightImg(View layout) {
		rightImg = (ImageView) layout.findViewById(R.id.view_item_right_img);
		if (rightImg != null && rightImgRes != 0) {
			rightImg.setImageResource(rightImgRes);
		}
	}

	private void bindRightToggle(View layout) {
		rightToggle = (ToggleButton) layout.findViewById(R.id.view_item_right_toggle);
	}

	private void initView() {
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(mContext);

		/** 如果有相关的线在item上面 */
		lineHelper.addHeaderLines(inflater);

		// Attaching to this item places the row after any header lines; the returned view is this
		// item, so the later lookups search all its children.
		View layout = inflater.inflate(R.layout.cn21_single_line_item_layout, this, true);

		/** 如果有相关的线在item下面 */
		lineHelper.addFooterLines(inflater);

		lineLayout = (LinearLayout) layout.findViewById(R.id.single_line_item_lly);

		bindLeftIcon(layout);
		bindLeftText(layout);
		bindLeftRedDot(layout);
		bindRightText(layout);
		bindRightImg(layout);
		bindRightToggle(layout);
		bindRightArrow(layout);
	}

	protected void setViewVisible(View view, boolean visible) {
		if (visible) {
			view.setVisibility(VISIBLE);
		} else {
			view.setVisibility(GONE);
		}
	}
}
