/*
 * Creates a share link for a file in the background and shows it as a QR code on
 * ShareFileQrcodeActivity. execute takes the file id as a Long, and onPreExecute shows a loading
 * dialog. fetchShareLink calls the service and keeps any exception. showResult then shows either
 * the QR code and success view or an error and the retry view, setting the activity result in both
 * cases.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cn21.ecloud.analysis.bean.ShareLink;
import com.cn21.ecloud.api.ShareHelper;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

// Referenced classes of package com.cn21.ecloud.activity:
//            ShareFileQrcodeActivity

class ShareLinkTask extends BaseAsyncTask
{

    /**
     * Set only when the service call throws, then read on the main thread by showResult to choose
     * the error message.
     */
    Exception exception;
    final ShareFileQrcodeActivity qrcodeActivity;
    /**
     * Created lazily in onPreExecute and dismissed by showResult or onCancelled.
     */
    LoadingDialog indicator;

    ShareLinkTask(ShareFileQrcodeActivity shareFileQrcodeActivity, BaseActivity baseactivity)
    {
        super(baseactivity);
        indicator = null;
        qrcodeActivity = shareFileQrcodeActivity;
    }

    protected void showResult(ShareLink sharelink)
    {
        if (qrcodeActivity.isFinishing())
        {
            return;
        }
        if (indicator != null)
        {
            indicator.dismiss();
        }
        // A link with an empty accessUrl counts as failure even without an exception; the message
        // is then built from a null exception.
        if (sharelink == null || TextUtils.isEmpty(sharelink.accessUrl))
        {
            ECloudResponseException responseException;
            String message;
            if (exception instanceof ECloudResponseException)
            {
                responseException = (ECloudResponseException)exception;
            } else
            {
                responseException = null;
            }
            message = ShareHelper.errorMessage(qrcodeActivity, exception);
            // The feedback dialog needs both a response exception and an unknown-error message.
            // Any other case, including non-response exceptions, shows the message as a toast.
            if (responseException != null && CommonUtils.isUnknownError(message))
            {
                CommonUtils.showFeedbackDialog(qrcodeActivity, "\u5206\u4eab\u6587\u4ef6\u5931\u8d25", "\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86\uff0c\u5206\u4eab\u6587\u4ef6\u5931\u8d25");
            } else
            {
                CommonUtils.showToast(qrcodeActivity, message);
            }
            // RESULT_OK is still returned on failure. Callers must read the "result" extra,
            // "0" for failure and "1" for success, to tell the two apart.
            qrcodeActivity.showRetryView();
            Intent intent = new Intent();
            intent.putExtra("result", "0");
            qrcodeActivity.setResult(Activity.RESULT_OK, intent);
        } else
        {
            qrcodeActivity.showQrCode(sharelink.accessUrl);
            qrcodeActivity.showSuccessView();
            Intent intent = new Intent();
            intent.putExtra("result", "1");
            qrcodeActivity.setResult(Activity.RESULT_OK, intent);
            return;
        }
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return fetchShareLink(params);
    }

    protected ShareLink fetchShareLink(Object... params)
    {
        // params[0] must be a Long. It is unboxed to the long file id, so a null there throws
        // before the try.
        long fileId = (Long)params[0];
        ShareLink sharelink;
        try
        {
            prepareService();
            sharelink = mPlatformService.createShareLink(fileId, Short.valueOf((short)1));
        }
        catch (Exception e)
        {
            CommonUtils.logException(e);
            exception = e;
            return null;
        }
        return sharelink;
    }

    @Override
    protected void onCancelled()
    {
        if (indicator != null)
        {
            indicator.dismiss();
        }
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showResult((ShareLink)result);
    }

    @Override
    protected void onPreExecute()
    {
        if (indicator == null)
        {
            indicator = new LoadingDialog(qrcodeActivity);
            indicator.setMessage("\u8bfb\u53d6\u6587\u4ef6\u5206\u4eab\u94fe\u63a5");
        }
        indicator.show();
    }
}
