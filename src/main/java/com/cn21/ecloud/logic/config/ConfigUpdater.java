package com.cn21.ecloud.logic.config;

import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.ChannelItem;
import com.cn21.ecloud.bean.GetHotServiceBean;
import com.cn21.ecloud.bean.HomePageFunctionConfig;
import com.cn21.ecloud.bean.ReloadMyPageFunctionEvent;
import com.cn21.ecloud.data.db.dao.HotServiceDao;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.no5or6servicefix;
import com.google.gson.Gson;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the service page's function and activity lists into AppConstants.homePageFunctionConfig
 * from the app's hotService.json (no server call in the app serves them), then tells the screens
 * under "reloadHomePageFunctionConfig". The same file carries the hot services in the form the
 * server answers them (GetHotServiceBean); they fill the service page's channel table until the
 * user saves a list of their own.
 */
public class ConfigUpdater {
    public void update(boolean notify) {
        String json = no5or6servicefix.readAsset("hotService.json", ApplicationEx.app);
        AppConstants.homePageFunctionConfig = new Gson().fromJson(json, HomePageFunctionConfig.class);
        if (!AccountUtils.isHotServiceChanged(ApplicationEx.app)) {
            saveChannels(new Gson().fromJson(json, GetHotServiceBean.class).data.popularServerList);
        }
        ReloadMyPageFunctionEvent event = new ReloadMyPageFunctionEvent();
        event.isNeedReload = notify;
        EventBus.getDefault().post(event, "reloadHomePageFunctionConfig");
    }

    /** Pinned services (scope 1) are the ones shown, the common ones (scope 0) the others. */
    private static void saveChannels(List<GetHotServiceBean.popularServerList> services) {
        List<ChannelItem> shown = new ArrayList<ChannelItem>();
        List<ChannelItem> others = new ArrayList<ChannelItem>();
        for (GetHotServiceBean.popularServerList s : services) {
            ChannelItem item = new ChannelItem(s.id, s.serviceName, s.icon, s.url, s.sort, s.scopeType, s.appId,
                    String.valueOf(s.action), String.valueOf(s.actionType), String.valueOf(s.ssoMode),
                    String.valueOf(s.openType));
            item.scopeType = s.scopeType;
            item.mandatoryPush = s.mandatoryPush;
            (s.scopeType == 1 ? shown : others).add(item);
        }
        Collections.sort(shown);
        Collections.sort(others);
        HotServiceDao dao = HotServiceDao.getInstance(ApplicationEx.app.getSQLHelper());
        dao.deleteAll();
        dao.saveSelectedChannels(shown);
        dao.saveOtherChannels(others);
    }
}
