/*
 * Calls the cloud menu's showMenu after the container's first global layout, then unregisters so
 * later layout passes do not call it again.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.ViewTreeObserver;

class CloudUploadLayoutListener implements 
		ViewTreeObserver.OnGlobalLayoutListener {

	CloudUploadLayoutListener(CloudUploadMenuFragment fragment)
	{
		this.fragment = fragment;
	}
	
	final CloudUploadMenuFragment fragment;
	
	@Override
	public void onGlobalLayout()
	{
		fragment.showMenu(fragment.uploadViews);
		fragment.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
