/*
 * Updates the device menu whenever a message arrives. It ends the pull-to-refresh state only for
 * message 2542, and for every message it shows the list or the not-found hint depending on whether
 * any devices are known.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DlnaHandler extends Handler {
	final ExtraController dlnaView;
	DlnaHandler(ExtraController dlna){
		this.dlnaView = dlna;
	}
	public void handleMessage(Message message){
		super.handleMessage(message);
		if(message.what == 2542)
		{
			this.dlnaView.finishRefresh();
		}
		if (this.dlnaView.devices!=null && this.dlnaView.devices.size()>0) {
			this.dlnaView.mListView.setVisibility(View.VISIBLE);
			
			this.dlnaView.searchHint.setVisibility(View.VISIBLE);
			this.dlnaView.checkedHint.setText("已检测到：");
		}
		else {
			this.dlnaView.mListView.setAdapter(null);
			
			this.dlnaView.searchHint.setVisibility(View.INVISIBLE);
			this.dlnaView.checkedHint.setText("没有找到支持DLNA的电视");
		}
	}
}
