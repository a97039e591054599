/*
 * Background task that fetches one page of shared files and applies it to the fragment.
 * doInBackground unpacks five parameters and calls listBeSharedFiles. The page index, load mode
 * and any exception are kept in fields for onPostExecute, which hands the result to
 * onSharedFilesLoaded on the UI thread.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.analysis.bean.BeSharedFileList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.MessageBean;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.EventBusManager;

class LoadSharedFilesTask
    extends BaseAsyncTask
{
    LoadSharedFilesTask(ShareFileReceivedFragment fragment, BaseActivity activity, boolean showProgress)
    {
        super(activity);
        this.fragment = fragment;
        this.showProgress = showProgress;
    }

    /**
     * Applies a loaded page to the fragment. It closes the dialog and stops the refresh indicator,
     * then either shows the error or merges the files. Finally it updates the header icon and the
     * empty view.
     */
    protected void onSharedFilesLoaded(BeSharedFileList sharedFiles)
    {
        if(!fragment.mContext.isFinishing())
        {
            if(indicator != null && indicator.isShowing())
                indicator.dismiss();
            fragment.stopRefresh();
            // An exception takes precedence over any result. sharedFiles is null in that case
            // anyway, because loadSharedFiles returns null when the service call throws.
            if(exception != null)
            {
                fragment.showLoadError(exception);
            } else
            {
                if(sharedFiles != null)
                {
                    fragment.removeHeaderView();
                    // An empty page changes neither the list nor the page counter, so pageNumber
                    // keeps its old value.
                    if(sharedFiles.mBeSharedFiles.size() > 0)
                    {
                        // This is the only place pageNumber moves to the page just loaded.
                        // ListRefreshListener adds one to it for the next load-more.
                        fragment.pageNumber = pageIndex;
                        MessageBean bean = new MessageBean("beshared");
                        EventBusManager.getInstance().post(bean);
                        fragment.saveFiles(sharedFiles.mBeSharedFiles);
                        // Only LoadMode.REFRESH passes true to addSharedFiles; MORE and any other
                        // mode pass false.
                        boolean isRefresh = refreshMode == ShareFileReceivedFragment.LoadMode.REFRESH;
                        fragment.addSharedFiles(sharedFiles.mBeSharedFiles, isRefresh);
                        fragment.notifyDataSetChanged();
                        fragment.headerActions.updateSelectState();
                    }
                }
            }
            
            // onDataLoaded and showEmptyView run on every outcome, including errors and empty pages.
            if(fragment.headerActions != null)
            {
                fragment.headerActions.updateHeaderIcon();
            }
            fragment.showEmptyView(exception);
        }
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return loadSharedFiles(params);
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onSharedFilesLoaded((BeSharedFileList)result);
    }

    @Override
    protected void onPreExecute()
    {
        if(showProgress)
        {
            indicator = new LoadingDialog(fragment.getActivity());
            indicator.show();
        }
    }

    /**
     * params must hold four Integers and then a LoadMode, in the order pid, list option, page
     * index, page size, mode. The casts run outside the try, so a wrong type throws
     * ClassCastException instead of being stored as the task's exception.
     */
    protected BeSharedFileList loadSharedFiles(Object params[])
    {
        int pid = ((Integer)params[0]).intValue();
        int listOption = ((Integer)params[1]).intValue();
        pageIndex = ((Integer)params[2]).intValue();
        int size = ((Integer)params[3]).intValue();
        refreshMode = (ShareFileReceivedFragment.LoadMode)params[4];
        BeSharedFileList result = null;
        try
        {
            initPlatformService();
            // The service takes the list option last, after page index and size, which differs
            // from the params order.
            result = mPlatformService.listBeSharedFiles(pid, pageIndex, size, listOption);
        }
        catch(Exception e)
        {
            CommonUtils.logException(e);
            exception = e;
        }
        return result;
    }

    private Exception exception;
    private LoadingDialog indicator;
    private int pageIndex;
    final ShareFileReceivedFragment fragment;
    final boolean showProgress;
    private ShareFileReceivedFragment.LoadMode refreshMode;
}
