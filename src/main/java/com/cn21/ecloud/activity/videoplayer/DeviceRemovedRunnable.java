/*
 * Removes one device from the controller's list on the UI thread and always redraws the menu from
 * a copy of what remains.
 */
package com.cn21.ecloud.activity.videoplayer;

import java.util.ArrayList;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.device.DlnaDevice;

class DeviceRemovedRunnable implements Runnable {
	final ExtraController.RegistryListener registry;
	final DlnaDevice device;
	DeviceRemovedRunnable(ExtraController.RegistryListener registry, DlnaDevice device)
	{
		this.registry = registry;
		this.device = device;
	}
	public void run() {
		// The object passed in is newly built by remoteDeviceRemoved, so List.remove only finds
		// the listed entry if DlnaDevice equality matches it.
		this.registry.extraController.devices.remove(this.device);
		ArrayList<DlnaDevice> localArrayList = new ArrayList<DlnaDevice>();
		for (DlnaDevice d: this.registry.extraController.devices)
			localArrayList.add(d);
		this.registry.extraController.showDevices(localArrayList);
		Logger2.i("VideoDlnaView", "deviceRemoved()");
	}
}
