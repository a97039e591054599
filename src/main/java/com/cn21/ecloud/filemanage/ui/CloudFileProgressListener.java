/*
 * Relays a child folder fragment's direction changes and scroll percentages to the container's
 * notifyDirection and notifyScroll, so progress from every level reaches the one container.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.common.base.ProgressListener;

class CloudFileProgressListener implements ProgressListener {
	final CloudFileContainerFragment container;
	CloudFileProgressListener(CloudFileContainerFragment fragment) {
		this.container = fragment;
	}

	@Override
	public void onDirectionChanged(ProgressListener.ProgressArg progress) {
		container.notifyDirection(progress);
	}

	@Override
	public void onScrolled(float percent) {
		container.notifyScroll(percent);
	}

}
