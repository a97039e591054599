/*
 * UI-thread task that drops a vanished DLNA device from the fragment's list and refreshes the
 * view; if the list empties, updateDeviceList shows the no-device dialog.
 */
package com.cn21.ecloud.activity;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.device.DlnaDevice;

class DeviceRemovedTask implements Runnable {

    final DlnaDevicesFragment.DeviceListener owner;

    final DlnaDevice device;

    DeviceRemovedTask(DlnaDevicesFragment.DeviceListener owner, DlnaDevice device) {
        this.owner = owner;
        this.device = device;
    }

    public void run() {
        // Relies on DlnaDevice equality. The adapter is rebuilt, as on an addition.
        owner.fragment.devices.remove(device);
        owner.fragment.updateDeviceList(owner.fragment.devices);
        Logger2.i("DlnaDevicesFragMent", "deviceRemoved()");
    }
}
