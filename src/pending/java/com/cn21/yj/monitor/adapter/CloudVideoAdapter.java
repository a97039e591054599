package com.cn21.yj.monitor.adapter;

public class CloudVideoAdapter {
}
