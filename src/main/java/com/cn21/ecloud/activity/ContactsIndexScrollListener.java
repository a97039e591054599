/*
 * Keeps a pinned section header above the contacts list in step with scrolling. On each scroll it
 * finds the section of the first visible row and writes that section's letter into the header.
 * When the next section begins right below that row, it pushes the header up by how far the row's
 * bottom has risen into it. Adapter and views come from the host, and the last first-visible
 * position is kept between calls.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

class ContactsIndexScrollListener implements AbsListView.OnScrollListener {

	final ContactsForGroupList host;
	/**
	 * First visible position from the previous scroll; -1 at start, so the first call always
	 * resets the margin and label.
	 */
	private int lastPosition;
	
	ContactsIndexScrollListener(ContactsForGroupList host) {
		this.host = host;
		lastPosition = -1; 
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With no adapter there are no sections to map, so the scroll is ignored and lastPosition
		// is left unchanged.
		if(host.contactAdapter == null) {
			return;
		}
		int section = host.contactAdapter.getSectionForPosition(firstVisibleItem);
		int nextSectionPosition = host.contactAdapter.getPositionForSection(section + 1);
		
		if(firstVisibleItem != lastPosition) {
			ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) host.headerContainer.getLayoutParams();
			param.topMargin = 0;
			host.headerContainer.setLayoutParams(param);
			// The section index picks from a 27-character table: 0 is '#', and 1 to 26 are A to Z.
			host.currentLabel.setText(String.valueOf("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(section)));
		}
		
		// 下一分组的标题顶到当前标题时，把当前标题往上推
		if(nextSectionPosition == firstVisibleItem + 1) {
			View childView = view.getChildAt(0);
			if(childView != null) {
				int titleHeight = host.headerContainer.getHeight();
				int bottom = childView.getBottom();
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) host.headerContainer.getLayoutParams();
				if(bottom <= titleHeight) {
					// Example: a header 40 px tall and a top row ending at 25 px give topMargin
					// -15, which slides the header up 15 px.
					layoutParams.topMargin = bottom - titleHeight;
					host.headerContainer.setLayoutParams(layoutParams);
				} else {
					if(layoutParams.topMargin != 0) {
						layoutParams.topMargin = 0;
						host.headerContainer.setLayoutParams(layoutParams);
					}
				}
			}
		}
		lastPosition = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
