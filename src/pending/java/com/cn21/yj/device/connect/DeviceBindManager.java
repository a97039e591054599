package com.cn21.yj.device.connect;

public class DeviceBindManager {
}
