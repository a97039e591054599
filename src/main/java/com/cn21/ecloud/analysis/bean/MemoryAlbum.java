/*
 * Album record with cover details that is filled from a response, refreshed in place from another
 * instance or a cover photo, and passed between Android components as a Parcelable. The Parcel
 * writer and reader handle fifteen fields in one fixed order, and updateFrom copies the same
 * fifteen, so a new field must be added to all three.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.io.Serializable;

/**
 * 目个相册（带封面文件）
 *
 */
public class MemoryAlbum extends BaseResponse implements Serializable, Parcelable {
	/**
	 * 相册ID
	 */
	public String albumId;
	/**
	 * 相册名称
	 */
	public String name;
	/**
	 * 文件数量
	 */
	public long count;
	/**
	 * 实际文件数量
	 */
	public long fileCount;
	/**
	 * 创建时间
	 */
	public String createTime;
	/**
	 * 相册描述
	 */
	public String memo;
	/**
	 * 封面文件ID
	 */
	public long coverFileId;
	/**
	 * 封面文件大小
	 */
	public long coverFileSize;
	/**
	 * 封面文件md5
	 */
	public String coverFileMd5;
	/**
	 * 封面缩略图路径，截取地址后使用
	 */
	public String smallUrl;
	/**
	 * 封面大图路径，截取地址后使用
	 */
	public String largeUrl;
    /**
     * 相册类型 -1 未设定，0 普通相册，1宝宝相册，2 旅游相册
     */
    public int albumType;
    /**
     *  0 未设置，1 男，2 女
     */
    public int babySex;
    /**
     *  创建宝宝相册时填写,严格按照'2015-00-00','YYYY-MM-DD'格式
     */
    public String babyBirth;
    /**
     *  创建旅游相册时填写,格式：第N天"
     */
    public String tourDay;

	/**
	 * All fields start at Java defaults, so albumType and babySex read 0 until assigned.
	 */
	public MemoryAlbum() {}

	/**
	 * Replaces only coverFileId, coverFileSize, coverFileMd5, smallUrl and largeUrl; a null photo
	 * changes nothing.
	 */
	public void updateCover(PhotoFile pf) {
		if (pf == null) {
			return;
		}
		coverFileId = pf.phFileId;
		coverFileSize = pf.size;
		coverFileMd5 = pf.md5;
		smallUrl = pf.smallUrl;
		largeUrl = pf.largeUrl;
	}

	/**
	 * Copies every field from another album, sharing its String references; null input leaves this
	 * one as it was, and BaseResponse fields are not copied.
	 */
	public void updateFrom(MemoryAlbum another) {
		if (another == null) {
			return;
		}
		albumId = another.albumId;
		name = another.name;
		memo = another.memo;
		count = another.count;
		fileCount = another.fileCount;
		createTime = another.createTime;
		coverFileId = another.coverFileId;
		coverFileSize = another.coverFileSize;
		coverFileMd5 = another.coverFileMd5;
		smallUrl = another.smallUrl;
		largeUrl = another.largeUrl;
        albumType = another.albumType;
        babySex = another.babySex;
        babyBirth = another.babyBirth;
        tourDay = another.tourDay;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order matters: the Parcel constructor reads strings, longs and ints back by position, so
	 * swapping memo and createTime here would swap them on the reading side.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.albumId);
		dest.writeString(this.name);
		dest.writeLong(this.count);
		dest.writeLong(this.fileCount);
		dest.writeString(this.createTime);
		dest.writeString(this.memo);
		dest.writeLong(this.coverFileId);
		dest.writeLong(this.coverFileSize);
		dest.writeString(this.coverFileMd5);
		dest.writeString(this.smallUrl);
		dest.writeString(this.largeUrl);
        dest.writeInt(this.albumType);
        dest.writeInt(this.babySex);
        dest.writeString(this.babyBirth);
        dest.writeString(this.tourDay);
	}

	protected MemoryAlbum(Parcel in) {
		this.albumId = in.readString();
		this.name = in.readString();
		this.count = in.readLong();
		this.fileCount = in.readLong();
		this.createTime = in.readString();
		this.memo = in.readString();
		this.coverFileId = in.readLong();
		this.coverFileSize = in.readLong();
		this.coverFileMd5 = in.readString();
		this.smallUrl = in.readString();
		this.largeUrl = in.readString();
        this.albumType = in.readInt();
        this.babySex = in.readInt();
        this.babyBirth = in.readString();
        this.tourDay = in.readString();
	}

	/**
	 * Rebuilds instances through the protected constructor and sizes typed arrays for Parcel.
	 */
	public static final Creator<MemoryAlbum> CREATOR = new Creator<MemoryAlbum>() {
		@Override
		public MemoryAlbum createFromParcel(Parcel source) {
			return new MemoryAlbum(source);
		}

		@Override
		public MemoryAlbum[] newArray(int size) {
			return new MemoryAlbum[size];
		}
	};
}
