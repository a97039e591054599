/*
 * Carries a parsed save request: the file path and its path type.
 */
package com.cn21.ecloud.ui.jssdk.chooselocalimage;

public class ImageSaveArgument {
    public String pathType;  //指定路径类型，默认1
    public String filePath;   //文件路径
}
