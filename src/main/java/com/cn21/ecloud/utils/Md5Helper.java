package com.cn21.ecloud.utils;

/**
 * MD5 of a string as lower-case hex (the share dialogs' name for Md5Utils).
 */
public class Md5Helper extends Md5Utils {
}
