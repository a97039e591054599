package com.cn21.yj.monitor.logic;

public class CameraPlayer {
}
