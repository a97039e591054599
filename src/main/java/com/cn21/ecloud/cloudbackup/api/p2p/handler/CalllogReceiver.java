/*
 * Supplies the call-log parts that IndexableReceiver uses: the "call_log" authority, the request
 * code, and a check of whether a received call record already exists in the device's call log.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.common.model.CallLog;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.session.P2pClientHandler;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.Indexable;

public class CalllogReceiver extends IndexableReceiver {

	public CalllogReceiver(P2pClientHandler handler, WifiStatus status, Handler mainHandler) {
		super(handler, status, mainHandler);
	}

	@Override
	protected String getMyAuthorityString() {
		return "call_log";
	}

	@Override
	protected boolean RecordExistsInLocalDb(Indexable indexable) {
		if (indexable instanceof CallLog) {
			CallLog log = (CallLog) indexable;
			ContentResolver resolver = ApiEnvironment.getAppContext().getContentResolver();
			// A record matches on exact date and number. A null number is passed as the text
			// "null", and the sort order has no effect because only the presence of a row is
			// tested.
			Cursor cursor = resolver.query(android.provider.CallLog.Calls.CONTENT_URI, CallLog.PROJECTIONS, 
					android.provider.CallLog.Calls.DATE + " = ? and "
					+ android.provider.CallLog.Calls.NUMBER + "=?",
					new String[] { String.valueOf(log.getDate()), String.valueOf(log.getNumber()) },
					"date desc");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					cursor.close();
					return true;
				}
				cursor.close();
			}
			return false;
		}
		// Records that are not CallLog instances are reported as present.
		return true;
	}

	@Override
	public int getStatusDataType() {
		return 2;
	}

	@Override
	protected int getMyRequestCode() {
		return 3;
	}

}
