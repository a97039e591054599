/*
 * Static file operations for renaming, creating, copying, moving, deleting and listing. Each one
 * reports its outcome through a ResponseInfo result code, with 0 for success and negative values
 * for specific failures, such as -1 for an empty argument, -2 for a missing path, -4 for a failed
 * system call and -111 for an IOException. Every method is static synchronized, so only one of
 * them runs at a time across the class. The two listing methods build FileEntry objects in a fixed
 * order, keep those whose index falls in the requested window, capped at 1000, and pass them to
 * JsonUtil, whose {currentcount, items} string becomes the content.
 */
package com.cn21.sharefileserver.file;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cn21.sharefileserver.ShareContext;
import com.cn21.sharefileserver.bean.ResponseInfo;
import com.cn21.sharefileserver.util.ShareUtil;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件操作类
 */
public class FileOperations {
		
	/**
	 * Renames in place: newFileName is joined to the old file's parent, so /sdcard/a.txt renamed
	 * to b.txt becomes /sdcard/b.txt. A false result from renameTo gives -4.
	 */
	public synchronized static ResponseInfo renameFile(String oldFilePath, String newFileName) {
		ResponseInfo respInfo = new ResponseInfo();
		if (null == oldFilePath || oldFilePath.equalsIgnoreCase("")
				|| newFileName == null || newFileName.equalsIgnoreCase("")) {
			respInfo.result = -1;
			return respInfo;
		}
		
		ShareUtil.logDebug(" Path:" + oldFilePath + " NewFileName:"
				+ newFileName);
		
		File oldFile = new File(oldFilePath);
		if (!oldFile.exists()) {
			ShareUtil.logDebug("file not exist");
			respInfo.result = -2;
			return respInfo;
		}

		File newFile = new File(oldFile.getParentFile() + File.separator
				+ newFileName);
		boolean flag = oldFile.renameTo(newFile);
		if (flag) {
			respInfo.result = 0;
		} else {
			respInfo.result = -4;
		}
		return respInfo;
	}
	
	/**
	 * Creates name under parentPath: -2 when the parent is missing, -8 when the child already
	 * exists, -4 when mkdirs fails. Because mkdirs also creates intermediate folders, a name such
	 * as a/b creates both levels.
	 */
	public synchronized static ResponseInfo createFolder(String parentPath,
			String name) {
		ResponseInfo respInfo = new ResponseInfo();
		if (null == parentPath || parentPath.equalsIgnoreCase("")) {
			respInfo.result = -1;
			return respInfo;
		}
		
		// Dropping one trailing slash keeps the join below from doubling it, e.g. /sdcard/ plus
		// docs gives /sdcard/docs.
		if(parentPath.endsWith("/"))
		{
			//去掉后面的斜杠
			parentPath = parentPath.substring(0, parentPath.length() - 1);
		}
		
		File file = new File(parentPath);
		if (!file.exists()) {
			respInfo.result = -2;
		} else {
			File f = new File(parentPath + File.separator + name);
			if (!f.exists()) {				
				if (f.mkdirs()) {
					ShareUtil.logDebug("createNewFolder sucess");
					respInfo.result = 0;
				} else {
					ShareUtil.logDebug("createNewFolder systemError");
					respInfo.result = -4;
				}
			} else {
				ShareUtil.logDebug("file.exists");
				respInfo.result = -8;
			}
		}
		return respInfo;	
	}
	
	/**
	 * Copies fromPath into the directory toPath rather than onto it. A folder becomes
	 * toPath/<folderName> with its contents, and a file becomes toPath/<fileName> with its
	 * modification date kept. A source that is neither a file nor a folder, including a missing
	 * one, gives -2.
	 */
	public synchronized static ResponseInfo copyFileOrDir(String fromPath, String toPath) {
		ResponseInfo respInfo = new ResponseInfo();
		if (ShareUtil.isEmpty(fromPath) || ShareUtil.isEmpty(toPath)) {
			respInfo.result = -1;
			return respInfo;
		}

		File fromFile = new File(fromPath);
		File toFile = new File(toPath);
		
		try {
			if (fromFile.isDirectory()) { // 文件夹
				FileUtils.copyDirectoryToDirectory(fromFile, toFile);
				respInfo.result = 0;
			} else if (fromFile.isFile()) {
				FileUtils.copyFileToDirectory(fromFile, toFile, true);
				respInfo.result = 0;
			} else {
				respInfo.result = -2;
			}
		}catch (IOException e) {
			e.printStackTrace();
			respInfo.result = -111;
		}
		
		return respInfo;
	}
	
	/**
	 * Moves srcPath into the directory desPath, creating desPath when needed through the true
	 * flag. -15 is returned without any change when the source's parent string equals desPath
	 * exactly, so /sdcard/x moved to /sdcard gives -15, but moved to /sdcard/ it does not.
	 */
	public synchronized static ResponseInfo moveFileOrDir(String srcPath, String desPath) {
		ResponseInfo respInfo = new ResponseInfo();
		if (null == srcPath || srcPath.equalsIgnoreCase("")
				|| desPath == null || desPath.equalsIgnoreCase("")) {
			respInfo.result = -1;
			return respInfo;
		}
				
		File fromFile = new File(srcPath);
		File toFile = new File(desPath);
		
		if (!fromFile.exists()) {
			respInfo.result = -2;
			return respInfo;
		}
		
		// 已经在目标目录中
		if (fromFile.getParent().equals(desPath)) {
			respInfo.result = -15;
			return respInfo;
		}

		try {
			if (fromFile.isDirectory()) { // 文件夹
				FileUtils.moveDirectoryToDirectory(fromFile, toFile, true);
				respInfo.result = 0;
				return respInfo;
			}
			if (fromFile.isFile()) {
				FileUtils.moveFileToDirectory(fromFile, toFile, true);
				respInfo.result = 0;
				return respInfo;
			}
		}catch (IOException e) {
			e.printStackTrace();
			respInfo.result = -111;
			return respInfo;
		}

		// Reached only for an existing path that is neither a file nor a folder; result is still
		// 0.
		return respInfo;
	}
	
	/**
	 * Checks only that path is non-empty; any other path gives 0 without looking at the file
	 * system.
	 */
	public synchronized static ResponseInfo validateFile(String path) {
		ResponseInfo respInfo = new ResponseInfo();
		if (null == path || path.equalsIgnoreCase("")) {
			respInfo.result = -1;
			return respInfo;
		} else {
			File file = new File(path);
			respInfo.result = 0;
		}
		return respInfo;
	}
	
	/**
	 * Same check as validateFile, for the path with .tmp appended; any non-empty path gives 0.
	 */
	public synchronized static ResponseInfo validateTempFile(String path) {
		ResponseInfo respInfo = new ResponseInfo();
		if (null == path || path.equalsIgnoreCase("")) {
			respInfo.result = -1;
			return respInfo;
		} else {
			File file = new File(path + ".tmp");
			respInfo.result = 0;
		}
		return respInfo;
	}
	
	/**
	 * Deletes a file, or a folder with everything under it. It gives -2 when the path is missing
	 * and -4 when a delete fails; for a folder, some contents may already be gone by then.
	 */
	public synchronized static ResponseInfo deleteFileOrDir(String filefullpath) {
		ResponseInfo respInfo = new ResponseInfo();
		if (null == filefullpath || filefullpath.equalsIgnoreCase("")) {
			respInfo.result = -1;
			return respInfo;
		}
		
		ShareUtil.logDebug("....delFileOrDir....... Path:" + filefullpath);
		File f = new File(filefullpath);
		if (!f.exists()) {
			ShareUtil.logDebug("....delFileOrDir...... file:not exists");
			respInfo.result = -2;
			return respInfo;
		}
		
		boolean flag = false;
		if (f.isDirectory()) { // 文件夹
			flag = deleteRecursively(f);
		} else if (f.isFile()) { // 文件
			flag = f.delete();
		}
		if (flag) {
			respInfo.result = 0;
		} else {
			respInfo.result = -4;
		}

		return respInfo;
	}
	
	/**
	 * 功能说明 ：列出文件夹下的文件<br>
	 * 
	 * @param filefullpath
	 *            文件夹路径（全路径） offset 文件序号的开始位置 size 文件序号的结束位置（不含），-1或0表示到最后
	 * @return 返回值列表即文件夹下的文件
	 */
	public synchronized static ResponseInfo listFiles(String filefullpath, int offset, int size) {
		// An empty path or the literal string -2 is rejected with -1 before the file system is
		// touched.
		if (null == filefullpath || filefullpath.equalsIgnoreCase("") || filefullpath.equals("-2")) {
			return new ResponseInfo(-1);
		}

		File fsPath = new File(filefullpath);
		if (!fsPath.isDirectory() || !fsPath.exists()) {
			return new ResponseInfo(-2);
		}

		// listFiles returns null when the folder cannot be read, which is also reported as -2.
		File[] fPathsAll = fsPath.listFiles();
		if (fPathsAll == null) {
			return new ResponseInfo(-2);
		}
		// size is an exclusive end index, not a count, and 0 or -1 means the whole folder; e.g.
		// offset 10 with size 0 on a 25-entry folder returns entries 10 to 24.
		if (size == -1
				|| size == 0) {
			size = fPathsAll.length; //整个文件夹的文件个数作为默认值
		}
		// Sorting before indexing keeps positions the same between paged calls: folders come
		// first, then files, each group ordered by a case-sensitive name comparison.
		Arrays.sort(fPathsAll, new DirFirstComparator());
		
		// 根目录文件夹类型为0,其余为-1
		String parentDir; //父级目录
		int isDir = -1;
		
		// For paths ShareUtil.isUnsupportedType flags, entries get rootOrDriver 0 and parentDir
		// -1; otherwise rootOrDriver is -1 and parentDir is the listed folder's parent.
		if (ShareUtil.isUnsupportedType(filefullpath)) {
			isDir = 0;		
			parentDir = "-1";
		}else{
			parentDir = fsPath.getParent();
		}

		int i = 0;
		int count = 0;
		List<FileEntry> dataList = new ArrayList<FileEntry>();
		for (File f : fPathsAll) {
			// i counts every sorted entry, including those outside the window, so each returned
			// index matches its sorted position.
			FileEntry item = new FileEntry(f.getAbsolutePath(),
					f.getName(),
					filefullpath,
					parentDir,
					i,
					String.valueOf(f.lastModified()),
					f.isDirectory() ? 1 : 0,  /*文件夹*/
					isDir,
					f.length()				
			);
			
			if (i >= offset && i < size){
				dataList.add(item);
				count++;
				
				// Caps one response at 1000 entries whatever the window; e.g. offset 0 with size
				// 5000 returns entries 0 to 999.
				if ( count >= 1000 ) { //最多返回1000个
					break;
				}
			}
			i++;
		
		}

		
		// content takes the form {"currentcount":N,"items":[...]}, with freeSpace left out.
		return new ResponseInfo(0, JsonUtil.toJsonWithCount(dataList, false));
	}

	/**
	 * 列出MediaStore 索引过的文件列表
	 * @param internalStorageRootDir 图片、音频或者视频的逻辑目录名
	 * @param offset 文件序号的开始位置
	 * @param size 文件序号的结束位置（不含），-1表示从开始位置起最多1000个
	 * @return 文件列表
	 */
	public synchronized static ResponseInfo listMediaFiles(String internalStorageRootDir, int offset, int size) {
		// Starting at 0 means an empty media set still succeeds, with content left null.
		ResponseInfo respInfo = new ResponseInfo(0);
		
		// Storage permission is checked first; pictures and videos each have a further
		// ShareContext check, and audio has none beyond storage.
		if(!ShareContext.getInstance().isStorageAllowed()){
	    	
	    	respInfo.result = -19;
	    	return respInfo;
		}
		
		ArrayList<String> fileList = null;
		Cursor cursor = null;
		Uri uri = null;
		// The three logical folder names select the MediaStore table to query; any other name
		// gives -1.
		if (internalStorageRootDir.equalsIgnoreCase("_CT_Logic_picture_")) {
			if (!ShareContext.getInstance().isPictureAllowed()) {
				respInfo.result = -19;
				return respInfo;
			}
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		} else if (internalStorageRootDir.equalsIgnoreCase("_CT_Logic_audio_")) {
			uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		} else if (internalStorageRootDir.equalsIgnoreCase("_CT_Logic_video_")) {
			if (!ShareContext.getInstance().isVideoAllowed()) {
				respInfo.result = -19;
				return respInfo;
			}
	
			uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		} else {
			respInfo.result = -1;
			return respInfo;
		}
		
		
		String externalStoragePath = ShareUtil.getExternalStoragePath();
		
		// -3 when no external storage path is available, since both the query filter and the later
		// path check depend on it.
		if(externalStoragePath == null)
		{
			respInfo.result = -3;
			return respInfo;
		}
		
		fileList = new ArrayList<String>();
		
		// tempSD is the on-disk folder ShareContext returns for this logical name; its direct
		// files are collected so that files MediaStore has not indexed are still listed.
		String tempSD = ShareContext.getInstance().getMediaDir(internalStorageRootDir);

		// 本地读取媒体目录下的文件
		if (tempSD != null) {
			File f = new File(tempSD);
			if (f.exists()) {
				File[] files = f.listFiles();
				if (null != files) {
					String filePath;
					for (File fileTemp : files) {
						if (fileTemp.isFile()) {
							filePath = fileTemp.getAbsolutePath();
							fileList.add(filePath);
						}
					}
				}
			}
		}

		
		// The query keeps rows whose DATA path starts with the external storage path, newest first
		// by DATE_ADDED; single quotes in the path are doubled to keep the LIKE literal valid.
		ContentResolver cr = ShareContext.getInstance().getApplicationContext().getContentResolver();
        
		// 查所有文件，通过指定条件过滤内置存储
        cursor = cr.query(uri, null, MediaStore.MediaColumns.DATA+" like '"+externalStoragePath.replaceAll("'", "''")+"%'", null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        
        // -2 when the provider returns no cursor.
        if (cursor == null) {
        	respInfo.result = -2;
        	return respInfo;
        }

        ArrayList<String> mediaStoreList = new ArrayList<String>();
        try {		
    		while(cursor.moveToNext()) {
    			String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
    			
    			// pathDir is the folder part of the DATA path, e.g. /storage/emulated/0/DCIM/a.jpg
    			// gives /storage/emulated/0/DCIM, and it must contain the storage path to be kept.
    			String pathDir = filePath.substring(0, filePath.lastIndexOf("/"));
    			
    			final boolean containsMediaStore = pathDir.contains(externalStoragePath); //在本机存储中
    			
    			if(containsMediaStore){
    				mediaStoreList.add(filePath);
    			}	
    		}
        	
        } catch (Exception e) {
			e.printStackTrace();
			// On an error the rows read so far are still merged and listed below; result becomes
			// -111, but content can still be filled.
			respInfo.result = -111;
        } finally{
        	if (cursor != null) {
         		cursor.close();
         	}
        }
 	
		
		//本地和MediaStore里面的文件合并排序
		if(mediaStoreList.size() > 0){
			if(fileList.size() > 0){
				mediaStoreList.removeAll(fileList);
				mediaStoreList.addAll(fileList);
			}	
		}else{
			if(fileList.size() > 0){
				mediaStoreList.addAll(fileList);
			}	
		}
				
		
		if(mediaStoreList.size() > 0){
			// Final order is newest first by each file's lastModified time, replacing the
			// DATE_ADDED order from the query.
			Collections.sort(mediaStoreList, new LastModifiedDescComparator());
		}
		

		List<FileEntry> dataList = new ArrayList<FileEntry>();
		File tempFile = null;
		
    	// Unlike listFiles, size -1 means a window of 1000 starting at offset. Any other size,
    	// including 0, is the exclusive end index, so size 0 returns nothing.
    	int endIndex = offset + 1000;
    	
    	if (size != -1) {
    		endIndex = size;
    	}
    	
    	int count = 0;
    	int i = 0;
		for (String path : mediaStoreList) {	
			tempFile = new File(path);
			int fileType = tempFile.isDirectory() ? 1 : 0;
			
			// Media entries are flat: curDir is the file's own parent folder, parentDir is null
			// and rootOrDriver is 0.
			FileEntry item = new FileEntry(tempFile.getAbsolutePath(),
				tempFile.getName(),
				tempFile.getParent(),
				null,
				i,
				String.valueOf(tempFile.lastModified()),
				fileType,
				0,
				tempFile.length()				
			);
					
			if(i >= offset && i < endIndex){
				dataList.add(item);
				count++;
				
				if ( count >= 1000 ) { //最多返回1000个
					break;
				}
			}
			
			i++;
			
		}
		
		// content stays null when no entry falls inside the window.
		if(dataList.size() > 0){
			String content = JsonUtil.toJsonWithCount(dataList, false);
			respInfo.content = content;
		}
		

		return respInfo;

	}	

	/**
	 * Deletes depth-first, because File.delete fails on a non-empty folder. It stops and returns
	 * false at the first child that cannot be deleted, leaving the siblings already removed
	 * deleted.
	 */
	private static boolean deleteRecursively(File f) {
		boolean flag = false;
		if (f.isDirectory()) {
			for (String child : f.list()) {
				if (!deleteRecursively(new File(f, child)))
					return flag;
			}
		}
		flag = f.delete();
		return flag;
	}

	/**
	 * Orders folders before files and compares names within each group. A pair where either side
	 * is neither a file nor a folder compares as 1.
	 */
	private static class DirFirstComparator implements Comparator {
		@Override
		public int compare(Object a, Object b) {
			return compareFiles((File) a, (File) b);
		}
		
		public int compareFiles(File leftFile, File rightFile) {
			int result = 1;
			if ((leftFile.isDirectory() && rightFile.isDirectory())
					|| (leftFile.isFile() && rightFile.isFile())) {
				result = leftFile.getName().compareTo(rightFile.getName());
			} else if (leftFile.isDirectory() && rightFile.isFile()) {
				result = -1;
			} else if (leftFile.isFile() && rightFile.isDirectory()) {
				result = 1;
			}
			return result;
		}
	}
}
