/*
 * Builds PictureData lists from the top level of each auto-backup directory. It keeps only files
 * with an enabled extension and asks SimpleDbHelper whether to skip each file and whether to mark
 * it for secure upload. Two list helpers compare such lists by path: one keeps scanned entries
 * that are not already queued, and the other picks queued entries to drop.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.event;

import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.PictureData;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;
import com.cn21.ecloud.utils.FileArrayUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片扫描列表
 *
 */
public class LocalPhotoScanner {

	/**
	 * 过滤重复相片
	 * @param oldList
	 * @param scanList
	 * @return
	 */
    public static List<PictureData> filterPhotoNoRepeat(
            List<PictureData> oldList, List<PictureData> scanList) {
        // Returns a new list; a null argument gives an empty list rather than an error.
        List<PictureData> tempScanList = new ArrayList<PictureData>();
        if (null == oldList || null == scanList)
            return tempScanList;

        // Every scanned entry is compared by path with every old entry, so the cost grows with the
        // product of the two sizes; duplicates within scanList are all kept.
        for (PictureData scanData : scanList) {
            boolean isFind = false;
            for (PictureData oldData : oldList) {
                if (oldData.path.equals(scanData.path)) {
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                tempScanList.add(scanData);
            }
        }
        return tempScanList;
    }

    /**
     * 获取任务（task）移除；
     * 如果开启备份相册视频功能，则移除被删除的相册目录的所有图片和视频（任务）
	 * 如果不备份相册视频功能，则移除被删除的相册目录的所有图片（任务）
     * @param taskList
     * @param autoAlbumPaths
     * @param isIncludeVideo
     * @return
     */
    public static List<PictureData> getTaskToRemove(List<PictureData> taskList,
            List<String> autoAlbumPaths, boolean isIncludeVideo) {
        // Builds a new list and leaves taskList unchanged.
        List<PictureData> tempTaskList = new ArrayList<PictureData>();
        
        if (!taskList.isEmpty()) {
            for (int i = 0; i < taskList.size(); i++) {
                PictureData image = taskList.get(i);
                // When video is excluded, entries whose FileUtils2 type is 3 are marked without
                // checking their folder.
                if (!isIncludeVideo
                        && FileUtils2.getFileType(image.path) == 3) {
                    tempTaskList.add(image);
                    continue;
                }
                // The folder match is exact string equality, so folder must be stored in the same
                // form as the configured paths.
                if (!autoAlbumPaths.contains(image.folder)) {
                    tempTaskList.add(image);
                }
            }
        }
        return tempTaskList;
    }
	
	/**
	 * 获取本地图片列表
	 * @param albumPath
	 * @return
	 */
	private static List<PictureData> scan(String albumPath) {

		List<PictureData> pics = new ArrayList<PictureData>();

		// Only the direct children are listed; subdirectories are not descended into.
		File backupFileDir = new File(albumPath);
		File backupFiles[] = null;
		if (backupFileDir.isDirectory()) {
			backupFiles = backupFileDir.listFiles();
		}
		
		// A missing, non-directory or unreadable path yields an empty list.
		if (backupFiles != null) {
			// The database flag and the extension list are read once per directory, not once per
			// file.
			boolean isNewDb = SimpleDbHelper.getInstance().isNewDb("1");
			List<String> extension = FileArrayUtils.getExtensions(true, Settings.getBackupVedioSetting());
			for (File backupFile : backupFiles) {
				if (backupFile == null || !backupFile.isFile()) {
					continue;
				}
				
				String fileExt = FileUtils.getFileExtensionName(backupFile.getName());
				// Extensions are upper-cased before lookup, e.g. photo.jpg gives JPG, so the
				// extension list must hold upper-case entries.
				fileExt = fileExt.toUpperCase();
				if(!extension.contains(fileExt)) {
					continue;
				}
				
				boolean isSecurity = true;
				// 如果从没用过备份数据库，则该版本第一次用备份表，所有从相册加载到本地的数据默认加密上传
				if (!isNewDb) {
					// A result of 1 drops the file, 2 keeps it with security off, and any other
					// value keeps it with security on.
					int backedInfo = SimpleDbHelper.getInstance().isFileBacked(backupFile.getAbsolutePath(), null);

					if (backedInfo == 1) {
						continue;
					} else if (backedInfo == 2) {
						isSecurity = false;
					}
				}
				
				PictureData pictureData = new PictureData();
				pictureData.name = backupFile.getName();
				pictureData.path = backupFile.getAbsolutePath();
				// folder holds the album path exactly as given, which getTaskToRemove later
				// compares against the configured paths.
				pictureData.folder = albumPath;
				pictureData.md5 = null;
				pictureData.security = isSecurity;
				pics.add(pictureData);
			}
		}
		
		return pics;
	}

	/**
	 * 获取本地图片列表
	 * @param autoBackupDirs
	 * @return
	 */
	public static List<PictureData> scan(List<String> autoBackupDirs) {
		List<PictureData> pictures = new ArrayList<PictureData>();

		// Results are joined in directory order, and a directory listed twice contributes its
		// files twice.
		for (String dir : autoBackupDirs) {
			List<PictureData> dirPictures = scan(dir);
			if (dirPictures != null) {
				pictures.addAll(dirPictures);
			}
		}

		return pictures;
	}

}
