/*
 * Holds one scanned local file's name, path, folder, hash and secure-upload flag. Two instances
 * are equal when their paths match, and an entry with a null path equals nothing.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup;

/**
 * 图片数据
 *
 */
public class PictureData {
	
	public String name;
	public String path;
	public String folder;
	public String md5;
	/**
	 * 标记文件是否要加密上传
	 */
	public boolean security;
	
	@Override
	public boolean equals(Object o) {

		if(o != null && o instanceof PictureData){
			PictureData p = (PictureData) o;
			if(path != null){
				return path.equals(p.path);
			}
		}
		return false;
	}
}
