package com.cn21.ecloud.activity.webview;

/**
 * h5运营活动页面5
 */
public class H5AppActivity5 extends H5AppActivity{
}
