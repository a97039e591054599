package com.cn21.ecloud.activity.webview;

/**
 * h5运营活动页面2
 */
public class H5AppActivity2 extends H5AppActivity{
}
