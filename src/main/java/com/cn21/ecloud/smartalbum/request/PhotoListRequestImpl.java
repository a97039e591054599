package com.cn21.ecloud.smartalbum.request;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.smartalbum.data.service.SmartAlbumServiceBase;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoServiceException;
import com.cn21.ecloud.space.SpaceToken;

import java.util.concurrent.Executor;

/**
 * Loads the photo pages of one big class from the smart album service; an error answer becomes
 * a SmartPhotoServiceException (reason -1: the service gave only its code).
 */
public class PhotoListRequestImpl extends SmartAlbumServiceBase implements PhotoListRequest {
    private final String bigClassId;

    public PhotoListRequestImpl(Executor executor, AutoCancelController cancelController,
                                SpaceToken spaceToken, String bigClassId) {
        super(executor, cancelController, spaceToken);
        this.bigClassId = bigClassId;
    }

    @Override
    public void requestPhotoList(PhotoListRequestParam param, ResultCallback<PicFileList> callback) {
        run(checker().listPhotos(bigClassId, param.classId, param.pageSize, param.itemId), response -> {
            if (!response.succeeded()) {
                throw new SmartPhotoServiceException(-1, response.code, response.message);
            }
            return new PicFileList(response.content, response.count, response.itemId);
        }, new SmartAlbumDelivery(callback));
    }
}
