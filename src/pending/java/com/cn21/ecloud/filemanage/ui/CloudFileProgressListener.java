package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.common.base.ProgressListener;

/**
 * Forwards progress and percent updates from a child list to the container.
 */
class CloudFileProgressListener implements ProgressListener {
	final CloudFileContainerFragment container;
	CloudFileProgressListener(CloudFileContainerFragment fragment) {
		this.container = fragment;
	}

	@Override
	public void onProgress(ProgressListener.ProgressArg progress) {
		container.onProgress(progress);
	}

	@Override
	public void onPercentChanged(float percent) {
		container.onPercentChanged(percent);
	}

}
