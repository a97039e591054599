/*
 * A serialisable record of one media file's id, name, path and size, with an integer bitmask
 * telling whether it is an image, video or music.
 */
package com.cn21.ecloud.cloudbackup.api.common.model;

import java.io.Serializable;

public class MediaEntity implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private long id;
    private String name;
    private String path;
    private long size;
    /**
     * Bit 1 marks an image, bit 2 is read by isVedio and bit 4 marks music. A mask of 5, for
     * example, makes isImage and isMusic true, while 0 sets none of them.
     */
    private int mediaMask;
    
    public MediaEntity(){
        mediaMask = 0;
    }
    /**
     * Returns the path set through setAbsolutePath. No check or conversion is applied to it.
     */
    public String getAbsolutePath(){
        return path;
    }
    public long getId(){
        return id;
    }
    public int getMediaMask(){
        return mediaMask;
    }
    public String getName(){
        return name;
    }
    public long getSize(){
        return size;
    }
    public boolean isImage(){
        return (this.mediaMask & 1) != 0;
    }
    public boolean isMusic(){
        return (this.mediaMask & 4) != 0;
    }
    public boolean isVedio(){
        return (this.mediaMask & 2) != 0;
    }
    public void setAbsolutePath(String path){
        this.path = path;
    }
    public void setId(long id){
        this.id = id;
    }
    public void setMediaMask(int mask){
        this.mediaMask = mask;
    }
    public void setName(String name){
        this.name = name;
    }
    public void setSize(long size){
        this.size = size;
    }
}
