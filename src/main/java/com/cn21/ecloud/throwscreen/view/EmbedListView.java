/*
 * A list view that measures itself at full content height instead of scrolling.
 */
package com.cn21.ecloud.throwscreen.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cn21.ecloud.ui.widget.XListView;

public class EmbedListView extends XListView {

	public EmbedListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST bound lets the rows set the height; >> 2 keeps it within a MeasureSpec's
		// 30-bit size field.
		int measureHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, measureHeightSpec);
	}
	
}
