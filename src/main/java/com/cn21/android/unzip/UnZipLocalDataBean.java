package com.cn21.android.unzip;

import com.cn21.ecloud.bean.GetUnZipTaskInfoResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What is kept on the device about one archive's unzip (saved as FILEID + NAMESUFFIX + ".obj"):
 * the archive, where it is unzipped to, the server's analysis (folder list, total size) and unzip
 * tasks with their times, and how the last attempt ended.
 */
public class UnZipLocalDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String fileId;
    public String fileName;
    public String nameSuffix;
    public String requestId;
    public String uuid;
    public long familyId = -1;
    public long groupSpaceId = -1;
    public long sourceFolderId;
    public boolean encrypted;
    public long createTime;
    public long updateTime;

    public String analysisTaskId;
    public long analysisTime = -1;
    public long totalUnpackSize;
    public List<GetUnZipTaskInfoResult.taskTypeOneData> dirList = new ArrayList<GetUnZipTaskInfoResult.taskTypeOneData>();

    public String taskId;
    public long unzipTime = -1;
    public long desFolderId;
    public String path;
    public boolean finished;
    public String errorCode;
    public String errorMessage;

    @Override
    public String toString() {
        return "UnZipLocalDataBean{fileId=" + fileId + ", fileName=" + fileName + ", taskId=" + taskId
                + ", finished=" + finished + ", desFolderId=" + desFolderId + ", path=" + path
                + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
