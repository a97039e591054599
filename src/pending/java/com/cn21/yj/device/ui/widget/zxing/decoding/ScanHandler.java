package com.cn21.yj.device.ui.widget.zxing.decoding;

public class ScanHandler {
}
