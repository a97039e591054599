/*
 * When the list mode changes, updates the CloudFileActivity's edit mode and then its footer, both
 * with the new mode.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.common.base.ModeChangeListener;

class FileActivityModeListener implements ModeChangeListener {

	final CloudFileActivity activity;
	
	FileActivityModeListener(CloudFileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onModeChanged(ModeChangeListener.ListMode mode) {
		activity.updateEditMode(mode);
		activity.updateFooter(mode);
	}

}
