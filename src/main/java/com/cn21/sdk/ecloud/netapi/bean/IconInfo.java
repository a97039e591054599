/*
 * Holds four icon image URLs: large, max600, small and medium.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class IconInfo {
    public String largeUrl;
    public String max600Url;
    public String smallUrl;
    public String mediumUrl;
}
