package com.cn21.yj.device.a;

public class DeviceLineAdapter {
}
