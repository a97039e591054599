/*
 * Popup dismiss listener that sets the activity window's alpha back to 1.0, fully opaque, when the
 * popup closes.
 */
package com.cn21.ecloud.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class WindowAlphaRestoreListener implements PopupWindow.OnDismissListener {
	
	final MusicPlayActivity2 activity;

	WindowAlphaRestoreListener(MusicPlayActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// The change takes effect only once the edited attributes are passed back through
		// setAttributes.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        activity.getWindow().setAttributes(lp);
	}

}
