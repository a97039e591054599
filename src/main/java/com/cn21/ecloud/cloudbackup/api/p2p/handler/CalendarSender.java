/*
 * Reads the device's calendar events and reports the sending side's progress for them into the
 * shared WifiStatus. querry returns the events as plain objects, or null when reading yields null
 * or throws. The progress callbacks fill status for the list-transfer stage and the import stage.
 * getItem and the download hooks do nothing, since no event is served as a separate item.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.common.model.CalendarEvent;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;

import java.util.ArrayList;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class CalendarSender extends P2pSender {
	private static final Logger LOGGER = 
			LoggerFactory.getLogger();

	public CalendarSender(WifiStatus status, Handler mainHandler) {
		super(status, mainHandler);
	}

	@Override
	public int getStatusDataType() {
		return 3;
	}

	@Override
	public List<Object> querry() {
		super.status.dataType = 3;
		super.status.direction = 0;
		super.status.stage = 0;
		
		// Stays null unless the read succeeds with a non-null list, so callers get null rather
		// than an empty list after a failed read.
		List<Object> querries = null;
		List<CalendarEvent> events = null;
		try {
			events = CalendarEvent.readFromLocal();
			if (events != null) {
				querries = new ArrayList<Object>();
				for (CalendarEvent event : events) {
					querries.add(event);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return querries;
	}

	@Override
	public void updateTransferQuerryListProgress(int percent) {
		super.status.dataType = 3;
		super.status.direction = 0;
		super.status.stage = 1;
		super.status.progress = percent;
		if (super.getList() != null) {
			super.status.total = super.getList().size();
			// Integer arithmetic rounds down: 250 events at 33 percent give 8250 / 100 = 82
			// processed.
			super.status.processed = super.status.total * percent / 100;
		}
	}

	@Override
	public void updateDownloadProgress(int percent) {}

	@Override
	public void updateImportProgress(int importCount) {
		LOGGER.info("import: %d", importCount);
		super.status.dataType = 3;
		super.status.direction = 0;
		super.status.stage = 2;
		if (super.getList() != null) {
			super.status.total = super.getList().size();
			super.status.processed = importCount;
		}
		// The job state is marked fully processed with state 4 whatever importCount is; only
		// status.processed and successCount carry the actual count.
		super.status.successCount.put(3, importCount);
		P2PJobState jobState = super.status.jobStates.get(getStatusDataType());
		jobState.setProcessed(jobState.getTotal());
		jobState.setState(4);
	}

	@Override
	public Object getItem(String item) {
		return null;
	}

	@Override
	public void onDownloaded(String key) {
		
	}

}
