/*
 * Handles a tap on a device row: it records the device, swaps the list for the connecting view and
 * opens the DLNA controller for the current video.
 */
package com.cn21.ecloud.activity.videoplayer;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.device.DlnaDevice;
import com.cn21.ecloud.utils.CommonUtils;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final ExtraController dlnaView;
	DeviceItemClickListener(ExtraController view){
		this.dlnaView = view;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		try{
			// Row positions count the list's header views, so their number is subtracted to index
			// devices; a bad index throws and lands in the same unsupported-format toast.
			DlnaDevice device = this.dlnaView.devices.get(position - this.dlnaView.mListView.getHeaderViewsCount());
			this.dlnaView.selectedDevice = device;
			
			if (this.dlnaView.videoBean.playFile != null)
			{
				this.dlnaView.checkedHint.setText("正在连接设备" + device.toString());
				this.dlnaView.connectingLayout.setVisibility(View.VISIBLE);
				this.dlnaView.mListView.setVisibility(View.GONE);
				this.dlnaView.openDlnaController(this.dlnaView.videoBean.playFile, device);
			}
		}
		catch(Exception e)
		{
			CommonUtils.logException(e);
			CommonUtils.showToast(this.dlnaView.activity, "此格式不支持云播");
		}
	}
}
