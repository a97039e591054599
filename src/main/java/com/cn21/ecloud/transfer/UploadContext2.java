/*
 * Holds the state of one upload as a TransferItem: local path, target folder id, album and corp
 * share ids, the server upload session id, file MD5, and the server file id and name assigned
 * after upload. The state round-trips through JSON: the string constructor parses what
 * toJsonString wrote, so a stored task can be resumed. toFile turns the finished upload into a
 * file bean. Accessors, parsing and serialising all lock the instance, so a serialised snapshot is
 * consistent.
 */
package com.cn21.ecloud.transfer;

import android.text.TextUtils;

import com.cn21.transfer.TransferItem;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadContext2 extends TransferItem {
    private String localFilePath;
    private String newFileName;
    private long parentId;
    /**
     * Album, corp share and final file ids use -1 for "not set".
     */
    private long albumId = -1L;
    private long corpShareId = -1L;
    /**
     * Null means no server upload session exists yet; after a reload this also discards the saved
     * byte count.
     */
    private Long uploadId;
    private String fileMd5;
    private long uploadFinalFileId = -1L;
    private String fileName = null;
    private String taskName;

    boolean destroyed = false;

    public final synchronized void setUploadFinalFileId(long uploadFinalFileId2) {
        uploadFinalFileId = uploadFinalFileId2;
    }

    public final synchronized void setCorpShareId(long corpShareID) {
        corpShareId = corpShareID;
    }

    public final synchronized void setParentId(long parentId2) {
        parentId = parentId2;
    }

    public final synchronized void setAlbumId(long albumId2) {
        albumId = albumId2;
    }

    public synchronized void setTaskName(String name) {
        taskName = name;
    }

    public synchronized void setFileMd5(String fileMD5Hash) {
        fileMd5 = fileMD5Hash;
    }

    /**
     * A null or empty name falls back to the local file's name, for example "/sdcard/a/b.jpg"
     * becomes "b.jpg"; localFilePath must already be set.
     */
    public final synchronized void setNewFileName(String newFileName2) {
        if (newFileName2 == null || newFileName2.length() == 0) {
            newFileName = new File(localFilePath).getName();
        } else {
            newFileName = newFileName2;
        }
    }

    public final synchronized void setFileName(String fileName2) {
        fileName = fileName2;
    }

    public void destroy() throws IOException {
        destroyed = true;
    }

    public final synchronized String getLocalFilePath() {
        return localFilePath;
    }


    public synchronized String getTaskName() {
        return taskName;
    }

    public final synchronized void setUploadId(Long uploadId2) {
        uploadId = uploadId2;
    }

    public final synchronized Long getUploadId() {
        return uploadId;
    }

    public final synchronized long getParentId() {
        return parentId;
    }

    public final synchronized String getNewFileName() {
        return newFileName;
    }


    /**
     * The first argument becomes parentId. The size is read from the local file, which File.length
     * reports as 0 if the file is missing. localFilePath is assigned before setNewFileName because
     * the name fallback reads it.
     */
    public UploadContext2(long srcFileId, Long uploadId2, String localFilePath2, String fileName2) {
        super(1);
        parentId = srcFileId;
        uploadId = uploadId2;
        localFilePath = localFilePath2;
        contentLength = new File(localFilePath2).length();
        setNewFileName(fileName2);
    }

    /**
     * Malformed or incomplete JSON surfaces as InvalidObjectException from parseContext.
     */
    public UploadContext2(String jsonStr) throws IOException {
        super(1);
        parseContext(jsonStr);
    }

    private void parseContext(String jsonStr) throws IOException {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            synchronized (this) {
                // parentID, contentLength and localFilePath are required and throw if absent; the
                // other keys are optional with defaults, and a missing corpShareID becomes 0
                // rather than -1.
                parentId = jo.getLong("parentID");
                spaceType = jo.optInt("spaceType");
                albumId = jo.optLong("albumID", -1L);
                corpShareId = jo.optLong("corpShareID");
                contentLength = jo.getLong("contentLength");
                transferredLength = jo.optLong("bytesCompleted");
                fileMd5 = jo.optString("fileMD5Hash");
                taskName = jo.optString("taskName", "");
                uploadFinalFileId = jo.optLong("uploadFinalFileID", -1L);
                localFilePath = jo.getString("localFilePath");
                newFileName = jo.optString("newFileName");
                // The fallback name needs localFilePath, which is why it is parsed first; the
                // nested synchronized call re-enters the lock already held.
                if (newFileName == null || newFileName.length() == 0) {
                    setNewFileName(null);
                }
                if (jo.has("uploadID")) {
                    uploadId = Long.valueOf(jo.getLong("uploadID"));
                } else {
                    // Without an upload id there is no server session to resume, so saved progress
                    // is reset to zero.
                    uploadId = null;
                    transferredLength = 0L;
                }
            }
        } catch (JSONException e) {
            CommonUtils.logException(e);
            // JSON errors are logged, then rethrown as an IOException subtype so callers handle a
            // single failure type.
            throw new InvalidObjectException("Failed to parse context!");
        }
    }

    public String toJsonString() throws IOException {
        JSONObject jo = new JSONObject();
        try {
            synchronized (this) {
                jo.put("parentID", parentId);
                jo.put("spaceType", spaceType);
                jo.put("albumID", albumId);
                jo.put("corpShareID", corpShareId);
                jo.put("contentLength", contentLength);
                jo.put("bytesCompleted", transferredLength);
                jo.put("fileMD5Hash", fileMd5);
                jo.put("taskName", taskName);
                jo.put("localFilePath", localFilePath);
                // Null name and upload id are left out, so parsing treats them as absent and falls
                // back to defaults.
                if (newFileName != null) {
                    jo.put("newFileName", newFileName);
                }
                if (uploadId != null) {
                    jo.put("uploadID", uploadId);
                }
                if (jo.has("uploadFinalFileID")) {
                    uploadFinalFileId = jo.getLong("uploadFinalFileID");
                }
                // A -1 id is omitted; parsing restores -1 when the key is missing.
                if (uploadFinalFileId != -1) {
                    jo.put("uploadFinalFileID", uploadFinalFileId);
                }
            }
            return jo.toString();
        } catch (JSONException e) {
            CommonUtils.logException(e);
            throw new IOException("Failed to build context string!");
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }


    public final synchronized long getCorpShareId() {
        return corpShareId;
    }

    public final synchronized long getAlbumId() {
        return albumId;
    }

    /**
     * Name and type are filled only once a server-assigned name exists. Size is the transferred
     * length, both dates are the current time, and any exception is logged and a partly filled
     * bean returned.
     */
    public com.cn21.ecloud.analysis.bean.File toFile() {
        com.cn21.ecloud.analysis.bean.File file = new com.cn21.ecloud.analysis.bean.File();
        try {
            synchronized (this) {
                file.id = uploadFinalFileId;
                file.folderId = parentId;
                if (!TextUtils.isEmpty(fileName)) {
                    file.name = fileName;
                    file.type = FileUtils2.getFileType(fileName);
                }
                file.path = localFilePath;
                file.md5 = fileMd5;
                file.size = transferredLength;
                file.createDate = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                file.lastOpTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return file;
    }

    public synchronized String getFileMd5() {
        return fileMd5;
    }

    public final synchronized long getUploadFinalFileId() {
        return uploadFinalFileId;
    }
}
