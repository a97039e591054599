package com.cn21.yj.device.touch;

public class GridItemTouchCallback {
}
