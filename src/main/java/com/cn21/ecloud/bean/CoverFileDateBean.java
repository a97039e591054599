package com.cn21.ecloud.bean;

import com.cn21.ecloud.analysis.bean.CoverFile;

import java.util.List;

/**
 * The cover files shot on one date (a year or a month, as the cache groups them).
 */
public class CoverFileDateBean {
	public String shootDate;
	public List<CoverFile> fileList;
}
