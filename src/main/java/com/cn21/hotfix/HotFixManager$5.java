package com.cn21.hotfix;

import com.cn21.hotfix.storage.PatchInfoDao;
import com.cn21.hotfix.storage.StatInfoDao;
import com.cn21.hotfix.util.LogUtil2;

class HotFixManager$5 implements Runnable {
    final HotFixManager manager;

    HotFixManager$5(HotFixManager hotFixManager) {
        this.manager = hotFixManager;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // Every result is reported first. Then -2 is stored as -2, and both -1 and -3 are
            // stored as -1. Any other status, such as 0, leaves the stored status untouched.
            StatInfoDao.getInstance().saveReportInfo(HotFixManager.context, this.manager.patchInfo);
            if (this.manager.patchInfo.ec == -2) {
                PatchInfoDao.getInstance().updatePatchStatus(HotFixManager.context, this.manager.patchInfo.patID, -2);
            } else if (this.manager.patchInfo.ec == -1 || this.manager.patchInfo.ec == -3) {
                PatchInfoDao.getInstance().updatePatchStatus(HotFixManager.context, this.manager.patchInfo.patID, -1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil2.error(HotFixManager.TAG, "catch Throwable: " + LogUtil2.getStackTrace(t));
        }
    }
}
