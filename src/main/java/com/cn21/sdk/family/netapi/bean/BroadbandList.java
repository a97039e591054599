package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Broadband accounts of a user. It travels between screens as a Parcelable.
 */
public class BroadbandList implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<BroadbandInfo> broadbandList = new ArrayList<BroadbandInfo>();

	public BroadbandList() {
	}

	protected BroadbandList(Parcel in) {
		broadbandList = in.createTypedArrayList(BroadbandInfo.CREATOR);
	}

	public static final Creator<BroadbandList> CREATOR = new Creator<BroadbandList>() {
		@Override
		public BroadbandList createFromParcel(Parcel in) {
			return new BroadbandList(in);
		}

		@Override
		public BroadbandList[] newArray(int size) {
			return new BroadbandList[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(broadbandList);
	}

	/** One account: its number and, for speed-limited accounts, its order key. */
	public static class BroadbandInfo implements Parcelable, Serializable {
		private static final long serialVersionUID = 1L;

		public String broadbandNumber;
		public long broadbandOrder;

		public BroadbandInfo() {
		}

		protected BroadbandInfo(Parcel in) {
			broadbandNumber = in.readString();
			broadbandOrder = in.readLong();
		}

		public static final Creator<BroadbandInfo> CREATOR = new Creator<BroadbandInfo>() {
			@Override
			public BroadbandInfo createFromParcel(Parcel in) {
				return new BroadbandInfo(in);
			}

			@Override
			public BroadbandInfo[] newArray(int size) {
				return new BroadbandInfo[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(broadbandNumber);
			dest.writeLong(broadbandOrder);
		}
	}
}
