/*
 * Handles uploads tied to an album by adjusting three steps of the inherited upload flow. When no
 * parent folder is set and the album id is positive or -1, resolveStartOffset looks up a folder
 * named after the current year and month and writes its id into the context. doUpload sends the
 * file straight to the album when the album id is positive and otherwise uses the base upload.
 * onPrepared posts a refresh event for the album once the context holds a final file id.
 */
package com.cn21.ecloud.transfer;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.netapi.FileUploader;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.transfer.db.TransferHandle;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FolderLookup;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.simple.eventbus.EventBus;

public class AlbumUploadTask extends UploadTask2
{
    public AlbumUploadTask(TransferHandle handle, PlatformSpaceToken token) throws IOException
    {
        super(handle, token);
    }
    
    public AlbumUploadTask(final UploadContext2 context, final TransferHandle taskstore, final PlatformSpaceToken token)
    {
        super(context, taskstore, token);
    }
    
    @Override
    protected long resolveStartOffset(long parentId, final UploadContext2 taskContext)
    {
        // The lookup runs only when parentId is 0 and the album id is above 0 or exactly -1. For
        // example, an album id of 0 or -5 returns parentId unchanged.
        if ((parentId == 0) && ((taskContext.getAlbumId() > 0) || (taskContext.getAlbumId() == -1)))
        {
            Logger2.i("ECloudAlbumUploadTask", "requesting album folder id");
            try
            {
                // The album folder is named after the current year and month
                String albumName = new SimpleDateFormat("yyyyMM").format(new Date());
                // The lookup is given -12, a fixed folder name and the six-digit year-month
                // string, and the id of the returned folder becomes the parent id.
                parentId = FolderLookup.getInstance().queryFolderFromServer(-12, "照片", albumName).id;
                taskContext.setParentId(parentId);
            }
            catch (Exception e)
            {
                // On any failure parentId stays 0, the context is left as it was, and 0 is still
                // returned.
                CommonUtils.logException(e);
                Logger2.i("ECloudAlbumUploadTask", "Get folder info failed.");
            }
            Logger2.i("ECloudAlbumUploadTask", "album folder id = " + parentId);
        }
        return parentId;
    }
    
    @Override
    protected File doUpload(FileUploader uploader, java.io.File realFile, String md5,
            UploadFile uploadInfo, final UploadContext2 context, FileUploader.UploadListener uploadListener)
            throws ECloudResponseException, IOException
    {
        // Only a positive album id takes this branch, which passes the album id to the uploader.
        // Ids of 0 or -1 use the base class upload.
        if (context.getAlbumId() > 0)
        {
            return uploader.uploadFile(uploadInfo, realFile, md5, context.getAlbumId(), uploadListener);
        }
        else
        {
            return super.doUpload(uploader, realFile, md5, uploadInfo, context, uploadListener);
        }
    }
    
    @Override
    protected void onPrepared(final UploadContext2 context)
    {
        // The event is posted only when the upload produced a final file id above 0 and the album
        // id is positive. The payload carries the album id, and the tag is "AlbumPics".
        if ((context != null) && (context.getUploadFinalFileId() > 0) && (context.getAlbumId() > 0))
        {
            EventBus.getDefault().post("showRefreshTip:" + context.getAlbumId(), "AlbumPics");
        }
    }
}
