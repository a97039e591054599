/*
 * Extends the group space list with a network tip header. The header is inflated in onCreateView,
 * added in addHeaderViews, and synced from the current NetworkStatus each time it is added. Later
 * changes arrive as local broadcasts through NetChangeReceiver, which is registered in onCreate
 * and unregistered in onDestroy. updateNetInfoTip maps each status to showing or hiding the tip,
 * and NetTipClickListener reads the status kept here.
 */
package com.cn21.ecloud.activity.fragment.group;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.utils.CommonUtils;

public class NetTipGroupSpaceListFragment extends GroupSpaceListFragmentV2 {
    /**
     * The status last passed to showNetTip; NetTipClickListener reads it to decide whether a tap
     * opens settings.
     */
    int networkStatus;

    private View errorTipView;

    private View gotoSettingView;

    private TextView noNetText;

    private RelativeLayout errorTipLayout;

    View.OnClickListener mOnClickListener = new NetTipClickListener(this);

    private BroadcastReceiver netChangeReceiver = new NetChangeReceiver(this);

    private void showNetTip(int networkStatus, String tip) {
        // The status is stored before the null check, so the click handler sees it even when the
        // tip views do not exist yet.
        this.networkStatus = networkStatus;
        if (errorTipLayout != null) {
            errorTipLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams tiplp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            // The height is read from the head_height dimension, so the shown tip matches that
            // size.
            tiplp.height = (int) getResources().getDimension(R.dimen.head_height);
            errorTipLayout.setLayoutParams(tiplp);

            noNetText.setText(tip);
            gotoSettingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the tip and sets its height to 0, so the header takes no space in the list.
     */
    private void hideNetTip() {
        if (errorTipLayout != null) {
            errorTipLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams tiplp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0);
            tiplp.height = 0;
            errorTipLayout.setLayoutParams(tiplp);
        }
    }

    private void registerNetReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.net.change");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(netChangeReceiver, intentFilter);
    }

    private void updateNetTipFromStatus() {
        updateNetInfoTip(NetworkStatus.getInstance().getNetworkStatus());
    }

    /**
     * Available and connected hide the tip. Unavailable, needs-auth and hijacked show it with the
     * same network_exception_tip text. Any other value is only logged and leaves the tip as it is.
     */
    final void updateNetInfoTip(int networkStatus) {
        if (networkStatus == NetworkStatus.NETWORK_AVAILABLE) {
            hideNetTip();
        } else if (networkStatus == NetworkStatus.NETWORK_CONNECTED) {
            Logger2.d("NetTipHeaderGroupSpaceListFragment", "网络连接成功广播");
            // 设置为连接
            hideNetTip();

        } else if (networkStatus == NetworkStatus.NETWORK_UNAVAILABLE) {
            Logger2.d("NetTipHeaderGroupSpaceListFragment", "网络连接失败广播");
            // 设置为无网络
            showNetTip(networkStatus, getString(R.string.network_exception_tip));
        } else if (networkStatus == NetworkStatus.NETWORK_NEED_AUTH) {
            Logger2.d("NetTipHeaderGroupSpaceListFragment", "网络需要验证");

            showNetTip(networkStatus, getString(R.string.network_exception_tip));
        } else if (networkStatus == NetworkStatus.NETWORK_HIJACKED) {
            Logger2.d("NetTipHeaderGroupSpaceListFragment", "网络被劫持");
            showNetTip(networkStatus, getString(R.string.network_exception_tip));
        } else {
            Logger2.d("NetTipHeaderGroupSpaceListFragment", "updateNetInfoTip unknown networkStatus: " + networkStatus);
        }
    }

    @Override
    protected void addHeaderViews() {
        // The tip is added before the base class's headers, so it sits above them in the list.
        if (errorTipView != null) {
            mListView.addHeaderView(errorTipView);

            //每次创建页面时都从NetworkStatus读取ErrorTip状态进行更新
            updateNetTipFromStatus();

        }
        super.addHeaderViews();

    }

    /**
     * Unregistering is wrapped so a failure during teardown is logged and does not stop onDestroy.
     */
    private void unregisterNetReceiver() {
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(netChangeReceiver);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNetReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; it becomes a list header later in addHeaderViews.
        errorTipView = inflater.inflate(R.layout.net_error_tip, null);

        errorTipLayout = (RelativeLayout) errorTipView.findViewById(R.id.net_error_tip);
        noNetText = (TextView) errorTipView.findViewById(R.id.no_net_tip);
        gotoSettingView = errorTipView.findViewById(R.id.goto_setting);

        // This is the same view as errorTipLayout, so a tap anywhere on the tip bar reaches
        // NetTipClickListener.
        View v = errorTipView.findViewById(R.id.net_error_tip);
        v.setOnClickListener(mOnClickListener);

        // The tip views are set before super.onCreateView runs, so any header setup reached from
        // there can already use them.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver lives from onCreate to onDestroy, beyond single view instances, so
        // broadcasts between views still update the stored status.
        unregisterNetReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tip is reset to hidden and zero height whenever the view is torn down.
        hideNetTip();
    }

}
