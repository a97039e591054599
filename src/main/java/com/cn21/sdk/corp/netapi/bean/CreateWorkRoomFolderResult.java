/*
 * Holds one folder's id, name and parent id, and can travel by Java serialization or as an Android
 * Parcel. The three strings are written in the order fileId, fileName, parentId, and the Parcel
 * constructor reads them back in that order. Reordering or adding a field means changing both
 * places together; otherwise values land in the wrong fields.
 */
package com.cn21.sdk.corp.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

//创建企业群文件夹返回结果bean
public class CreateWorkRoomFolderResult implements Serializable, Parcelable {
    public String fileId;
    public String fileName;
    public String parentId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileId);
        dest.writeString(this.fileName);
        dest.writeString(this.parentId);
    }

    public CreateWorkRoomFolderResult() {
    }

    protected CreateWorkRoomFolderResult(Parcel in) {
        this.fileId = in.readString();
        this.fileName = in.readString();
        this.parentId = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<CreateWorkRoomFolderResult> CREATOR = new Creator<CreateWorkRoomFolderResult>() {
        @Override
        public CreateWorkRoomFolderResult createFromParcel(Parcel source) {
            return new CreateWorkRoomFolderResult(source);
        }

        @Override
        public CreateWorkRoomFolderResult[] newArray(int size) {
            return new CreateWorkRoomFolderResult[size];
        }
    };
}
