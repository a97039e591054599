/*
 * Holds the resumable state of one download (file id, sizes, hash, destination and temp paths,
 * share and group ids) and turns it into and out of a JSON string so a task can be saved and
 * restored. An instance is built either from explicit values or by parsing a saved string, and the
 * parser reads the same keys that toJsonString writes. The temp file is created lazily, on load or
 * through prepare, in a directory held statically and shared by every instance. Parsing and
 * serialising run inside synchronized(this), and so do most accessors, so a saved snapshot is
 * never half-updated; destroy deletes the temp file and raises the flag that DownloadTask checks
 * before starting.
 */
package com.cn21.ecloud.transfer;

import com.cn21.transfer.TransferItem;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadContext extends TransferItem {
    /**
     * Read once at class load; setDownloadDir only affects temp files created afterwards, not
     * paths already stored in contexts.
     */
    private static String downloadDir = StorageManager2.getInstance().getTempDownloadDir();

    private String tempFilePath;

    private Long fileId = null;
    private long downloadType = 3L; // 下载类型
    private Long shareId;
    private Long groupSpaceId;

    private String mThumbUrl;//缩略图地址
    private String fileHash;

    private String taskName;//文件名

    //目标文件路径
    private String destFilePath;

    //共享文件的分享号
    private long corpShareId = -1;

    private boolean destroyed = false;

    /**
     * The temp file path stays null here until prepare is called.
     */
    public DownloadContext(long fileId, long contentLength, String fileHash, String destFilePath, long downloadType, Long shareId, Long groupSpaceId) {
        super(0);
        this.fileId = fileId;
        this.contentLength = contentLength;
        this.fileHash = fileHash;
        this.destFilePath = destFilePath;
        this.downloadType = downloadType;
        this.shareId = shareId;
        this.groupSpaceId = groupSpaceId;
    }

    /**
     * Malformed JSON surfaces as InvalidObjectException, which is an IOException, so callers
     * handle one exception type.
     */
    public DownloadContext(String data) throws IOException {
        super(0);
        loadContext(data);
    }

    private void loadContext(String data) throws IOException {
        try {
            JSONObject root = new JSONObject(data);
            synchronized (this) {
                // The opt getters return 0 or an empty string for missing keys, so an old or
                // partial record loads with defaults instead of failing; shareId and groupSpaceId
                // therefore become 0 rather than null.
                fileId = root.optLong("fileID");
                spaceType = root.optInt("spaceType");
                contentLength = root.optLong("contentLength");
                transferredLength = root.optLong("bytesCompleted");
                fileHash = root.optString("");
                taskName = root.optString("taskName", "");
                destFilePath = root.optString("destFilePath");
                tempFilePath = root.optString("tempFilePath");
                downloadType = root.optLong("downloadType");
                shareId = root.optLong("shareId");
                groupSpaceId = root.optLong("groupSpaceId");

                // 共享文件分享号
                corpShareId = root.optLong("corpShareID");
                mThumbUrl = root.optString("fileUrl");

                // A record without a temp path gets a fresh temp file; a failure is swallowed and
                // leaves the path empty, so prepare tries again before the download runs.
                if (tempFilePath == null || tempFilePath.length() == 0) {
                    try {
                        createTempFile();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
        } catch (JSONException e) {
            CommonUtils.logException(e);
            throw new InvalidObjectException("Failed to parse context!");
        }
    }

    public static synchronized void setDownloadDir(String path) {
        downloadDir = path;
    }

    public static synchronized String getDownloadDir() {
        return downloadDir;
    }

    /**
     * Builds the name from fileId, hash and the current millisecond, bumping the seed until the
     * name is unused; for example, if the name ending in _5000 exists, the one ending in _5001 is
     * tried next.
     */
    private void createTempFile() throws IOException {
        File tempDir = new File(getDownloadDir());
        tempDir.mkdirs();

        long seed = System.currentTimeMillis();
        while (true) {
            String fileName = "" + fileId + "_" + fileHash + "_" + seed + "";
            File tempFile = new File(tempDir, fileName);
            if (!tempFile.exists()) {
                tempFile.createNewFile();
                tempFilePath = tempFile.getAbsolutePath();
                break;
            }
            seed += 1;
        }
    }

    public synchronized void setTaskName(String name) {
        taskName = name;
    }

    public synchronized String getTaskName() {
        return taskName;
    }

    public final synchronized void setDownloadType(long downloadType) {
        this.downloadType = downloadType;
    }

    public final synchronized void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public final synchronized void setCorpShareId(long corpShareId) {
        this.corpShareId = corpShareId;
    }

    public final synchronized void setDestFilePath(String path) {
        this.destFilePath = path;
    }

    public final synchronized void setFileUrl(String url) {
        this.mThumbUrl = url;
    }

    // 尚无临时文件时创建临时文件
    public void prepare() throws IOException {
        // Not synchronized itself; DownloadTask calls it while holding the context's lock.
        if (tempFilePath == null || tempFilePath.length() == 0) {
            createTempFile();
        }
    }

    /**
     * Fields are copied under the lock so the string is one consistent snapshot; JSONException is
     * rethrown as IOException.
     */
    public String toJsonString() throws IOException {
        JSONObject obj = new JSONObject();
        try {
            synchronized (this) {
                obj.put("fileID", fileId);
                obj.put("spaceType", spaceType);
                obj.put("contentLength", contentLength);
                obj.put("bytesCompleted", transferredLength);
                obj.put("", fileHash);
                obj.put("taskName", taskName);
                obj.put("destFilePath", destFilePath);
                obj.put("downloadType", downloadType);
                obj.put("shareId", shareId);
                obj.put("groupSpaceId", groupSpaceId);
                obj.put("corpShareID", corpShareId);
                obj.put("fileUrl", mThumbUrl);

                // A null temp path is left out of the string, so a context restored from it
                // creates a new temp file on load.
                if (tempFilePath != null) {
                    obj.put("tempFilePath", tempFilePath);
                }
            }

            return obj.toString();
        } catch (JSONException e) {
            CommonUtils.logException(e);
            throw new IOException("Failed to build context string!");
        }
    }

    /**
     * 回收内部资源
     */
    public void destroy() throws IOException {
        // The delete result is ignored; the destroyed flag is set either way so a pending
        // execution stops.
        if (tempFilePath != null) {
            File f = new File(tempFilePath);
            f.delete();
        }

        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public final synchronized String getTempFilePath() {
        return tempFilePath;
    }

    public final synchronized String getDestFilePath() {
        return destFilePath;
    }

    public final synchronized long getFileId() {
        return fileId;
    }

    public final synchronized long getDownloadType() {
        return downloadType;
    }

    /**
     * A null shareId is reported as 0.
     */
    public final synchronized long getShareId() {
        return shareId == null ? 0 : shareId;
    }

    public final synchronized long getGroupSpaceId() {
        return groupSpaceId;
    }

    public final synchronized long getCorpShareId() {
        return corpShareId;
    }

    public final synchronized String getFileUrl() {
        return mThumbUrl;
    }

    public synchronized String getFileHash() {
        return fileHash;
    }
}
