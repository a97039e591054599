package com.cn21.ecloud.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.UploadConstants;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.transfer.UploadContext2;
import com.cn21.transfer.TransferItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils2 {
	
	/**
	 * Renames srcPath onto oldPath, deleting an existing file there first. Does nothing unless
	 * srcPath is a regular file. An oldPath ending in "/" is a directory, and the source keeps its
	 * own name inside it. oldPath must contain "/". The renameTo result is ignored.
	 */
	public static void moveFile(String srcPath, String oldPath) throws IOException{
		File srcfile=new File(srcPath);
		if(srcfile.isFile()){
	        File oldfile = new File(oldPath);
	        if (oldfile.exists() && oldfile.isFile()) {
	            oldfile.delete();
	        }
	        
	        if (!oldfile.isFile()) {
	            String oldfileurlparent = oldPath.substring(0, oldPath.lastIndexOf("/"));
	            File parent = new File(oldfileurlparent);
	            if (!parent.exists()) {
	                parent.mkdirs();
	            }
	            if(oldPath.endsWith("/")){
	            	oldfile = new File(parent.getAbsolutePath() + File.separator + srcfile.getName());
	            }
	        }
	        srcfile.renameTo(oldfile);  //重命名为新文件	
		}
		
	}
	
	/**
	 * Overwrites the file with content encoded as GBK, creating parent directories and the file
	 * first. Write failures are logged, not thrown.
	 */
	public static void writeStringToFile(String fileName, String content) throws IOException {
		File oldFile = new File(fileName);
        try {
            if (!oldFile.isFile()) {
                // fileName must contain "/". The StringIndexOutOfBoundsException thrown otherwise
                // is not an IOException, so this catch does not take it.
                String oldfileurlparent = fileName.substring(0, fileName.lastIndexOf("/"));
                File parent = new File(oldfileurlparent);
                parent.mkdirs();
                oldFile.createNewFile();
            }
        } catch (IOException e) {
        	CommonUtils.logException(e);
        }
        
        OutputStreamWriter osw = null;
    	FileOutputStream fos = null;
    	
        try {
        	fos = new FileOutputStream(oldFile);
        	osw = new OutputStreamWriter(fos, "gbk");
            osw.write(content);
            osw.flush();
        } catch (Exception e) {
        	CommonUtils.logException(e);
        } finally {
        	try {
        		if (osw != null)
        			osw.close();
        		if (fos != null)
        			fos.close();
			} catch (IOException e) {
				CommonUtils.logException(e);
			}
        }
	}
	
	/**
	 * 通过图片文件获取在媒体库中获取URI
	 * 
	 * @param mediaFile 本地系统的图片
	 */
	public static Uri getImageUri(Context context, File mediaFile) {
		Uri uri = null;

		String filePath = mediaFile.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				"_data=? ", new String[] { filePath }, null);

		// Reuses the media row whose _data matches the path. Otherwise it inserts a row, but only
		// if the file exists. Returns null when neither happens.
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex("_id"));

			uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
		} else {
			if (mediaFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}

		return uri;
	}

	/**
	 * entity must be an UploadContext2, or the cast throws. The new entry is always a file.
	 */
	private static void insertAt(List<FolderOrFile> list, TransferItem entity, int position)
	{
		com.cn21.ecloud.analysis.bean.File nfile = ((UploadContext2)entity).toFile();

		list.add(position, new FolderOrFile(null, nfile, true));
	}

	/**
	 * Acts on the first entry with a matching id. Action 2 toggles starLabel (1 becomes 0,
	 * anything else becomes 1), 3 renames it to content, and 1 or 4 removes it. Other actions
	 * change nothing and scanning goes on. Returns true only when an entry was changed.
	 */
	public static boolean updateFileItem(List<FolderOrFile> list, long targetId, int actionType, String content)
	{
		Iterator<FolderOrFile> entitys = list.iterator();
		
		FolderOrFile entity;
		
		boolean flag = false;
		
		while(entitys.hasNext())
		{
			entity = entitys.next();
			
			if(targetId != entity.getFileId())
				continue;
			
			if(actionType == 2)
			{
				if(entity.isFile)
					entity.nfile.starLabel = (entity.nfile.starLabel == 1) ? 0 : 1;
				else
					entity.nfolder.starLabel = (entity.nfolder.starLabel == 1) ? 0 : 1;
			}
			else
			if(actionType == 3)
			{
				if(entity.isFile)
					entity.nfile.name = content;
				else
					entity.nfolder.name = content;
			}
			else
			if(actionType == 1 || actionType == 4)
				entitys.remove();
			else
				continue;
			
			flag = true;
			
			break;
		}

		return flag;
	}

	/**
	 * Places the upload right after the folders: at the first file's index, after the last folder,
	 * or before a null that follows a folder. Leading nulls are skipped, so a list holding only
	 * nulls returns false.
	 */
	public static boolean insertItem(List<FolderOrFile> list, TransferItem entity)
	{
		FolderOrFile nfof;
		
		if(list == null || entity == null)
			return false;
		
		if(list.isEmpty())
		{
			insertAt(list, entity, 0);
			
			return true;
		}
		
		for(int i = 0; i < list.size(); i++)
		{
			nfof = list.get(i);

			if(nfof == null)
				continue;

			if(nfof.isFile)
			{
				insertAt(list, entity, i);

				return true;
			}

			if(i + 1 >= list.size())
			{
				insertAt(list, entity, i + 1);
					
				return true;
			}
			
			nfof = list.get(i + 1);
			
			if(nfof == null)
			{
				insertAt(list, entity, i + 1);
				
				return true;
			}
			
			if(nfof.isFile)
			{
				insertAt(list, entity, i + 1);
				
				return true;
			}
		}

		return false;
	}

	/**
	 * Only file entries match, so a folder with the same id is kept. Removes at most one entry; id
	 * must be non-null.
	 */
	public static boolean removeFileById(List<FolderOrFile> list, Long id)
	{
		Iterator<FolderOrFile> entitys = list.iterator();

		FolderOrFile entity;

		while(entitys.hasNext())
		{
			entity = entitys.next();

			if(!entity.isFile)
				continue;

			if(id.equals(entity.getFileId()))
			{
				entitys.remove();

				return true;
			}
		}

		return false;
	}

	private static boolean containsString(String s1, String[] s2)	   
	{
		boolean flag = false;

		for (int i = 0; i < s2.length; i++)	
		{	   		
			if (!s1.equals(s2[i]))
				continue;

			flag = true;
			
			break;
		}

	   	return flag;
	}

	// true for characters outside the XML character ranges; NUL is not reported
	private static boolean isInvalidXmlChar(char ucs4char)
	{
		return (ucs4char != 0x0)
			&& (ucs4char != 0x9)
			&& (ucs4char != 0xA)
			&& (ucs4char != 0xD)
			&& ((ucs4char < 0x20) || (ucs4char > 0xD7FF))
			&& ((ucs4char < 0xE000) || (ucs4char > 0xFFFD))
			&& ((ucs4char < 0x10000) || (ucs4char > 0x10FFFF));
	}

	/**
	 * Deletes every file beneath the directory, recursively. Subdirectories are removed only when
	 * folderAlso is true, and the top directory itself is always kept. An empty path, a missing
	 * directory or an unreadable listing does nothing.
	 */
	public static void deleteDirectoryContents(String directoryPath, boolean folderAlso) {
		if (TextUtils.isEmpty(directoryPath))
			return;

		File Dirfile = new File(directoryPath);
		if (!Dirfile.exists())
			return;

		File[] files = Dirfile.listFiles();
		if (files == null)
			return;

		for (File file : files) {  
			if (file.isFile()) {  
				file.delete();  
			} else if (file.isDirectory()) {  
				deleteDirectoryContents(file.getAbsolutePath(), folderAlso);
				if (folderAlso)
					file.delete();
			}
		}
	}
	
	/**
	 * 使用第三方应用打开文件
	 *
	 * @param filePath 包含文件名的完整路径名
	 * @param packageName 包名
	 */
	public static boolean openFileWithPackage(Context context, String filePath, String packageName) {
		if (TextUtils.isEmpty(filePath)) {
			Logger2.w("openFile", "filePath is empty");
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				File file = new File(filePath);
				Uri uri;
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					uri = FileProvider.getUriForFile(context, "com.cn21.ecloud.fileProvider", file);
				} else {
					uri = Uri.fromFile(file);
				}
				
				String fileExtension;
				// The extension is everything after the last dot in the whole path, e.g.
				// "/a/b.TXT" gives "txt".
				if (filePath.contains(".")) {
					fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
				} else {
					fileExtension = null;
				}
				Logger2.i("openFile", "extension of " + filePath + " is " + fileExtension);
				
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				String mimeType = mime.getMimeTypeFromExtension(fileExtension);
				Logger2.i("openFile", "mimeType is " + mimeType);

				if (TextUtils.isEmpty(fileExtension)) {
					mimeType = "*/*";
				}

				intent.setDataAndType(uri, TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType);

				// Starting an activity from a non-Activity context requires
				// FLAG_ACTIVITY_NEW_TASK.
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				// Resolution is limited to packageName. If that app cannot take the type,
				// startActivity throws and the toast is shown.
				intent.setPackage(packageName);
				context.startActivity(intent);
				
				return true;
			} catch (Exception e) {
				CommonUtils.logException(e);
				Toast.makeText(context, "无法识别该文件类型", Toast.LENGTH_SHORT).show();
			}
		}
		
		return false;
	}
	
	/**
	 * 判断是否是文件
	 */
	public static boolean isFile2(String path) {
		if(TextUtils.isEmpty(path)) {
			return false;
		}
		File f = new File(path);
		return f.isFile();
	}
	
	/**
	 * 删除文件
	 */
	public static void deleteFile(final String path) {
		// Only regular files are deleted; directories and empty paths are ignored.
		try {
			File f = new File(path);
			if (!isFile2(path) || f.isDirectory())
				return;
			f.delete();
		} catch (Exception e) {
			Logger2.e("FileUtil", "删除文件出错");
			CommonUtils.logException(e);
		}
	}
	
	/**
	 * 新建目录
	 */
	public static boolean createDirectory(final String path) {
		// Returns true even if mkdirs fails, and false only when an exception is thrown.
		try {
			File f = new File(path);
			if (!f.exists()) {
				f.mkdirs();
			}
			return true;
		} catch (Exception e) {
			Logger2.e("FileUtil", "新建目录操作出错 ");
			CommonUtils.logException(e);
			return false;
		}
	}
	
	/**
	 * Replaces the part before the last dot with its String.hashCode and keeps the extension, e.g.
	 * "ab.txt" becomes "3105.txt". A name without a dot is only trimmed.
	 */
	public static String hashFileName(String fileName) { 
        if(fileName == null) {
                return null; 
        }
        
        String name = fileName.trim();
        
        if(name.indexOf(".") > -1) {
                String tmp1 = name.substring(0, name.lastIndexOf("."));
                String tmp2 = name.substring(name.lastIndexOf(".") + 1, name.length());
                
                name = Integer.toString(tmp1.hashCode()) + "." + tmp2;
        }
        
        return name; 
	}
	
	/**
	 * Maps the uppercase suffix after the last dot: DOC list 1, XLS 2, PPT 3, TXT 4, ARCHIVE 5,
	 * anything else 0. A name without a dot is matched whole.
	 */
	public static int getFileType(String filename) {
		String suffix = "";
		int type = 0;

		if(!TextUtils.isEmpty(filename))
			suffix = filename.substring(filename.lastIndexOf(".") +1).toUpperCase();

		if(containsString(suffix, UploadConstants.DOC_SUFFIXES)) 
			type = 1;
		else if(containsString(suffix, UploadConstants.XLS_SUFFIXES))
			type = 2;
		else if(containsString(suffix, UploadConstants.PPT_SUFFIXES))
			type = 3;
		else if(containsString(suffix, UploadConstants.TXT_SUFFIXES))
			type = 4;
		else if(containsString(suffix, UploadConstants.ARCHIVE_SUFFIXES))
			type = 5;

		return type;
	}
	
	public static boolean isAudioFile(String filename) {
		if(filename != null)
			return containsString(filename.substring(filename.lastIndexOf(".") +1).toUpperCase(), UploadConstants.AUDIO_SUFFIXES);
		else
			return false;
    }

	public static boolean isArchiveFile(String filename) {
		if(!TextUtils.isEmpty(filename))
			return containsString(filename.substring(filename.lastIndexOf(".") +1).toUpperCase(), UploadConstants.ARCHIVE_SUFFIXES);
		return false;
	}

	/**
	 * Finds any of \ * | < > / ? : or a double quote. fileName must be non-null.
	 */
	public static boolean hasIllegalFileNameChars(String fileName) {
		Pattern pat = Pattern.compile("[\\\\*|<>/?:\"]"); 
		Matcher matcher = pat.matcher(fileName);
		return matcher.find();
	}

	/**
	 * Checks XML-invalid code units only, not path characters. Surrogate halves count as invalid,
	 * so any character outside the BMP, such as most emoji, fails.
	 */
	public static boolean isValidFileName(String name) {
		return !containsInvalidChar(name);
	}
	
	private static boolean containsInvalidChar(String s) {
		int i = s.length();
		boolean flag = false;

		for (int j = 0; j < i; j++) {
			if (!isInvalidXmlChar(s.charAt(j))) {
				continue;
			}

			flag = true;
			
			break;
		}

		return flag;
	}
	
	/**
	 * 通过文件路径获取文件名
	 */
	public static String getFileNameFromPath(String path) {
		// Returns the part after the last '/'. A path without '/', or one ending in it, comes back
		// unchanged.
		if(!TextUtils.isEmpty(path)) {
			int index = path.lastIndexOf('/');
			if(index > -1 && index < path.length() - 1) {
				path = path.substring(index + 1);
			}
		}
		
		return path;
	}
	
	/**
	 * Sums file lengths recursively; a directory that cannot be listed adds 0.
	 */
	public static long calculateSize(File dir) throws Exception{
        long size = 0L;
        File [] files = dir.listFiles();
        if(files != null){
            for(int i=0;i<files.length;i++){
                if(files[i].isDirectory()){
                    size += calculateSize(files[i]);
                }else{
                    size+=files[i].length();
                }
            }
        }
        return size;
    }
	
	/**
	 * 尝试使用可用的手机上的软件打开该文件，如果无可用的软件，会提示“暂无可用的打开方式”
	 */
	public static boolean openFileWithAnyApp(Context context, String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			Logger2.w("openFile", "filePath is empty");
			return false;
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);

				File file = new File(filePath);
				Uri uri;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					uri = FileProvider.getUriForFile(context, "com.cn21.ecloud.fileProvider", file);
				} else {
					uri = Uri.fromFile(file);
				}
				
				String fileExtension;
				if (filePath.contains(".")) {
					fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
				} else {
					fileExtension = null;
				}
				Logger2.i("openFile", "extension of " + filePath + " is " + fileExtension);
								
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				String mimeType = mime.getMimeTypeFromExtension(fileExtension);
				Logger2.i("openFile", "mimeType is " + mimeType);

				if (TextUtils.isEmpty(fileExtension)) {
					mimeType = "*/*";
				}

				intent.setDataAndType(uri, TextUtils.isEmpty(mimeType) ? "application/octet-stream" : mimeType);
				// NEW_TASK is always added here, so any context can start the chooser.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
				return true;
			} catch (Exception e) {
				CommonUtils.logException(e);
				Toast.makeText(context, "暂无可用的打开方式", Toast.LENGTH_SHORT).show();
			}
		}
		
		return false;
	}
	
	public static boolean openWithQQBrowser(Context context, String filePath) {
		if (filePath == null)
			return false;
		
		try {
			String fileExtension = null;
			if (filePath.contains(".")) {
				fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
			} 
			
			// Without a dot, fileExtension stays null, giving the type "mtt/null" and a null
			// format extra.
			Intent intent = new Intent("com.tencent.QQBrowser.action.sdk.document");
			
            intent.setPackage("com.tencent.mtt");
            intent.putExtra("key_reader_sdk_type", 0);
            intent.setDataAndType(Uri.parse("file://" + filePath), "mtt/" + fileExtension);
            intent.putExtra("key_reader_sdk_path", filePath);
            intent.putExtra("key_reader_sdk_id", 4);
            intent.putExtra("key_reader_sdk_package", "com.cn21.ecloud");
            intent.putExtra("key_reader_sdk_package", "com.cn21.ecloud");
            intent.putExtra("PosID", 4);
            intent.putExtra("key_reader_sdk_format", fileExtension);

            context.startActivity(intent);
            
            return true;
        } catch (Exception e) {
    		CommonUtils.logException(e);
    		Toast.makeText(context, "无法识别该文件类型", Toast.LENGTH_SHORT).show();
    		return false;
		}
	}
}
