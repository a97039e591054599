/*
 * Serializable set of common file fields: id, size, name, thumbnail URLs of several sizes, digest,
 * timestamps and revision.
 */
package com.cn21.ecloud.analysis.bean;

public class BaseFile implements java.io.Serializable {
	public long id;
	
	public long size;
	
	public String name;
	
	public String smallUrl;
	
	public String mediumUrl;
	
	public String largeUrl;

	public String md5;

	public String lastOpTime;

	public String createDate;
	
	public String rev;
	
	public String sixHundredMax;
	
	/**
	 * Starts at -1, so a type that parsing never set differs from 0.
	 */
	public int type = -1;
}
