package com.cn21.ecloud.activity.webview;

/**
 * h5运营活动页面1
 */
public class H5AppActivity1 extends H5AppActivity{
}
