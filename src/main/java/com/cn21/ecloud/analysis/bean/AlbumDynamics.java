/*
 * Serializable value holder for one album id, an integer dynamic type and an integer query period,
 * filled and read only through its getters and setters; unset ints stay 0 and the id stays null.
 */
package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.common.keep.IKeepAll;

import java.io.Serializable;

public class AlbumDynamics implements Serializable, IKeepAll {
    private String albumId;
    private int dynamicType;
    private int queryPeriod;

    public String getAlbumId() {
        return albumId;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    public int getQueryPeriod() {
        return queryPeriod;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setDynamicType(int dynmicType) {
        this.dynamicType = dynmicType;
    }

    public void setQueryPeriod(int queryPeriod) {
        this.queryPeriod = queryPeriod;
    }

}
