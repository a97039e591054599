/*
 * Holds one local media folder's path, display name, file count and thumbnail id, with equality by
 * path and a ranking for camera-like folder names.
 */
package com.cn21.ecloud.cloudbackup.adapter;

public class LocalFolderBean{
	public long thumbsNailsId;
	public String thumbImageFullPath;
	public String folderSimpleName;
	public String folderPath;
	public boolean containsVideoFile;
	public int fileCount;
	
	public LocalFolderBean(String folderPath) {
		super();
		this.folderPath = folderPath;
	}

	@Override
	public boolean equals(Object o) {
		// A bean with a null path is equal to nothing, not even itself.
		if (o == null
				|| (!(o instanceof LocalFolderBean))
				|| this.folderPath == null) {
			return false;
		}
		return this.folderPath.equals(((LocalFolderBean) o).folderPath);
	}

	/**
	 * Exact "Camera" and "100MEDIA" rank 10, other casings of camera rank 9, DCIM in any case
	 * ranks 8, two fixed Chinese names rank 7 and everything else ranks 1.
	 */
	public int getSortValue() {
		if ("Camera".equals(this.folderSimpleName)) {
			return 10;
		}

		if (("camera").equalsIgnoreCase(this.folderSimpleName)) {
			return 9;
		}

		if (("DCIM").equalsIgnoreCase(this.folderSimpleName)) {
			return 8;
		}
		
		if (("相机").equals(this.folderSimpleName) 
				 || ("相册").equals(this.folderSimpleName)) {
			return 7;
		}

		if (("100MEDIA").equals(this.folderSimpleName)) {
			return 10;
		}
		return 1;
	}

	public String toString() {
		return "{folderPath: " + this.folderPath + ", containsVideoFile: "
				+ this.containsVideoFile + "}";
	}
}
