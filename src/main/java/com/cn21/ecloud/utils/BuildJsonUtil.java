/*
 * Packs pending user-action records into one JSON upload body. buildActionJson merges the actions
 * stored through ActionDbHelper with TrafficFlowCollector.pendingActions. When at least one action
 * exists, it wraps them with the client description from buildClientInfo in an ActionData object
 * and serialises it with Gson. With no actions it returns null.
 */
package com.cn21.ecloud.utils;

import android.content.Context;

import cn.com.chinatelecom.account.lib.utils.Logger;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.db.action.dao.ActionDbHelper;
import com.cn21.ecloud.service.TrafficFlowCollector;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuildJsonUtil
{
	private final String TAG = "BuildJsonUtil";
	private Context mContext;

	public BuildJsonUtil(Context context)
	{
		mContext = context;
	}

	/**
	 * Builds the values fresh from DeviceUtil, AccountUtil and AppConstants on each call; only
	 * clientType is a fixed literal.
	 */
	private Map<String, Object> buildClientInfo()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		ClientBean bean = DeviceUtil.getClientInfo(mContext);
		String mUsername = AccountUtil.getUserAccount(mContext);

		map.put("clientId", bean.imei);
		map.put("osVersion", bean.osVersion);
		map.put("clientModel", bean.model);
		map.put("imsi", DeviceUtil.getImsi(mContext));
		map.put("clientChannelId", AppConstants.CHANNEL_ID);
		map.put("clientType", "TELEANDROID");
		map.put("clientVersion", AppConstants.CLIENT_VERSION);
		map.put("userAccount", mUsername);
		return map;
	}

	public String buildActionJson()
	{
		String json = null;
		List<UserActionBeanV2> mList = new ArrayList<UserActionBeanV2>();
		List<UserActionBeanV2> mDBList = ActionDbHelper.getInstance(mContext)
				.getActions();
		// The in-memory actions are appended to the list the database helper returned, so stored
		// records come first in the payload.
		mDBList.addAll(TrafficFlowCollector.pendingActions);

		// For example, an empty database plus no pending actions skips this block, and the method
		// returns null to mean nothing to send.
		if (mDBList != null && mDBList.size() >= 1)
		{
			ActionData mActionData = new ActionData();
			Map<String,Object> clientInfo = buildClientInfo();
			mActionData.client = clientInfo;
			mActionData.actionInformations = mDBList;
			Logger.d(TAG, "actionInformations: " + mActionData.actionInformations.size());

			Gson gson = new Gson();
			json = gson.toJson(mActionData);
			Logger.d(TAG, json);

		}

		return json;
	}

	/**
	 * Gson uses the field names client and actionInformations as the JSON keys, so renaming them
	 * changes the upload format.
	 */
	@SuppressWarnings("unused")
	static class ActionData
	{
        public Map<String, Object> client;
        public List<UserActionBeanV2> actionInformations;

	}
}
