package com.cn21.yj.device.logic;

public class DeviceSettings {
}
