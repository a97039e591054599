/*
 * Reports a memory album upload's type, success flag and album.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.analysis.bean.MemoryAlbum;

public class UploadMemoryAlbumEvent {
    public int uploadType; //mCurrentOptType 1 导入 2 自动上传
    public boolean isSuccess;
    public MemoryAlbum album;
}
