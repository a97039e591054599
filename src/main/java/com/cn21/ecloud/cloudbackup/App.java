package com.cn21.ecloud.cloudbackup;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cn21.base.ecloud.ApplicationBase;
import com.cn21.ecloud.activity.MainPageActivity;
import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.analysis.bean.GiftBox;
import com.cn21.ecloud.cloudbackup.api.data.CloudFolderCache;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.p2p2.WifiConnectivityStateHolder;
import com.cn21.ecloud.cloudbackup.enums.BackupTransferStatusBean;
import com.cn21.ecloud.service.MessageConfigHolder;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 云备份的应用类：保存换机前的 Wi-Fi 状态、最近一次的备份传输状态，
 * 提供清除备份接口环境、回到主界面和打开备份礼盒的入口。
 */
public class App extends ApplicationBase {

	/** 换机开始前本机的 Wi-Fi 状态，换机结束后据此恢复 */
	public static WifiConnectivityStateHolder wifiStateHolder;

	/** 最近一次收到的备份传输状态 */
	private BackupTransferStatusBean mCurrentTransferStatusBean;

	@Override
	public void onCreate() {
		super.onCreate();
		EventBus.getDefault().register(this);
	}

	@Subscriber
	public void onTransferStatusChanged(BackupTransferStatusBean bean) {
		mCurrentTransferStatusBean = bean;
	}

	public BackupTransferStatusBean getCurrentTransferStatusBean() {
		return mCurrentTransferStatusBean;
	}

	/**
	 * 清除备份接口环境中当前用户的会话和缓存（注销时调用）
	 */
	public void clearApiEnvironment() {
		ApiEnvironment.clearEnvironment();
		CloudFolderCache.releaseInstance();
	}

	/**
	 * 备份礼盒的地址，没有礼盒时为 null
	 */
	public String getBackupGiftBoxUrl() {
		GiftBox giftBox = MessageConfigHolder.getInstance().getGiftBox();
		return giftBox != null ? giftBox.url : null;
	}

	/**
	 * 在网页中打开备份礼盒
	 */
	public void openBackupGiftBox(Activity activity) {
		String url = getBackupGiftBoxUrl();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(activity, WebViewYunYouActivity.class);
		intent.putExtra("loadUrl", url);
		activity.startActivity(intent);
	}

	/**
	 * 回到主界面
	 */
	public void backToMainPage() {
		Intent intent = new Intent(this, MainPageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
