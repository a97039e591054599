package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

/**
 * One plugin entry with its package and class names, APK and icon URLs, md5, revision and user id,
 * plus a checked flag.
 */
public class Plugin implements Serializable {

	private static final long serialVersionUID = 143248592594625552L;

	public long id;

	public String name;

	public String pkgName;

	public String mClassName;

	public String activity;

	public String md5;

	public String apkUrl;

	public String iconUrl;
	
	public String smallIconUrl;

	public String rev;
	
	public String userId; 
	
	public boolean checked;

}
