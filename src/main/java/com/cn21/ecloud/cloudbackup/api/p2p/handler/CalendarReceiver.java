/*
 * Supplies the calendar-specific parts that IndexableReceiver uses: the provider authority, the
 * request code, an import batch size of 10, and a check of whether a received event already exists
 * in the device calendar.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CalendarContract;

import com.cn21.ecloud.cloudbackup.api.common.model.CalendarEvent;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.session.P2pClientHandler;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.Indexable;
import com.cn21.ecloud.cloudbackup.api.util.SystemUtils;

@SuppressLint({ "InlinedApi", "NewApi" })
public class CalendarReceiver extends IndexableReceiver {

	public CalendarReceiver(P2pClientHandler handler, WifiStatus status, Handler mainHandler) {
		super(handler, status, mainHandler);
	}

	@Override
	protected String getMyAuthorityString() {
		return "com.android.calendar";
	}

	@Override
	protected boolean RecordExistsInLocalDb(Indexable indexable) {
		// When the calendar is not available, every record is reported as already present.
		if (!SystemUtils.isCalendarEnable()) {
			return true;
		}
		if (indexable instanceof CalendarEvent) {
			CalendarEvent event = (CalendarEvent) indexable;
			ContentResolver cr = ApiEnvironment.getAppContext().getContentResolver();
			// Events match on title, start time and location. ifnull in the selection, together
			// with the null-to-empty mapping of the arguments, makes a missing title or location
			// on either side compare equal to an empty one.
			Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI, null, 
					"ifnull(title,'') = ? and dtstart=? and ifnull(eventLocation,'')=?", 
					new String[] { event.getTitle() == null ? "" : String.valueOf(event.getTitle()),
							String.valueOf(event.getStartTime()),
							event.getLocation() == null ? "" : String.valueOf(event.getLocation()) },
					null);
			// One row is enough, so only moveToFirst is tested, and the cursor is closed on both
			// paths.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					cursor.close();
					return true;
				}
				cursor.close();
			}
			return false;
		}
		// Records of any other type are reported as present.
		return true;
	}

	@Override
	public int getStatusDataType() {
		return 3;
	}

	@Override
	public int getImportBatchSize() {
		return 10;
	}

	@Override
	protected int getMyRequestCode() {
		return 4;
	}

}
