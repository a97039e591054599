/*
 * Holds a video's metadata and converts it to the general File bean, marking the result with
 * mediaType 3. translateToFileList skips entries whose isValid is false, and it returns null
 * rather than an empty list for null or empty input. update copies all seven fields from another
 * VideoFile in place.
 */
package com.cn21.sdk.family.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频文件信息类
 * 视频文件对象保存以下信息：<br/>
 * 		文件id, 文件名称, md5, 文件大小, 创建时间, 最后修改时间, 动漫标签<br/>
 */
public class VideoFile implements Serializable {
	/** 
	 * 文件Id 
	 */
	public Long id;	
	// 文件名
	public String name;
	// 文件大小
	public Long size;
	// 文件md5
	public String md5;		
	// 文件创建时间	2012-04-14 18:11:55	
	public String createDate;
	// 文件上次更新时间	2012-04-14 18:11:55
	public String lastOpTime;
	// 动漫标签
	public Long animeLabel;
	
	/**
	 * A null vf yields a File with default fields, and mediaType stays unset in that case.
	 */
	public static File translateToFile(VideoFile vf) {
		File file = new File();
		if (vf != null) {
			file.id = vf.id;
			file.name = vf.name;
			file.md5 = vf.md5;
			file.size = vf.size;
			file.createDate = vf.createDate;
			file.lastOpTime = vf.lastOpTime;
			file.mediaType = 3;
			file.animeLabel = vf.animeLabel;
		}
		return file;
	}
	
	public static List<File> translateToFileList(List<VideoFile> videoFiles) {
		// A non-empty input whose entries are all invalid gives an empty list, not null.
		if (videoFiles == null || videoFiles.isEmpty()) {
			return null;
		}
		List<File> fileList = new ArrayList<File>();
		for (VideoFile vf : videoFiles) {
			if (!vf.isValid()) continue;
			File file = translateToFile(vf);
			file.mediaType = 3;
			fileList.add(file);
		}
		return fileList;
	}
	
	public boolean isValid() {
		// id is a boxed Long that the comparison unboxes, so it must be set before this is called.
		return this.id == 0 ? false : true;
	}

	public void update(VideoFile vf) {
		this.id = vf.id;
		this.name = vf.name;
		this.md5 = vf.md5;
		this.size = vf.size;
		this.createDate = vf.createDate;
		this.lastOpTime = vf.lastOpTime;
		this.animeLabel = vf.animeLabel;
	}
}
