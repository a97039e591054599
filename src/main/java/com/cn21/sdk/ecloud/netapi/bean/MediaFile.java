/*
 * Media entry wrapping a File; the inner MediaAttr shadows the package one here, and both inner
 * classes need an enclosing MediaFile instance.
 */
package com.cn21.sdk.ecloud.netapi.bean;

public class MediaFile {

	public File _file;

	public int _mediaType;
	
	public MediaAttr _mediaAttr;

	public ImgIcon _iconUrl;

	public class ImgIcon {
		public String largeUrl;
		public String mediumUrl;
		public String smallUrl;
		public String sixHundredMax;
	}

	public class MediaAttr {
		public String streamKind;
		public String name;
		public String value;
	}
}
