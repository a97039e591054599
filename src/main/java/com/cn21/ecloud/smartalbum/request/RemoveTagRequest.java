package com.cn21.ecloud.smartalbum.request;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.smartalbum.data.service.SmartAlbumServiceBase;
import com.cn21.ecloud.space.SpaceToken;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Takes photos out of a smart album class (the photos were sorted into it wrongly).
 */
public class RemoveTagRequest extends SmartAlbumServiceBase {

    public RemoveTagRequest(Executor executor, AutoCancelController cancelController, SpaceToken spaceToken) {
        super(executor, cancelController, spaceToken);
    }

    public void removeTag(String bigClassId, String classId, List<Long> fileIds, ResultCallback callback) {
        run(checker().removePhotos(bigClassId, classId, fileIds), result -> result,
                new SmartAlbumDelivery(callback));
    }
}
