/*
 * Photo entry made of a file id and a date string, passed by Java serialization or by Parcel.
 * Static helpers keep only entries with a non-zero id, or turn ids into strings.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoFile implements Parcelable, Serializable {
    private static final long serialVersionUID = 1;
    public long fileId;
    public String date;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.fileId);
        parcel.writeString(this.date);
    }

    public PhotoFile() {
    }

    protected PhotoFile(Parcel parcel) {
        this.fileId = parcel.readLong();
        this.date = parcel.readString();
    }

    public static final Creator<PhotoFile> CREATOR = new Creator<PhotoFile>() {
        public PhotoFile createFromParcel(Parcel parcel) {
            return new PhotoFile(parcel);
        }

        public PhotoFile[] newArray(int i) {
            return new PhotoFile[i];
        }
    };

    /**
     * Copies both fields in place; a null argument throws.
     */
    public void update(PhotoFile photoFile) {
        this.fileId = photoFile.fileId;
        this.date = photoFile.date;
    }

    /**
     * An id of 0, the default for a new PhotoFile, marks the entry invalid.
     */
    public boolean isValid() {
        return this.fileId != 0;
    }

    /**
     * Returns a new list, empty for null or empty input, keeping valid entries in their order. For
     * example, ids 5, 0, 7 give 5 and 7.
     */
    public static List<PhotoFile> translateToValidList(List<PhotoFile> list) {
        List<PhotoFile> arrayList = new ArrayList();
        if (list != null && !list.isEmpty()) {
            for (PhotoFile photoFile : list) {
                if (photoFile.isValid()) {
                    arrayList.add(photoFile);
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns null for null or empty input. Otherwise every id, including 0, becomes its decimal
     * string, for example 42 becomes "42".
     */
    public static ArrayList<String> getIdList(List<PhotoFile> list) {
        ArrayList<String> arrayList = null;
        if (list != null && !list.isEmpty()) {
            arrayList = new ArrayList();
            for (PhotoFile photoFile : list) {
                arrayList.add(String.valueOf(photoFile.fileId));
            }
        }
        return arrayList;
    }
}
