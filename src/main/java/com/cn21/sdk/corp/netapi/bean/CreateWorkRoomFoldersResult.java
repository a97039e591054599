/*
 * Wraps a nested result, outer to dataBean to resultBean, and each level can be passed as a Parcel
 * or by Java serialization. Each level writes its child with writeParcelable and reads it back
 * with readParcelable. Each level therefore needs its own CREATOR, and write and read order must
 * match at every level. A null child is written as a null marker and comes back as null, so data
 * and result can be null after a round trip.
 */
package com.cn21.sdk.corp.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

//创建企业群文件夹返回结果bean
public class CreateWorkRoomFoldersResult implements Serializable, Parcelable {

    /**
     * Starts null, since no default object is created.
     */
    public dataBean data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the contents, so the reader can find
        // dataBean's CREATOR.
        dest.writeParcelable(this.data, flags);
    }

    public CreateWorkRoomFoldersResult() {
    }

    protected CreateWorkRoomFoldersResult(Parcel in) {
        // Gives readParcelable the class loader that loaded dataBean, so it can find that class by
        // name.
        this.data = in.readParcelable(dataBean.class.getClassLoader());
    }

    public static final Creator<CreateWorkRoomFoldersResult> CREATOR = new Creator<CreateWorkRoomFoldersResult>() {
        @Override
        public CreateWorkRoomFoldersResult createFromParcel(Parcel source) {
            return new CreateWorkRoomFoldersResult(source);
        }

        @Override
        public CreateWorkRoomFoldersResult[] newArray(int size) {
            return new CreateWorkRoomFoldersResult[size];
        }
    };

    /**
     * Static nested class, so it can be created without an outer instance. Its fields are
     * package-private and have no accessors.
     */
    public static class dataBean implements Serializable, Parcelable {
        /**
         * key is written before result and must be read back in that order.
         */
        String key;
        resultBean result;

        public dataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.key);
            dest.writeParcelable(this.result, flags);
        }

        protected dataBean(Parcel in) {
            this.key = in.readString();
            // Reads in the same order writeToParcel used: key first, then the nested result.
            this.result = in.readParcelable(resultBean.class.getClassLoader());
        }

        public static final Creator<dataBean> CREATOR = new Creator<dataBean>() {
            @Override
            public dataBean createFromParcel(Parcel source) {
                return new dataBean(source);
            }

            @Override
            public dataBean[] newArray(int size) {
                return new dataBean[size];
            }
        };
    }

    /**
     * Innermost level: a result string and a success flag.
     */
    public static class resultBean implements Serializable, Parcelable {

        public String result;
        public boolean success;

        public resultBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.result);
            // Parcel has no boolean writer here, so the flag goes out as one byte: true as 1,
            // false as 0.
            dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        }

        protected resultBean(Parcel in) {
            this.result = in.readString();
            // Any nonzero byte reads back as true, so the byte 1 written above restores true.
            this.success = in.readByte() != 0;
        }

        public static final Creator<resultBean> CREATOR = new Creator<resultBean>() {
            @Override
            public resultBean createFromParcel(Parcel source) {
                return new resultBean(source);
            }

            @Override
            public resultBean[] newArray(int size) {
                return new resultBean[size];
            }
        };
    }
}
