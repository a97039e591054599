/*
 * Hands out pooled network-service objects and takes them back. Each create method first asks its
 * pool for an idle object. A null from acquire() leads to a new implementation that gets the
 * shared abort executor; otherwise the reused object is rebound to the caller's session. The
 * matching release method returns an object to its pool for a later create call. The one shared
 * instance comes from getInstance, and setAbortExecutor should run before the first create,
 * because only newly built objects receive the executor.
 */
package com.cn21.ecloud.netapi;

import com.cn21.a.c.pool.ObjectPool;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.netapi.agent.UploadServiceAgent2;
import com.cn21.ecloud.netapi.agent.HttpDownloadAgent;
import com.cn21.ecloud.netapi.agent.ECloudApiClient;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;

import java.util.concurrent.Executor;

public final class ApiFactory {
    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static final ApiFactory INSTANCE = new ApiFactory();
    /**
     * Every pool is constructed with the argument 1. Each create method casts what its pool yields
     * to one concrete class, so only objects from the matching create method belong in a pool.
     */
    private ObjectPool<CheckVersionService> frontendPool = new ObjectPool<>(1);
    private ObjectPool<PlatformService2> platformPool = new ObjectPool<>(1);
    private ObjectPool<com.cn21.ecloud.netapi.FileUploader> uploadPool = new ObjectPool<>(1);
    private ObjectPool<DownloadAgent> downloadPool = new ObjectPool<>(1);
    /**
     * Read only when a new object is built. A later setAbortExecutor call does not reach objects
     * already created or already sitting in a pool.
     */
    private Executor mAbortExecutor;

    public static final ApiFactory getInstance() {
        return INSTANCE;
    }

    public final void releasePlatformService(PlatformService2 service) {
        // service.toString() runs before the pool is touched, so a null argument fails with
        // NullPointerException and nothing is released.
        Logger2.d(getClass().getSimpleName(), "Release PlatformService:" + service.toString());
        platformPool.release(service);
    }

    public final void releaseFileUploader(FileUploader service) {
        Logger2.d(getClass().getSimpleName(), "Release UploadService:" + service.toString());
        uploadPool.release(service);
    }

    public final void releaseDownloadService(DownloadAgent service) {
        Logger2.d(getClass().getSimpleName(), "Release DownloadService:" + service.toString());
        downloadPool.release(service);
    }

    public final PlatformService2 createPlatformService(ApiSession session) {
        // The cast assumes the pool holds only CloudApiImpl objects. Any other PlatformService2
        // handed to releasePlatformService would make this line throw ClassCastException.
        CloudApiImpl impl = (CloudApiImpl) platformPool.acquire();
        if (impl == null) {
            impl = new CloudApiImpl(session);
            impl.setAbortExecutor(mAbortExecutor);
            Logger2.d(getClass().getSimpleName(), "Create new PlatformService:" + impl.toString());
        } else {
            Logger2.d(getClass().getSimpleName(), "Reuse PlatformService:" + impl.toString());
            // A reused object keeps the abort executor it got at creation and only has its session
            // replaced, so it serves the new caller's session and not the previous one.
            impl.setSession(session);
        }
        return impl;
    }

    public final FileUploader createFileUploader(ApiSession session) {
        UploadServiceAgent2 uploadService = (UploadServiceAgent2) uploadPool.acquire();
        if (uploadService == null) {
            uploadService = new UploadServiceAgent2(session);
            uploadService.setAbortExecutor(mAbortExecutor);
            Logger2.d(getClass().getSimpleName(), "Create new UploadService:" + uploadService.toString());
        } else {
            Logger2.d(getClass().getSimpleName(), "Reuse UploadService:" + uploadService.toString());
            uploadService.updateSession(session);
        }
        return uploadService;
    }

    public final DownloadAgent createDownloadAgent(ApiSession session) {
        HttpDownloadAgent downloader = (HttpDownloadAgent) downloadPool.acquire();
        if (downloader == null) {
            downloader = new HttpDownloadAgent(session);
            downloader.setAbortExecutor(mAbortExecutor);
            Logger2.d(getClass().getSimpleName(), "Create new DownloadService:" + downloader.toString());
        } else {
            Logger2.d(getClass().getSimpleName(), "Reuse DownloadService:" + downloader.toString());
            downloader.reconfigure(session);
        }
        return downloader;
    }

    public final void setAbortExecutor(Executor executor) {
        mAbortExecutor = executor;
    }

    public final CheckVersionService createCheckVersionService() {
        // Unlike the other create methods, this one takes no session, so a reused client is
        // returned unchanged.
        ECloudApiClient apiClient = (ECloudApiClient) frontendPool.acquire();
        if (apiClient == null) {
            apiClient = new ECloudApiClient();
            apiClient.setAbortExecutor(mAbortExecutor);
            Logger2.d(getClass().getSimpleName(), "Create new FrontendService:" + apiClient.toString());
        } else {
            Logger2.d(getClass().getSimpleName(), "Reuse FrontendService:" + apiClient.toString());
        }
        return apiClient;
    }
}
