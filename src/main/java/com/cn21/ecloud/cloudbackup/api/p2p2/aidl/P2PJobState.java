/*
 * Holds the progress of one transfer job: a job number, a state code from the STATE_* constants,
 * and processed and total counts. Instances cross processes through IP2PService as Parcelables,
 * written and read as four ints in the order jobId, state, processed, total. getName derives a
 * display name from jobId rather than from a stored field.
 */
package com.cn21.ecloud.cloudbackup.api.p2p2.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class P2PJobState implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final int STATE_UNUSED = -1;					//最开始没用
	public static final int STATE_STANDBY = 0;					//等待
	public static final int STATE_READING = 1;					//发送端读数据中
	public static final int STATE_TRANSFERRING = 2;				//数据传送中
	public static final int STATE_WRITTING = 3;					//接收端写数据中
	public static final int STATE_SUCCESS = 4;					//处理成功
	public static final int STATE_ABORT = 5;					//处理中断
	public static final int STATE_FAILURE_NETWORK = 6;			//网络中断
	public static final int STATE_FAILURE_STORAGE = 7;			//存储空间不足
	
    /**
     * 记录模块编号，取值对应 getName() 中的模块。
     */
    private int jobId;
    private String name;

    private int state;

    private int processed;
    private int total;

    /**
     * A new job starts as STATE_UNUSED with both counts at zero; only the setters change them
     * afterwards.
     */
    public P2PJobState(int jobId) {
        this.jobId = jobId;
        this.state = STATE_UNUSED;
        this.processed = 0;
        this.total = 0;
    }

    
    public int getJobId() {
		return jobId;
	}

	/**
	 * Maps jobId 0 through 6 to fixed module names; for example, 1 gives 短信. Any other id,
	 * including negatives, gives null.
	 */
	public String getName() {

        String name;
		switch (this.jobId) {
            case 0:
                name = "联系人";
                break;
            case 1:
                name = "短信";
                break;
            case 2:
                name = "通话记录";
                break;
            case 3:
                name = "日程日历";
                break;
            case 4:
                name = "应用";
                break;
            case 5:
                name = "相册";
                break;
            case 6:
                name = "音乐";
                break;
            default:
                name = null;
                break;
        }

		return name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getProcessed() {
		return processed;
	}

	public void setProcessed(int processed) {
		this.processed = processed;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String toString() {

		StringBuilder builder = new StringBuilder();
		builder.append("P2PJobState [jobId=");
		builder.append(this.jobId);
		builder.append(", name=");
		builder.append(this.name);
		builder.append(", state=");
		builder.append(this.state);
		builder.append(", processed=");
		builder.append(this.processed);
		builder.append(", total=");
		builder.append(this.total);
		builder.append("]");

		return builder.toString();
	}
	
	// Begin Parcelable //
	private P2PJobState(Parcel in) {

		// Reads in the same order writeToParcel writes. The name field is not part of the parcel,
		// while getName still works from jobId.
		this.jobId = in.readInt();
		this.state = in.readInt();
		this.processed = in.readInt();
		this.total = in.readInt();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// This order must match the Parcel constructor; adding a field means adding it in both
		// places.
		dest.writeInt(this.jobId);
		dest.writeInt(this.state);
		dest.writeInt(this.processed);
		dest.writeInt(this.total);
	}

	/**
	 * Used by Proxy through createTypedArrayList to rebuild each element of the transferred list.
	 */
	public static final Parcelable.Creator<P2PJobState> CREATOR = new Parcelable.Creator<P2PJobState>() {

		@Override
		public P2PJobState createFromParcel(Parcel in) {
			return new P2PJobState(in);
		}

		@Override
		public P2PJobState[] newArray(int size) {
			return new P2PJobState[size];
		}
	};
	// End Parcelable //
}
