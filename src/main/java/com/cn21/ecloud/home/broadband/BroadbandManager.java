/*
 * Starts the broadband and family requests as BaseAsyncTasks tied to the given activity. Every
 * public method builds one task, registers it through activity.autoCancel, runs it on the
 * activity's main executor and returns it as an AsyncJob the caller can keep. The task classes
 * read the package-private activity and callback fields when they finish. BroadbandAuthTask,
 * CreateFamilyTask, CreateFormalFamilyTask and the two broadband info tasks skip delivery when the
 * activity is finishing or the callback is null.
 */
package com.cn21.ecloud.home.broadband;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.BroadbandList;
import com.cn21.sdk.family.netapi.bean.EnjoyPackStatusInfo;
import com.cn21.sdk.family.netapi.bean.Family;

public class BroadbandManager {
    BaseActivity activity;
    /**
     * Read by the tasks at delivery time rather than copied when they start.
     */
    BroadbandCallback callback;

    public BroadbandManager(BaseActivity activity, BroadbandCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * A class with empty bodies rather than an interface, so a caller overrides only the success
     * and failure hooks of the requests it starts. A hook that is not overridden ignores the
     * result.
     */
    public static class BroadbandCallback {
        public void onWifiListFetched(BroadbandList info) {
        }

        public void onFormalFamilyCreated(Family family) {

        }

        public void onBroadbandInfoFetched(BroadbandInfo info) {

        }

        public void onBroadbandListLoaded(BroadbandList info) {
        }

        public void onFamilyCreated(Family family) {

        }

        public void onEnjoyPackStatusLoaded(EnjoyPackStatusInfo info) {
        }

        public void onFamilyWithBroadbandCreated(Family info) {

        }

        public void onBindInfoLoaded(BroadbandInfo info) {

        }


        public void onBroadbandInfoFailed(Exception e) {
        }

        public void onFormalFamilyFailed(Exception e) {
        }

        public void onWifiListFailed(Exception e) {
        }

        public void onBindFailed(Exception e) {
        }

        public void onFamilyWithBroadbandFailed(Exception e) {
        }

        public void onBroadbandListFailed(Exception e) {
        }

        public void onEnjoyPackFailed(Exception e) {
        }

        public void onFamilyCreateFailed(Exception e) {
        }

        public void onBindInfoFailed(Exception e) {
        }

        public void onBroadbandAuthSucceeded() {

        }

        public void onBindSucceeded() {
        }

        public void onBroadbandAuthFailed(Exception e) {
        }

        public void onCancelFailed(Exception e) {
        }

        public void onCancelled() {
        }

        public void onQueryGdBroadbandNumberSuccess() {
        }

        public void onQueryGdBroadbandNumberFailed(Exception e) {
        }
    }

    public AsyncJob queryBindingInfo() {
        // Builds the task, hands it to activity.autoCancel before it executes, then runs it on
        // activity.getMainExecutor(). The other methods repeat these three steps with another task
        // class. The result arrives as onBindInfoLoaded or onBindInfoFailed.
        BaseAsyncTask<Void, Void, BroadbandInfo> fetchBroadbandInfoTask = new FetchBroadbandInfoTask(this, activity);
        activity.autoCancel(fetchBroadbandInfoTask);
        fetchBroadbandInfoTask.executeOn(activity.getMainExecutor(), new Void[0]);
        return fetchBroadbandInfoTask;
    }

    public AsyncJob getBroadbandInfo(String broadbandId) {
        // Delivers through onBroadbandInfoFetched or onBroadbandInfoFailed. Success is decided by
        // whether an exception was caught, so the info passed on can be null.
        BaseAsyncTask<Void, Void, BroadbandInfo> getBroadbandInfoTask = new GetBroadbandInfoTask(this, activity, broadbandId);
        activity.autoCancel(getBroadbandInfoTask);
        getBroadbandInfoTask.executeOn(activity.getMainExecutor(), new Void[0]);
        return getBroadbandInfoTask;
    }

    /**
     * Unlike queryBroadbandAccounts, this makes no network-type check.
     */
    public AsyncJob fetchBroadbandList(String ip) {
        BaseAsyncTask<Void, Void, BroadbandList> broadbandByIpTask = new BroadbandByMobileTask(this, activity, ip);
        activity.autoCancel(broadbandByIpTask);
        broadbandByIpTask.executeOn(activity.getMainExecutor(), new Void[0]);
        return broadbandByIpTask;
    }

    public AsyncJob queryBroadbandAccounts(String localIp) {
        // Only queried while connected over Wi-Fi
        String networkType = NetworkUtils.getConnNetworkType(ApplicationEx.app);
        if ("wifi".equalsIgnoreCase(networkType)) {
            BaseAsyncTask<Void, Void, BroadbandList> broadbandByIpTask = new BroadbandByIpTask(this, activity, localIp);
            activity.autoCancel(broadbandByIpTask);
            broadbandByIpTask.executeOn(activity.getMainExecutor(), new Void[0]);
            return broadbandByIpTask;
        } else {
            // Returns null instead of a job when not on Wi-Fi, so callers must check before
            // keeping or cancelling the result. In that case no callback fires.
            return null;
        }
    }

    public AsyncJob queryGdBroadbandNumber(String broadbandId) {
        BaseAsyncTask<Void, Void, Void> gdBroadbandCheckTask = new GdBroadbandCheckTask(this, activity, broadbandId);
        activity.autoCancel(gdBroadbandCheckTask);
        gdBroadbandCheckTask.executeOn(activity.getMainExecutor(), new Void[0]);
        return gdBroadbandCheckTask;
    }

    public AsyncJob fetchEnjoyPackStatus(String broadbandId) {
        BaseAsyncTask<Void, Void, EnjoyPackStatusInfo> enjoyPackStatusTask = new EnjoyPackStatusTask(this, activity, broadbandId);
        activity.autoCancel(enjoyPackStatusTask);
        enjoyPackStatusTask.executeOn(activity.getMainExecutor(), new Void[0]);
        return enjoyPackStatusTask;
    }

    public AsyncJob createFamilyWithBroadband(String broadbandSource, int type, String ispType, String broadbandId, String promoToken) {
        // The parameters reach OrderEnjoyPackTask in a different order (ispType, broadbandId,
        // promoToken, broadbandSource, type). A change to either signature has to keep this
        // mapping in step.
        BaseAsyncTask<Void, Void, Family> orderEnjoyPackTask = new OrderEnjoyPackTask(this, activity, ispType, broadbandId, promoToken, broadbandSource, type);
        activity.autoCancel(orderEnjoyPackTask);
        orderEnjoyPackTask.executeOn(activity.getMainExecutor(), new Void[0]);
        return orderEnjoyPackTask;
    }

    public AsyncJob createTrialFamily() {
        // The outcome is reported through onFamilyCreated or onFamilyCreateFailed.
        BaseAsyncTask<Void, Void, Family> createFamilyTask = new CreateFamilyTask(this, activity);
        activity.autoCancel(createFamilyTask);
        createFamilyTask.executeOn(activity.getMainExecutor(), new Void[0]);
        return createFamilyTask;
    }

    public AsyncJob bindWithId(String authToken, String broadbandSource, String password) {
        BaseAsyncTask<Void, Void, Void> broadbandBindTask = new VerifyBroadbandTask(this, activity, authToken, broadbandSource, password);
        activity.autoCancel(broadbandBindTask);
        broadbandBindTask.executeOn(activity.getMainExecutor(), new Void[0]);
        return broadbandBindTask;
    }

    public AsyncJob bindBroadband(String userAuthUrl, String dynamicPass, String ip) {
        // userAuthUrl, dynamicPass and ip become the task's account, secret and token. The outcome
        // arrives as onBroadbandAuthSucceeded or onBroadbandAuthFailed.
        BaseAsyncTask<Void, Void, Void> broadbandAuthTask = new BroadbandAuthTask(this, activity, userAuthUrl, dynamicPass, ip);
        activity.autoCancel(broadbandAuthTask);
        broadbandAuthTask.executeOn(activity.getMainExecutor(), new Void[0]);
        return broadbandAuthTask;
    }

    public AsyncJob createFormalFamily(String lan, String lanCode) {
        // Passes lan and lanCode unchanged to createFormalFamily. The outcome comes through
        // onFormalFamilyCreated or onFormalFamilyFailed.
        BaseAsyncTask<Void, Void, Family> createFormalFamilyTask = new CreateFormalFamilyTask(this, activity, lan, lanCode);
        activity.autoCancel(createFormalFamilyTask);
        createFormalFamilyTask.executeOn(activity.getMainExecutor(), new Void[0]);
        return createFormalFamilyTask;
    }
}
