/*
 * Adds a network-error header to a cloud file list. The header is inflated in onCreateView, added
 * to the list in initHeaderView, and then kept in step with the network status. Status comes from
 * NetworkStatus when the header is set up, and later from local "action.net.change" broadcasts
 * through NetChangeReceiver, which is registered in onCreate and unregistered in onDestroy.
 * updateNetStatus maps each status to showing or hiding the tip, and showNetTip records the status
 * for NetTipClickListener2.
 */
package com.cn21.ecloud.filemanage.ui;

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

public class NetTipCloudFileFragment extends CloudFileFragment {

    private RelativeLayout netTipLayout;
    private TextView netTipText;
    private View netTipHeader, gotoSettingView;
    /**
     * Last status passed to showNetTip; it is package-private so NetTipClickListener2 can decide
     * whether to open the error page.
     */
    int networkStatus;


    View.OnClickListener mOnClickListener = new NetTipClickListener2(this);

    /**
     * Registered for the fragment's lifetime rather than the view's, so a broadcast can arrive
     * before onCreateView. At that point netTipLayout is still null: showing only records the
     * status, and hiding does nothing.
     */
    private BroadcastReceiver netChangeReceiver = new NetChangeReceiver(this);


    /**
     * Available and connected both hide the tip. Unavailable, need-auth and hijacked all show the
     * same exception text. Any other code is only logged and leaves the tip as it was.
     */
    final void updateNetStatus(int status) {
        if (status == NetworkStatus.NETWORK_AVAILABLE) {
            hideNetTip();
        } else if (status == NetworkStatus.NETWORK_CONNECTED) {
            Logger2.d("NetTipWithHeaderCloudFileFragment", "网络连接成功广播");
            hideNetTip();
        } else if (status == NetworkStatus.NETWORK_UNAVAILABLE) {
            Logger2.d("NetTipWithHeaderCloudFileFragment", "网络连接失败广播");
            showNetTip(status, getString(R.string.network_exception_tip));
        } else if (status == NetworkStatus.NETWORK_NEED_AUTH) {
            Logger2.d("NetTipWithHeaderCloudFileFragment", "网络需要验证");
            showNetTip(status, getString(R.string.network_exception_tip));
        } else if (status == NetworkStatus.NETWORK_HIJACKED) {
            Logger2.d("NetTipWithHeaderCloudFileFragment", "网络被劫持");
            showNetTip(status, getString(R.string.network_exception_tip));
        } else {
            Logger2.d("NetTipWithHeaderCloudFileFragment", "updateNetInfoTip unknown networkStatus: " + status);
        }
    }

    private void showNetTip(int netStatus, String tip) {
        networkStatus = netStatus;
        if (netTipLayout != null) {
            netTipLayout.setVisibility(View.VISIBLE);
            // The params start at full width and zero height, then take the head_height dimension,
            // so showing restores the full row height after hideNetTip collapsed it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.height = (int) getResources().getDimension(R.dimen.head_height);
            netTipLayout.setLayoutParams(layoutParams);
            // The text is set before gotoSettingView is made visible; the click handler is
            // attached to the whole tip row.
            netTipText.setText(tip);
            gotoSettingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideNetTip() {
        if (netTipLayout != null) {
            // GONE together with a zero height collapses the row inside the list header.
            netTipLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.height = 0;
            netTipLayout.setLayoutParams(layoutParams);
        }
    }

    private void unregisterNetReceiver() {
        // Any exception while unregistering is logged instead of escaping from onDestroy.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(netChangeReceiver);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    private void registerNetReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only this action is matched, the same string that NetChangeReceiver checks.
        filter.addAction("action.net.change");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(netChangeReceiver, filter);
    }

    private void refreshNetTip() {
        // The current status is read directly, so the tip is correct without waiting for the next
        // broadcast.
        updateNetStatus(NetworkStatus.getInstance().getNetworkStatus());
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        // The header exists only after onCreateView; once it is added, it immediately shows the
        // current status.
        if (netTipHeader != null) {
            mFileListView.addHeaderView(netTipHeader);
            refreshNetTip();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNetReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated before super.onCreateView because the parent may call
        // initHeaderView from there.
        netTipHeader = inflater.inflate(R.layout.net_error_tip, null);
        netTipLayout = (RelativeLayout) netTipHeader.findViewById(R.id.net_error_tip);
        netTipText = (TextView) netTipHeader.findViewById(R.id.no_net_tip);
        gotoSettingView = netTipHeader.findViewById(R.id.goto_setting);
        // The handler is attached to the same net_error_tip view held in netTipLayout, whose id
        // NetTipClickListener2 switches on.
        netTipHeader.findViewById(R.id.net_error_tip).setOnClickListener(mOnClickListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered after the parent's teardown has run.
        unregisterNetReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tip on the old header is collapsed when the view goes away, while the receiver stays
        // registered until onDestroy.
        hideNetTip();
    }
}
