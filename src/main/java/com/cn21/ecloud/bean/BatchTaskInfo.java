/*
 * One file or folder in a batch task, with its conflict type and the handling chosen for a
 * conflict (0 cancel, 1 replace, 2 rename). It is both Serializable and an Android Parcelable.
 * writeToParcel and the Parcel constructor must handle the six fields in the same order. CREATOR
 * is what Android uses to rebuild instances and arrays from a Parcel.
 */
package com.cn21.ecloud.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BatchTaskInfo implements Serializable,Parcelable{

    public String fileId;         //文件/目录ID
    public String fileName;        //文件或目录名
    public long isFolder;         //0-文件;1-目录
    public long dealWay;       //冲突时处理方式 0-取消，1-替换，2-重命名
    public long srcParentId;       //冲突时源父目录ID
    public long isConflict; //冲突类型 0-没有冲突, 1-文件名冲突,2-用户选择过的文件/目录

    @Override
    public String toString() {
        return "BatchTaskInfo{" +
                "fileId='" + fileId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", isFolder=" + isFolder +
                ", dealWay=" + dealWay +
                ", srcParentId=" + srcParentId +
                ", isConflict=" + isConflict +
                '}';
    }

    public BatchTaskInfo() {
    }
    /**
     * dealWay, srcParentId and isConflict stay 0, which the field comments read as cancel and no
     * conflict.
     */
    public BatchTaskInfo(String fileId, String fileName, long isFolder) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.isFolder = isFolder;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is fileId, fileName, isFolder, dealWay, srcParentId, isConflict;
        // reordering it without changing the reading constructor would put values into the wrong
        // fields.
        dest.writeString(this.fileId);
        dest.writeString(this.fileName);
        dest.writeLong(this.isFolder);
        dest.writeLong(this.dealWay);
        dest.writeLong(this.srcParentId);
        dest.writeLong(this.isConflict);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected BatchTaskInfo(Parcel in) {
        this.fileId = in.readString();
        this.fileName = in.readString();
        this.isFolder = in.readLong();
        this.dealWay = in.readLong();
        this.srcParentId = in.readLong();
        this.isConflict = in.readLong();
    }

    public static final Parcelable.Creator<BatchTaskInfo> CREATOR = new Parcelable.Creator<BatchTaskInfo>() {
        @Override
        public BatchTaskInfo createFromParcel(Parcel source) {
            return new BatchTaskInfo(source);
        }

        @Override
        public BatchTaskInfo[] newArray(int size) {
            return new BatchTaskInfo[size];
        }
    };
}
