/*
 * Holds the resumable state of one upload and converts it to and from JSON. That state is the
 * parent folder, the server upload id, the local path, the target name, the MD5, the final file id
 * and the inherited length and progress counts. Most accessors lock the instance so that the task
 * thread and listener callbacks see consistent values, and toJsonString takes the lock once to
 * snapshot every field. The target name falls back to the local file's name, a record without an
 * upload id has its progress reset to 0, and a final file id of -1 means none.
 */
package com.cn21.ecloud.transfer;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;

import com.cn21.transfer.TransferItem;
import com.cn21.ecloud.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadContext extends TransferItem
{
    private long parentId;
    private Long uploadId;
    private String taskName;
    private String newFileName;
    /**
     * -1 means no final file yet. toJsonString omits it, and parsing leaves it at -1 when the key
     * is absent.
     */
    private long uploadFinalFileId = -1;
    /**
     * Set by destroy and checked by the task in its snapshot block before each run.
     */
    boolean destroyed = false;

    private String localFilePath;
    private String fileMd5Hash;

    public UploadContext(String contextString) throws IOException
    {
        super(2);
        parseJson(contextString);
    }

    /**
     * parentID, contentLength and localFilePath are required, and a missing one or bad JSON
     * becomes InvalidObjectException. The other keys are optional.
     */
    private void parseJson(String json) throws IOException
    {
        try
        {
            JSONObject o = new JSONObject(json);
            synchronized (this)
            {
                parentId = o.getLong("parentID");
                contentLength = o.getLong("contentLength");
                transferredLength = o.optLong("bytesCompleted");
                fileMd5Hash = o.optString("fileMD5Hash");
                taskName = o.optString("taskName", "");
                // localFilePath is read before the name fallback below, because that fallback
                // derives the name from the path.
                localFilePath = o.getString("localFilePath");
                newFileName = o.optString("newFileName");
                if ((newFileName == null) || (newFileName.length() == 0))
                {
                    setNewFileName(null);
                }
                if (o.has("uploadFinalFileID"))
                {
                    uploadFinalFileId = o.getLong("uploadFinalFileID");
                }
                // When uploadID is absent, transferredLength is forced to 0 even if bytesCompleted
                // held a value.
                if (o.has("uploadID"))
                {
                    uploadId = o.getLong("uploadID");
                }
                else
                {
                    uploadId = null;
                    transferredLength = 0;
                }
            }
        }
        catch (JSONException e)
        {
            CommonUtils.logException(e);
            throw new InvalidObjectException("Failed to parse context!");
        }
    }

    public synchronized void setTaskName(String taskName)
    {
        this.taskName = taskName;
    }

    /**
     * The content length is taken from the file's current size on disk. The path is assigned
     * before setNewFileName because the fallback reads it.
     */
    public UploadContext(long parentId, Long uploadId, String localFilePath, String newFileName)
    {
        super(2);
        this.parentId = parentId;
        this.uploadId = uploadId;
        this.localFilePath = localFilePath;
        contentLength = new File(localFilePath).length();
        setNewFileName(newFileName);
    }

    public final synchronized void setUploadFinalFileId(long ufn)
    {
        uploadFinalFileId = ufn;
    }

    public synchronized String getFileMd5Hash()
    {
        return fileMd5Hash;
    }

    public synchronized void setFileMd5Hash(String fileMd5Hash)
    {
        this.fileMd5Hash = fileMd5Hash;
    }

    /**
     * A null or empty name falls back to the last path segment. For example, "/sdcard/DCIM/a.jpg"
     * gives "a.jpg".
     */
    public final synchronized void setNewFileName(String newFileName)
    {
        if ((newFileName == null) || (newFileName.length() == 0))
        {
            File tempFile = new File(localFilePath);
            this.newFileName = tempFile.getName();
        }
        else
        {
            this.newFileName = newFileName;
        }
    }

    /**
     * Only sets the flag. The IOException in the signature is never thrown here.
     */
    public void destroy() throws IOException
    {
        destroyed = true;
    }

    public final synchronized String getLocalFilePath()
    {
        return localFilePath;
    }

    public synchronized String getTaskName()
    {
        return taskName;
    }

    public final synchronized void setUploadId(Long uploadId)
    {
        this.uploadId = uploadId;
    }

    public final synchronized Long getUploadId()
    {
        return uploadId;
    }

    public final synchronized long getParentId()
    {
        return parentId;
    }

    public final synchronized String getNewFileName()
    {
        return newFileName;
    }

    /**
     * The keys match those read by parseJson. The newFileName, uploadID and uploadFinalFileID keys
     * are omitted when unset, so parsing restores them as absent.
     */
    public String toJsonString() throws IOException
    {
        JSONObject o = new JSONObject();
        try
        {
            synchronized (this)
            {
                o.put("parentID", parentId);
                o.put("contentLength", contentLength);
                o.put("bytesCompleted", transferredLength);
                o.put("fileMD5Hash", fileMd5Hash);
                o.put("taskName", taskName);
                o.put("localFilePath", localFilePath);
                if (newFileName != null)
                {
                    o.put("newFileName", newFileName);
                }
                if (uploadId != null)
                {
                    o.put("uploadID", uploadId);
                }
                if (uploadFinalFileId != -1)
                {
                    o.put("uploadFinalFileID", uploadFinalFileId);
                }
            }
            return o.toString();
        }
        catch (JSONException e)
        {
            CommonUtils.logException(e);
            throw new IOException("Failed to build context string!");
        }
    }

    public boolean isDestroyed()
    {
        return destroyed;
    }

    public final synchronized long getUploadFinalFileId()
    {
        return uploadFinalFileId;
    }
}
