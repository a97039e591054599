/*
 * Fetches the marketing message configuration from the platform service at most once per calendar
 * day. It compares today's yyyyMMdd date with the date of the last stored update time. On a new
 * day it gathers device, network, operator and channel details and requests the message list. A
 * non-null result is stored in MessageConfigHolder, the update time is saved and any family guide
 * is posted on the EventBus. Failures are logged and leave the stored time unchanged, so the next
 * run tries again.
 */
package com.cn21.ecloud.service;

import com.cn21.ecloud.analysis.bean.SelfMessageList;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.ecloud.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

class UpdateConfigureTask extends TimerTask {
    final UpdateConfigureService service;

    UpdateConfigureTask(UpdateConfigureService service) {
        this.service = service;
    }

    @Override
	public void run() {
		SelfMessageList selfMessageList = null;
		try {
			//判断本地时间是否等于存储在本地的时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			long currtime = System.currentTimeMillis();
			
			String todayStr = sdf.format(new Date(currtime));
			long lastTimeInPreference = AppPreferences.getUpdateConfigureTime(service.mContext);
			
			// Only the calendar day is compared, so a stored time from earlier the same day skips
			// the request, while one from any other day forces a fetch.
			if (!todayStr.equals(sdf.format(new Date(lastTimeInPreference)))) {
				//如果不等于，则重新获取配置信息
				ClientBean bean = DeviceInfo2.getClientBean(service.mContext);
				String networdType = NetworkUtils.getConnNetworkType(service.mContext);
				String simOperatorName = DeviceInfo2.getSimOperatorName(service.mContext);
                
                String channelId = AppConfig2.channelId;
				
                PlatformService2 mApiService = ApiFactory.getInstance().createPlatformService(SessionHolder.getInstance().getSession());
					// The IMEI is passed in two argument positions.
					selfMessageList = mApiService.getMarketingMessages("1;2;3", "TELEANDROID", AppConfig2.CLIENT_VERSION, 
					bean.imei, bean.model, bean.osFamily, bean.osVersion, networdType, simOperatorName, bean.imei, channelId);
			}
		} catch (Exception e) {
			CommonUtils.logException(e);
		}
		
		if (selfMessageList != null) {
			MessageConfigHolder.getInstance().setConfig(selfMessageList);
			AppPreferences.setUpdateConfigureTime(service.mContext, System.currentTimeMillis());
			
			if (selfMessageList.familyGuide != null) {
				EventBus.getDefault().post(selfMessageList.familyGuide);
			}
		}
		// Cancelling after one run keeps a Timer that schedules this task from running it again.
		cancel();
	}
}
