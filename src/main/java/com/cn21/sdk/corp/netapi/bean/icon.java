package com.cn21.sdk.corp.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Thumbnail addresses of a work-room file, named after the "icon" object of the answer.
 */
public class icon implements Serializable, Parcelable {
	public String smallUrl = "";
	public String largeUrl = "";

	public icon() {
	}

	protected icon(Parcel in) {
		smallUrl = in.readString();
		largeUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(smallUrl);
		dest.writeString(largeUrl);
	}

	public static final Parcelable.Creator<icon> CREATOR = new Parcelable.Creator<icon>() {
		@Override
		public icon createFromParcel(Parcel source) {
			return new icon(source);
		}

		@Override
		public icon[] newArray(int size) {
			return new icon[size];
		}
	};
}
