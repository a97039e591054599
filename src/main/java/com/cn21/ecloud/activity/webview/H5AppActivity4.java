package com.cn21.ecloud.activity.webview;

/**
 * h5运营活动页面4
 */
public class H5AppActivity4 extends H5AppActivity{
}
