/*
 * Result event for creating an album: the album, the sender's class name, an error code and a
 * success flag.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.analysis.bean.Album;

/**
 * 描述: 云相册新建相册事件（加好友后新建相册事件类）
 */
public class NewAlbumEvent {

    public Album album;

    public String fromClassName;

    public int errorCode = 0;

    public boolean isSuccess = false;

}
