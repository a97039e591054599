/*
 * Forwards list mode changes from a child folder fragment to its container, which updates page
 * state through notifyPageState.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.common.base.ModeChangeListener;

class CloudFileListenerAdapter implements ModeChangeListener{

	final CloudFileContainerFragment container;
	CloudFileListenerAdapter(CloudFileContainerFragment fragment) {
		this.container = fragment;
	}
	@Override
	public void onModeChanged(ModeChangeListener.ListMode mode) {
		container.notifyPageState(mode);
	}

}
