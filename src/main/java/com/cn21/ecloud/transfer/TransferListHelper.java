package com.cn21.ecloud.transfer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cn21.ecloud.cloudbackup.api.setting.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides whether files added to the transfer list may start at once. They may when a network is
 * connected and it is Wi-Fi, or the user allows transfers over mobile data; otherwise the caller
 * adds them as pending. The answer goes to the listener as a boolean.
 */
public class TransferListHelper {

    private final List<Object> mFiles = new ArrayList<Object>();

    public interface TransferListListener {
        void onResult(boolean canStart);
    }

    public void setFiles(List<?> files) {
        mFiles.clear();
        if (files != null) {
            mFiles.addAll(files);
        }
    }

    /** Same as {@link #setFiles(List)}, for a list of downloads. */
    public void setDownloadList(List<?> downloads) {
        setFiles(downloads);
    }

    public void check(Context context, TransferListListener listener) {
        listener.onResult(canStartNow(context));
    }

    /** Same as {@link #check(Context, TransferListListener)}. */
    public void checkCanDownload(Context context, TransferListListener listener) {
        check(context, listener);
    }

    /** Same as {@link #check(Context, TransferListListener)}. */
    public void checkUploadSetting(Context context, TransferListListener listener) {
        check(context, listener);
    }

    /** Same as {@link #check(Context, TransferListListener)}. */
    public void checkAndAdd(Context context, TransferListListener listener) {
        check(context, listener);
    }

    /** Same as {@link #check(Context, TransferListListener)}. */
    public void confirm(Context context, TransferListListener listener) {
        check(context, listener);
    }

    /** Same as {@link #check(Context, TransferListListener)}. */
    public void addToTransferList(Context context, TransferListListener listener) {
        check(context, listener);
    }

    private boolean canStartNow(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return !Settings.getWifiConstrainSetting();
    }
}
