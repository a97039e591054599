package com.cn21.yj.monitor.control;

public class DeviceMonitor {
}
