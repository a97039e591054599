/*
 * Data holder for one cloud folder; its size is stored as text.
 */
package com.cn21.yj.cloud.model;

public class CloudFolder {
    public String packageId;
    public String packageName;
    public String size;
    public String createDate;
    public String lastOpTime;
}
