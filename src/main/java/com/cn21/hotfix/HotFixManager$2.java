package com.cn21.hotfix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.cn21.hotfix.service.IHotFixService;
import com.cn21.hotfix.util.LogUtil2;

class HotFixManager$2 implements ServiceConnection {
    final HotFixManager manager;

    HotFixManager$2(HotFixManager hotFixManager) {
        this.manager = hotFixManager;
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName className) {
    }

    /**
     * Wraps the binder and registers serviceCallback with the app secret under "mAppSecret". It
     * then resends the init result, which may have been sent before any connection existed.
     * Failures are only logged.
     */
    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName className, IBinder service) {
        LogUtil2.info("服务已连接");
        try {
            this.manager.hotFixService = IHotFixService.Stub.asInterface(service);
            if (this.manager.hotFixService != null) {
                Bundle bundleOnConnect = new Bundle();
                bundleOnConnect.putString("mAppSecret", HotFixManager.appSecret);
                this.manager.hotFixService.registerCallback(bundleOnConnect, this.manager.serviceCallback);
                this.manager.notifyPatchEnd();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil2.error(HotFixManager.TAG, "catch Throwable: " + LogUtil2.getStackTrace(t));
        }
    }
}
