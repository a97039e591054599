/*
 * Describes one file or folder as it is listed to clients and serialized to JSON by JsonUtil. The
 * constructor stores the listing values and derives mediaType from the file name through
 * ShareUtil. It also builds previewurl from the URL-encoded full path plus the static
 * Settings2.deviceId and Settings2.httpPort, so those settings must hold their values before any
 * entry is made. freeSpace is never assigned here and stays 0, and JSON output leaves it out
 * unless the caller asks for it.
 */
package com.cn21.sharefileserver.file;

import com.cn21.sharefileserver.util.Settings2;
import com.cn21.sharefileserver.util.ShareUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FileEntry {
	
	//文件前面带全路径
	private String filefullpath;
	
	//文件名字
	private String fileName;
	
	//当前目录(不带文件名)
	private String curDir;
	
	private String parentDir;//父目录
	
	//对应文件的序列
	private int index;
	
	//文件最后修改时间
	private String date;
	
	//文件的类型
	private int fileType;
	
	//是否根目录下的文件夹
	private int rootOrDriver;
	
	//文件大小
	private long size;

	//媒体文件类型
	private int mediaType;
	
	private String previewurl;
	
	private long freeSpace;
	
	public FileEntry(String fileFullPath,
				String fileName,
				String curDir,
				String parentDir,
				int index,
				String date,
				int fileType,
				int rootOrDriver,
				long size) {
		this.rootOrDriver = rootOrDriver;
		this.filefullpath = fileFullPath;
		this.fileName = fileName;
		this.index = index;
		this.date = date;
		this.fileType = fileType;
		this.curDir = curDir;
		this.parentDir = parentDir;
		this.size = size;
		mediaType = ShareUtil.getMediaType(fileName);
		try {
			// Encoding escapes separators and spaces so the whole path fits in one query
			// parameter, e.g. /sdcard/a b.txt becomes %2Fsdcard%2Fa+b.txt.
			String encodedPath = URLEncoder.encode(this.filefullpath, "utf-8");
			String previewurl = "http://" + Settings2.deviceId + ":"
					+ Settings2.httpPort + "/?" + "filefullpath="
					+ encodedPath;
			this.previewurl = previewurl;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("filefullpath:");
		sb.append(filefullpath);
		
		sb.append(";");
		
		sb.append("fileName:");
		sb.append(fileName);
		
		sb.append(";");
		
		sb.append("curDir:");
		sb.append(curDir);
		
		sb.append(";");
		
		sb.append("parentDir:");
		sb.append(parentDir);
		
		sb.append(";");
		
		sb.append("index:");
		sb.append(index);
		
		sb.append(";");
		
		sb.append("date:");
		sb.append(date);
		
		sb.append(";");
		
		sb.append("fileType:");
		sb.append(fileType);
		
		sb.append("rootOrDriver:");
		sb.append(rootOrDriver);
		
		sb.append(";");
		
		sb.append("size:");
		sb.append(size);
		
		sb.append(";");
		
		sb.append("mediaType:");
		sb.append(mediaType);
		
		sb.append(";");
		
		sb.append("freeSpace:");
		sb.append(freeSpace);
		
		return sb.toString();
	}

}
