/*
 * Handles SMS records on the receiving side of a peer-to-peer transfer. It answers the indexing
 * duplicate check by querying the system SMS provider. Around the import inherited from
 * IndexableReceiver, it makes this app the default SMS app when writing is otherwise not allowed,
 * and resets that in onImportFinished, so each importData call needs a matching onImportFinished.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.common.model.Sms;
import com.cn21.ecloud.cloudbackup.api.data.sms.SmsHelper;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.session.P2pClientHandler;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.indexing.Indexable;

import java.util.List;

public class SmsReceiver extends IndexableReceiver {
	
	public SmsReceiver(P2pClientHandler parent, WifiStatus status, Handler handler) {
		super(parent, status, handler);
	}

	@Override
	protected boolean RecordExistsInLocalDb(Indexable record) {
		boolean ret = true;
		while (true) {
			if (!(record instanceof Sms)) {
				break;
			}
			Sms sms = (Sms) record;
			ContentResolver cr = ApiEnvironment.getAppContext()
					.getContentResolver();
			Cursor cur = cr.query(Sms.SMS_URI_ALL, Sms.PROJECTION,
					"date = ? and address = ?",
					new String[] { Long.toString(sms.date),
							String.valueOf(sms.address) }, null);
			// Any row with the same date and address counts as a duplicate; the cursor is closed
			// on both paths, and a null cursor counts as not found.
			if (cur != null && cur.moveToFirst()) {
				cur.close();
			} else {
				if (cur != null) {
					cur.close();
				}
				ret = false;
			}
			break;
		}
		return ret;
	}

	@Override
	protected String getMyAuthorityString() {
		return "sms";
	}
	
	@Override
	protected int getMyRequestCode() {
		// Matches the code 2 under which P2pClientHandler registers this receiver.
		return 2;
	}

	@Override
	public int importData(final List<Object> data) {
		if (!SmsHelper.allowWriteSmsDatabaseAfterKitKat()) {
			SmsHelper.getSystemSmsApp();
			SmsHelper.setAsDefaultSmsApp();
		}
		
		return super.importData(data);
	}

	@Override
	public void onImportFinished() {
		SmsHelper.resetDefaultSmsApp();
	}

	@Override
	public int getStatusDataType() {
		return 1;
	}
	

}
