/*
 * Scroll listener that shows the back-to-top button once the first visible row index is above 20
 * and hides it otherwise. For example, row 21 shows it and row 20 hides it; scroll state changes
 * are ignored.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.AbsListView;

class ScrollToTopVisibilityListener implements AbsListView.OnScrollListener {
	
	final MusicPlayActivity2 activity;

	ScrollToTopVisibilityListener(MusicPlayActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		if (firstVisibleItem > 20) activity.backToTopLayout.setVisibility(View.VISIBLE);
		else activity.backToTopLayout.setVisibility(View.GONE);
		
	}

}
