/*
 * Collects every device contact as a vCard and reports sending-side progress for contacts into the
 * shared WifiStatus. querry turns each VCardWrapper into its bare vCard object for the peer. The
 * percentage callback covers the list-transfer stage, and updateImportProgress records how many
 * contacts the peer imported. Item lookup and the download hooks are empty because no contact is
 * served as a separate file.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.data.ContactHelper;
import com.cn21.ecloud.cloudbackup.api.data.VCardWrapper;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p2.aidl.P2PJobState;

import java.util.ArrayList;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class ContactSender extends P2pSender {
	private static final Logger LOGGER = 
			LoggerFactory.getLogger();

	public ContactSender(WifiStatus status, Handler mainHandler) {
		super(status, mainHandler);
	}

	@Override
	public int getStatusDataType() {
		return 0;
	}

	@Override
	public List<Object> querry() {
		super.status.dataType = 0;
		super.status.direction = 0;
		super.status.stage = 0;
		
		List<VCardWrapper> cards = ContactHelper.readContactsToVCards();
		// This method never returns null: the list is built even when no contacts are read,
		// whereas the calendar and call-log senders can return null.
		List<Object> vCards = new ArrayList<Object>();
		for (VCardWrapper wrapper : cards) {
			vCards.add(wrapper.getVCard());
		}
		return vCards;
	}

	@Override
	public void updateTransferQuerryListProgress(int percent) {
		super.status.dataType = 0;
		super.status.direction = 0;
		super.status.stage = 1;
		super.status.progress = percent;
		if (super.getList() != null) {
			super.status.total = super.getList().size();
			// Integer division rounds down: 3 contacts at 50 percent give 150 / 100 = 1 processed.
			super.status.processed = super.status.total * percent / 100;
		}
	}

	@Override
	public void updateDownloadProgress(int percent) {}

	@Override
	public void updateImportProgress(int importCount) {
		LOGGER.info("import: %d", importCount);
		super.status.dataType = 0;
		super.status.direction = 0;
		super.status.stage = 2;
		if (super.getList() != null) {
			super.status.total = super.getList().size();
			super.status.processed = importCount;
		}
		super.status.successCount.put(0, importCount);
		// Data type 0 keys both successCount and jobStates; the job state is marked complete with
		// state 4 regardless of importCount.
		P2PJobState jobState = super.status.jobStates.get(getStatusDataType());
		jobState.setProcessed(jobState.getTotal());
		jobState.setState(4);
	}

	@Override
	public Object getItem(String key) {
		return null;
	}

	@Override
	public void onDownloaded(String key) {
		
	}

}
