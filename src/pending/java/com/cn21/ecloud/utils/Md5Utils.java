package com.cn21.ecloud.utils;

public class Md5Utils {
}
