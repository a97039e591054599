/*
 * Filters the upload records loaded from a transfer manager by their transferType field. Type 0
 * counts as pending, and types 1 and 2 count as active. Lookup by serverFileId searches only the
 * pending set. Each query reloads the records on every call and builds a new list, and a null
 * manager yields an empty list.
 */
package com.cn21.ecloud.transfer;

import com.cn21.ecloud.transfer.db.CompletionRecord;

import java.util.ArrayList;
import java.util.List;

public class TaskQueries {
    /**
     * 查找一个指定ID的任务item
     *
     * @param manager 传输管理器
     * @param taskId  文件ID
     */
    public static CompletionRecord findTaskById(ECloudTransferManager manager, long taskId) {
        // Active records are not searched, so an id held only by a type 1 or 2 record returns
        // null; the first pending match wins.
        List<CompletionRecord> records = getPendingTasks(manager);
        for (CompletionRecord r : records) {
            if (r.serverFileId == taskId) {
                return r;
            }
        }
        return null;
    }

    /**
     * 获得传输类型为0的任务列表
     *
     * @param manager 传输管理器
     */
    public static List<CompletionRecord> getPendingTasks(ECloudTransferManager manager) {
        List<CompletionRecord> list = new ArrayList<CompletionRecord>();
        if (manager != null) {
            // The manager is asked again on each call; nothing is cached here.
            List<CompletionRecord> recs = manager.loadUploadRecords();
            for (CompletionRecord r : recs) {
                if (r.transferType == 0) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /**
     * 获得传输类型为1或2的任务列表
     *
     * @param manager 传输管理器
     */
    public static List<CompletionRecord> getActiveTasks(ECloudTransferManager manager) {
        List<CompletionRecord> list = new ArrayList<CompletionRecord>();
        if (manager != null) {
            List<CompletionRecord> recs = manager.loadUploadRecords();
            for (CompletionRecord r : recs) {
                if (r.transferType == 1
                        || r.transferType == 2) {
                    list.add(r);
                }
            }
        }
        return list;
    }
}
