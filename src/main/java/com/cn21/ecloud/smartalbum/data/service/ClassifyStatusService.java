package com.cn21.ecloud.smartalbum.data.service;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.smartphoto.netapi.bean.ClassifyStatusInfo;
import com.cn21.ecloud.space.SpaceToken;

import java.util.concurrent.Executor;

/**
 * Asks whether the photo classification is opened (applyStatus 1) or not (0).
 */
public class ClassifyStatusService extends SmartAlbumServiceBase implements ClassifyService {

    public ClassifyStatusService(Executor executor, AutoCancelController cancelController, SpaceToken spaceToken) {
        super(executor, cancelController, spaceToken);
    }

    @Override
    public void queryClassifyStatus(ClassifyRequest request, AsyncCallback callback) {
        run(checker().checkStatus(), status -> {
            ClassifyStatusInfo info = new ClassifyStatusInfo();
            info.applyStatus = status;
            return info;
        }, callback);
    }
}
