/*
 * Reports the result of a memory album operation, with the album, error and message.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.analysis.bean.MemoryAlbum;

public class UpdateMemoryAlbumEvent {
    public boolean isSuccess;
    public MemoryAlbum album;
    public Throwable error;
    public String message;
}
