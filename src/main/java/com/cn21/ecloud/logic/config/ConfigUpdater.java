package com.cn21.ecloud.logic.config;

import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.HomePageFunctionConfig;
import com.cn21.ecloud.bean.ReloadMyPageFunctionEvent;
import com.cn21.ecloud.utils.no5or6servicefix;
import com.google.gson.Gson;

import org.simple.eventbus.EventBus;

/**
 * Loads the service page's function and activity lists into AppConstants.homePageFunctionConfig
 * from the app's hotService.json (no server call in the app serves them), then tells the screens
 * under "reloadHomePageFunctionConfig".
 */
public class ConfigUpdater {
    public void update(boolean notify) {
        String json = no5or6servicefix.readAsset("hotService.json", ApplicationEx.app);
        AppConstants.homePageFunctionConfig = new Gson().fromJson(json, HomePageFunctionConfig.class);
        ReloadMyPageFunctionEvent event = new ReloadMyPageFunctionEvent();
        event.isNeedReload = notify;
        EventBus.getDefault().post(event, "reloadHomePageFunctionConfig");
    }
}
