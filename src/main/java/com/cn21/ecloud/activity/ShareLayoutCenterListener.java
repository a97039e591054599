/*
 * One-shot layout listener that centres the share panel horizontally over the parent layout, using
 * the parent's on-screen x position as the base of the left margin.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class ShareLayoutCenterListener implements View.OnLayoutChangeListener {

	final ShareWindowActivity activity;
	final LinearLayout parentLayout;
	final FrameLayout shareLayout;

	ShareLayoutCenterListener(ShareWindowActivity activity, LinearLayout parentLayout, FrameLayout shareLayout) {
		this.activity = activity;
		this.parentLayout = parentLayout;
		this.shareLayout = shareLayout;
	}

	@Override
	public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		int[] location = new int[] {0, 0};
		parentLayout.getLocationOnScreen(location);
		final int x0 = location[0];
		final int width = parentLayout.getWidth();

		final int shareWidth = shareLayout.getWidth();
		// For example, a parent at x 100 that is 600 wide and a panel 200 wide give 100 + (600 -
		// 200) / 2 = 300; an odd difference is truncated by integer division.
		final int shareX = x0 + (width - shareWidth) / 2;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareLayout.getLayoutParams();
		params.leftMargin = shareX;
		params.rightMargin = 0;

		// Because the listener removes itself, the margins are computed only on the first layout
		// change.
		shareLayout.removeOnLayoutChangeListener(this);
	}

}
