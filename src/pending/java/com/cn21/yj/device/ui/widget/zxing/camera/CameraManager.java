package com.cn21.yj.device.ui.widget.zxing.camera;

public class CameraManager {
}
