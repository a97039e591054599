/*
 * Receives results from the cloud video loader and switches the list area among the loading view,
 * the recycler and the empty view with its image, text and button. A loaded list fills the adapter
 * and shows the recycler. An error shows a retry button wired to $3$1. An empty result hides the
 * button. A ready play URL opens the player with a key and vector chosen per device. Network
 * errors only show a toast, and loaded days are ignored.
 */
package com.cn21.yj.monitor.ui.activity;

import android.text.TextUtils;

import com.cn21.ijkplayer.IjkPlayerActivity;
import com.cn21.yj.R;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.crypto.CipherUtils;
import com.cn21.yj.app.utils.crypto.StringCodec;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.cloud.logic.CloudVideoLoader;
import com.cn21.yj.cloud.model.CloudVideo;
import com.cn21.yj.cloud.ui.widget.calendar.model.CalendarDay;
import com.cn21.yj.device.service.DeviceUtils;

import java.util.List;

class CardMachineControlActivity$3 implements CloudVideoLoader.VideoListCallback {
    final CardMachineControlActivity activity;

    CardMachineControlActivity$3(CardMachineControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkError() {
        ToastUtils.show(this.activity.context, this.activity.getString(R.string.yj_comm_network_error));
    }

    @Override
    public void onDaysLoaded(List<CalendarDay> list) {
    }

    @Override
    public void onVideoListLoaded(List<CloudVideo> videoList) {
        this.activity.cloudVideoAdapter.setData(videoList);
        // 8 is View.GONE and 0 is View.VISIBLE. Each list callback leaves only one of the loading
        // view, recycler and empty view showing.
        this.activity.cloudVideoLoadingView.setVisibility(8);
        this.activity.cloudVideoRecycler.setVisibility(0);
        this.activity.cloudVideoEmptyView.setVisibility(8);
    }

    @Override
    public void onVideoListError(String message) {
        this.activity.emptyViewImage.setImageResource(R.drawable.yj_machine_control_video_error);
        // A null or empty message falls back to the generic server error string.
        if (!TextUtils.isEmpty(message)) {
            this.activity.emptyViewText.setText(message);
        } else {
            this.activity.emptyViewText.setText(this.activity.getString(R.string.yj_comm_server_error));
        }
        this.activity.emptyViewButton.setImageResource(R.drawable.yj_machine_control_video_retry);
        this.activity.emptyViewButton.setOnClickListener(new CardMachineControlActivity$3$1(this));
        this.activity.cloudVideoLoadingView.setVisibility(8);
        this.activity.emptyViewButton.setVisibility(0);
        this.activity.cloudVideoRecycler.setVisibility(8);
        this.activity.cloudVideoEmptyView.setVisibility(0);
    }

    @Override
    public void onVideoListEmpty(String message) {
        this.activity.emptyViewImage.setImageResource(R.drawable.yj_machine_control_video_empty);
        if (!TextUtils.isEmpty(message)) {
            this.activity.emptyViewText.setText(message);
        } else {
            this.activity.emptyViewText.setText(this.activity.getString(R.string.yj_text_no_video));
        }
        this.activity.cloudVideoLoadingView.setVisibility(8);
        // Unlike the error case, the button is hidden, so an empty list offers no retry here.
        this.activity.emptyViewButton.setVisibility(8);
        this.activity.cloudVideoRecycler.setVisibility(8);
        this.activity.cloudVideoEmptyView.setVisibility(0);
    }

    @Override
    public void onPlayUrlReady(String playUrl, String code) {
        // Devices that use the default key get fixed 16-element key and vector arrays. All other
        // devices have their stored secretKey and vector decrypted first.
        if (DeviceUtils.usesDefaultKey(this.activity.context, CardMachineControlActivity.deviceInfo.deviceCode)) {
            IjkPlayerActivity.openActivity(this.activity, playUrl, code, new short[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, new short[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});
            return;
        }
        String firstPart = StringCodec.decode("T2xKZGxO");
        String secondPart = StringCodec.decode("RkpqbEZh");
        // The decryption key and the IV are each a digest of a key part from NetworkUtils joined
        // with one of the decoded strings above.
        String key = NetworkUtils.digest(NetworkUtils.getKeyPart(0) + firstPart);
        String ivKey = NetworkUtils.digest(NetworkUtils.getKeyPart(1) + secondPart);
        String secretText = CipherUtils.decrypt(CardMachineControlActivity.deviceInfo.secretKey, key, ivKey);
        String vectorText = CipherUtils.decrypt(CardMachineControlActivity.deviceInfo.vector, key, ivKey);
        // Both decrypted texts are turned into byte arrays before being passed to the player with
        // the URL and code.
        byte[] secret = NetworkUtils.toBytes(secretText);
        byte[] vector = NetworkUtils.toBytes(vectorText);
        IjkPlayerActivity.openActivity(this.activity, playUrl, code, secret, vector);
    }
}
