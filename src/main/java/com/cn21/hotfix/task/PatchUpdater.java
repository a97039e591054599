/*
 * Asks the server whether a patch is available, at most once per check period, and tracks progress
 * in a status field with delayed retries. start queues run only when the stored next-check time
 * has passed. run checks the network and whether updates are allowed, sends the request, and
 * passes the reply to handleResponse, which sets the status and schedules retries. A returned
 * patch is merged with the stored record and posted to the callback on the main thread.
 */
package com.cn21.hotfix.task;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.hotfix.util.LogUtil2;
import com.cn21.hotfix.util.NetworkUtils;
import com.cn21.hotfix.util.PrefsHelper;
import com.cn21.hotfix.model.DeviceId;
import com.cn21.hotfix.model.PatchInfo;
import com.cn21.hotfix.model.PatchResponse;
import com.cn21.hotfix.net.HotFixServiceAgent;
import com.cn21.hotfix.storage.PatchInfoDao;

public class PatchUpdater extends AsyncHelper implements Runnable {

    static final String TAG = PatchUpdater.class.getSimpleName();

    private HotFixServiceAgent requestClient;
    private Context context;
    private Callback2 callback;
    // 0: initial, 1: requesting, 3: waiting for network, 4: waiting for retry, 5: finished
    private int status = 0;

    private long busyDelay = 0L;

    /**
     * Limits retries: retry schedules another only while the count is at most 2, so counts 0, 1
     * and 2 each allow one and 3 stops.
     */
    int retryCount = 0;

    public PatchUpdater() {

    }

    /**
     * Only a check that stopped for lack of network (status 3) is rerun here; every other state
     * ignores resume.
     */
    public void resume() {
        if (status == 3) {
            execute(this);
        }
    }

    private boolean shouldUpdate() {

        long currentTime = System.currentTimeMillis();
        long nextCallTime = PrefsHelper.getNextCheckTime(context);
        if (currentTime > nextCallTime)
            return true;
        return false;
    }

    public void start(Context context, Callback2 callback) {
        this.context = context;
        this.callback = callback;
        if (shouldUpdate())// 检测周期是否成熟
            execute(this);

    }

    public void setStatus(int status) {
        LogUtil2.debug(TAG, "setStatus ---> status : " + status);
        this.status = status;
    }

    /**
     * The delay runs on the main-thread Handler. When it fires, the runnable only bumps the count
     * and moves the request back onto the pool; run accepts it because callers set status 4 first.
     */
    public void retry(final long delay) {

        LogUtil2.debug(TAG, "retry ---> delay : " + delay);

        if (retryCount <= 2) {
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    LogUtil2.debug(TAG, "retry ---> postDelayed  retryCount : " + retryCount);
                    retryCount ++;
                    execute(PatchUpdater.this);
                }
            };

            mainHandler.postDelayed(r, delay);
        }
    }

    @Override
    public void run() {

        try {
            LogUtil2.debug(TAG, "run() ---> status :" + status);
            // Status 1 (in flight) and 5 (finished) make run do nothing, so a duplicate execute
            // sends no second request.
            if (status == 0 || status == 3 || status == 4) {

                if (!NetworkUtils.isNetworkAvailable(this.context)) {// network available?
                    setStatus(3);
                    return;
                }
                if (!PrefsHelper.isUpdateAllowed(this.context)) {
                    setStatus(5);
                    return;
                }
                setStatus(1);

                // create request
                if (requestClient == null)
                    requestClient = new HotFixServiceAgent();

                // send request
                PatchResponse res = requestClient.checkPatch(this.context);
                // handleResponse returns non-null only for a 200 reply that carries a patch. For
                // every other outcome it has already set the status itself.
                PatchInfo patch = handleResponse(res);
                if (patch != null) {
                    LogUtil2.debug("handleResponse --> statusCode : " + res.responseCode + " , patches : " + res.patch);
                    patch = checkPatchInfo(patch);

                    setStatus(5);
                    postCallback(patch, this.callback);

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.error(TAG, "catch Throwable : " + LogUtil2.getStackTrace(e));
        }
    }

    /**
     * Reuses the local file path and status when the server's patch matches the stored record,
     * matching by patID first and then by xchk. An xchk match also updates the stored row with the
     * new details. Lookup exceptions are swallowed, and the patch is returned as it was given.
     */
    private PatchInfo checkPatchInfo(PatchInfo patchInfo) {

        if (patchInfo.detail == null || TextUtils.isEmpty(patchInfo.detail.patID)) {
            return null;
        }

        try {
            String deviceId = DeviceId.getDeviceId(this.context);
            PatchInfo localPatchInfo = PatchInfoDao.getInstance().getPatchInfo(this.context, deviceId);
            if (localPatchInfo != null && localPatchInfo.detail.patID.equals(patchInfo.detail.patID)) {
                LogUtil2.debug("补丁信息没有变化");
                patchInfo.envKey = deviceId;
                patchInfo.filePath = localPatchInfo.filePath;
                patchInfo.status = localPatchInfo.status;
            } else if (localPatchInfo != null && localPatchInfo.detail.xchk.equals(patchInfo.detail.xchk)) {
                LogUtil2.debug("补丁信息改变，补丁包不变");
                patchInfo.envKey = deviceId;
                patchInfo.filePath = localPatchInfo.filePath;
                patchInfo.status = localPatchInfo.status;

                PatchInfoDao.getInstance().updatePatchByXchk(this.context, patchInfo);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return patchInfo;
    }

    private PatchInfo handleResponse(PatchResponse patchRes) {

        PatchInfo patch = null;

        LogUtil2.debug(TAG, "handleResponse ---> mPatchRes : " + patchRes);

        // A null reply counts as a transient failure: the status becomes 4 and one retry runs
        // after 60000 ms, with no callback.
        if (patchRes == null) {
            setStatus(4);//fail
            retry(60000L);
        } else if (patchRes.responseCode == 200) {// success
            PrefsHelper.setCheckDelay(this.context, 300000L);

            if (patchRes.noPatch) {//无补丁
                setStatus(5);
                postCallback(null, this.callback);
                // Clearing the stored record means PatchLoader then finds no patch to apply.
                PatchInfoDao.getInstance().clearPatchInfo(this.context);

                LogUtil2.debug(TAG, "接口返回空，删除补丁信息");
            } else {
                if (patchRes.patch != null) {
                    patch = new PatchInfo();
                    patch.detail = patchRes.patch;
                    LogUtil2.debug(TAG, "接口已返回补丁信息");

                } else {
                    setStatus(5);//fail
                    postCallback(null, this.callback);
                }
            }
        } else if (patchRes.error != null && patchRes.error.reason != null) {
            LogUtil2.debug(TAG, "服务器接口处理异常 ---> reason : " + patchRes.error.reason);

            if (patchRes.error.reason.equals("badRequest")) {
                setStatus(5);//fail
                postCallback(null, this.callback);

            } else if (patchRes.error.reason.equals("unauthorized")) {
                setStatus(5);//fail
                postCallback(null, this.callback);

            } else if (patchRes.error.reason.equals("forbidden")) {
                setStatus(5);//fail
                postCallback(null, this.callback);

            } else if (patchRes.error.reason.equals("imcompatable")) {
                setStatus(5);//fail
                postCallback(null, this.callback);
                PrefsHelper.disableUpdates(this.context);

            } else if (patchRes.error.reason.equals("busy")) {// 服务器忙，按周期值继续执行

                // retryAfter is multiplied by 1000 for both the stored delay and the retry, so 30
                // gives 30000 ms. The callback still receives null now, and the retry runs later.
                if (patchRes.error.data != null) {
                    long delay = patchRes.error.data.retryAfter;

                    busyDelay = delay;
                    setStatus(4);
                    PrefsHelper.setCheckDelay(this.context, delay * 1000);
                    retry(delay * 1000);

                    postCallback(null, this.callback);

                } else {
                    setStatus(5);//fail
                    postCallback(null, this.callback);
                }
            } else {
                // Any other reason, or a non-200 reply without one, ends the check with a null
                // callback and no retry.
                setStatus(5);//fail
                postCallback(null, this.callback);
            }
        } else {
            setStatus(5);//fail
            postCallback(null, this.callback);
        }

        return patch;
    }

}
