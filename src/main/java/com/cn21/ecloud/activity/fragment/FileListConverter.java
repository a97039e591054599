/*
 * Background task that copies shared files through the platform service. onPreExecute shows a
 * loading dialog. doInBackground makes either one copyShareFile call for a single file or one
 * batchSave call for the rest. onPostExecute closes the dialog and shows success or the stored
 * error. An exception caught on the worker thread is kept in a field so the UI-thread callback can
 * report it.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.Iterator;
import java.util.List;

class FileListConverter extends BaseAsyncTask<Void, Void, Boolean>
{
    FileListConverter(ShareFileReceivedFragment fragment, BaseActivity context, List fileList)
    {
        super(context);
        this.fragment = fragment;
        this.fileList = fileList;
    }

    @Override
    public void cancel()
    {
        super.cancel();
    }

    @Override
    protected Boolean doInBackground(Void veoid[])
    {
        boolean isOK = false;
        try
        {
            initPlatformService();
            // With exactly one file the loop runs once and calls copyShareFile with that file's id
            // and a null second argument. Every other size, including zero, takes the batch path.
            if(fileList.size() == 1)
            {
                Iterator iterator = fileList.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    BeSharedFile file = (BeSharedFile)iterator.next();
                    mPlatformService.copyShareFile(file.id, (Long) null);
                } while(true);
            } else
            {
                // Collects the file ids with FileMenuUtils and sends them all in one batchSave
                // request.
                List fileIdStr = FileMenuUtils.getBeSharedFileIds(fileList);
                mPlatformService.batchSave(fileIdStr, null);
            }
            isOK = true;
        }
        catch(Exception e)
        {
            CommonUtils.logException(e);
            // isOK stays false, and the exception is kept for showCopyError in onPostExecute.
            exception = e;
        }
        return isOK;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        if(indicator != null)
            indicator.dismiss();
    }

    @Override
    protected void onPostExecute(Boolean isOK)
    {
        // Everything is skipped when the activity is finishing, so no result dialog opens on a
        // closing screen.
        if(!fragment.mContext.isFinishing())
        {
            if(indicator != null)
                indicator.dismiss();
            if(isOK.booleanValue())
            {
                ResultDialog resultDialog = new ResultDialog(fragment.getActivity());
                resultDialog.setResult(true, "\u8f6c\u5b58\u6210\u529f");
                resultDialog.show();
            } else
            {
                fragment.showCopyError(exception);
            }
            // Select mode ends after both success and failure.
            if(fragment.selectionController.isSelectMode())
                fragment.exitEditMode();
        }
    }

    @Override
    protected void onPreExecute()
    {
        // The indicator is created lazily here. The same field is dismissed on completion and on
        // cancel.
        if(indicator == null)
        {
            indicator = new LoadingDialog(fragment.mContext);
            indicator.setMessage("\u6b63\u5728\u8f6c\u5b58\u6587\u4ef6");
        }
        indicator.show();
    }

    final ShareFileReceivedFragment fragment;
    final List fileList;
    private LoadingDialog indicator;
    private Exception exception;
}
