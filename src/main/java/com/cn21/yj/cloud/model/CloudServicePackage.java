/*
 * Data holder for a service package that derives a type code and a label from its duration type.
 */
package com.cn21.yj.cloud.model;

public class CloudServicePackage {
    public int packageId;

    //0试用；1正常使用；2已过期；3已取消'
    public int status;

    public String startTime;

    public String endTime;

    public String packageName;

    public int phoneId;

    public int durationType;

    public boolean hasSelected = false;
    public String typeName;
    public int type;

    public int getType() {
        // Overwrites the type field on each call. A durationType below 4 gives 0 and anything else
        // gives 1, so 3 gives 0 and 6 gives 1.
        this.type = (durationType < 4) ? 0 : 1;
        return this.type;
    }

    public String getTypeName() {
        getType();
        // Type 0 gets the one-time label and type 1 gets the monthly label.
        return (getType() == 0) ? "一次性套餐" : "包月套餐";
    }

    @Override
    public String toString() {
        return "CloudServicePackage{" +
                "sharePhoneId=" + phoneId +
                ", status=" + status +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", packageName='" + packageName + '\'' +
                ", packageId=" + packageId +
                ", durationType=" + durationType +
                '}';
    }
}
