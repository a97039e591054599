/*
 * A one-shot layout listener that centres the guide view horizontally over the layout. It sets the
 * guide's left margin to the layout's screen x plus half their width difference. Example: layout
 * at x=100 and 300 wide, guide 200 wide, gives a margin of 150.
 */
package com.cn21.ecloud.activity.contact2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

 class GuideLayoutListener implements View.OnLayoutChangeListener {
	final FrameLayout guideView;
	final LinearLayout layout;
	final ShareCallback owner;

	 GuideLayoutListener(ShareCallback owner, LinearLayout layout, FrameLayout guideView){
		this.owner = owner;
		this.layout = layout;
		this.guideView = guideView;
	}
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		int[] point = {0, 0};
		layout.getLocationOnScreen(point);
		int firstBtnLeft = point[0];
		int leftMargin = firstBtnLeft + (layout.getWidth() - guideView.getWidth()) / 2;
		// The guide's parent must be a RelativeLayout, or this cast throws.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)guideView.getLayoutParams();
		lp.leftMargin = leftMargin;
		lp.rightMargin = 0;
		guideView.setLayoutParams(lp);
		// Unregistered after the first run, so the setLayoutParams call above does not keep
		// re-triggering the placement.
		guideView.removeOnLayoutChangeListener(this);
	}
}
