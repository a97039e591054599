package com.cn21.hotfix;

import android.os.Bundle;

import com.cn21.hotfix.service.IHotFixServiceCallback;
import com.cn21.hotfix.util.LogUtil2;

class HotFixManager$3 extends IHotFixServiceCallback.Stub {
    final HotFixManager manager;

    HotFixManager$3(HotFixManager hotFixManager) {
        this.manager = hotFixManager;
    }

    @Override // com.cn21.hotfix.service.IHotFixServiceCallback
    public void response(Bundle bundleResult) {
    }

    @Override // com.cn21.hotfix.service.IHotFixServiceCallback
    public void checkFinished(boolean isChecked) {
    }

    /**
     * Only a successful download triggers onPatchReady; failures are ignored.
     */
    @Override // com.cn21.hotfix.service.IHotFixServiceCallback
    public void dolownloadFinished(String filePath, boolean isSuccess) {
        if (isSuccess) {
            this.manager.onPatchReady();
        }
    }

    @Override // com.cn21.hotfix.service.IHotFixServiceCallback
    public void reportFinished() {
        // Unbinds once reporting is done. Before init, context is null and nothing happens. A
        // second unbind makes the platform throw, and that is caught and logged here.
        try {
            if (HotFixManager.context != null) {
                HotFixManager.context.unbindService(this.manager.serviceConnection);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil2.error(HotFixManager.TAG, "catch Throwable: " + LogUtil2.getStackTrace(t));
        }
    }
}
