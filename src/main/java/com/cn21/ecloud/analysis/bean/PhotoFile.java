package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One photo in the photo library, moved between components as a Parcelable or stored as a
 * Serializable, and convertible to the generic File bean. Only the eleven fields from albumId
 * through starLabel cross a parcel or update(); fileType, modifyTime, parentId, the thumbnail
 * fields and the location fields come back at their defaults. getIdList and translateToFileList
 * both work on whole lists but treat a zero phFileId differently: the first keeps it, the second
 * drops it.
 */
public class PhotoFile implements Parcelable, Serializable {

	public long albumId;
	public long phFileId;
	public String name;//文件名
	public String md5;
	public String shootTime;//拍摄时间
	public String createTime;
	public long size;
	public String smallUrl;
	public String largeUrl;
	
	public long lastRev;
	public int starLabel; //0：未收藏，1：收藏
	// Of a photo of a recommended card: its file type, last change and folder.
	public int fileType;
	public String modifyTime;
	public long parentId;

	// The sized thumbnail address a photo row loads, and the size of the thumbnail once loaded.
	public String thumbnailUrl;
	public int thumbnailWidth;
	public int thumbnailHeight;

	// Where the photo was taken, from the most to the least precise; the photo lists group by the
	// most precise one that is set.
	public String poiName;
	public String business;
	public String district;
	public String city;
	public String province;
	public String country;

	public PhotoFile() {
	}

	/**
	 * A phFileId of 0 counts as invalid, and translateToFileList drops such photos.
	 */
	public boolean isValid() {
		return phFileId != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Here size is written right after md5, before shootTime, which differs from the
		// declaration order; the Parcel constructor reads size at the same position, and the two
		// must change together.
		out.writeLong(albumId);
		out.writeLong(phFileId);
		out.writeString(name);
		out.writeString(md5);
		out.writeLong(size);
		out.writeString(shootTime);
		out.writeString(createTime);
		out.writeString(smallUrl);
		out.writeString(largeUrl);
		out.writeLong(lastRev);
		out.writeInt(starLabel);
	}

	protected PhotoFile(Parcel in) {
		albumId = in.readLong();
		phFileId = in.readLong();
		name = in.readString();
		md5 = in.readString();
		size = in.readLong();
		shootTime = in.readString();
		createTime = in.readString();
		smallUrl = in.readString();
		largeUrl = in.readString();

        lastRev = in.readLong();
        starLabel = in.readInt();
	}

	public static final Parcelable.Creator<PhotoFile> CREATOR = new Parcelable.Creator<PhotoFile>() {
		@Override
		public PhotoFile createFromParcel(Parcel in) {
			return new PhotoFile(in);
		}

		@Override
		public PhotoFile[] newArray(int size) {
			return new PhotoFile[size];
		}
	};

	/**
	 * Copies the same eleven fields the parcel carries and leaves this object's thumbnail,
	 * location, fileType, modifyTime and parentId as they were.
	 */
	public void update(PhotoFile photoFile) {
		albumId = photoFile.albumId;
		phFileId = photoFile.phFileId;
		name = photoFile.name;
		md5 = photoFile.md5;
		size = photoFile.size;
		shootTime = photoFile.shootTime;
		createTime = photoFile.createTime;
		smallUrl = photoFile.smallUrl;
		largeUrl = photoFile.largeUrl;
		lastRev = photoFile.lastRev;
		starLabel = photoFile.starLabel;
	}

	public static ArrayList<String> getIdList(List<PhotoFile> photoFiles) {
		// Null input and empty input both give null rather than an empty list, so callers must
		// check for null; for example, ids 12 and 34 give ["12", "34"].
		if (photoFiles == null || photoFiles.isEmpty()) {
			return null;
		}
		ArrayList<String> idList = new ArrayList<String>();
		for (PhotoFile pf : photoFiles) {
			idList.add(String.valueOf(pf.phFileId));
		}
		return idList;
	}


	public static File translateToFile(PhotoFile photoFile) {
		// A null photo yields a blank File rather than null.
		File file = new File();
		if (photoFile != null) {
			file.id = photoFile.phFileId;
			file.name = photoFile.name;
			file.md5 = photoFile.md5;
			file.size = photoFile.size;
			file.createDate = photoFile.createTime;
			file.smallUrl = photoFile.smallUrl;
			file.largeUrl = photoFile.largeUrl;
			file.shootTime =photoFile.shootTime;
			file.starLabel=photoFile.starLabel;
			// The loaded thumbnail: the splice screen checks its size, the edit screen shows it.
			file.thumbnailUrl = photoFile.thumbnailUrl;
			file.thumbnailWidth = photoFile.thumbnailWidth;
			file.thumbnailHeight = photoFile.thumbnailHeight;

			file.type = 1;

		}
		return file;
	}

	public static List<File> translateToFileList(List<PhotoFile> photoFiles) {
		List<File> files = new ArrayList<File>();
		if (photoFiles != null && !photoFiles.isEmpty()) {
			for (PhotoFile pf : photoFiles) {
				// Entries whose phFileId is 0 are skipped, so the result can be shorter than the
				// input.
				if (pf.isValid()) {
					files.add(translateToFile(pf));
				}
			}
		}
		return files;
	}

}
