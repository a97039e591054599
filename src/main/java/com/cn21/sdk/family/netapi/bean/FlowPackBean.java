/*
 * A purchasable data flow package, parcelable for Android and serializable for Java.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FlowPackBean implements Parcelable,Serializable {

    public long flowNo;
    public String flowName;
    public long price; // 交易金额，大于0时可以调用充值接口
    public long flow; // 流量包流量数，单位M

    public FlowPackBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other misaligns every later field.
     */
    protected FlowPackBean(Parcel in) {
        flowNo = in.readLong();
        flowName = in.readString();
        price = in.readLong();
        flow = in.readLong();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<FlowPackBean> CREATOR = new Creator<FlowPackBean>() {
        @Override
        public FlowPackBean createFromParcel(Parcel in) {
            return new FlowPackBean(in);
        }

        @Override
        public FlowPackBean[] newArray(int size) {
            return new FlowPackBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(flowNo);
        dest.writeString(flowName);
        dest.writeLong(price);
        dest.writeLong(flow);
    }
}
