/*
 * Data holder for one file in a cloud listing, with its size stored as a long.
 */
package com.cn21.yj.cloud.model;

public class CloudFile {
    public String id;
    public String name;
    public long size;
    public String iconUrl;
    public String people;
    public String createDate;
    public String lastOpTime;
}
