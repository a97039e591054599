/*
 * Wraps one share link string for Gson, Java serialization or an Android Parcel. The Parcel writes
 * and reads the single string, and a null value comes back as null.
 */
package com.cn21.sdk.corp.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareLink4Show implements Serializable, Parcelable {

    /**
     * Binds the field to the JSON key shareLink, so renaming the field keeps the key.
     */
    @SerializedName("shareLink")
    public String shareLink;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shareLink);
    }

    public ShareLink4Show() {
    }

    protected ShareLink4Show(Parcel in) {
        this.shareLink = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel; newArray returns an
     * array of nulls.
     */
    public static final Creator<ShareLink4Show> CREATOR = new Creator<ShareLink4Show>() {
        @Override
        public ShareLink4Show createFromParcel(Parcel source) {
            return new ShareLink4Show(source);
        }

        @Override
        public ShareLink4Show[] newArray(int size) {
            return new ShareLink4Show[size];
        }
    };
}
