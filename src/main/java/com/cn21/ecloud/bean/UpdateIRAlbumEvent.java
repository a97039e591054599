/*
 * Reports the result of an IR album operation, with the album, error and message.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.analysis.bean.IRAlbum;

public class UpdateIRAlbumEvent {

    public boolean isSuccess;
    public IRAlbum album;
    public Throwable error;
    public String message;
}
