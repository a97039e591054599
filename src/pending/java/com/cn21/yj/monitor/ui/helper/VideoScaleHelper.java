package com.cn21.yj.monitor.ui.helper;

public class VideoScaleHelper {
}
