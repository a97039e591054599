/*
 * Chooses which optional parts of a single-line row are visible from the integer resource
 * cn21_single_line_type_default, once the base constructor has inflated and bound the views, and
 * exposes the bound views through getters for callers to fill.
 */
package com.cn21.ui.library.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cn21.ui.library.R;

/**
 * 根据UI可提取出的类型，配置出不同类型的单行，后续根据UI图可添加不同类型的单行
 *
 */
public class CN21SingleLineItemByType extends CN21SingleLineItem
{

	protected Context mContext;
	/**
	 * Read by a field initializer after the base constructor returns, so resources are available
	 * and the base views are already bound.
	 */
	private int defaultType = getResources().getInteger(R.integer.cn21_single_line_type_default);

	public CN21SingleLineItemByType(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}
	
	private void initView() {
		setViewVisible(leftText, true);
		
		// At most one branch applies, the one whose type resource equals defaultType; for example
		// the text-and-arrow type shows both rightText and rightArrow, while an unmatched value
		// leaves only leftText changed.
		if (defaultType == getResources().getInteger(R.integer.cn21_single_line_type_right_text)) {
			setViewVisible(rightText, true);
		} else if (defaultType == getResources().getInteger(R.integer.cn21_single_line_type_right_arrow)) {
			setViewVisible(rightArrow, true);
		} else if (defaultType == getResources().getInteger(R.integer.cn21_single_line_type_right_text_and_right_arrow)) {
			setViewVisible(rightText, true);
			setViewVisible(rightArrow, true);
		} else if (defaultType == getResources().getInteger(R.integer.cn21_single_line_type_right_toggle)) {
			lineLayout.setEnabled(false);
			setViewVisible(rightToggle, true);
		} else if (defaultType == getResources().getInteger(R.integer.cn21_single_line_type_right_left_icon_mode)) {
			setViewVisible(leftIcon, true);
			setViewVisible(rightText, true);
			setViewVisible(rightArrow, true);
			// The red dot shows only when leftRedDotContent is non-empty; setLeftRedDotContent
			// changes it later.
			if (!TextUtils.isEmpty(leftRedDotContent)) {
				setViewVisible(leftRedDot, true);
			}
		}
	}


	public ImageView getLeftImg() {
		return leftIcon;
	}

	public TextView getLeftTv() {
		return leftText;
	}

	public ImageView getRightImg() {
		return rightImg;
	}

	public ToggleButton getRightToggleButton() {
		return rightToggle;
	}

	public TextView getRightTv() {
		return rightText;
	}

	/** 内容为空时隐藏红点，否则显示 */
	public void setLeftRedDotContent(String content) {
		leftRedDot.setText(content);
		if (TextUtils.isEmpty(content)) {
			setViewVisible(leftRedDot, false);
		} else {
			setViewVisible(leftRedDot, true);
		}
	}
}
