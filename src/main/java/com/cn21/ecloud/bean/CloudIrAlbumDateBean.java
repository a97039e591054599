/*
 * One date group of the memory album: its date, place-name lists, a flag recording whether the
 * location lookup has run, and the photos for that date.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.analysis.bean.ListRecommendCardPhotosBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:时光机相册bean
 */
public class CloudIrAlbumDateBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String picOpTime; //图片对应日期
    public boolean hasLoadLocation;//是否已经recommendIrAlbum位置信息
    public List<String> provinceList;//照片省份
    public List<String> cityList;//照片城市
    public List<String> districtList;//照片区县
    public List<String> countryList;//照片国家
    public List<String> businessList;//照片商圈
    public List<String> poiNameList;//照片商户
    public List<ListRecommendCardPhotosBean.PhotoFileListBean.PhotoFileBean.PhotosBean> fileList; //相册文件信息列表

    public CloudIrAlbumDateBean() {
        // Presizes the photo list for 2500 entries so that adding up to that many causes no
        // internal array growth; the place lists stay null until assigned.
        fileList = new ArrayList<>(2500);
    }
}
