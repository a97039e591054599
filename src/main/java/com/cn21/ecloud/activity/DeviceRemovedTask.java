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
        // Relies on DlnaDevice equality. Removal does not refresh the adapter.
        owner.fragment.devices.remove(device);
        Logger2.i("DlnaDevicesFragMent", "deviceRemoved()");
    }
}
