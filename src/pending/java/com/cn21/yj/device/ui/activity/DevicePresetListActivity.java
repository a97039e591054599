package com.cn21.yj.device.ui.activity;

public class DevicePresetListActivity {
}
