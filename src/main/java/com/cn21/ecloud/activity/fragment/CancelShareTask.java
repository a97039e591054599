/*
 * Cancels sharing for a list of shared files in the background, then updates the owning
 * ShareSentFragment on the UI thread. onPreExecute shows a loading dialog, and doInBackground
 * calls the platform service once per file. onPostExecute dismisses the dialog and reports the
 * outcome; on success it also removes the files from the fragment's shareFiles list and redraws
 * it. The fragment leaves select mode afterwards, whether or not the cancel worked.
 */
package com.cn21.ecloud.activity.fragment;

import com.cn21.ecloud.analysis.bean.ShareFile;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.ResultDialog;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class CancelShareTask extends BaseAsyncTask<Void, Void, Boolean> {
    /**
     * Created on the first onPreExecute and reused after that; dismissed from onPostExecute or
     * onCancelled.
     */
    private LoadingDialog indicator;

    final List<ShareFile> files;
    /**
     * Set only on failure in doInBackground, and read in onPostExecute to choose which error
     * dialog to show.
     */
    private Exception exception;
    ShareSentFragment ownerFragment;
    public CancelShareTask(ShareSentFragment f, BaseActivity taskContext,
            List<ShareFile> files) {
        super(taskContext);
        this.ownerFragment = f;
        this.files = files;
    }
    
    @Override
    public void cancel() {
        super.cancel();
    }
    
    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        try {
            ensurePlatformService();
            // The first exception stops the loop, so files after it are never requested. The whole
            // task then returns false, and onPostExecute removes nothing from the list.
            for (ShareFile file : files) {
                mPlatformService.cancelShareFile(file.shareId,
                        file.id);
            }
            result =  true;
        } catch (Exception e) {
            CommonUtils.logException(e);
            result =  false;
            exception = e;
        } 
        return result;
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (indicator != null) {
            indicator.dismiss();
        }
    } 
        
    @Override
    protected void onPostExecute(Boolean result) {
        // Nothing is touched once the activity is finishing, so no dialog is attached to a closing
        // window.
        if (!ownerFragment.mContext.isFinishing()) {
            if (indicator != null) {
                indicator.dismiss();
            }
            if (result) {
                ResultDialog rstDlg = new ResultDialog(ownerFragment.getActivity());
                rstDlg.showResult(true, "\u53d6\u6d88\u5206\u4eab\u6210\u529f");
                rstDlg.show();
                // List.remove matches by equals, so these entries must match the ones held in
                // shareFiles for their rows to disappear.
                for (ShareFile file : files) {
                    ownerFragment.shareFiles.remove(file);
                }
                ownerFragment.notifyDataSetChanged();
            } else {
                // Server response errors get the feedback dialog; every other failure gets the
                // failed-result dialog.
                if(exception != null && exception instanceof ECloudResponseException) {
                    CommonUtils.showFeedbackDialog(ownerFragment.getActivity(), "\u53d6\u6d88\u5206\u4eab\u5931\u8d25", "\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86\uff0c\u53d6\u6d88\u5206\u4eab\u6587\u4ef6\u5931\u8d25");
                } else {	
        	        ResultDialog rstDlg = new ResultDialog(ownerFragment.getActivity());
        	        rstDlg.showResult(false, "\u7f51\u7edc\u5f02\u5e38\uff0c\u64cd\u4f5c\u4e2d\u65ad");
        	        rstDlg.show();
                }
            }
			
			if (ownerFragment.selectionManager.isSelectMode()) {
                ownerFragment.exitEditMode();
            }
        }
    }
    
    @Override
    protected void onPreExecute() {
        if (indicator == null) {
            indicator = new LoadingDialog(ownerFragment.mContext);
            indicator.setMessage("\u6b63\u5728\u53d6\u6d88\u5206\u4eab\u6587\u4ef6");
        }
        indicator.show();
    }
}
