package com.cn21.ecloud.cloudbackup.api.p2p.handler;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.os.Handler;

import com.cn21.ecloud.cloudbackup.api.data.ContactHelper;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.session.P2pClientHandler;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.contact.CompareLocalAndCloudContactsStep;
import com.obvetor.vcard.ContactHolder;
import com.obvetor.vcard.GroupEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class ContactReceiver extends RecordReceiver {
	private static final Logger LOGGER = 
			LoggerFactory.getLogger();
	
	public ContactReceiver(P2pClientHandler handler, WifiStatus status, Handler mainHandler) {
		super(handler, status, mainHandler);
	}

	@Override
	public int getStatusDataType() {
		return 0;
	}
	
	@Override
	public int importData(List<Object> record) {
		if (record == null || record.size() == 0) {
			return 0;
		}

		// 得到VCard列表
		StringBuilder sb = new StringBuilder();
		for (Object item : record) {
			if (item instanceof String) {
				String vCard = (String) item;
				sb.append(vCard);
			}
		}
		List<ContactHolder> holders = ContactHelper.parseVCardsToContactHolders(sb.toString());
		LOGGER.debug("联系人VCard转为ContactHolders完成");
		// Counted before the comparison, which removes the ones the phone has from this list.
		int totalCount = holders.size();
		Map<String, ContactHolder> contactHolderMap = ContactHelper.readContactsToContactHolders();
		StepResult result = new CompareLocalAndCloudContactsStep(contactHolderMap, holders).execute();
		List<ContactHolder> filteredContactHolders = null;
		if (result != null && result.isSuccess()) {
			filteredContactHolders = 
					(List<ContactHolder>) result.getData("filteredContactHolders");
		}
		LOGGER.debug("ContactHolders和本地进行比较完成");
		if (filteredContactHolders != null) {
			super.imported = totalCount - filteredContactHolders.size();
		} else {
			super.imported = totalCount;
		}

		// 写联系人
		ContentResolver contentResolver = ApiEnvironment.getAppContext().getContentResolver();
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		try {
			List<GroupEntity> groupEntities = ContactHelper.createContactGroups(filteredContactHolders);
			LOGGER.debug("创建联系人分组完成");
			int numToWrite = 10;
			int counter = 0;
			for (ContactHolder holder : filteredContactHolders) {
				holder.copyGroupIds(groupEntities);
				operationList = holder.constructOperations(contentResolver, operationList);
				counter++;
				if (counter == numToWrite) {
					ContactHelper.pushIntoContentResolver(contentResolver, operationList);
					LOGGER.debug("写入" + numToWrite +"条联系人");
					operationList.clear();
					super.imported += numToWrite;
					counter = 0;
				}
				super.updateImportProgress(super.imported);
			}
			if (!operationList.isEmpty()) {
				ContactHelper.pushIntoContentResolver(contentResolver, operationList);
				counter = operationList.size();
				super.imported += counter;
				LOGGER.debug("写入" + counter +"条联系人");
			}
		} catch (Exception e) {
			LOGGER.error(e);
		}
		
		return 0;
	}

	@Override
	protected int getImportBatchSize() {
		return -1;
	}

	@Override
	protected int getMyRequestCode() {
		return 1;
	}


}
