/*
 * Holds one file entry's metadata and moves it between Android components as a Parcel, with
 * Serializable also declared. writeToParcel and the Parcel constructor mirror each other: they
 * write and read the same fields in the same order. CREATOR builds instances through that
 * constructor. Dates travel as epoch milliseconds, with -1 standing for null.
 */
package com.cn21.sdk.corp.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkRoomFileInfo implements Serializable, Parcelable {
	public String fileId;
	public String fileName;
	public String md5;
	public Date createTime;
	public Date modifyTime;
	public long fileSize;
	public long isFolder;
	public int mediaType;
	public String fileType;
	/**
	 * Starts as an empty list, so a newly built instance never holds a null list; unparcelling
	 * replaces it with the list read back through path.CREATOR.
	 */
	public List<path> paths = new ArrayList<path>();
	public icon icon;
	public String corpId;
	public String rev;

	public WorkRoomFileInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileId);
		dest.writeString(fileName);
		dest.writeString(md5);
		// A null date is written as -1 and the constructor turns -1 back into null; any other
		// value round-trips as the same millisecond instant.
		dest.writeLong(createTime != null ? createTime.getTime() : -1);
		dest.writeLong(modifyTime != null ? modifyTime.getTime() : -1);
		dest.writeLong(fileSize);
		dest.writeLong(isFolder);
		dest.writeInt(mediaType);
		dest.writeString(fileType);
		dest.writeTypedList(paths);
		dest.writeParcelable(icon, flags);
		dest.writeString(corpId);
		dest.writeString(rev);
	}

	/**
	 * Reads must follow writeToParcel's order exactly; adding or moving a field on only one side
	 * shifts every later read.
	 */
	protected WorkRoomFileInfo(Parcel in) {
		fileId = in.readString();
		fileName = in.readString();
		md5 = in.readString();
		long tmpCreateTime = in.readLong();
		createTime = tmpCreateTime == -1 ? null : new Date(tmpCreateTime);
		long tmpModifyTime = in.readLong();
		modifyTime = tmpModifyTime == -1 ? null : new Date(tmpModifyTime);
		fileSize = in.readLong();
		isFolder = in.readLong();
		mediaType = in.readInt();
		fileType = in.readString();
		paths = in.createTypedArrayList(path.CREATOR);
		// Uses icon's class loader so the object written by writeParcelable can be resolved when
		// it is read back.
		icon = in.readParcelable(icon.class.getClassLoader());
		corpId = in.readString();
		rev = in.readString();
	}

	public static final Parcelable.Creator<WorkRoomFileInfo> CREATOR = new Parcelable.Creator<WorkRoomFileInfo>() {
		@Override
		public WorkRoomFileInfo createFromParcel(Parcel source) {
			return new WorkRoomFileInfo(source);
		}

		@Override
		public WorkRoomFileInfo[] newArray(int size) {
			return new WorkRoomFileInfo[size];
		}
	};
}
