/*
 * Holds the access token and expiry returned by a QR-code login, and passes them between
 * components as a Parcel or by serialization.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QrCodeLoginResult implements Parcelable,Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String e189AccessToken;//天翼账户访问令牌
	public String expiresIn;//访问超时时间戳（必须以字符串返回）
	
	public QrCodeLoginResult(){}
	
	/**
	 * Public, so callers can build it straight from a Parcel; it reads the token and then the
	 * expiry, matching writeToParcel, and keeps the expiry as a string both ways.
	 */
	public QrCodeLoginResult(Parcel in){
		e189AccessToken=in.readString();
		expiresIn=in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(e189AccessToken);
		dest.writeString(expiresIn);
	}
	
	public static final Parcelable.Creator<QrCodeLoginResult> CREATOR
	= new Parcelable.Creator<QrCodeLoginResult>() {
		public QrCodeLoginResult createFromParcel(Parcel in) {
			return new QrCodeLoginResult (in);
		}
	
		public QrCodeLoginResult[] newArray(int size) {
			return new QrCodeLoginResult[size];
		}
	};

}
