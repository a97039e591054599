/*
 * ShareHelper callback that BaseActivity attaches; it receives onFinished and onError and takes no
 * further action.
 */
package com.cn21.ecloud.base;

import com.cn21.ecloud.api.ShareHelper;

class ShareProcessListener implements ShareHelper.ShareCallback {

	final BaseActivity activity;
	
	ShareProcessListener(BaseActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFinished(boolean result) {
		
	}

	@Override
	public void onError(Exception e) {
		
	}
	
}
