/*
 * Supplies the calendar-specific hooks for RestoreIndexing. It turns a deciphered metadata file
 * into CalendarEvent indexables by reading the file as a string and parsing it as XML, and it
 * reads the device's events into a map sorted by key. The other overrides return fixed settings:
 * the calendar authority, a batch size of 100, the calendar cache path and a cloud folder name.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import com.cn21.ecloud.cloudbackup.api.common.model.CalendarEvent;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.Indexable;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.IndexingConstants;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.IndexingUtils;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class RestoreCalendar extends RestoreIndexing {
	
	String phoneName;

	public RestoreCalendar(String name, String phoneName) {
		super(name);
		this.phoneName = phoneName;
	}

	@Override
	protected ArrayList<Indexable> buildCloudIndexablesFromFile(File metaDataDecipheredFile) throws Exception {
		List<CalendarEvent> calendarevents = CalendarEvent.fromXml(IndexingUtils.readFileToString(metaDataDecipheredFile));
		// The parsed list is copied into a new list typed as Indexable, which compiles only
		// because CalendarEvent implements Indexable.
		return new ArrayList<Indexable>(calendarevents);
	}

	@Override
	protected String getAthority() {
		return "com.android.calendar";
	}

	@Override
	protected int getInsertBatchSize() {
		return 100;
	}

	@Override
	protected String getMyCachPath() {
		return IndexingConstants.CACHE_PATH_CALENDAR;
	}

	@Override
	protected String getMyCloudFolderName() {
		return "日程日历";
	}

	@Override
	protected String getPhoneName() {
		return phoneName;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected TreeMap<String, Indexable> queryLocalList() {
		
		TreeMap<String, Indexable> rst = new TreeMap<String, Indexable>();
		try {
			List<CalendarEvent> localEvents = CalendarEvent.readFromLocal();
			for (CalendarEvent event : localEvents) {
				// Events that share a key collapse into one entry, and the last one read wins.
				rst.put(event.getKey(), event);
			}
		} catch (Exception e) {
			// A read failure is only logged, so the method returns whatever entries were added
			// before the error, possibly an empty map.
			CommonUtils.logException(e);
		}
		return rst;
	}


}
