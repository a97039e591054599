package com.cn21.yj.device.c;

public class PresetController {
}
