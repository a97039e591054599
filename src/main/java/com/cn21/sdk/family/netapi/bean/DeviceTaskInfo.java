/*
 * Device task record, both parcelable and serializable. The Parcel constructor reads taskId,
 * fileId, fileName, fileSize, status and savePath in the order writeToParcel writes them, and
 * DeviceTaskInfoCreator calls it.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 设备任务信息
 *
 */
public class DeviceTaskInfo implements Parcelable,Serializable{
	
	public long taskId;
	public long fileId;
	public String fileName;
	public long fileSize;
	public int status;
	public String savePath;
	
	public DeviceTaskInfo() {
		
	}

	/**
	 * Reading out of order would mix up slots of the same type; for example, swapping taskId and
	 * fileId would go unnoticed.
	 */
	DeviceTaskInfo(Parcel in) {
		taskId = in.readLong();
		fileId = in.readLong();
		fileName = in.readString();
		fileSize = in.readLong();
		status = in.readInt();
		savePath = in.readString();
	}

	public static final Creator<DeviceTaskInfo> CREATOR = new DeviceTaskInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(taskId);
		dest.writeLong(fileId);
		dest.writeString(fileName);
		dest.writeLong(fileSize);
		dest.writeInt(status);
		dest.writeString(savePath);
	}
	
}
