/*
 * One cover entry, tying a cover id to an album and a photo file with times, thumbnail URLs and a
 * time type.
 */
package com.cn21.ecloud.analysis.bean;

public class CoverFile {

	public long coverId;

	public long albumId;

	public String createTime;

	public long phFileId;

	public String shootTime;

	public String smallUrl;

	public String largeUrl;

	public long timeType;
}
