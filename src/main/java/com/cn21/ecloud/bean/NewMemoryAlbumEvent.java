/*
 * Result event for creating a memory album; errorCode starts at 0 and isSuccess starts false until
 * they are set.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.analysis.bean.MemoryAlbum;

/**
 * desc:新建时光相册回调事件类
 */

public class NewMemoryAlbumEvent {

    public MemoryAlbum album;

    public String fromClassName;

    public int errorCode = 0;

    public boolean isSuccess = false;

}
