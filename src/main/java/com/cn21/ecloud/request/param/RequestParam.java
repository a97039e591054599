package com.cn21.ecloud.request.param;

import java.io.Serializable;

/**
 * Query for one page of a smart-album photo list: paging, the shooting date range, the file type
 * and the place (country down to landmark) the photos were taken at. It travels in intents, and
 * copy() gives an independent copy for the next page.
 */
public class RequestParam implements Serializable {
    private static final long serialVersionUID = 1L;

    public int pageNum = 1;
    public int pageIndex = 1;
    public int pageSize;

    public String beginDate;
    public String endDate;
    public String fileType;
    public int sortType;

    public String country;
    public String province;
    public String city;
    public String district;
    public String town;
    public String landmark;

    public RequestParam copy() {
        RequestParam param = new RequestParam();
        param.pageNum = pageNum;
        param.pageIndex = pageIndex;
        param.pageSize = pageSize;
        param.beginDate = beginDate;
        param.endDate = endDate;
        param.fileType = fileType;
        param.sortType = sortType;
        param.country = country;
        param.province = province;
        param.city = city;
        param.district = district;
        param.town = town;
        param.landmark = landmark;
        return param;
    }
}
