package com.cn21.ecloud.bean;

/**
 * uploadType 0 means the feature is unavailable and no message is sent.
 */
public class UploadECloudAlbumEvent {
    public int uploadType; // View.GONE 所有视频 0 功能不可用， 不发消息
    public boolean isSuccess;
}
