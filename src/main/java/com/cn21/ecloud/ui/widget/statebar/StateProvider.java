package com.cn21.ecloud.ui.widget.statebar;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.TransportActivityV2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.TransferServiceManager;
import com.cn21.ecloud.transfer.DownloadContext;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.transfer.Transfer;
import com.cn21.transfer.TransferTask;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What the state detail screen shows, read when it asks: no network, and the personal transfer
 * queue's uploads and downloads under way and its failed tasks. The queue is read only when it
 * is running; asking never starts it.
 */
public class StateProvider {

    /** One state of the app, with the screen a tap on its bar opens. */
    static class AppState implements BarState {
        final int backgroundRes;
        final int iconRes;
        final CharSequence text;
        final Intent target;

        AppState(int backgroundRes, int iconRes, CharSequence text, Intent target) {
            this.backgroundRes = backgroundRes;
            this.iconRes = iconRes;
            this.text = text;
            this.target = target;
        }

        @Override
        public int getBackgroundRes() {
            return backgroundRes;
        }

        @Override
        public int getIconRes() {
            return iconRes;
        }

        @Override
        public CharSequence getText() {
            return text;
        }

        @Override
        public int getTextColor() {
            return ApplicationEx.app.getResources().getColor(R.color.state_bar_text);
        }

        @Override
        public boolean isCloseButtonVisible() {
            return true;
        }
    }

    public static List<BarState> getStates() {
        Context context = ApplicationEx.app;
        List<BarState> states = new ArrayList<BarState>();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            states.add(new AppState(R.drawable.state_bar_bg_error, R.drawable.icon_phone_no_network,
                    context.getString(R.string.state_bar_no_network),
                    new Intent(Settings.ACTION_WIRELESS_SETTINGS)));
        }
        if (TransferServiceManager.isNull()) {
            return states;
        }
        ECloudTransferManager transfer = TransferServiceManager.getInstance().getTransferManager();
        if (transfer == null) {
            return states;
        }
        int uploads = 0;
        int downloads = 0;
        int failed = 0;
        for (TransferTask task : transfer.getTasks()) {
            if (task.status == Transfer.STATUS_RUNNING || task.status == Transfer.STATUS_WAITING) {
                if (task.context instanceof DownloadContext) {
                    downloads++;
                } else {
                    uploads++;
                }
            } else if (task.status == Transfer.STATUS_FAILED) {
                failed++;
            }
        }
        Intent transferList = new Intent(context, TransportActivityV2.class);
        if (uploads > 0) {
            states.add(new AppState(R.drawable.state_bar_bg, R.drawable.loading_anim,
                    context.getString(R.string.state_bar_uploading, uploads), transferList));
        }
        if (downloads > 0) {
            states.add(new AppState(R.drawable.state_bar_bg, R.drawable.loading_anim,
                    context.getString(R.string.state_bar_downloading, downloads), transferList));
        }
        if (failed > 0) {
            states.add(new AppState(R.drawable.state_bar_bg_error, R.drawable.transport_error,
                    context.getString(R.string.state_bar_failed, failed), transferList));
        }
        return states;
    }
}
