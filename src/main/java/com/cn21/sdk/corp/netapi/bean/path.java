package com.cn21.sdk.corp.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One folder of a work-room breadcrumb, named after the "path" entries of the answer.
 */
public class path implements Serializable, Parcelable {
	public String fileId;
	public String fileName;

	public path() {
	}

	protected path(Parcel in) {
		fileId = in.readString();
		fileName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileId);
		dest.writeString(fileName);
	}

	public static final Parcelable.Creator<path> CREATOR = new Parcelable.Creator<path>() {
		@Override
		public path createFromParcel(Parcel source) {
			return new path(source);
		}

		@Override
		public path[] newArray(int size) {
			return new path[size];
		}
	};
}
