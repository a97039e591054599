/*
 * Minimal photo record, a file id and a capture-time string, that can pass through Java
 * serialization or an Android Parcel. Static helpers turn a list into id strings or drop entries
 * whose id is 0. Writing to and reading from a Parcel must keep the same field order.
 */
package com.cn21.smartphotosdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件信息
 * 
 */
public class PhotoFile implements Serializable,Parcelable {

	private static final long serialVersionUID = 1L;
	/**
	 * 照片fileId
	 */
	public long fileId;
	/**
	 * 照片拍摄时间
	 */
	public String date;

	
	/**
	 * Returns null, not an empty list, when the input is null or empty; for example, ids 5 and 9
	 * give ["5","9"].
	 */
	public static ArrayList<String> getIdList(List<PhotoFile> photoFileList){
		ArrayList<String> fileIdList = null;
		if(photoFileList!=null&&!photoFileList.isEmpty()){
			fileIdList = new ArrayList<String>();
			for (PhotoFile photoFile : photoFileList) {
				fileIdList.add(String.valueOf(photoFile.fileId));
			}
		}
		
		return fileIdList;
	}
	
	
	/**
	 * Always returns a new list, empty when the input is null or empty, that keeps input order and
	 * holds only entries with a nonzero fileId.
	 */
	public static List<PhotoFile> translateToValidList(List<PhotoFile> memoryFileList){
		List<PhotoFile> validList = new ArrayList<PhotoFile>();
		if(memoryFileList!=null&&!memoryFileList.isEmpty()){
			for (PhotoFile memoryFile : memoryFileList) {
				if(memoryFile.isValid()){
					validList.add(memoryFile);
				}
			}
		}
		
		return validList;
	}
	
	
	/**
	 * A fileId of 0 marks an id that is unset or missing.
	 */
	public boolean isValid(){
		return fileId!=0;
	}
	
	/**
	 * Copies both fields from the argument, which must not be null.
	 */
	public void update(PhotoFile memoryFile){
		this.fileId = memoryFile.fileId;
		this.date = memoryFile.date;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// fileId is written first and then date; the Parcel constructor reads them in the same
		// order, and changing one side alone would misread the values.
		dest.writeLong(fileId);
		dest.writeString(date);
	}
	
	public PhotoFile(){
		
	};
	
	/**
	 * Android looks up this static CREATOR to rebuild a PhotoFile from a Parcel; it hands the work
	 * to the protected Parcel constructor.
	 */
	public static final  Parcelable.Creator<PhotoFile>  CREATOR=new  Parcelable.Creator<PhotoFile>() {  
		  
        // 将Parcel对象还原成用户对象  
        @Override
        public PhotoFile createFromParcel(Parcel in) {  
            return new PhotoFile(in);  
        }  
  
        // 根据size的大小建立用户对象并返回  
        @Override
        public PhotoFile[] newArray(int size) {  
            return new PhotoFile[size];  
        }  
  
    };
	
	protected PhotoFile(Parcel in) {
		fileId = in.readLong();
		date = in.readString();
	}
}
