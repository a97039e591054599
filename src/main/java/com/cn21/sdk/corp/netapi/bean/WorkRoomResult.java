/*
 * Holds one page of results (WorkRoomData items, a path list, paging counters, a revision and a
 * last-page flag) and parcels it. writeToParcel and the protected constructor handle the same
 * fields in one fixed order, and CREATOR builds instances through that constructor.
 */
package com.cn21.sdk.corp.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkRoomResult implements Serializable, Parcelable {

	public List<WorkRoomData> data = new ArrayList<WorkRoomData>();
	public List<path> paths = new ArrayList<path>();
	public String corpId;
	public int pageNum;
	public int pageSize;
	public int recordCount;
	public long rev;
	public long serverPageNum;
	public boolean isLastPage;

	public WorkRoomResult() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(data);
		dest.writeTypedList(paths);
		dest.writeString(corpId);
		dest.writeInt(pageNum);
		dest.writeInt(pageSize);
		dest.writeInt(recordCount);
		dest.writeLong(rev);
		dest.writeLong(serverPageNum);
		// The flag is written as byte 1 for true and 0 for false; the constructor treats any
		// non-zero byte as true.
		dest.writeByte(isLastPage ? (byte) 1 : (byte) 0);
	}

	/**
	 * Must read in writeToParcel's order: both typed lists first, then corpId, the three ints, the
	 * two longs and finally the flag byte.
	 */
	protected WorkRoomResult(Parcel in) {
		data = in.createTypedArrayList(WorkRoomData.CREATOR);
		paths = in.createTypedArrayList(path.CREATOR);
		corpId = in.readString();
		pageNum = in.readInt();
		pageSize = in.readInt();
		recordCount = in.readInt();
		rev = in.readLong();
		serverPageNum = in.readLong();
		isLastPage = in.readByte() != 0;
	}

	public static final Parcelable.Creator<WorkRoomResult> CREATOR = new Parcelable.Creator<WorkRoomResult>() {
		@Override
		public WorkRoomResult createFromParcel(Parcel source) {
			return new WorkRoomResult(source);
		}

		@Override
		public WorkRoomResult[] newArray(int size) {
			return new WorkRoomResult[size];
		}
	};
}
