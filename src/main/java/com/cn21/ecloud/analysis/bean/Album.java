package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A photo album of the personal cloud, as the album list and album info answers give it. It goes
 * through intents as a Parcelable and is kept by Java serialization.
 */
public class Album implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;

	/** 相册ID */
	public long albumId;
	/** 相册名称 */
	public String name;
	/** 文件数量 */
	public long count;
	/** 创建时间 */
	public String createTime;
	/** 相册描述 */
	public String memo;
	/** 封面文件ID, 0 when the album has no cover */
	public long coverFileId;
	/** 封面文件大小 */
	public long coverFileSize;
	/** 封面文件md5 */
	public String coverFileMd5;
	/** 封面缩略图路径 */
	public String smallUrl;
	/** 封面大图路径 */
	public String largeUrl;
	/** Space the album lives in: 1 the personal cloud, 2 a family cloud; 0 when not given */
	public int spaceType;

	public Album() {
	}

	/** Copies every field of another album; a null source changes nothing. */
	public void updateFrom(Album another) {
		if (another == null) {
			return;
		}
		albumId = another.albumId;
		name = another.name;
		count = another.count;
		createTime = another.createTime;
		memo = another.memo;
		coverFileId = another.coverFileId;
		coverFileSize = another.coverFileSize;
		coverFileMd5 = another.coverFileMd5;
		smallUrl = another.smallUrl;
		largeUrl = another.largeUrl;
		spaceType = another.spaceType;
	}

	/** Makes the given photo the cover. */
	public void updateCover(PhotoFile photo) {
		coverFileId = photo.phFileId;
		coverFileSize = photo.size;
		coverFileMd5 = photo.md5;
		smallUrl = photo.smallUrl;
		largeUrl = photo.largeUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as the Parcel constructor reads.
		dest.writeLong(albumId);
		dest.writeString(name);
		dest.writeLong(count);
		dest.writeString(createTime);
		dest.writeString(memo);
		dest.writeLong(coverFileId);
		dest.writeLong(coverFileSize);
		dest.writeString(coverFileMd5);
		dest.writeString(smallUrl);
		dest.writeString(largeUrl);
		dest.writeInt(spaceType);
	}

	protected Album(Parcel in) {
		albumId = in.readLong();
		name = in.readString();
		count = in.readLong();
		createTime = in.readString();
		memo = in.readString();
		coverFileId = in.readLong();
		coverFileSize = in.readLong();
		coverFileMd5 = in.readString();
		smallUrl = in.readString();
		largeUrl = in.readString();
		spaceType = in.readInt();
	}

	public static final Creator<Album> CREATOR = new Creator<Album>() {
		@Override
		public Album createFromParcel(Parcel source) {
			return new Album(source);
		}

		@Override
		public Album[] newArray(int size) {
			return new Album[size];
		}
	};
}
