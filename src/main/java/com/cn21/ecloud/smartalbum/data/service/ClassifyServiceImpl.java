package com.cn21.ecloud.smartalbum.data.service;

import android.content.Context;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.smartphoto.netapi.result.ApplyClassifyResult;
import com.cn21.ecloud.utils.ClientInfoUtils;
import com.cn21.ecloud.space.SpaceToken;

import java.util.concurrent.Executor;

/**
 * Applies for the photo classification of the space, for this client.
 */
public class ClassifyServiceImpl extends SmartAlbumServiceBase implements ClassifyQueryService {

    public ClassifyServiceImpl(Executor executor, AutoCancelController cancelController, SpaceToken spaceToken) {
        super(executor, cancelController, spaceToken);
    }

    @Override
    public void applyClassify(ClassifyRequest request, AsyncCallback callback) {
        Context context = ApplicationEx.app;
        run(checker().apply(ClientInfoUtils.getClientBean(context)), ignored -> new ApplyClassifyResult(), callback);
    }
}
