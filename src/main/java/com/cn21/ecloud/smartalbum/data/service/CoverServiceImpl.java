package com.cn21.ecloud.smartalbum.data.service;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.smartphoto.netapi.exception.SmartPhotoServiceException;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.smartphotosdk.bean.TagCoverList;

import java.util.concurrent.Executor;

/**
 * Loads a page of covers of one big class; an error answer of the service becomes a
 * SmartPhotoServiceException (reason -1: the service gave only its code).
 */
public class CoverServiceImpl extends SmartAlbumServiceBase implements CoverService {

    public CoverServiceImpl(Executor executor, AutoCancelController cancelController, SpaceToken spaceToken) {
        super(executor, cancelController, spaceToken);
    }

    @Override
    public void getTagCoverList(TagCoverRequest request, AsyncCallback callback) {
        run(checker().loadCovers(request.bigClassId, request.pageSize, request.itemId), response -> {
            if (!response.succeeded()) {
                throw new SmartPhotoServiceException(-1, response.code, response.message);
            }
            TagCoverList list = new TagCoverList();
            list.setAlbumCount(response.count);
            list.setItemId(response.itemId);
            list.setList(response.content);
            return list;
        }, callback);
    }
}
