/*
 * Picks which parts of a double-line row are shown from the integer resource
 * cn21_double_line_type_default, after the base constructor has inflated and bound the views.
 */
package com.cn21.ui.library.item;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.ui.library.R;

/**
 * 根据UI可提取出的类型，配置出不同类型的双行，后续根据UI图可添加不同类型的双行
 * 
 */
public class CN21DoubleLineItemByType extends CN21DoubleLineItem
{
	protected Context mContext;
	/**
	 * A field initializer, so it is read after the base constructor returns and before this
	 * class's own initView runs.
	 */
	private int defaultType = getResources().getInteger(R.integer.cn21_double_line_type_default);

	public CN21DoubleLineItemByType(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}
	
	private void initView() {
		setViewVisible(leftIcon, true);
		setViewVisible(titleView, true);
		setViewVisible(introView, true);
		
		// Only the branch whose type resource equals defaultType applies; for the right-button
		// type the row container is disabled and the button shown, and if no type matches only
		// icon, title and intro are made visible.
		if (defaultType == getResources().getInteger(R.integer.cn21_double_line_type_right_button)) {
			lineLayout.setEnabled(false);
			setViewVisible(rightButton, true);
		} else if (defaultType == getResources().getInteger(R.integer.cn21_double_line_type_all_mode)) {
			setViewVisible(rightArrow, true);
			if (!TextUtils.isEmpty(buttonText)) {
				setViewVisible(rightButton, true);
			}
		}
	}
	
	public TextView getIntro() {
		return introView;
	}

	public ImageView getLeftImg() {
		return leftIcon;
	}

	public TextView getTitile() {
		return titleView;
	}
	
	/** 内容为空时隐藏按钮，否则显示 */
	public void setButtonContent(String buttonStr) {
		rightButton.setText(buttonStr);
		if (TextUtils.isEmpty(buttonStr)) {
			setViewVisible(rightButton, false);
		} else {
			setViewVisible(rightButton, true);
		}
	}
}
