package com.cn21.ecloud.cloudbackup.ui;

import android.os.AsyncTask;

import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService.WifiTransferServiceBinder;

/**
 * 发送端界面刷新：服务绑定后定时读取其标题、消息和传输状态，刷新文字和各项数据的图标
 */
class WifiSendActivity$UpdateUiTask extends AsyncTask<Void, WifiStatus, Void> {

    private static final long REFRESH_INTERVAL = 500;

    final WifiSendActivity activity;

    WifiSendActivity$UpdateUiTask(WifiSendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            // binder stays null until the service connection arrives; the icons then show the
            // selected types as not finished.
            WifiTransferServiceBinder binder = activity.binder;
            publishProgress(binder != null ? binder.getStatus() : null);
            try {
                Thread.sleep(REFRESH_INTERVAL);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(WifiStatus... values) {
        if (isCancelled() || activity.isFinishing()) {
            return;
        }
        WifiTransferServiceBinder binder = activity.binder;
        if (binder != null) {
            activity.message1.setText(binder.getTitle());
            activity.message2.setText(binder.getMsg());
        }
        if (activity.selects != null) {
            activity.updateIcons(activity.selects, values[0]);
        }
    }
}
