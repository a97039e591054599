/*
 * Holds the process-wide transfer speed limit and the latest signed speed info, and reports that
 * info to known upload addresses. New speed info goes to every recorded address, and a newly added
 * address gets the current info alone. Reports run as tasks on a one-thread background pool and
 * are sent only when both info and signature are non-empty.
 */
package com.cn21.ecloud.transfer;

import android.text.TextUtils;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.SessionHolder;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public class SpeedConfig {
    private long speed = 0; // 0 不限制，>0，限制速度

    private String speedInfoJson;
    private String signature;
    /**
     * reset leaves this set alone, so later speed info still reaches addresses recorded earlier.
     */
    private Set<String> uploadUrls;

    private static String TAG = "TransferSpeedManager";

    private static final Executor executor = ThreadPools.newFixedThreadPool(1, "transferSpeed");

    private static SpeedConfig instance = new SpeedConfig();

    public static SpeedConfig getInstance() {
        return instance;
    }

    private SpeedConfig() {
        uploadUrls = new HashSet<String>();
        reset();
    }

    /**
     * Reads the outer info and signature when it runs, not when queued; a failure at one address
     * is printed and the rest still get sent.
     */
    class UploadSpeedTask extends AsyncJob<Void, Void, Void> {
        private Set<String> urls;
        UploadSpeedTask(Set<String> urls) {
            this.urls = urls;
        }

        @Override
        protected Void doInBackground(Void... params) {
            ApiSession session = SessionHolder.getInstance().getSession();
            if (session != null && session.isAvailable()) {
                PlatformService2 platformService = ApiFactory.getInstance().createPlatformService(session);
                for (String url : urls) {
                    try {
                        Logger2.i(TAG, "uploadSpeedNotification addr: " + url
                                + ", speedInfoJson: " + speedInfoJson + ", sig:" + signature);
                        platformService.notifyUploadSpeed(url, speedInfoJson, signature);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } // end catch
                } // end for
            } else {
                Logger2.w(TAG, "notify upload speed with invalid session");
            }

            return null;
        }
    };

    private void notifyUploads(Set<String> urls) {
        if (urls != null && !urls.isEmpty() && !TextUtils.isEmpty(speedInfoJson) && !TextUtils.isEmpty(signature)) {
            new UploadSpeedTask(urls).executeOnExecutor(executor, new Void[0]);
        }
    }

    // *****************************下载、上传速度
    public long getSpeed() {
    	if (PrivilegeManager.getInstance().isSpeedUnlimited()) {
    		return 0;
    	} else {
    		return speed;
    	}
    }
    
    /**
     * Dropping the info means nothing is reported until setSpeedInfo supplies new info.
     */
    public void reset() {
    	setSpeed(PrivilegeManager.getInstance().getSpeedLimit());
        speedInfoJson = null;
        signature = null;
    }

    /**
     * A null argument clears both values, and an unchanged info string is ignored even with a new
     * signature: setSpeedInfo(A, s1) sends A, then setSpeedInfo(A, s2) sends nothing and keeps s1.
     */
    public void setSpeedInfo(String speedInfo, String sig) {
        if (speedInfo == null || sig == null) {
            speedInfoJson = null;
            signature = null;
        } else if (!speedInfo.equals(speedInfoJson)) {
            speedInfoJson = speedInfo;
            signature = sig;
            Set<String> urls = new HashSet<String>();
            // The background task gets its own copy, so addUploadUrl can change uploadUrls while
            // it iterates.
            urls.addAll(uploadUrls);
            this.notifyUploads(urls);
        }
    }

    public void setSpeed(long speed) {
        // Long.MAX_VALUE is stored as 0, meaning no limit; negative values are ignored and the old
        // speed stays.
        if (speed == Long.MAX_VALUE) {
            this.speed = 0;
        } else if (speed >= 0) {
            this.speed = speed;
        }
    }

    public void addUploadUrl(String url) {
        // That one address is neither recorded nor notified.
        if ("https://api.cloud.example/".equals(url) || "https://api.cloud.example/".equals(url)) {
            return;
        }
        Logger2.i(TAG, "addUploadUrl: " + url + "");
        uploadUrls.add(url);
        // A repeated address is stored only once by the set, but the current info is still sent to
        // it again.
        Set<String> urls = new HashSet<String>();
        urls.add(url);
        notifyUploads(urls);
    }
}
