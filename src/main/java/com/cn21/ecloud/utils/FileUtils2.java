/*
 * Static helpers behind the file screens, covering three jobs: local file-system work (moving,
 * copying, writing GBK text, sizing and deleting trees), classifying names by their uppercased
 * extension against suffix tables, and keeping in-memory lists of FolderOrFile entries in step
 * with uploads and file operations. Opening a local file builds a VIEW intent. Its data is a
 * FileProvider URI on Android N and later, or a file URI before that, and its MIME type comes from
 * the extension. Many later public methods are thin aliases that forward to one earlier
 * implementation, so behaviour changes belong in that implementation. No state is kept between
 * calls.
 */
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
	 * Moves srcPath to oldPath by renaming it, and does nothing unless srcPath is an existing
	 * regular file. An existing file at the target is deleted first so the rename has a free name.
	 * oldPath must contain a '/', because its parent is cut at the last one. When oldPath ends
	 * with '/', it names a folder and the source keeps its own name inside it:
	 * moveFile("/a/x.jpg", "/b/c/") creates /b/c and renames the file to /b/c/x.jpg.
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
	 * Overwrites fileName with content encoded as GBK, first creating any missing parent folders
	 * and the file itself. I/O failures in either stage are logged through CommonUtils and not
	 * rethrown.
	 */
	public static void writeStringToFile(String fileName, String content) throws IOException {
		File oldFile = new File(fileName);
        try {
            if (!oldFile.isFile()) {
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
        	// The writer wraps fos, so it is closed first in the finally block, letting it flush
        	// its encoded bytes into fos before fos itself is closed.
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
	 * Converts the transfer item to a cloud file and inserts it as a new entry at position,
	 * shifting later entries right. entity must be an UploadContext2, or the cast throws
	 * ClassCastException.
	 */
	private static void insertAt(List<FolderOrFile> list, TransferItem entity, int position)
	{
		com.cn21.ecloud.analysis.bean.File nfile = ((UploadContext2)entity).toFile();

		list.add(position, new FolderOrFile(null, nfile, true));
	}

	/**
	 * Acts on the first entry whose file id equals targetId, whether it is a file or a folder.
	 * actionType 2 flips starLabel (1 becomes 0, any other value becomes 1), 3 sets the name to
	 * content, and 1 or 4 removes the entry. Any other actionType skips the match and keeps
	 * scanning, so it ends with false. The result is true only when an entry was changed or
	 * removed.
	 */
	public static boolean updateFileItem(List<FolderOrFile> list, long targetId, int actionType, String content)
	{
		// Removal for actions 1 and 4 goes through this iterator, which avoids
		// ConcurrentModificationException while the list is being walked.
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
			
			// Reached only after a handled action; the break that follows means at most one entry
			// changes even when several share the id.
			flag = true;
			
			break;
		}

		return flag;
	}

	/**
	 * Inserts a finished upload as a file entry after the leading folders. It goes at the first
	 * file entry, or right after a folder that is followed by a null entry, a file or the end of
	 * the list. For [folderA, folderB, file1], i=0 sees folderB next and moves on, and i=1 sees
	 * file1 next and inserts at 2, giving [folderA, folderB, new, file1]. An empty list gets the
	 * entry at 0. A null list or item returns false, as does a list whose entries are all null.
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
	 * Removes the first file entry whose file id equals id, skipping folder entries even when
	 * their id matches, and returns whether one was removed. id must not be null, because equals
	 * is called on it.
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

	/**
	 * Exact, case-sensitive membership test of s1 in s2. Callers uppercase the suffix before
	 * asking, and the tables declared in this class are uppercase.
	 */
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
		// A Java char is one UTF-16 unit, so each half of a surrogate pair (0xD800 to 0xDFFF)
		// falls outside every allowed range and is reported. As a result, any character beyond the
		// Basic Multilingual Plane, such as an emoji, makes containsInvalidChar return true.
		return (ucs4char != 0x0)
			&& (ucs4char != 0x9)
			&& (ucs4char != 0xA)
			&& (ucs4char != 0xD)
			&& ((ucs4char < 0x20) || (ucs4char > 0xD7FF))
			&& ((ucs4char < 0xE000) || (ucs4char > 0xFFFD))
			&& ((ucs4char < 0x10000) || (ucs4char > 0x10FFFF));
	}

	/**
	 * Deletes every file beneath directoryPath, recursing depth-first into subfolders;
	 * directoryPath itself is not removed. With folderAlso, each subfolder is deleted once it has
	 * been emptied; without it, the empty folder tree stays. An empty path, a missing path, or one
	 * that cannot be listed (listFiles returns null) is ignored.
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
				// The extension is everything after the last dot, lowercased: for "Report.PDF" it
				// is "pdf", which MimeTypeMap maps to application/pdf.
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

				// Starting an activity from a context that is not an Activity requires
				// FLAG_ACTIVITY_NEW_TASK.
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				// With the intent restricted to packageName, a missing app or one that cannot view
				// this type makes startActivity throw. The catch then logs the error, shows the
				// toast and the method returns false.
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
		// True only for an existing regular file; directories, missing paths, null and empty give
		// false.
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
		// Only regular files are deleted; directories and missing paths are left alone. A null
		// path makes the File constructor throw NullPointerException, which is caught and logged.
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
		// Creates path together with any missing parents. A null path throws in the File
		// constructor and gives false; otherwise the result is true.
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
	 * Trims the name, then replaces the part before the last dot with its String.hashCode in
	 * decimal and keeps the extension: "abc.txt" becomes "96354.txt". The hash may be negative,
	 * which gives a leading '-'. A name without a dot is returned trimmed, and null returns null.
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
	 * Classifies by the uppercased text after the last dot: 1 for DOC_SUFFIXES, 2 for
	 * XLS_SUFFIXES, 3 for PPT_SUFFIXES, 4 for TXT_SUFFIXES, 5 for ARCHIVE_SUFFIXES, and 0
	 * otherwise. The tables are tested in that order, so the first hit wins. With no dot,
	 * lastIndexOf gives -1 and the whole name is used, so "notes" is looked up as "NOTES"; null or
	 * empty looks up "".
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
	
	/**
	 * Uses the same suffix rule as getFileType, where a name without a dot is taken whole, and
	 * checks it against AUDIO_SUFFIXES. Only null is rejected up front.
	 */
	public static boolean isAudioFile(String filename) {
		if(filename != null)
			return containsString(filename.substring(filename.lastIndexOf(".") +1).toUpperCase(), UploadConstants.AUDIO_SUFFIXES);
		else
			return false;
    }

	/**
	 * Uses the same suffix rule as getFileType, checked against ARCHIVE_SUFFIXES; null or empty
	 * gives false.
	 */
	public static boolean isArchiveFile(String filename) {
		if(!TextUtils.isEmpty(filename))
			return containsString(filename.substring(filename.lastIndexOf(".") +1).toUpperCase(), UploadConstants.ARCHIVE_SUFFIXES);
		return false;
	}

	/**
	 * True if the name holds a backslash, *, |, <, >, /, ?, : or a double quote. A null name
	 * throws NullPointerException from matcher.
	 */
	public static boolean hasIllegalFileNameChars(String fileName) {
		Pattern pat = Pattern.compile("[\\\\*|<>/?:\"]"); 
		Matcher matcher = pat.matcher(fileName);
		return matcher.find();
	}

	/**
	 * True when isInvalidXmlChar flags no character, so an empty string is valid. This checks only
	 * the XML ranges, not the forbidden characters of hasIllegalFileNameChars.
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
		// Returns the text after the last '/'. The input comes back unchanged when it has no slash
		// or the slash is its last character: "/a/b.txt" gives "b.txt", while "/a/" stays "/a/".
		if(!TextUtils.isEmpty(path)) {
			int index = path.lastIndexOf('/');
			if(index > -1 && index < path.length() - 1) {
				path = path.substring(index + 1);
			}
		}
		
		return path;
	}
	
	/**
	 * Sums the lengths of all files beneath dir, recursing into subfolders; folder entries
	 * themselves add nothing. A dir whose listFiles returns null, such as a plain file or an
	 * unreadable folder, contributes 0.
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
				// NEW_TASK is always added here, even for an Activity context. No package is set,
				// so any app that can view the type may handle it, and having none makes
				// startActivity throw ActivityNotFoundException into the catch.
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

	// ---------------------------------------------------------------- added for the screens

	private static final String[] IMAGE_SUFFIXES = {"JPG", "JPEG", "PNG", "GIF", "BMP", "WEBP", "HEIC", "LIVP"};
	/**
	 * Video suffixes for isVideoName, compared against the uppercase result of upperSuffix.
	 */
	private static final String[] VIDEO_SUFFIXES = {"MP4", "3GP", "AVI", "MKV", "MOV", "WMV", "FLV", "RMVB", "RM", "M4V", "TS", "MPG", "MPEG"};
	/**
	 * Suffixes accepted by hasUnsupportedSpliceFormat: the image suffixes without GIF, HEIC and
	 * LIVP.
	 */
	private static final String[] SPLICE_SUFFIXES = {"JPG", "JPEG", "PNG", "BMP", "WEBP"};

	/**
	 * Returns the uppercased text after the last dot, or "" when the name is empty or has no dot,
	 * so "a.b.Png" gives "PNG". Unlike the getFileType rule, a name without a dot never matches
	 * any table: "jpg" on its own is not an image.
	 */
	private static String upperSuffix(String name) {
		if (TextUtils.isEmpty(name) || name.lastIndexOf('.') < 0) {
			return "";
		}
		return name.substring(name.lastIndexOf('.') + 1).toUpperCase();
	}

	public static boolean isImageFile(String name) {
		return containsString(upperSuffix(name), IMAGE_SUFFIXES);
	}

	public static boolean isVideoName(String name) {
		return containsString(upperSuffix(name), VIDEO_SUFFIXES);
	}

	/** Media type of a file by its name: 1 picture, 2 music, 3 video, 0 anything else. */
	public static int getMediaType(String name) {
		// The kinds are checked in this order, so a suffix listed in more than one table takes the
		// first kind. The audio test uses the getFileType suffix rule rather than upperSuffix.
		if (isImageFile(name)) {
			return 1;
		}
		if (isAudioFile(name)) {
			return 2;
		}
		if (isVideoName(name)) {
			return 3;
		}
		return 0;
	}

	public static boolean isMediaFile(String name) {
		return getMediaType(name) != 0;
	}

	public static boolean isPlayable(String name) {
		int type = getMediaType(name);
		return type == 2 || type == 3;
	}

	/** Pictures and the document kinds of getFileType (word, sheet, slides, text) can be previewed. */
	public static boolean isPreviewSupported(String name) {
		// Archives (getFileType 5) are excluded by the 1 to 4 range, and PDF is tested separately
		// through upperSuffix.
		int docType = getFileType(name);
		return isImageFile(name) || (docType >= 1 && docType <= 4) || "PDF".equals(upperSuffix(name));
	}

	public static boolean isPreviewable(String name) {
		return isPreviewSupported(name);
	}

	/** The QQ browser opens documents: the kinds of getFileType and PDF. */
	public static boolean isQqBrowserType(String name) {
		int docType = getFileType(name);
		return (docType >= 1 && docType <= 4) || "PDF".equals(upperSuffix(name));
	}

	public static boolean isKnownType(String name) {
		// Archives count here, unlike in the preview checks, because any non-zero getFileType is
		// accepted.
		return getFileType(name) != 0 || isMediaFile(name);
	}

	// The screens ask whether a name is a picture under these names.

	public static boolean isImageName(String name) {
		return isImageFile(name);
	}

	public static boolean isPhoto(String name) {
		return isImageFile(name);
	}

	public static boolean isPicture(String name) {
		return isImageFile(name);
	}

	/** A live photo (picture with a short video) is kept as a .livp file. */
	public static boolean isLivePhoto(com.cn21.ecloud.analysis.bean.File file) {
		// Decided from the name's suffix alone; a null name gives false through upperSuffix.
		return file != null && "LIVP".equals(upperSuffix(file.name));
	}

	public static boolean isLivePhoto(com.cn21.ecloud.analysis.bean.PhotoFile photo) {
		return photo != null && "LIVP".equals(upperSuffix(photo.name));
	}

	public static boolean isVideo(com.cn21.ecloud.analysis.bean.File file) {
		// A cloud file is a video when its type field is 3 or its name has a video suffix. The
		// PhotoFile overload below has only the name test.
		return file != null && (file.type == 3 || isVideoName(file.name));
	}

	public static boolean isVideo(com.cn21.ecloud.analysis.bean.PhotoFile photo) {
		return photo != null && isVideoName(photo.name);
	}

	public static boolean isVideoFile(com.cn21.ecloud.analysis.bean.PhotoFile photo) {
		return isVideo(photo);
	}

	/** A photo without a cloud file id (a placeholder, or one the server withdrew) cannot be opened. */
	public static boolean isUnavailable(com.cn21.ecloud.analysis.bean.PhotoFile photo) {
		return photo == null || !photo.isValid();
	}

	/** A dynamic entry of a folder carries a negative media type. */
	public static boolean isFolder(com.cn21.ecloud.analysis.bean.FileDynamicV2 dynamic) {
		return dynamic != null && dynamic.mediaType < 0;
	}

	/**
	 * Same negative-mediaType rule, applied to the family SDK's bean type.
	 */
	public static boolean isFolder(com.cn21.sdk.family.netapi.bean.FileDynamicV2 dynamic) {
		return dynamic != null && dynamic.mediaType < 0;
	}

	/** The pictures can be spliced only when all are of a plain bitmap format. */
	public static boolean hasUnsupportedSpliceFormat(List<com.cn21.ecloud.analysis.bean.File> files) {
		// A null or empty list returns false. The first name whose suffix is not in
		// SPLICE_SUFFIXES returns true, so ["a.jpg", "b.gif"] stops at b.gif. Elements must be
		// non-null, because file.name is read directly.
		if (files != null) {
			for (com.cn21.ecloud.analysis.bean.File file : files) {
				if (!containsString(upperSuffix(file.name), SPLICE_SUFFIXES)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Copies the shared fields of a cloud file into a new PhotoFile, mapping id to phFileId and
	 * createDate to createTime. A null file yields an empty PhotoFile, never null.
	 */
	public static com.cn21.ecloud.analysis.bean.PhotoFile toPhotoFile(com.cn21.ecloud.analysis.bean.File file) {
		com.cn21.ecloud.analysis.bean.PhotoFile photo = new com.cn21.ecloud.analysis.bean.PhotoFile();
		if (file != null) {
			photo.phFileId = file.id;
			photo.name = file.name;
			photo.md5 = file.md5;
			photo.size = file.size;
			photo.createTime = file.createDate;
			photo.shootTime = file.shootTime;
			photo.smallUrl = file.smallUrl;
			photo.largeUrl = file.largeUrl;
			photo.starLabel = file.starLabel;
		}
		return photo;
	}

	// ---- names the user types ----

	public static boolean isValidName(String name) {
		// Rejects null or empty names, any forbidden file-name character and any character outside
		// the XML ranges; "a:b" fails on the colon.
		return !TextUtils.isEmpty(name) && !hasIllegalFileNameChars(name) && isValidFileName(name);
	}

	/** A folder path: names without forbidden characters, joined by "/". */
	public static boolean isValidPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		// split drops trailing empty strings but keeps inner ones, and the empty parts are skipped
		// here. Leading, doubled or trailing slashes therefore pass: "/a//b/" checks only "a" and
		// "b".
		for (String part : path.split("/")) {
			if (!part.isEmpty() && !isValidName(part)) {
				return false;
			}
		}
		return true;
	}

	/** Free text (a comment): only characters XML can carry. */
	public static boolean isValidText(String text) {
		// Unlike isValidName, this accepts empty text and allows the forbidden file-name
		// characters; only null and characters outside the XML ranges fail.
		return text != null && isValidFileName(text);
	}

	// The screens check typed names for forbidden characters under these names.

	public static boolean containsInvalidChars(String text) {
		// null counts as having no forbidden characters, so this method and its aliases return
		// false for it.
		return text != null && hasIllegalFileNameChars(text);
	}

	public static boolean containsSpecialChar(String text) {
		return containsInvalidChars(text);
	}

	public static boolean hasIllegalChar(String text) {
		return containsInvalidChars(text);
	}

	public static boolean hasSpecialChar(String text) {
		return containsInvalidChars(text);
	}

	public static boolean isSpecialFileName(String text) {
		return containsInvalidChars(text);
	}

	// ---- local files ----

	public static boolean fileExists(String path) {
		// True for any existing entry, directories included; null or empty gives false.
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	public static boolean isFileExist(String path) {
		return fileExists(path);
	}

	public static boolean isFileExists(String path) {
		return fileExists(path);
	}

	/** Bytes of a file, or of everything beneath a folder. */
	public static long getFileSize(File file) {
		// Unlike calculateSize, null and missing files give 0, and a plain file gives its own
		// length.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long total = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				total += getFileSize(child);
			}
		}
		return total;
	}

	public static long getFolderSize(File folder) {
		return getFileSize(folder);
	}

	public static long getDirSize(File folder) {
		return getFileSize(folder);
	}

	/** Copies the file, replacing the target; false when it could not. */
	public static boolean copyFile(String srcPath, String destPath) {
		java.io.InputStream in = null;
		java.io.OutputStream out = null;
		try {
			File dest = new File(destPath);
			// Missing parent folders of the target are created first; FileOutputStream then
			// truncates any existing target.
			if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
				dest.getParentFile().mkdirs();
			}
			in = new java.io.FileInputStream(srcPath);
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			// A missing source surfaces as FileNotFoundException, which is an IOException, so it
			// also yields false.
			CommonUtils.logException(e);
			return false;
		} finally {
			// Both streams are handed to closeQuietly in finally, whether the copy finished or
			// failed part way.
			CommonUtils.closeQuietly(in);
			CommonUtils.closeQuietly(out);
		}
	}

	/** Empties the folder (see deleteDirectoryContents); subfolders go too when folderAlso. */
	public static void deleteFolder(String path, boolean folderAlso) {
		deleteDirectoryContents(path, folderAlso);
	}

	public static void deleteDir(String path, boolean folderAlso) {
		deleteFolder(path, folderAlso);
	}

	public static void deleteDirectory(String path, boolean folderAlso) {
		deleteFolder(path, folderAlso);
	}

	/**
	 * Writes GBK-encoded text through writeStringToFile, replacing any earlier content.
	 */
	public static void writeText(String path, String text) throws IOException {
		writeStringToFile(path, text);
	}

	/** The file path a content or file address points to, or null when it has none. */
	public static String getPathFromUri(Uri uri, Context context) {
		// A file URI gives its path without any query. Other URIs are queried for the MediaStore
		// DATA column; no row, no such column or any exception gives null. The cursor is closed in
		// every case.
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				return index >= 0 ? cursor.getString(index) : null;
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static String getRealPath(Uri uri, Context context) {
		return getPathFromUri(uri, context);
	}

	public static String getRealPathFromUri(Uri uri, Context context) {
		return getPathFromUri(uri, context);
	}

	/** Hands a downloaded package to the system installer. */
	public static void installApk(Context context, String apkPath) {
		// On N and later, the APK is shared through the same FileProvider authority with read
		// access granted. Nothing is caught here, so a missing installer activity or a path the
		// provider does not cover throws to the caller.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File apk = new File(apkPath);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri = FileProvider.getUriForFile(context, "com.cn21.ecloud.fileProvider", apk);
		} else {
			uri = Uri.fromFile(apk);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	// ---- opening downloaded files ----

	public static boolean openWithDefaultApp(Context context, String path) {
		return openFileWithAnyApp(context, path);
	}

	public static boolean openFile(Context context, String path) {
		return openFileWithAnyApp(context, path);
	}

	public static boolean openWithApp(Context context, String path, String packageName) {
		return openFileWithPackage(context, path, packageName);
	}

	/** With a package name, only that app may open it; without, any app. */
	public static boolean openFileWith(Context context, String path, String packageName) {
		return TextUtils.isEmpty(packageName) ? openFileWithAnyApp(context, path)
				: openFileWithPackage(context, path, packageName);
	}

	public static boolean openWithQqBrowser(Context context, String path) {
		return openWithQQBrowser(context, path);
	}

	// ---- the lists of the file screens ----

	/** A finished upload joins the list after its folders. */
	public static boolean addUploadedFile(List<FolderOrFile> list, TransferItem item) {
		return insertItem(list, item);
	}

	/**
	 * The boolean argument is not read; this behaves exactly like the two-argument form.
	 */
	public static boolean addUploadedFile(List<FolderOrFile> list, TransferItem item, boolean unused) {
		return insertItem(list, item);
	}

	/**
	 * Inserts a new entry through insertItem without looking for an existing one.
	 */
	public static boolean updateUploadedFile(List<FolderOrFile> list, TransferItem item) {
		return insertItem(list, item);
	}

	public static boolean updateFromTransfer(List<FolderOrFile> list, TransferItem item) {
		return insertItem(list, item);
	}

	/** See updateFileItem: 1 or 4 removes, 2 toggles the star, 3 renames. */
	public static boolean applyFileOperate(List<FolderOrFile> list, long id, int action, String content) {
		return updateFileItem(list, id, action, content);
	}

	public static boolean applySearchOperation(List<FolderOrFile> list, long id, int action, String content) {
		return updateFileItem(list, id, action, content);
	}

	public static boolean removeById(List<FolderOrFile> list, Long id) {
		return removeFileById(list, id);
	}

	/** Puts the item in place of the entry with the same id; false when there is none. */
	public static boolean updateItem(List<FolderOrFile> list, FolderOrFile item) {
		if (list == null || item == null) {
			return false;
		}
		for (int i = 0; i < list.size(); i++) {
			FolderOrFile entry = list.get(i);
			// Both the file flag and the id must match, so a folder and a file that share an id
			// are kept apart. Only the first match is replaced.
			if (entry != null && entry.isFile == item.isFile && entry.getFileId() == item.getFileId()) {
				list.set(i, item);
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives the renamed file's new name to the photo of the same id, in a list of photos or in the
	 * photos of a list of date groups.
	 */
	public static void updateRenamedFile(List<?> items, com.cn21.ecloud.analysis.bean.File renamed) {
		if (items == null || renamed == null) {
			return;
		}
		// Elements that are neither PhotoFile nor CloudPhotoDateBean are skipped. Every photo with
		// the id is renamed, not just the first.
		for (Object item : items) {
			if (item instanceof com.cn21.ecloud.analysis.bean.PhotoFile) {
				rename((com.cn21.ecloud.analysis.bean.PhotoFile) item, renamed);
			} else if (item instanceof com.cn21.ecloud.bean.CloudPhotoDateBean) {
				List<com.cn21.ecloud.analysis.bean.PhotoFile> photos = ((com.cn21.ecloud.bean.CloudPhotoDateBean) item).fileList;
				if (photos != null) {
					for (com.cn21.ecloud.analysis.bean.PhotoFile photo : photos) {
						rename(photo, renamed);
					}
				}
			}
		}
	}

	/**
	 * renamed has already been checked for null by the caller; photos whose phFileId differs are
	 * left alone.
	 */
	private static void rename(com.cn21.ecloud.analysis.bean.PhotoFile photo, com.cn21.ecloud.analysis.bean.File renamed) {
		if (photo != null && photo.phFileId == renamed.id) {
			photo.name = renamed.name;
		}
	}

	public static void replaceRenamedFile(List<?> items, com.cn21.ecloud.analysis.bean.File renamed) {
		updateRenamedFile(items, renamed);
	}

	/**
	 * The cloud files of a selection to hand to the transfer list: files as they are, the file of
	 * a file entry, local paths as local files; folders are left out.
	 */
	public static List<Object> toFileList(List<?> items) {
		List<Object> files = new java.util.ArrayList<Object>();
		if (items != null) {
			for (Object item : items) {
				// Order is kept, and folder entries and null elements are dropped. A String
				// becomes a java.io.File, and any other object is added as it is, whatever its
				// type.
				if (item instanceof FolderOrFile) {
					if (((FolderOrFile) item).isFile) {
						files.add(((FolderOrFile) item).nfile);
					}
				} else if (item instanceof String) {
					files.add(new File((String) item));
				} else if (item != null) {
					files.add(item);
				}
			}
		}
		return files;
	}

	public static List<Object> convertFiles(List<?> items) {
		return toFileList(items);
	}

	public static List<Object> convertList(List<?> items) {
		return toFileList(items);
	}

	public static List<Object> toDownloadList(List<?> items) {
		return toFileList(items);
	}
}
