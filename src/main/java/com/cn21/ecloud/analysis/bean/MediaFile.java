package com.cn21.ecloud.analysis.bean;

/**
 * One media file with its icon URLs and a media attribute; both nested types are inner classes, so
 * creating one needs an enclosing MediaFile.
 */
public class MediaFile {

	public File mFile;

	public ImgIcon mIconUrl;

	public MediaAttr mMediaattr;

	public int mMediaType;
	
	public class ImgIcon {
		public String largeUrl;

		public String mediumUrl;

		public String sixHundredMax;

		public String smallUrl;
	}

	public class MediaAttr {
		
		public String name;

		public String streamKind;

		public String value;
	}
}
