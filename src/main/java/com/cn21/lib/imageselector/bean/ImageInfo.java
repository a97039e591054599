package com.cn21.lib.imageselector.bean;

/**
 * One picked local image. md5 identifies the pick and is handed to the page as its fileId.
 */
public class ImageInfo {
    public String fileName;
    public String filePath;
    public int width;
    public int height;
    public String md5;
}
