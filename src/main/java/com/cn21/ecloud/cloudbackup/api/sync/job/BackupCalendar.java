/*
 * Calendar backup job: fills in the hooks BackupIndexing calls with calendar-specific parts. Local
 * events are read into a TreeMap keyed by each event's getKey, cloud copies are parsed from XML,
 * and the merged list is written back as UTF-8 XML under the root name CalendarEvents. The cloud
 * folder name, cache path and a cluster size of 20 are supplied as constants.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.common.AbstractCustomModel;
import com.cn21.ecloud.cloudbackup.api.common.model.CalendarEvent;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.Indexable;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.IndexingConstants;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.IndexingUtils;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 日程备份作业
 */
public class BackupCalendar extends BackupIndexing {

  public BackupCalendar(String jobName, boolean onlyGetCount) {
    super(jobName, onlyGetCount);
  }

  @Override
  protected String getMyCloudFolderName() {
    return "日程日历";
  }

  @Override
  protected String getMyCachPath() {
    return IndexingConstants.CACHE_PATH_CALENDAR;
  }

  @Override
  protected TreeMap<String, Indexable> queryLocalList() {
    TreeMap<String, Indexable> localIndexables = new TreeMap<String, Indexable>();
    // Any exception while reading is logged and swallowed, so the caller gets whatever events were
    // added before the failure, or an empty map.
    try {
      for (Iterator iter = CalendarEvent.readFromLocal().iterator(); iter
          .hasNext();) {
        CalendarEvent ce = (CalendarEvent) iter.next();
        // A later event with the same key replaces an earlier one, and the TreeMap keeps entries
        // sorted by key.
        localIndexables.put(ce.getKey(), ce);
      }
    } catch (Exception e) {
      CommonUtils.logException(e);
    }
    return localIndexables;
  }

  @Override
  protected ArrayList<Indexable> buildCloudIndexablesFromFile(File srcFile)
      throws Exception {
    List<CalendarEvent> los = CalendarEvent.fromXml(IndexingUtils
        .readFileToString(srcFile));
    return new ArrayList<Indexable>(los);
  }

  @Override
  protected void writeIndexables(ArrayList<Indexable> dstList,
      OutputStream output) throws Exception {
    // The root name must match what CalendarEvent.fromXml reads back when the file is parsed.
    String xml = AbstractCustomModel.toXml("CalendarEvents", dstList);

    output.write(xml.getBytes("utf-8"));
  }

  @Override
  protected int getClusterSize() {
    return 20;
  }
  
}
