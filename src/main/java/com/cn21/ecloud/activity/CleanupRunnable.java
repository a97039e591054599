/*
 * A Runnable that trims the cache directories through CacheUtils. Any exception is logged and
 * swallowed, so a failure shows up only in the log.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.utils.CacheUtils;
import com.cn21.ecloud.utils.CommonUtils;

class CleanupRunnable implements Runnable {
    final MainPageActivity mainPageActivity;

    CleanupRunnable(MainPageActivity mainPageActivity) {
        this.mainPageActivity = mainPageActivity;
    }

    @Override
    public void run() {
        try {
            CacheUtils.trimCacheDirs();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }
}
