package com.cn21.ecloud.net.rx;

import android.app.Activity;
import android.content.Context;

import com.cn21.ecloud.ui.dialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for an API request: shows a loading dialog while the request runs, when asked to, and
 * closes it once the request ends with a result or an error. Subclasses handle the results.
 */
public class ApiObserver<T> implements Observer<T> {
    protected Context mContext;
    private boolean mShowLoadingDialog;
    private LoadingDialog mLoadingDialog;
    private Disposable mDisposable;

    public ApiObserver(Context context, boolean showLoadingDialog) {
        mContext = context;
        mShowLoadingDialog = showLoadingDialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
        if (mShowLoadingDialog && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mLoadingDialog = new LoadingDialog(mContext);
            mLoadingDialog.show();
        }
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        dismissLoadingDialog();
    }

    @Override
    public void onComplete() {
        dismissLoadingDialog();
    }

    /**
     * Stops the request: no result or error reaches this observer afterwards, and the loading
     * dialog closes.
     */
    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        dismissLoadingDialog();
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }
}
