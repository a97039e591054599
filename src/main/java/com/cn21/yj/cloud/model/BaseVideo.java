package com.cn21.yj.cloud.model;

/**
 * 基本视频class
 */
public class BaseVideo {
}
