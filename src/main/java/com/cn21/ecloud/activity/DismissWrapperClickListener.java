/*
 * Wraps another click listener. A click first runs it with a null view, so it must not use its
 * argument, then closes ShareToContactActivity's static confirmDialog.
 */
package com.cn21.ecloud.activity;

import android.view.View;

final class DismissWrapperClickListener implements View.OnClickListener {
	
	final View.OnClickListener listener;
	
    DismissWrapperClickListener(View.OnClickListener onclicklistener) {
        listener = onclicklistener;
    }

    @Override
    public void onClick(View view) {
    	listener.onClick(null);
    	ShareToContactActivity.confirmDialog.dismiss();
    }
}
