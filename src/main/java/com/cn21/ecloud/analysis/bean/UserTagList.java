/*
 * Parcelable and Serializable bean for a user tag, holding a tag string and a tag id. Objects come
 * only from the Parcel constructor through CREATOR. writeToParcel must write the two strings in
 * the same order that constructor reads them.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.io.Serializable;

public class UserTagList extends BaseResponse implements Parcelable, Serializable {
    private String userTag;
    private String userTagId;

    /**
     * The only constructor. It reads userTag first and then userTagId, which is the order
     * writeToParcel uses.
     */
    protected UserTagList(Parcel in) {
        userTag = in.readString();
        userTagId = in.readString();
    }

    public static final Creator<UserTagList> CREATOR = new Creator<UserTagList>() {
        @Override
        public UserTagList createFromParcel(Parcel in) {
            return new UserTagList(in);
        }

        @Override
        public UserTagList[] newArray(int size) {
            return new UserTagList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Write order must match the Parcel constructor: tag first, then id.
        dest.writeString(userTag);
        dest.writeString(userTagId);
    }
}
