package com.cn21.yj.device.ui.widget;

public class DeviceItemDecoration {
}
