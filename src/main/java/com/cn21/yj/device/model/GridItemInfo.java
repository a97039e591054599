/*
 * Mutable item for one grid cell holding a device code, image URL, name, status and a view type.
 */
package com.cn21.yj.device.model;

public class GridItemInfo {
    private String deviceCode;
    private String imgUrl;
    private String name;
    private int status;
    private int viewType;

    /**
     * Leaves viewType at 0 and every string at null.
     */
    public GridItemInfo() {
    }

    /**
     * Sets only the view type, which suits placeholder cells; the device fields stay null and
     * status stays 0 until the setters are called.
     */
    public GridItemInfo(int viewType) {
        this.viewType = viewType;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
