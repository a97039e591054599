/*
 * Reports an IR album upload's type, success flag and album.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.analysis.bean.IRAlbum;

public class UploadIRAlbumEvent {
    public int uploadType; //mCurrentOptType 1 导入 2 自动上传
    public boolean isSuccess;
    public IRAlbum album;
}
