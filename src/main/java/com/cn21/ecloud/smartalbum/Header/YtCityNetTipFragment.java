/*
 * Adds a network-error banner as a header row of the inherited list and shows or hides it
 * according to network status codes. onCreate first runs the superclass setup, then inflates the
 * banner and keeps its layout, text and settings-button views. It adds the banner as a header of
 * mListView, starts it hidden, and registers netChangeReceiver for local "action.net.change"
 * broadcasts. updateNetInfoTip turns a status code into a hideTip or showTip call, and showTip
 * records the last shown status in networkStatus. onDestroy hides the banner and unregisters the
 * receiver, pairing with the registration in onCreate.
 */
package com.cn21.ecloud.smartalbum.Header;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.netapi.network.NetworkStatus;
import com.cn21.ecloud.smartalbum.SmartAlbumCoverListActivity;
import com.cn21.common.log.LogUtil;

/**
 * 网络错误统一管理fragment
 */

public class YtCityNetTipFragment extends SmartAlbumCoverListActivity {

	private RelativeLayout tipLayout;
	private View settingButton;
	private TextView tipText;
	private View tipView;
	int networkStatus;

	/**
	 * Both the click listener and the broadcast receiver are built during field initialization
	 * with a reference to this activity; what they do is defined in their own classes.
	 */
	View.OnClickListener mOnClickListener = new NetTipClickListener(this);
	private BroadcastReceiver netChangeReceiver = new NetChangeReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tipView = LayoutInflater.from(this).inflate(R.layout.net_error_tip,
				null);
		tipLayout = (RelativeLayout) tipView.findViewById(R.id.net_error_tip);
		tipText = (TextView) tipView.findViewById(R.id.no_net_tip);
		settingButton = tipView.findViewById(R.id.goto_setting);

		// This is the same view that tipLayout holds, so the whole banner area reacts to taps.
		tipView.findViewById(R.id.net_error_tip).setOnClickListener(
				mOnClickListener);
		mListView.addHeaderView(tipView);
		// The header starts hidden with zero height, so it takes no space until a status arrives
		// that calls for it.
		hideTip();

		// 注册广播接收
		registerNetReceiver();
	}

	/**
	 * 根据网络状态刷新提示框
	 */
	final void updateNetInfoTip(int networkStatus) {
		// NORMAL and CONNECTED both hide the banner. UNAVAILABLE, NEED_AUTH and HIJACKED all show
		// the same network_exception_tip text. Any other value is only logged and leaves the
		// banner as it was.
		if (networkStatus == NetworkStatus.NETWORK_NORMAL) {
			hideTip();
		} else if (networkStatus == NetworkStatus.NETWORK_CONNECTED) {
			LogUtil.d("YtPersonNetTipFragment", "网络连接成功广播");
			hideTip();
		} else if (networkStatus == NetworkStatus.NETWORK_UNAVAILABLE) {
			LogUtil.d("YtPersonNetTipFragment", "网络连接失败广播");
			// 断网时显示的提示语
			showTip(networkStatus, getString(R.string.network_exception_tip));
		} else if (networkStatus == NetworkStatus.NETWORK_NEED_AUTH) {
			LogUtil.d("YtPersonNetTipFragment", "网络需要验证");
			showTip(networkStatus, getString(R.string.network_exception_tip));
		} else if (networkStatus == NetworkStatus.NETWORK_HIJACKED) {
			LogUtil.d("YtPersonNetTipFragment", "网络被劫持");
			showTip(networkStatus, getString(R.string.network_exception_tip));
		} else {
			LogUtil.d("YtPersonNetTipFragment", "updateNetInfoTip unknown networkStatus: "
					+ networkStatus);
		}
	}

	/**
	 * 展示异常提示框
	 */
	private void showTip(int networkStatus, String tipStr) {
		// Stored before the null check, so the status is recorded even when there is no banner
		// view to update.
		this.networkStatus = networkStatus;

		if(tipLayout != null){
			tipLayout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			// getDimension converts head_height to pixels as a float, and the cast truncates it.
			params.height = (int) getResources().getDimension(R.dimen.head_height);
			tipLayout.setLayoutParams(params);
			tipText.setText(tipStr);
			// For a hijacked network the settings button is removed. For the unavailable and
			// need-auth states it stays visible.
			settingButton.setVisibility(networkStatus == NetworkStatus.NETWORK_HIJACKED ? View.GONE
					: View.VISIBLE);
		}
	}

	/**
	 * 隐藏提示框
	 */
	private void hideTip() {
		if(tipLayout != null){
			// The view is both GONE and given zero height, so the header row collapses fully
			// inside the list.
			tipLayout.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			params.height = 0;
			tipLayout.setLayoutParams(params);
		}
	}

	private void unregisterNetReceiver() {
		// Any exception from unregistering is printed and swallowed, so onDestroy still completes.
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					netChangeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void registerNetReceiver() {
		IntentFilter netFilter = new IntentFilter();
		// LocalBroadcastManager delivers only broadcasts sent through it inside this process with
		// this exact action.
		netFilter.addAction("action.net.change");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				netChangeReceiver, netFilter);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// The banner is hidden before the receiver is removed.
		hideTip();
		unregisterNetReceiver();
	}
}
