package com.cn21.ecloud.activity.webview;

/**
 * h5运营活动页面3
 */
public class H5AppActivity3 extends H5AppActivity{
}
