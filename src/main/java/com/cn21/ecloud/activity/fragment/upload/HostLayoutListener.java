/*
 * One-shot global layout listener that shows a GroupUploadMenuFragment's upload items once its
 * container has been laid out.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.ViewTreeObserver;

class HostLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final GroupUploadMenuFragment host;
	HostLayoutListener(GroupUploadMenuFragment menuFragment){
		this.host = menuFragment;
	}
	@Override
	public void onGlobalLayout() {
		// Show the menu once after the first layout pass
		host.showMenu(host.uploadViews);
		// Unregistering keeps showMenu from running again on every later layout pass.
		host.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
