/*
 * Holds one number's verification result, province and flow figures. It supports two formats:
 * Parcelable for passing between components, and Serializable so PreferenceDao can store it
 * through ObjectSerializer. The two formats are independent, so a field added here must be handled
 * in writeToParcel and CREATOR separately.
 */
package com.ct.yjdg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Verified implements Parcelable ,Serializable{
	/**
	 * Fixed id for Java serialization; changing it makes objects serialized before the change fail
	 * standard deserialization.
	 */
	private static final long serialVersionUID = -8384396056812434590L;
	/**
	 * 是否验证成功
	 */
	private int isVerified;
	/**
	 * 端口
	 */
	private String port;
	/**
	 * 省份 id
	 */
	private String privinceId;
	/**
	 * 省份名称
	 */
	private String provinceName;
	/**
	 * 手机号码
	 */
	private String mdn;
	/**
	 * 已用流量
	 */
	private int aleady;
	/**
	 * 总流量
	 */
	private int total;
	/**
	 * 剩余天数
	 */
	private int days;
	
	public int getAleady() {
		return aleady;
	}
	public int getDays() {
		return days;
	}
	public int getIsVerified() {
		return isVerified;
	}
	public String getMdn() {
		return mdn;
	}
	public String getPort() {
		return port;
	}
	public String getPrivinceId() {
		return privinceId;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public int getTotal() {
		return total;
	}
	public void setAleady(int aleady) {
		this.aleady = aleady;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public void setIsVerified(int isVerified) {
		this.isVerified = isVerified;
	}
	public void setMdn(String mdn) {
		this.mdn = mdn;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public void setPrivinceId(String privinceId) {
		this.privinceId = privinceId;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
	/**
	 * Lists all eight fields, mdn included, which helps when logging a loaded or parcelled value.
	 */
	@Override
	public String toString() {
		return "Verified [isVerified=" + isVerified + ", port=" + port
				+ ", privinceId=" + privinceId + ", provinceName="
				+ provinceName + ", mdn=" + mdn + ", aleady=" + aleady
				+ ", total=" + total + ", days=" + days + "]";
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes the int isVerified, four strings from mdn to provinceName, then three ints: aleady,
	 * total, days. This differs from the declaration order, where mdn comes after the province
	 * fields. Any edit must match CREATOR line for line.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(isVerified);
		dest.writeString(mdn);
		dest.writeString(port);
		dest.writeString(privinceId);
		dest.writeString(provinceName);
		dest.writeInt(aleady);
		dest.writeInt(total);
		dest.writeInt(days);
	}
	
	public static final Parcelable.Creator<Verified> CREATOR = new Parcelable.Creator<Verified>() {   
        public Verified createFromParcel(Parcel in) {   
            // Fields not read from the Parcel keep Java defaults: 0 for ints and null for strings.
            Verified result = new Verified();
            result.setIsVerified(in.readInt());
            result.setMdn(in.readString());
            result.setPort(in.readString());
            result.setPrivinceId(in.readString());
            result.setProvinceName(in.readString());
            result.setAleady(in.readInt());
            result.setTotal(in.readInt());
            result.setDays(in.readInt());
            return result;   
        }   
  
        public Verified[] newArray(int size) {   
            return new Verified[size];   
        }   
    };  
}
