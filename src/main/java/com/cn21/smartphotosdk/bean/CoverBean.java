/*
 * Mutable description of one category cover, read from JSON, with plain getters and setters over
 * boxed fields.
 */
package com.cn21.smartphotosdk.bean;

import com.google.gson.annotations.SerializedName;

public class CoverBean{
	
	/**
	 * The JSON key classId fills categoryId, so code calls getCategoryId while the data on the
	 * wire uses classId.
	 */
	@SerializedName("classId")
	private String categoryId;
	
	private String className;
	
	/**
	 * Boxed Long fields stay null when their key is absent, so callers that unbox getCount,
	 * getCoverFileId or getFileId must check for null first.
	 */
	private Long count;
	
	private Long coverFileId;
	
	private Long fileId;
	
	private String faceData;

	
	public String getCategoryId() {
		return categoryId;
	}
	
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	
	public String getClassName() {
		return className;
	}
	
	public void setClassName(String className) {
		this.className = className;
	}
	
	public Long getCount() {
		return count;
	}
	
	public void setCount(Long count) {
		this.count = count;
	}
	
	public Long getCoverFileId() {
		return coverFileId;
	}
	
	public void setCoverFileId(Long coverFileId) {
		this.coverFileId = coverFileId;
	}
	
	public String getFaceData() {
		return faceData;
	}
	public void setFaceData(String faceData) {
		this.faceData = faceData;
	}

	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}
}
