/*
 * Holds a date and a count as public fields; a count that is never set stays 0.
 */
package com.cn21.smartphotosdk.bean;

import java.io.Serializable;

/**
 * 某一日期的文件数量
 *
 */
public class FileTimeInfo  implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 拍摄/上传日期
	 */
	public String date;
	/**
	 * 总数
	 */
	public long count;
	

}
