package com.cn21.sharefileserver.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StatFs;

import com.cn21.sharefileserver.ShareContext;
import com.cn21.sharefileserver.bean.ResponseInfo;
import com.cn21.sharefileserver.file.FileOperations;
import com.cn21.sharefileserver.util.Settings2;
import com.cn21.sharefileserver.util.ShareUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries out the commands of the LAN file server (HttpSession) on this device's storage: browse,
 * rename, create, copy, move, delete, the folder uploads are saved to, the disk's name and space,
 * and the list of files a client asked to have uploaded to the cloud. Results are ResponseInfo
 * with result 0 on success and the server's negative codes otherwise (-1 bad parameter, -2 not
 * found, -4 failed, -19 sharing off).
 */
public class FileManager {

    private static final String KEY_SAVE_DIR = "saveDir";
    private static final String KEY_DISK_NAME = "diskName";
    private static final String[] LOGIC_DIRS = {"_CT_Logic_picture_", "_CT_Logic_audio_", "_CT_Logic_video_"};

    private static final FileManager INSTANCE = new FileManager();

    /** Upload requests by file id, in the order they were added. */
    private final Map<String, UploadTask> uploadTasks = new LinkedHashMap<String, UploadTask>();

    public static FileManager getInstance() {
        return INSTANCE;
    }

    /** One file a client asked to upload to the cloud folder parentId. State 0 waits, 1 paused. */
    static class UploadTask {
        String fileId;
        String filePath;
        long parentId;
        int state;
    }

    public ResponseInfo browseFiles(String filePath, int startIndex, int endIndex) {
        if (!ShareContext.getInstance().isStorageAllowed()) {
            return new ResponseInfo(-19);
        }
        for (String logicDir : LOGIC_DIRS) {
            if (logicDir.equalsIgnoreCase(filePath)) {
                return FileOperations.listMediaFiles(filePath, startIndex, endIndex);
            }
        }
        return FileOperations.listFiles(filePath, startIndex, endIndex);
    }

    public ResponseInfo renameFile(String filePath, String newName) {
        return FileOperations.renameFile(filePath, newName);
    }

    public ResponseInfo createNewFolder(String parentPath, String name) {
        return FileOperations.createFolder(parentPath, name);
    }

    public ResponseInfo copyFileOrFolder(String filePath, String dirPath) {
        return FileOperations.copyFileOrDir(filePath, dirPath);
    }

    public ResponseInfo moveFileOrFolder(String filePath, String dirPath) {
        return FileOperations.moveFileOrDir(filePath, dirPath);
    }

    /** Deletes the file at filePath; a folder is not deleted this way. */
    public ResponseInfo deleteFileByName(String filePath) {
        if (ShareUtil.isEmpty(filePath)) {
            return new ResponseInfo(-1);
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return new ResponseInfo(-2);
        }
        return new ResponseInfo(file.delete() ? 0 : -4);
    }

    /**
     * Deletes a file stored under its md5-suffixed name, and what is left of an interrupted
     * upload to it (the same name with ".tmp").
     */
    public ResponseInfo deleteMd5SuffixedFile(String filePath) {
        if (ShareUtil.isEmpty(filePath)) {
            return new ResponseInfo(-1);
        }
        boolean found = false;
        boolean deleted = true;
        for (File file : new File[]{new File(filePath), new File(filePath + ".tmp")}) {
            if (file.isFile()) {
                found = true;
                deleted &= file.delete();
            }
        }
        if (!found) {
            return new ResponseInfo(-2);
        }
        return new ResponseInfo(deleted ? 0 : -4);
    }

    public ResponseInfo deleteFileOrFolder(String filePath) {
        return FileOperations.deleteFileOrDir(filePath);
    }

    /** Sets the folder uploaded files go to; it is created when missing. */
    public ResponseInfo setSaveDir(String dirPath) {
        if (ShareUtil.isEmpty(dirPath)) {
            return new ResponseInfo(-1);
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return new ResponseInfo(-4);
        }
        SharedPreferences prefs = preferences();
        if (prefs == null) {
            return new ResponseInfo(-4);
        }
        prefs.edit().putString(KEY_SAVE_DIR, dir.getAbsolutePath()).apply();
        return new ResponseInfo(0, dir.getAbsolutePath());
    }

    /** The folder uploaded files go to: the one set, else cloud/download on external storage. */
    public ResponseInfo getSaveDir() {
        SharedPreferences prefs = preferences();
        String dir = prefs == null ? null : prefs.getString(KEY_SAVE_DIR, null);
        if (dir == null) {
            String root = ShareUtil.getExternalStoragePath();
            if (root == null) {
                return new ResponseInfo(-3);
            }
            dir = root + File.separator + Settings2.cloudDownloadPath;
        }
        return new ResponseInfo(0, dir);
    }

    /** Name, total and free bytes of the disk holding diskPath (external storage when empty). */
    public ResponseInfo getDiskInfo(String diskPath) {
        String path = ShareUtil.isEmpty(diskPath) ? ShareUtil.getExternalStoragePath() : diskPath;
        if (path == null) {
            return new ResponseInfo(-3);
        }
        if (!new File(path).exists()) {
            return new ResponseInfo(-2);
        }
        StatFs stat = new StatFs(path);
        Map<String, Object> disk = new LinkedHashMap<String, Object>();
        disk.put("diskname", getDiskName());
        disk.put("diskpath", path);
        disk.put("totalsize", stat.getBlockCountLong() * stat.getBlockSizeLong());
        disk.put("freesize", stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
        return new ResponseInfo(0, new Gson().toJson(disk));
    }

    /** Renames the disk; curDiskName must be its present name. */
    public ResponseInfo modifyDiskName(String curDiskName, String newDiskName) {
        if (ShareUtil.isEmpty(curDiskName) || ShareUtil.isEmpty(newDiskName)) {
            return new ResponseInfo(-1);
        }
        if (!curDiskName.equals(getDiskName())) {
            return new ResponseInfo(-2);
        }
        SharedPreferences prefs = preferences();
        if (prefs == null) {
            return new ResponseInfo(-4);
        }
        prefs.edit().putString(KEY_DISK_NAME, newDiskName).apply();
        return new ResponseInfo(0, newDiskName);
    }

    public synchronized ResponseInfo getUpLoadFileListTask() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (UploadTask task : uploadTasks.values()) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("up_load_fileid", task.fileId);
            item.put("up_load_filename", task.filePath);
            item.put("up_load_parentid", task.parentId);
            item.put("state", task.state);
            list.add(item);
        }
        return new ResponseInfo(0, new Gson().toJson(list));
    }

    public synchronized ResponseInfo addUpLoadTask(long parentId, String filePath, String fileId) {
        if (ShareUtil.isEmpty(filePath) || ShareUtil.isEmpty(fileId)) {
            return new ResponseInfo(-1);
        }
        if (!new File(filePath).isFile()) {
            return new ResponseInfo(-2);
        }
        if (uploadTasks.containsKey(fileId)) {
            return new ResponseInfo(-8);
        }
        UploadTask task = new UploadTask();
        task.fileId = fileId;
        task.filePath = filePath;
        task.parentId = parentId;
        uploadTasks.put(fileId, task);
        return new ResponseInfo(0);
    }

    public synchronized ResponseInfo pauseUpLoadTask(String fileId) {
        UploadTask task = uploadTasks.get(fileId);
        if (task == null) {
            return new ResponseInfo(-2);
        }
        task.state = 1;
        return new ResponseInfo(0);
    }

    public synchronized ResponseInfo resumeUpLoadTask(String fileId) {
        UploadTask task = uploadTasks.get(fileId);
        if (task == null) {
            return new ResponseInfo(-2);
        }
        task.state = 0;
        return new ResponseInfo(0);
    }

    public synchronized ResponseInfo deleteUpLoadTask(String fileId) {
        return new ResponseInfo(uploadTasks.remove(fileId) != null ? 0 : -2);
    }

    /** The signed-in cloud user of this device. */
    public ResponseInfo getUserInfo(String type) {
        String cloudId = ShareContext.getInstance().getCloudId();
        return ShareUtil.isEmpty(cloudId) ? new ResponseInfo(-17) : new ResponseInfo(0, cloudId);
    }

    private String getDiskName() {
        SharedPreferences prefs = preferences();
        String name = prefs == null ? null : prefs.getString(KEY_DISK_NAME, null);
        return name != null ? name : Settings2.deviceName + Build.MODEL;
    }

    private SharedPreferences preferences() {
        Context context = ShareContext.getInstance().getApplicationContext();
        return context == null ? null : context.getSharedPreferences("lan_share_server", Context.MODE_PRIVATE);
    }
}
