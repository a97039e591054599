/*
 * Carries one group space's folder, type, rights and creator details. Instances can move between
 * Android components as a Parcel or be stored through Java serialization. writeToParcel and the
 * Parcel constructor handle the same fields in the same fixed order, and CREATOR lets the platform
 * rebuild instances from a Parcel. isSelected is never written, so a rebuilt copy always has it
 * false.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 群空间
 */
public class GroupSpace implements Parcelable, Serializable{
	public long folderId; 				//文件夹id
	public String folderName; 			//文件夹名称
	public String lastOpTime;   		//最后操作时间,格式 yyyy-MM-dd HH:mm:ss
	public String spaceCreateTime;		//群空间创建时间,格式 yyyy-MM-dd HH:mm:ss
	public long groupSpaceId;			//群空间ID
	public int groupSpaceType;			//群空间类型。0普通群，2家庭云共享群，3商家云共享群，6会议共享群（会议共享群主要用于会议应用类型共享使用）
	public long subFileCount;			//子文件个数包括文件夹
	public String rights;				//这个文件夹下的权限组
	public Creater creater;				//对应的对象类型属性
	public String headPortraitUrl; 		//头像的URL,如果为空,则使用默认头像
	public boolean isSelected; //群空间展示所需字段
	
	public GroupSpace(){
		
	}
	
	/**
	 * Reads must match writeToParcel's order exactly. A Parcel holds no field names, so adding or
	 * moving a field in one method but not the other shifts every later value.
	 */
	public GroupSpace(Parcel in){
		folderId = in.readLong();
		folderName = in.readString();
		lastOpTime = in.readString();
		spaceCreateTime = in.readString();
		groupSpaceId = in.readLong();
		groupSpaceType = in.readInt();
		subFileCount = in.readLong();
		rights = in.readString();
		headPortraitUrl = in.readString();
		// creater goes through Java serialization inside the Parcel, which is why Creater
		// implements Serializable. A null creater comes back as null.
		creater = (Creater) in.readSerializable();
	}
	
	/**
	 * The platform finds this field by the name CREATOR when unparcelling, so it must stay public,
	 * static and named as is.
	 */
	public static final Parcelable.Creator<GroupSpace> CREATOR = new Creator<GroupSpace>(){

		@Override
		public GroupSpace createFromParcel(Parcel source) {
			return new GroupSpace(source);
		}

		@Override
		public GroupSpace[] newArray(int size) {
			return new GroupSpace[size];
		}
		
	};
	
	@Override
	public int describeContents() {
		// No file descriptors are written into the Parcel, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(folderId);
		dest.writeString(folderName);
		dest.writeString(lastOpTime);
		dest.writeString(spaceCreateTime);
		dest.writeLong(groupSpaceId);
		dest.writeInt(groupSpaceType);
		dest.writeLong(subFileCount);
		dest.writeString(rights);
		dest.writeString(headPortraitUrl);
		dest.writeSerializable(creater);
	}

	public static class Creater implements Serializable{
		public long userLevel;//vip等级
		public String nickname;//昵称
		public String icon;//头像url
		public String userAccount;//手机号码
	}

}
