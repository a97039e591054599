/*
 * Adds one discovered DLNA device to the controller's device list on the UI thread and redraws the
 * menu if it is open.
 */
package com.cn21.ecloud.activity.videoplayer;

import java.util.ArrayList;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.device.DlnaDevice;

class DeviceAddedRunnable implements Runnable {
	final ExtraController.RegistryListener registry;
	final DlnaDevice device;
	DeviceAddedRunnable(ExtraController.RegistryListener registry, DlnaDevice device) {
		this.registry = registry;
		this.device = device;
	}
	public void run() {
		String udn = this.device.getIdentity().toString();
		// Devices whose display name starts with this prefix go to the front of the list, so they
		// show as the first row.
		if (this.device.toString().startsWith("189Cloud-TV"))
			this.registry.extraController.devices.add(0, this.device);
		else
			this.registry.extraController.devices.add(this.device);
		if ((this.registry.extraController.dlnaMenu != null) && (this.registry.extraController.dlnaMenu.isShowing()))
		{
			// showDevices gets a copy, so the adapter holds its own list rather than the
			// controller's live one.
			ArrayList<DlnaDevice> localArrayList = new ArrayList<DlnaDevice>();
			for (DlnaDevice d : this.registry.extraController.devices)
				localArrayList.add(d);
			this.registry.extraController.showDevices(localArrayList);
		}
		Logger2.i("VideoDlnaView", udn + "  deviceAdded()");
	}
}
