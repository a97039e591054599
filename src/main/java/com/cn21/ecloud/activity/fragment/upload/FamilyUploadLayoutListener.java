/*
 * Calls the family menu's showMenu after the container's first global layout, then removes itself
 * so later layouts do not repeat the call.
 */
package com.cn21.ecloud.activity.fragment.upload;

import android.view.ViewTreeObserver;

class FamilyUploadLayoutListener implements 
		ViewTreeObserver.OnGlobalLayoutListener {

	final FamilyUploadMenuFragment fragment;
	
	FamilyUploadLayoutListener(FamilyUploadMenuFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onGlobalLayout()
	{
		fragment.showMenu(fragment.uploadViews);
		fragment.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
	
}
