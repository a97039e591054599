/*
 * Static helpers that filter WeChatFileData lists and scan folders for media to back up. scan
 * walks only the direct children of each folder, keeps files whose upper-cased extension is in the
 * MediaExtUtils list, and skips files the backup database reports as already uploaded unless
 * database "1" is new. filterPhotoNoRepeat and getTaskToRemove only select from the lists they are
 * given and do not change them.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.event;

import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.autobackup.WeChatFileData;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;
import com.cn21.ecloud.utils.MediaExtUtils;
import com.cn21.ecloud.utils.FileUtils2;

import com.cn21.base.util.common.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalWeChatFileScanner {
    /**
     * Returns the entries of photoList whose path matches no entry in params, in photoList order;
     * a null argument gives an empty list. Each photo is checked against every param, so the cost
     * is the product of the two sizes.
     */
    public static List<WeChatFileData> filterPhotoNoRepeat(List<WeChatFileData> params, List<WeChatFileData> photoList) {
        Logger2.info("AutoWeChatFileBackupManager", "filterPhotoNoRepeat");
        List<WeChatFileData> ephemeralList = new ArrayList<WeChatFileData>();
        if (params == null || photoList == null) {
            return ephemeralList;
        }

        boolean exist = false;
        for (WeChatFileData photo : photoList) {
            exist = false;
            for (WeChatFileData param : params) {
                if (param.path.equals(photo.path)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                ephemeralList.add(photo);
            }
        }
        return ephemeralList;
    }

    /**
     * Picks the tasks to drop when their setting is off, typing each by its path with FileUtils2:
     * code 3 when videoSetting is false, 1 when imageSetting is false, 0 when docSetting is false.
     * Example: a code-1 path with imageSetting false is returned, and with imageSetting true it is
     * kept.
     */
    public static List<WeChatFileData> getTaskToRemove(List<WeChatFileData> data, boolean videoSetting,
                                                       boolean imageSetting, boolean docSetting) {
        List<WeChatFileData> toRemoveList = new ArrayList<WeChatFileData>();

        if (data.isEmpty()) {
            return toRemoveList;
        }

        for (int i = 0; i < data.size(); i++) {
            WeChatFileData task = data.get(i);
            if (!videoSetting && FileUtils2.getFileType(task.path) == 3) {
                toRemoveList.add(task);

            } else if (!imageSetting && FileUtils2.getFileType(task.path) == 1) {
                toRemoveList.add(task);

            } else if (!docSetting && FileUtils2.getFileType(task.path) == 0) {
                toRemoveList.add(task);
            }

        }

        return toRemoveList;
    }

    /**
     * Joins the per-folder results in folder order; overlapping folders yield duplicate entries.
     */
    public static List<WeChatFileData> scan(List<String> folders, boolean videoSetting) {
        List<WeChatFileData> ret = new ArrayList<WeChatFileData>();

        for(String folder : folders) {
            List<WeChatFileData> folderFiles = scan(folder, videoSetting);
            if(folderFiles != null)
                ret.addAll(folderFiles);
        }
        return ret;
    }
    private static List<WeChatFileData> scan(String folder, boolean videoSetting) {
        List<WeChatFileData> ret = new ArrayList<WeChatFileData>();
        File file = new File(folder);
        File[] files = null;
        // A folder that is not a directory, or whose listing fails (listFiles returning null),
        // yields an empty list.
        if (file.isDirectory())
            files = file.listFiles();
        if(files == null)
            return ret;

        // The database flag is read once per folder.
        boolean isNewDb = SimpleDbHelper.getInstance().isNewDb("1");

        List<String>imageExtList;
        // With videoSetting false, false is passed whatever Settings holds; when it is true, the
        // stored video setting is passed.
        if(videoSetting){
            imageExtList = MediaExtUtils.getExtensionList(true,Settings.getBackupVedioSetting());
        }else{
            imageExtList = MediaExtUtils.getExtensionList(true,false);
        }

        boolean security = true;
        for (File f : files) {
            // The extension is upper-cased before an exact contains check, so only upper-case list
            // entries can match.
            if (f != null && f.isFile() && imageExtList.contains(FileUtils.getFileExtensionName(f.getName()).toUpperCase())) {
                // Reset for each file, so one file's cleared security does not carry over to the
                // next.
                security=true;
                if (!isNewDb) {
                    int hasUploadRet = SimpleDbHelper.getInstance().isFileBacked(f.getAbsolutePath(), null);
                    if (2 == hasUploadRet) {
                        security = false;
                    } else if (1 == hasUploadRet) {
                        //已经备份过了，从列表中删除，不重复上传
                        continue;
                    }
                }

                WeChatFileData data = new WeChatFileData();
                data.name = f.getName();
                data.path = f.getAbsolutePath();
                data.folder = folder;
                data.contentLength = f.length();
                data.md5 = null;
                data.security = security;
                ret.add(data);
            }
        }
        return ret;
    }


}
