/*
 * Holds picker options parsed from request JSON; gotoSelect treats zero counts and null fields as
 * unset and falls back to its defaults.
 */
package com.cn21.ecloud.ui.jssdk.chooselocalimage;

import java.util.List;

public class ImageSelectArgument {
    int minCount;   //最小选择数: 调起相册需要传入参数
    int maxCount;   //最大选中数：调起相册传入参数,默认9
    int selectStyle; //选择样式
    String displayMode = "all";   //文件后缀筛选类型:all全部: 调起相册需要传入参数,默认全部，filter筛选
    String[] fileTypeArray; //文件后缀合集：调起相册需要传入参数  所有的后缀名称
    String okText; //确定按钮文字：调起相册需要传入参数
    List<String> tipsText; //提示语
}
