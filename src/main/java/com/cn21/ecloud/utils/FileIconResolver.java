/*
 * Maps file names and numeric type codes to drawable resource IDs for list icons and their
 * high-resolution variants. One shared instance serves every lookup. The static table, keyed by
 * lower-case extension and holding an icon pair, is built by the first lookup that finds it null
 * or empty; later calls reuse it. getIconId and getHdIconId use the text after the last dot of a
 * name as the key, and fall back to a generic icon when the name is null, has no dot, or has an
 * extension not in the table. getIconForType never reads the table and picks from fixed codes.
 */
package com.cn21.ecloud.utils;

import com.cn21.ecloud.R;

import java.util.HashMap;
import java.util.Map;

// 文件图标解析
public class FileIconResolver {

	/**
	 * Stays null until a lookup method calls initIconMap; every lookup re-checks for null or empty
	 * before reading it, so no caller needs to initialise it first.
	 */
	private static Map<String, IconEntry> iconMap = null;
	/**
	 * Created when the class loads; with the constructor private, getInstance is the only way to
	 * obtain an instance, and all lookups share the static table.
	 */
	private static FileIconResolver instance = new FileIconResolver();

	private FileIconResolver() {
	}
	
	public static FileIconResolver getInstance() {
		return instance;
	}
	
	// 初始化图标映射表
	private void initIconMap() {
		// Assigns a fresh map on each call, so running this again rebuilds the table rather than
		// adding to it. Keys must be lower case because lookups lower-case the extension before
		// matching; putting the same key twice keeps only the later entry.
		iconMap = new HashMap<String, IconEntry>();
		// 图片
		iconMap.put("jpg", new IconEntry(R.drawable.icon_pic2, R.drawable.icon_pic_hd));
		iconMap.put("png", new IconEntry(R.drawable.icon_pic2, R.drawable.icon_pic_hd));
		iconMap.put("gif", new IconEntry(R.drawable.icon_pic2, R.drawable.icon_pic_hd));
		iconMap.put("jpeg", new IconEntry(R.drawable.icon_pic2, R.drawable.icon_pic_hd));
		iconMap.put("psd", new IconEntry(R.drawable.icon_pic2, R.drawable.icon_pic_hd));
		iconMap.put("bmp", new IconEntry(R.drawable.icon_pic2, R.drawable.icon_pic_hd));
		// 音乐
		iconMap.put("mp3", new IconEntry(R.drawable.icon_music, R.drawable.icon_music_hd));
		iconMap.put("wma", new IconEntry(R.drawable.icon_music, R.drawable.icon_music_hd));
		iconMap.put("aac", new IconEntry(R.drawable.icon_music, R.drawable.icon_music_hd));
		iconMap.put("m4a", new IconEntry(R.drawable.icon_music, R.drawable.icon_music_hd));
		iconMap.put("ape", new IconEntry(R.drawable.icon_music, R.drawable.icon_music_hd));
		iconMap.put("cd", new IconEntry(R.drawable.icon_music, R.drawable.icon_music_hd));
		iconMap.put("ogg", new IconEntry(R.drawable.icon_music, R.drawable.icon_music_hd));
		iconMap.put("wav", new IconEntry(R.drawable.icon_music, R.drawable.icon_music_hd));
		iconMap.put("midi", new IconEntry(R.drawable.icon_music, R.drawable.icon_music_hd));
		iconMap.put("au", new IconEntry(R.drawable.icon_music, R.drawable.icon_music_hd));
		iconMap.put("aiff", new IconEntry(R.drawable.icon_music, R.drawable.icon_music_hd));
		// 视频
		iconMap.put("3gp", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("avi", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("flv", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("mkv", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("mov", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("mpg", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("mp4", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("mpeg", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("rmvb", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("wmv", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("swf", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("rm", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("divx", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("mpe", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("asf", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("m1v", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("m2v", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("dv", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("mjpg", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		iconMap.put("mjpeg", new IconEntry(R.drawable.icon_video2, R.drawable.icon_video_hd));
		// 文档
		iconMap.put("doc", new IconEntry(R.drawable.icon_doc, R.drawable.icon_doc_hd));
		iconMap.put("docx", new IconEntry(R.drawable.icon_doc, R.drawable.icon_doc_hd));
		// chm and pps sit among the documents but use the generic other icons, not a
		// document-specific pair.
		iconMap.put("chm", new IconEntry(R.drawable.icon_other, R.drawable.icon_other_hd));
		iconMap.put("pdf", new IconEntry(R.drawable.icon_pdf2, R.drawable.icon_pdf2_hd));
		iconMap.put("pps", new IconEntry(R.drawable.icon_other, R.drawable.icon_other_hd));
		iconMap.put("ppt", new IconEntry(R.drawable.icon_ppt2, R.drawable.icon_ppt2_hd));
		iconMap.put("pptx", new IconEntry(R.drawable.icon_ppt2, R.drawable.icon_ppt2_hd));
		iconMap.put("xls", new IconEntry(R.drawable.icon_xls2, R.drawable.icon_xls2_hd));
		iconMap.put("xlsx", new IconEntry(R.drawable.icon_xls2, R.drawable.icon_xls2_hd));
		iconMap.put("rtf", new IconEntry(R.drawable.icon_rtf2, R.drawable.icon_rtf2_hd));
		iconMap.put("txt", new IconEntry(R.drawable.icon_txt2, R.drawable.icon_txt2_hd));
		// 压缩包
		iconMap.put("gz", new IconEntry(R.drawable.icon_zip2, R.drawable.icon_zip2_hd));
		iconMap.put("rar", new IconEntry(R.drawable.icon_zip2, R.drawable.icon_zip2_hd));
		iconMap.put("7z", new IconEntry(R.drawable.icon_zip2, R.drawable.icon_zip2_hd));
		iconMap.put("zip", new IconEntry(R.drawable.icon_zip2, R.drawable.icon_zip2_hd));
		iconMap.put("tar", new IconEntry(R.drawable.icon_zip2, R.drawable.icon_zip2_hd));
		iconMap.put("bz2", new IconEntry(R.drawable.icon_zip2, R.drawable.icon_zip2_hd));
		// 其他
		iconMap.put("apk", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("dll", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("exe", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		// Keys match exactly, so htm gets the other2 pair while html further down has its own
		// html2 pair.
		iconMap.put("htm", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("ipa", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("js", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("xml", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("asp", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("dat", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("html", new IconEntry(R.drawable.icon_html2, R.drawable.icon_html2_hd));
		iconMap.put("ico", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("jsp", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("php", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("ra", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("ram", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("tif", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("tiff", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("ts", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("umd", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("vgf", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
		iconMap.put("asx", new IconEntry(R.drawable.icon_other2, R.drawable.icon_other2_hd));
	}
	
	/**
	 * 获取给定文件类型对应的图标(资源id)
	 * @param type 文件类型
	 * @return 资源id
	 */
	public int getIconForType(int type) {
		int resId = R.drawable.icon_file;

		if (iconMap == null || iconMap.isEmpty()) {
			initIconMap();
		}
		
		// The result depends only on these codes: 1 gives icon_pic2, 2 icon_music, 3 icon_video2,
		// while 4 and any other value, such as 0 or 7, keep the default icon_file.
		if (type == 1) {
			resId = R.drawable.icon_pic2;
		} else if (type == 4){
			resId = R.drawable.icon_file;
		} else if (type == 3) {
			resId = R.drawable.icon_video2;
		} else if (type == 2) {
			resId = R.drawable.icon_music;
		}
		
		return resId;
	}
	
	/**
	 * 获取给定文件名对应的图标id
	 * @param fileName 文件名
	 * @return 图标id
	 */
	public int getIconId(String fileName) {
		// A null name returns the generic icon before the table is touched.
		if (fileName == null) {
			return R.drawable.icon_file;
		}
		if (iconMap == null || iconMap.isEmpty()) {
			initIconMap();
		}

		int iconId = R.drawable.icon_file;
		try {
			// A name with no dot, such as README, has no extension and keeps icon_file.
			if(fileName.indexOf(".") <= -1){
				return iconId;
			}
			// The dot is escaped because split takes a regular expression. Only the last piece
			// counts, and it is lower-cased: Photo.JPG gives jpg and icon_pic2, and backup.tar.gz
			// gives gz and the zip icon. Trailing empty pieces are dropped, so a. gives a, which
			// is not in the table.
			String[] splits = fileName.split("\\.");
			String ext = splits[splits.length - 1].toLowerCase();
			// Extensions missing from the table fall back to icon_file.
			iconId = iconMap.get(ext) == null ? R.drawable.icon_file : iconMap.get(ext).iconId;
		} catch (Exception e) {
			Log2.logException(e);
		}

		return iconId;
	}
	
	/**
	 * 获取给定文件名对应的高清图标id
	 * @param fileName 文件名
	 * @return 图标id
	 */
	public int getHdIconId(String fileName) {
		// A null name returns icon_file, whereas the other misses in this method return
		// icon_other_hd.
		if (fileName == null) {
			return R.drawable.icon_file;
		}
		
		if (iconMap == null || iconMap.isEmpty()) {
			initIconMap();
		}
		
		// Fallback for a name with no dot, an unknown extension, or an exception while splitting,
		// following the same rules as getIconId.
		int iconId = R.drawable.icon_other_hd;
		try {
			if(fileName.indexOf(".") <= -1){
				return iconId;
			}	
			String[] splits = fileName.split("\\.");
			String ext = splits[splits.length - 1].toLowerCase();
			// Reads the high-resolution field of the same entry that getIconId uses, so both
			// methods share one table and one key rule.
			iconId = iconMap.get(ext) == null ? R.drawable.icon_other_hd : iconMap.get(ext).hdIconId;
		} catch (Exception e) {
				Log2.logException(e);
		}
		
		return iconId;
	}
	
	/**
	 * Holds the normal and high-resolution IDs for one extension; as a non-static inner class it
	 * is created through the resolver instance that runs initIconMap.
	 */
	private class IconEntry {
		public int iconId;
		public int hdIconId;
		public IconEntry(int iconId, int hdIconId) {
			this.iconId = iconId;
			this.hdIconId = hdIconId;
		}
	}
}
