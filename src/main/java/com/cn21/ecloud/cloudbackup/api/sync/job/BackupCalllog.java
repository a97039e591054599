/*
 * Call-log backup job: gives BackupIndexing the call-log folder name, cache path and a cluster
 * size of 20. It reads local call logs into a TreeMap keyed by getKey, parses cloud copies from
 * XML, and writes the merged list as UTF-8 XML under the root name CallLogs.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.common.AbstractCustomModel;
import com.cn21.ecloud.cloudbackup.api.common.model.CallLog;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.Indexable;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.IndexingConstants;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.IndexingUtils;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 通话记录备份作业
 */
public class BackupCalllog extends BackupIndexing {

  public BackupCalllog(String jobName, boolean onlyGetCount) {
    super(jobName, onlyGetCount);
  }

  @Override
  protected String getMyCloudFolderName() {
    return "通话记录";
  }

  @Override
  protected String getMyCachPath() {
    return IndexingConstants.CACHE_PATH_CALL;
  }

  @Override
  protected TreeMap<String, Indexable> queryLocalList() {
    TreeMap<String, Indexable> localIndexables = new TreeMap<String, Indexable>();
    // Unlike the calendar job, exceptions from reading local call logs are not caught here and
    // pass to the caller.
    for (Iterator iter = CallLog.readFromLocal().iterator(); iter.hasNext();) {
      CallLog lo = (CallLog) iter.next();
      // Duplicate keys keep the last call log read, and entries stay sorted by key.
      localIndexables.put(lo.getKey(), lo);
    }
    return localIndexables;
  }

  @Override
  protected ArrayList<Indexable> buildCloudIndexablesFromFile(File srcFile)
      throws Exception {
    List<CallLog> los = CallLog.fromXml(IndexingUtils
        .readFileToString(srcFile));
    return new ArrayList<Indexable>(los);
  }

  @Override
  protected void writeIndexables(ArrayList<Indexable> dstList,
      OutputStream output) throws Exception {
    // The root name must match what CallLog.fromXml reads back when the file is parsed.
    String xml = AbstractCustomModel.toXml("CallLogs", dstList);
    
    output.write(xml.getBytes("utf-8"));
  }

  @Override
  protected int getClusterSize() {
    return 20;
  }
  
}
