package com.cn21.ecloud.cloudbackup.ui;

import java.util.TimerTask;

/**
 * 进入页面显示的数据滚动
 */
class WifiReceiveActivity$MyTask extends TimerTask {

	/**
	 * i cycles through 2 to 7, one image per tick; at 7 it is reset to 1, and the increment below
	 * brings it back to 2.
	 */
	int i=2;
	final WifiReceiveActivity activity;

	WifiReceiveActivity$MyTask(WifiReceiveActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void run() {

		if (i == 2) {
			// Each image shrinks from 6x to 1x size while fading in over 4200 ms, so about six
			// animations overlap at the 700 ms tick interval.
			activity.flash2(activity.imageView2, 6.0f, 1.0f, 6.0f, 1.0f, 0.0f, 1.0f, 4200);

		} else if (i == 3) {
			activity.flash2(activity.imageView3, 6.0f, 1.0f, 6.0f, 1.0f, 0.0f, 1.0f, 4200);

		} else if (i == 4) {
			activity.flash2(activity.imageView4, 6.0f, 1.0f, 6.0f, 1.0f, 0.0f, 1.0f, 4200);

		} else if (i == 5) {
			activity.flash2(activity.imageView5, 6.0f, 1.0f, 6.0f, 1.0f, 0.0f, 1.0f, 4200);

		} else if (i == 6) {
			activity.flash2(activity.imageView6, 6.0f, 1.0f, 6.0f, 1.0f, 0.0f, 1.0f, 4200);

		} else if (i == 7) {
			activity.flash2(activity.imageView7, 6.0f, 1.0f, 6.0f, 1.0f, 0.0f, 1.0f, 4200);
			i = 1;
		}

		i++;

	}
	
}
