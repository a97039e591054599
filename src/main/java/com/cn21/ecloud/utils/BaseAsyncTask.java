/*
 * Base for background jobs that talk to the cloud server. A subclass calls one of the init methods
 * from its background work to build the service objects it needs from the current personal, family
 * or corp session, then uses the protected fields. Creating services, aborting them on cancel and
 * releasing them on finish all lock on the task itself, so these steps never interleave.
 * Cancelling aborts any live service calls. Finishing hands pooled services back to ApiFactory or
 * releases them, then clears the fields. Most init methods throw CancellationException once the
 * task is cancelled, and ECloudResponseException when the needed session is missing or
 * unavailable.
 */
package com.cn21.ecloud.utils;

import com.cn21.common.task.AutoCancelController;
import com.cn21.common.task.AutoCancelJob;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.DownloadAgent;
import com.cn21.ecloud.netapi.FileUploader;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.netapi.agent.CompanyFileAgent;
import com.cn21.ecloud.netapi.agent.CorpDownloadAgent;
import com.cn21.ecloud.netapi.agent.CorpShareFileAgent;
import com.cn21.ecloud.netapi.agent.FamilyDownloadAgent;
import com.cn21.ecloud.netapi.agent.FamilyPlatformService;
import com.cn21.ecloud.netapi.agent.HttpDownloadAgent;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.sdk.corp.netapi.CorpService;
import com.cn21.sdk.corp.netapi.CorpServiceFactory;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.service.FamilyService;
import com.cn21.sdk.family.netapi.service.FamilyServiceFactory;
import com.cn21.sdk.family.netapi.service.GatewayService;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import com.cn21.common.util.AsyncJob;

public abstract class BaseAsyncTask<Params, Progress, Result> extends AutoCancelJob<Params, Progress, Result> {
    /**
     * Set by initDefaultPlatformService, initPlatformService or initPlatformServiceByConfig; null
     * until then and again after finish.
     */
    protected PlatformService2 mPlatformService;
    /**
     * Aborted on cancel and returned to ApiFactory on finish; nothing in this class assigns it, so
     * only a subclass sets it.
     */
    protected FileUploader mUploadService;
    /**
     * Download agent: an ApiFactory agent for the signed-in session, or a family or corp agent
     * chosen by initMainServiceByConfig.
     */
    protected DownloadAgent mainService;
    /**
     * Rebuilt on every initFamilyService call and aborted by cancel.
     */
    protected FamilyService mFamilyService;
    /**
     * Rebuilt on every initCorpService call.
     */
    protected CorpService corpService;
    /**
     * Never assigned here; cancel aborts it when a subclass has set it.
     */
    protected GatewayService gatewayService;

    /**
     * A task owned by no screen: no controller cancels it.
     */
    public BaseAsyncTask() {
        super((AutoCancelController) null);
    }

    public BaseAsyncTask(AutoCancelController controller) {
        super(controller);
    }

    /**
     * Ties the task to the screen's controller; activity must not be null or this throws
     * NullPointerException.
     */
    public BaseAsyncTask(BaseActivity activity){
    	super(activity.getAutoCancelController());
    }

    /**
     * Returns ApiFactory-made objects to ApiFactory and lets the family agents release themselves;
     * agents of any other type, such as the corp ones, are only dropped. Every field it touches
     * ends up null, so a second call does nothing.
     */
    private void releaseServices() {
        // Uses the same lock as the init methods and cancel, so a release cannot run while a
        // service is being created or aborted.
        synchronized (this) {
            if(mPlatformService != null) {
                if(mPlatformService instanceof CloudApiImpl) {
                    ApiFactory.getInstance().releasePlatformService(mPlatformService);
                } else if(mPlatformService instanceof FamilyPlatformService) {
                    ((FamilyPlatformService)mPlatformService).release();
                }
                mPlatformService = null;
            }
            if(mUploadService != null) {
                ApiFactory.getInstance().releaseFileUploader(mUploadService);
                mUploadService = null;
            }
            if(mainService != null) {
                if(mainService instanceof HttpDownloadAgent) {
                    ApiFactory.getInstance().releaseDownloadService(mainService);
                } else if(mainService instanceof FamilyDownloadAgent) {
                    ((FamilyDownloadAgent)mainService).release();
                }
                mainService = null;
            }
        }
    }

    /**
     * Always makes a fresh family service, even when one exists, whereas initMainService and
     * initDefaultPlatformService keep an existing one.
     */
    protected synchronized void initFamilyService() throws CancellationException, ECloudResponseException {
        // Checked before anything is created, so no new service appears once the task reports
        // cancelled.
        if(isCancelled()) {
            throw new CancellationException();
        }

        Session familySession = SessionManager.getInstance().getFamilySession();
        // A null session and one that reports unavailable both give the same
        // ECloudResponseException, code 9.
        if(familySession == null || !familySession.isAvailable()) {
            throw new ECloudResponseException(9, "Family Session not available!");
        }
        mFamilyService = FamilyServiceFactory.get().createFamilyService(familySession);
    }

    protected synchronized void initCorpService() throws CancellationException, ECloudResponseException {
        if(isCancelled()) {
            throw new CancellationException();
        }

        com.cn21.sdk.corp.netapi.Session corpSession = SessionManager.getInstance().getCorpSession();
        if(corpSession == null || !corpSession.isAvailable()) {
            throw new ECloudResponseException(9, "Corp Session not available!");
        }
        corpService = CorpServiceFactory.get().createCorpService(corpSession);
    }

    /**
     * Idempotent: a second call keeps the agent made by the first.
     */
    protected synchronized void initMainService() throws CancellationException, ECloudResponseException {
        if(isCancelled()) {
            throw new CancellationException();
        }

        if(mainService == null) {
            // Only the default ApiSession from SessionHolder is used here, whatever space the
            // caller works in.
            ApiSession defaultSession = SessionHolder.getInstance().getSession();

            if(defaultSession == null || !defaultSession.isAvailable()) {
                throw new ECloudResponseException(9, "Session not available!");
            }
            mainService = ApiFactory.getInstance().createDownloadAgent(defaultSession);
        }
    }

    /**
     * With needFamily set and no usable family session, mPlatformService stays as it was and
     * nothing is thrown; only the personal branch checks for cancellation.
     */
    @Deprecated
    protected synchronized void initPlatformService(boolean needFamily)
            throws CancellationException, ECloudResponseException {
        if (!needFamily) {
            initDefaultPlatformService();
        } else {
            Session familySession = SessionManager.getInstance().getFamilySession();
            if (familySession != null && familySession.isAvailable()) {
                mPlatformService = new FamilyPlatformService(familySession);
            }

        }
    }

    /** Same as {@link #initPlatformServiceByConfig(PlatformSpaceToken)}. */
    protected void initPlatformService(PlatformSpaceToken token) throws CancellationException, ECloudResponseException {
        initPlatformServiceByConfig(token);
    }

    /**
     * get platformService by spaceConfig,if token's spaceType == personal_space ,then
     * it will call {@link BaseAsyncTask#initDefaultPlatformService()}
     */
    protected synchronized void initPlatformServiceByConfig(PlatformSpaceToken token) throws CancellationException, ECloudResponseException {
        // A null token counts as the personal space.
        if (token == null || token.isPersonalSpace()) {
            initDefaultPlatformService();
        } else if (token.isFamilySpace()) {
            Session familySession = SessionManager.getInstance().getFamilySession();
            if(familySession != null && familySession.isAvailable()) {
                mPlatformService = new FamilyPlatformService(familySession);
            }
        } else if (token.isCorpSpace()) {
            com.cn21.sdk.corp.netapi.Session session = SessionManager.getInstance().getCorpSession();
            if (session != null) {
                mPlatformService = new CompanyFileAgent(session, token);
            }
        }else if (token.isCoshareSpace()) {
            com.cn21.sdk.corp.netapi.Session session = SessionManager.getInstance().getCorpSession();
            if (session != null) {
                mPlatformService = new CorpShareFileAgent(session, token);
            }
        }
    }

    /**
     * Same space dispatch as initPlatformServiceByConfig. Corp and coshare spaces share
     * CorpDownloadAgent, and a missing session leaves mainService unchanged without an exception.
     */
    protected synchronized void initMainServiceByConfig(PlatformSpaceToken token) throws CancellationException, ECloudResponseException {
        if (token == null || token.isPersonalSpace()) {
            initMainService();
        } else if (token.isFamilySpace()) {
            Session familySession = SessionManager.getInstance().getFamilySession();
            if(familySession != null && familySession.isAvailable()) {
                mainService = new FamilyDownloadAgent(familySession);
            }
        } else if (token.isCorpSpace() || token.isCoshareSpace()) {
            com.cn21.sdk.corp.netapi.Session session = SessionManager.getInstance().getCorpSession();
            if (session != null) {
                mainService = new CorpDownloadAgent(session, token);
            }
        }
    }

    @Override
    protected void finish(Result result) {
        // The services stay set while super.finish runs and are released only after it returns.
        super.finish(result);

        releaseServices();
    }

    /**
     * 获取默认会话的平台服务实例
     */
    protected synchronized void initDefaultPlatformService() throws CancellationException, ECloudResponseException {
        if(isCancelled()) {
            throw new CancellationException();
        }

        // An existing service is kept, so the many alias methods below can be called repeatedly
        // without making a second one.
        if(mPlatformService == null) {
            ApiSession defaultSession = SessionHolder.getInstance().getSession();

            if(defaultSession == null || !defaultSession.isAvailable()) {
                throw new ECloudResponseException(9, "Session not available!");
            }
            mPlatformService = ApiFactory.getInstance().createPlatformService(defaultSession);
        }
    }

    @Override
    public void cancel() {
        // super.cancel runs first. Then, under the task lock, abortService is called on each
        // service that exists, which breaks off requests in flight. Because of the lock, this
        // waits for any init call that is still creating a service.
        super.cancel();
        synchronized (this) {
            if(mPlatformService != null) {
                mPlatformService.abortService();
            }
            if(mUploadService != null) {
                mUploadService.abortService();
            }
            if(mainService != null) {
                mainService.abortService();
            }
            if(mFamilyService != null) {
                mFamilyService.abortService();
            }
            if(gatewayService != null) {
                gatewayService.abortService();
            }
        }
    }

    // The screens start a task under these names too.

    public AsyncJob<Params, Progress, Result> executeWith(Executor executor, Params... params) {
        // Both alias names pass straight through to executeOnExecutor with the same executor and
        // parameters.
        return executeOnExecutor(executor, params);
    }

    public AsyncJob<Params, Progress, Result> runOnExecutor(Executor executor, Params... params) {
        return executeOnExecutor(executor, params);
    }

    /** Throws CancellationException once the task was cancelled. */
    protected void checkCancelled() throws CancellationException {
        if (isCancelled()) {
            throw new CancellationException();
        }
    }

    // The task classes prepare their services under many names; each is one of the init calls.

    /** mPlatformService for the signed-in session ({@link #initDefaultPlatformService()}). */
    protected void createPlatformService() throws CancellationException, ECloudResponseException {
        initDefaultPlatformService();
    }

    protected void ensurePlatformService() throws CancellationException, ECloudResponseException {
        initDefaultPlatformService();
    }

    protected void initPlatformService() throws CancellationException, ECloudResponseException {
        initDefaultPlatformService();
    }

    protected void preparePlatformService() throws CancellationException, ECloudResponseException {
        initDefaultPlatformService();
    }

    protected void prepareService() throws CancellationException, ECloudResponseException {
        initDefaultPlatformService();
    }

    protected void ensureReady() throws CancellationException, ECloudResponseException {
        initDefaultPlatformService();
    }

    protected void prepareLoad() throws CancellationException, ECloudResponseException {
        initDefaultPlatformService();
    }

    /** Ready to call the server: mPlatformService for the signed-in session. */
    protected void checkNetwork() throws CancellationException, ECloudResponseException {
        // No connectivity test happens despite the name; the only checks are the cancellation and
        // session checks inside initDefaultPlatformService.
        initDefaultPlatformService();
    }

    /**
     * Same effect as the other personal platform aliases above.
     */
    protected void rI() throws CancellationException, ECloudResponseException {
        initDefaultPlatformService();
    }

    /** mFamilyService for the family session ({@link #initFamilyService()}). */
    protected void ensureFamilyService() throws CancellationException, ECloudResponseException {
        initFamilyService();
    }

    protected void createFamilyService() throws CancellationException, ECloudResponseException {
        initFamilyService();
    }

    /** The family session must be usable; makes mFamilyService. */
    protected void checkSession() throws CancellationException, ECloudResponseException {
        initFamilyService();
    }

    /** corpService for the corp session ({@link #initCorpService()}). */
    protected void ensureCorpService() throws CancellationException, ECloudResponseException {
        initCorpService();
    }

    protected void prepareCorpService() throws CancellationException, ECloudResponseException {
        initCorpService();
    }

    /**
     * Prepares corpService from the corp session, not the default session.
     */
    protected void ensureSession() throws CancellationException, ECloudResponseException {
        initCorpService();
    }

    /** mainService, the download agent of the signed-in session ({@link #initMainService()}). */
    protected void createDownloadService() throws CancellationException, ECloudResponseException {
        initMainService();
    }

    /**
     * Same as createDownloadService.
     */
    protected void createDownlaodService() throws CancellationException, ECloudResponseException {
        initMainService();
    }

    protected void createMainService() throws CancellationException, ECloudResponseException {
        initMainService();
    }

    protected void prepareDownloadService() throws CancellationException, ECloudResponseException {
        initMainService();
    }

    /** Stops with CancellationException when cancelled, else makes mainService. */
    protected void cancelCurrentThread() throws CancellationException, ECloudResponseException {
        // No thread is touched. The explicit check repeats the one at the start of
        // initMainService, so both paths end in the same CancellationException.
        checkCancelled();
        initMainService();
    }

    /**
     * The external storage must be mounted (IOException otherwise); then mainService is made for
     * a download into it.
     */
    protected void checkStorage() throws java.io.IOException, CancellationException, ECloudResponseException {
        // getExternalStorageState reports MEDIA_MOUNTED only when storage is readable and
        // writable, so read-only or removed storage stops here before any service is built.
        if (!android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            throw new java.io.IOException("external storage not mounted");
        }
        initMainService();
    }

    /** Same as {@link #initFamilyService()}. */
    protected void prepareFamilyService() throws CancellationException, ECloudResponseException {
        initFamilyService();
    }

    @Override
    protected Result doInBackground(Params... params) {
        // A subclass that does not override this finishes with a null result.
        return null;
    }
}
