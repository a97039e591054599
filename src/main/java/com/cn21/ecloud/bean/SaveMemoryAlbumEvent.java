/*
 * Result of saving a memory album: a success flag, the album id, a message and any error.
 */
package com.cn21.ecloud.bean;

public class SaveMemoryAlbumEvent {
    public boolean isSuccess;
    public String albumId;
    public String message;
    public Throwable error;
}
