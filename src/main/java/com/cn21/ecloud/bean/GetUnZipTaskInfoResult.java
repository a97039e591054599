/*
 * Status of an unzip task. taskStatus and percent report progress. Data holds the fields for each
 * stage: the directory listing, the sizes and the encryption flag at status 1, and the saved
 * destination at status 2.
 */
package com.cn21.ecloud.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetUnZipTaskInfoResult extends BaseResponse {
    public long taskStatus; //解压任务状态（1.获取文件中 2.保存结果中 3.保存结果成功 -1.任务失败)
    public Double percent; //解压进度
    public String path;
    /**
     * Preset to an empty Data so the field is not null before it is assigned.
     */
    public Data data = new Data();//解压数据
    public long queryInterval;

    /**
     * A non-static inner class, so a Data can only be created through an enclosing result, as the
     * data field's initializer does.
     */
    public class Data implements Serializable {
        /**
         * An empty string, not null, until it is set.
         */
        public String fileId = "";
        public String fileType;
        public long total; //当前目录下文件数量
        public long ecdSize;

        //taskStatus == 1
        public List<taskTypeOneData> dirList = new ArrayList<>();//目录下所有文件的集合
        public long totalUnpackSize; //目录包含文件大小
        public boolean isEncrypt; //是否加密


        //taskStatus == 2
        public String path;
        public String desFolderName;
        public long desFolderId;
        public Long familyId;
        public Long groupSpaceId;
    }

    public static class taskTypeOneData implements Serializable {
        public boolean isDir;
        public long fileSize;
        public String fileName;
        public String modifyTime = "";
        public String range;
    }
}
