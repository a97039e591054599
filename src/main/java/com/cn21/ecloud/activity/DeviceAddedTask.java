/*
 * Runs on the UI thread to add a found DLNA device to the fragment's shared list and rebuild the
 * adapter.
 */
package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.device.DlnaDevice;

class DeviceAddedTask implements Runnable {

    final DlnaDevicesFragment.DeviceListener owner;

    final DlnaDevice device;

    DeviceAddedTask(DlnaDevicesFragment.DeviceListener owner, DlnaDevice device) {
        this.owner = owner;
        this.device = device;
    }

    public void run() {
        String udn = device.getUdn().toString();
        // The match is on the device's toString(), not its UDN; matching devices go to the front,
        // so the latest one added is listed first.
        if (device.toString().startsWith("189Cloud-TV")) {
            owner.fragment.devices.add(0, device);
        } else {
            owner.fragment.devices.add(device);
        }
        owner.fragment.updateDeviceList(owner.fragment.devices);
        Logger2.i("DlnaDevicesFragMent", udn + "  deviceAdded()");
    }
}
