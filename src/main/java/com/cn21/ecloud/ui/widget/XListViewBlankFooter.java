/*
 * A list footer made of an 80 dp vertical container that holds one image 24 dp below its top.
 * setBlankVisible toggles the container, and the data count toggles the image separately, so the
 * image shows only when the container is visible and the count is positive. Both start hidden.
 */
package com.cn21.ecloud.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.DisplayUtils;

public class XListViewBlankFooter extends LinearLayout {

	private Context mContext;
	private LinearLayout container; // 整体容器

	private ImageView icon;

	public XListViewBlankFooter(Context context) {
		super(context);

		initView(context);
	}

	private void initView(Context context) {
		mContext = context;

		container = new LinearLayout(mContext);// 垂直
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(container);
		
		// 80 dp converted to pixels gives the blank area's fixed height.
		int containerHeight = DisplayUtils.dip2px(mContext, 80);
				
		LinearLayout.LayoutParams containerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, containerHeight);
		
		container.setLayoutParams(containerParams);
		
		icon = new ImageView(mContext);
		icon.setImageResource(R.drawable.my_page_bottom_text);
		
		LayoutParams iconParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int margin = DisplayUtils.dip2px(mContext, 24);
		iconParams.topMargin = margin;
		
		container.addView(icon, iconParams);
		
		setBlankVisible(false);
		
		icon.setVisibility(View.GONE);
	}

	public void setBlankVisible(boolean visible){
		container.setVisibility(visible ? VISIBLE : GONE);
	}
	
	/**
	 * Any count above 0 shows the image; 0 or a negative count hides it.
	 */
	public void setIconVisibleByDataCount(int dataCount){
		icon.setVisibility(dataCount > 0 ? VISIBLE : GONE);
	}
}
