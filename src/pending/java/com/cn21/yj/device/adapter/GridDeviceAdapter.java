package com.cn21.yj.device.adapter;

public class GridDeviceAdapter {
}
