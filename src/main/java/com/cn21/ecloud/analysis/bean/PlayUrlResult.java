package com.cn21.ecloud.analysis.bean;

/**
 * Play addresses for a stream; onLineFlags is a boxed Long, so it can be null and then prints as
 * "null" in toString.
 */
public class PlayUrlResult {
    public String url;//内部流地址
    public Long onLineFlags;
    public String playerUrl;//外网播放地址

    @Override
    public String toString() {
        return "PlayUrlResult{" +
                "url='" + url + '\'' +
                ", onLineFlags=" + onLineFlags +
                ", playerUrl=" + playerUrl +
                '}';
    }
}
