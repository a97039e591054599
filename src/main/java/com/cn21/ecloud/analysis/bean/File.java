/*
 * Models one cloud file: identity, size, digest, thumbnail URLs, share, group and enterprise ids,
 * and media attributes. It can travel through Java serialization or an Android Parcel.
 * writeToParcel and the Parcel constructor, reached through CREATOR, must list fields in the same
 * order. Fields they skip return at their defaults after a round trip: checked, downloadUrl,
 * createTime, shootTime, mediaAttrJson, tempThumbUrl and isFromPrivateZoon. Equality rests on id
 * alone.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class File implements Serializable,Parcelable{

	private static final long serialVersionUID = 1L;
	public boolean checked;
	
	/**
	 * 我分享的Id
	 */
	public Long  shareId = -1L;
	
	/** 文件总size */
	public long  size;
	
	/** 文件本地下载url */
	public String downloadUrl;
	
	public long  downloadType = 3L;	//1表示原图;3表示缩略图
	
	public long  id;
	public String name;
	public long folderId;
	public String md5;

	public String createDate;
	public long createTime;
	public String shootTime;

	public String    smallUrl;
	public String    mediumUrl;
	public String    largeUrl;
	public String    sixHundredMax;
    public int type = -1;
	public boolean editable;

	public String rev;
	public String path;
	public String locationname;

	/**
	 * Starts empty, and the Parcel constructor appends into this same list.
	 */
	public ArrayList<MediaAttr> mediaAttr=new ArrayList<MediaAttr>();
	
	public int  starLabel;
	public ShareLink shareLink;
	/** Thumbnail of a picture as the dynamic screens hand it on; not parcelled. */
	public String thumbnailUrl;
	public int thumbnailWidth;
	public int thumbnailHeight;
	public String lastOpTime;
	
	
	public String userId;     //注释“我的最爱”文件夹中使用
	
	public Long  groupSpaceId = -1L;  //“群聊”中使用
	
	public long coshareId;//  “协作” 字段
	
	public long corpId;// 和 企业有关
	
	public long corpUserId;//和 企业有关

	/**作为群桌面时由客户端判断是否跳转预览/编辑*/
	public boolean isHome = false;
	
	/**只适用于私有云中用于保存可预览的upper值*/
	public boolean isFromPrivateZoon = false;
	
	public String 		mediaAttrJson;

	/**客户端临时使用的不断变换的url*/
	public String 		tempThumbUrl;
	
	/**
	 * Leaves every field at its declared default, for example shareId -1 and type -1.
	 */
	public File() {
		super();
		
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so any field added or moved
	 * must change in both places.
	 */
	File(Parcel source) {
		super();
		id = source.readLong();
		userId = source.readString();
		folderId = source.readLong();
		name = source.readString();
		size = source.readLong();
		md5 = source.readString();
		starLabel = source.readInt();
		createDate = source.readString();
		lastOpTime = source.readString();
		smallUrl = source.readString();
		mediumUrl = source.readString();
		largeUrl = source.readString();
		sixHundredMax = source.readString();
		rev = source.readString();
		locationname = source.readString();
		type = source.readInt();
		path = source.readString();
		shareLink = (ShareLink) source.readSerializable();
		// The class loader of this class is used to read the MediaAttr entries.
		source.readList(mediaAttr, File.class.getClassLoader());
		// writeToParcel stores true as 1 and false as -1, so only a positive value reads back as
		// true.
		isHome = source.readInt()>0?true:false;
		// The boxed Long fields are set by auto-boxing from readLong, so they come back non-null.
		shareId = source.readLong();
		downloadType = source.readLong();
		groupSpaceId = source.readLong();
		corpId = source.readLong();
		coshareId = source.readLong();
		corpUserId = source.readLong();
		// Matches the single byte written last, where 0 means false and any other value means
		// true.
		editable = source.readByte()==0?false:true; 
	}

	@Override
	public boolean equals(Object o) {
		// Two files are equal when their ids match, whatever the names or URLs. instanceof also
		// makes a GroupFile equal to a File with the same id.
		if (o != null && o instanceof File) {
			File f = (File) o;
			if (this.id == f.id)
				return true;
		}
		return false;
	}


	/**
	 * Non-static inner class, so each attribute instance keeps a reference to its enclosing File.
	 */
	public class MediaAttr implements Serializable{

		private static final long serialVersionUID = 1L;
		public String name;
		public String value;
		/**
		 * 1:Image，2:video，4:audio,8:text
		 */
		public String streamKind;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(userId);
		dest.writeLong(folderId);
		dest.writeString(name);
		dest.writeLong(size);
		dest.writeString(md5);
		dest.writeInt(starLabel);
		dest.writeString(createDate);
		dest.writeString(lastOpTime);
		dest.writeString(smallUrl);
		dest.writeString(mediumUrl);
		dest.writeString(largeUrl);
		dest.writeString(sixHundredMax);
		dest.writeString(rev);
		dest.writeString(locationname);
		dest.writeInt(type);
		dest.writeString(path);
		dest.writeSerializable(shareLink);
		dest.writeList(mediaAttr);
		dest.writeInt(isHome?1:-1);
		dest.writeLong(shareId);
		dest.writeLong(downloadType);
		dest.writeLong(groupSpaceId);
		dest.writeLong(corpId);
		dest.writeLong(coshareId);
		dest.writeLong(corpUserId);
		dest.writeByte((byte) (editable?1:0));
		
	}
	
	/**
	 * Rebuilds a File through the Parcel constructor, so it reads only the fields writeToParcel
	 * wrote.
	 */
	public static final Creator<File> CREATOR = new Creator<File>() {

		@Override
		public File createFromParcel(Parcel source) {
			return new File(source);
		}

		@Override
		public File[] newArray(int size) {
			return new File[size];
		}
	};
}
