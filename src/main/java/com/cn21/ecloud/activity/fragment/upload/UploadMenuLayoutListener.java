/*
 * One-shot global layout listener that shows an UploadMenuFragment's menu items after the first
 * layout of its container.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.ViewTreeObserver;

class UploadMenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final UploadMenuFragment host;
	UploadMenuLayoutListener(UploadMenuFragment menuFragment){
		this.host = menuFragment;
	}
	@Override
	public void onGlobalLayout() {
		// Show the menu once after the first layout pass
		host.showMenu(host.menuViews);
		// Removing itself here keeps later layout passes from replaying showMenu.
		host.uploadContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
