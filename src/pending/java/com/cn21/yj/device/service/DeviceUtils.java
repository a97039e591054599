package com.cn21.yj.device.service;

public class DeviceUtils {
}
