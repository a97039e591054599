package com.cn21.ecloud.cloudbackup.ui;

import android.os.AsyncTask;

import com.cn21.ecloud.cloudbackup.api.p2p.WifiStatus;
import com.cn21.ecloud.cloudbackup.api.p2p.WifiTransferService.WifiTransferServiceBinder;

/**
 * 接收端界面刷新：服务绑定后定时读取传输状态，刷新各项数据的图标
 */
class WifiReceiveActivity$UpdateUiTask extends AsyncTask<Void, WifiStatus, Void> {

    private static final long REFRESH_INTERVAL = 500;

    final WifiReceiveActivity activity;

    WifiReceiveActivity$UpdateUiTask(WifiReceiveActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            // binder stays null until the service connection arrives; updateIcons then shows the
            // empty grid.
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
        activity.updateIcons(values[0]);
    }
}
