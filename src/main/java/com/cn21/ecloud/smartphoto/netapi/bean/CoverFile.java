/*
 * Serializable album cover entry holding album and city names, a class id, an item count and a
 * cover file id.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import java.io.Serializable;

public class CoverFile implements Serializable {
    private static final long serialVersionUID = 1;
    public String albumName;
    public String cityName;
    public String classId;
    public long count;
    public long coverFileId;
}
