package com.cn21.hotfix;

import com.cn21.hotfix.model.ConfigInfo;
import com.cn21.hotfix.storage.ConfigInfoDao;
import com.cn21.hotfix.util.LogUtil2;

class HotFixManager$4 implements Runnable {
    final HotFixManager manager;
    final ConfigInfo configInfo;

    HotFixManager$4(HotFixManager hotFixManager, ConfigInfo configInfo) {
        this.manager = hotFixManager;
        this.configInfo = configInfo;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Runs on its own thread using the static context from init. Errors are logged and the
        // config is dropped.
        try {
            ConfigInfoDao.getInstance().saveConfigInfo(HotFixManager.context, this.configInfo);
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil2.error(HotFixManager.TAG, "catch Throwable: " + LogUtil2.getStackTrace(t));
        }
    }
}
