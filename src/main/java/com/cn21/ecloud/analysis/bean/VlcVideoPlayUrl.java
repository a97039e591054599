package com.cn21.ecloud.analysis.bean;

import com.cn21.ecloud.common.keep.IKeepAll;

import java.io.Serializable;

/**
 * One play address of a video, the original ("normal") or the transcoded one, as the JSON answer
 * gives it.
 */
public class VlcVideoPlayUrl implements Serializable, IKeepAll {
    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "VlcVideoPlayUrl{url='" + url + "'}";
    }
}
