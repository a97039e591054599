/*
 * Sender-side preparation screen. It builds an interactor and a presenter, and the presenter
 * drives the screen through the view-control callbacks in this class. Both bottom buttons and taps
 * on client views are handled according to the presenter's current state. The selected data types
 * come back through an activity result and are passed to the interactor. The presenter's data
 * holder is kept here through getTag and setTag, and its id is used when opening the send-progress
 * screen.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparesend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevan.agent.android.instrumentation.UiEventCollector;
import com.cn21.ecloud.R;
import com.cn21.ecloud.cloudbackup.api.security.SecurityHelper;
import com.cn21.ecloud.cloudbackup.ui.SelectDataTypeActivity;
import com.cn21.ecloud.cloudbackup.ui.p2p.P2PBaseActivity;
import com.cn21.ecloud.cloudbackup.ui.p2p.P2PSendActivity;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

/**
 * 发送栏位：
 *   扫描结果
 *   消息
 *   返回|取消    重新连接|重新搜索|确定导出
 */
public class P2PPrepareSendActivity extends P2PBaseActivity implements P2PPrepareSendViewControl {

	/**
	 * Request code for the data-type selection screen; onActivityResult only reacts to this code.
	 */
	private static final int REQUEST_SELECT_JOBS = 0;
	
	private static final Logger LOGGER = LoggerFactory.getLogger();
	
	private P2PPrepareSendInteractorImpl mInteractor;
	private P2PPrepareSendPresenter mPresenter;
	
	/**
	 * Stored for the presenter through getTag and setTag. navigateToTaskProgressWindow reads its
	 * id, so a holder must already be set by then.
	 */
	private P2PPrepareSendPresenter.DataHolder mHolder;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }
	
	@Override
	protected void initViews() {
	    super.initViews();
	    mRightTV.setVisibility(View.INVISIBLE);
        mHowToUseButton.setVisibility(View.INVISIBLE);
	    showReturnButton();
	    hideTopButton();
	}

	@Override
	protected void initModules() {
	    super.initModules();
	    // The interactor is created first because the presenter's constructor takes it.
	    mInteractor = new P2PPrepareSendInteractorImpl(this);
	    mPresenter = new P2PPrepareSendPresenter(this, mInteractor);
	}
	
	@Override
	protected void onStart() {
	    LOGGER.verbose("onStart");
		super.onStart();
		this.setHeadPic(SecurityHelper.getCurrentShortUsername(), mHostImage);
		// Only an Idle presenter starts enabling Wi-Fi, so a later onStart (for example after
		// coming back from the selection screen) does not restart a step in progress.
		if (mPresenter.getState() == P2PPrepareSendPresenter.State.Idle) {
			mPresenter.enableWifi();
		}
	}
	
	@Override
	protected void onDestroy() {
	    LOGGER.verbose("onDestroy");
		super.onDestroy();
	}

    @Override
    public Object getTag() {
        return mHolder;
    }

    @Override
    public void setTag(Object o) {
        // Anything other than a DataHolder makes this cast throw ClassCastException.
        mHolder = (P2PPrepareSendPresenter.DataHolder) o;
    }

	@Override
	public void showReturnButton() {
	    this.mButton1.setText("返回");
	    this.mButton1.setBackgroundResource(R.drawable.cloudbackup_p2p_btn_red);
	    this.mButton1.setVisibility(View.VISIBLE);
	}

	@Override
	public void showCancelButton() {
	    this.mButton1.setText("取消");
	    this.mButton1.setBackgroundResource(R.drawable.cloudbackup_p2p_btn_red);
	    this.mButton1.setVisibility(View.VISIBLE);
	}

    @Override
    public void hideBottomButton() {
        mButton1.setVisibility(View.INVISIBLE);
    }

	@Override
	public void showClientView(int index, boolean focus, String username, String shortName) {
		View clientView = this.mClientViews.get(index);
		// A null username or short name leaves the old text in place, so callers can change just
		// the focus halo.
		if (username != null) {
			((TextView) clientView.findViewById(R.id.cloudbackup_p2p_base_client_username)).setText(username);
			this.setHeadPic(username, (ImageView) clientView.findViewById(R.id.cloudbackup_p2p_base_client_pic));
		}
		if (shortName != null) {
			((TextView) clientView.findViewById(R.id.cloudbackup_p2p_base_client_mobile_model)).setText(shortName);
		}
		View haloView = clientView.findViewById(R.id.cloudbackup_p2p_base_client_halo);
		// The halo marks the focused client; the others keep their space but show no halo.
		if (focus) {
			haloView.setVisibility(View.VISIBLE);
		} else {
			haloView.setVisibility(View.INVISIBLE);
		}
		clientView.setVisibility(View.VISIBLE);
	}

	@Override
    public void hideClientView(int index) {
		View clientView = this.mClientViews.get(index);
		clientView.setVisibility(View.GONE);
	}

	@Override
    public void hideAllClientViewHalos() {
		// Halos are set to GONE here, while showClientView uses INVISIBLE for unfocused clients.
		for (int i = 0; i < this.mClientViews.size(); i++) {
			View clientView = this.mClientViews.get(i);
			View haloView = clientView.findViewById(R.id.cloudbackup_p2p_base_client_halo);
			haloView.setVisibility(View.GONE);
		}
	}

	@Override
	public void hideAllClientViews() {
		for (int i = 0; i < this.mClientViews.size(); i++) {
			this.hideClientView(i);
		}
	}
	
	@Override
	public void showReconnectButton() {
	    mButton2.setEnabled(true);
		mButton2.setText("重新连接");
		mButton2.setVisibility(View.VISIBLE);
	}
	
    @Override
    public void showRescanButton() {
        mButton2.setEnabled(true);
        mButton2.setText("重新搜索");
        mButton2.setVisibility(View.VISIBLE);
    }

	@Override
	public void showSelectClientButton(boolean enableAction) {
		// When no client is chosen yet, the button stays visible but disabled and asks the user to
		// pick one.
		if (enableAction) {
		    mButton2.setEnabled(true);
		    mButton2.setText("确定导出");
		} else {
		    mButton2.setEnabled(false);
            mButton2.setText("请选择导出对象");
		}
		mButton2.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void hideTopButton() {
	    mButton2.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void showMessage(String msg) {
		this.mMessageText.setText(msg);
		this.mMessageText.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void hideMessage() {
		this.mMessageText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void playAnime() {
		this.playWaveAnime();
	}

	@Override
	public void stopAnime() {
		this.stopWaveAnime();
	}

	@Override
	public void closeWindow() {
		this.finish();
	}
	
	@Override
	public void navigateToSelectionWindow() {
        Bundle init = new Bundle();
        init.putBoolean("日历", true);
        init.putBoolean("通话记录", true);
        init.putBoolean("音乐", true);
        init.putBoolean("应用程序", true);
        init.putBoolean("短信", true);
        init.putBoolean("图片", true);
        init.putBoolean("通讯录", true);
        
        Intent intent = new Intent(this, SelectDataTypeActivity.class);
        intent.putExtra("disabled", new Bundle());
        intent.putExtra("init", init);
		intent.putExtra("wifi", true);
        startActivityForResult(intent, REQUEST_SELECT_JOBS);
	}
	
	@Override
	public void navigateToTaskProgressWindow() {
		Intent intent = new Intent(this, P2PSendActivity.class);
		// mHolder must have been set by the presenter; a null holder throws NullPointerException
		// here.
		intent.putExtra("id", mHolder.id);
		this.startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled selection or another request code is ignored; only an OK result passes the
		// "selects" bundle to the interactor.
		if (requestCode == REQUEST_SELECT_JOBS && resultCode == RESULT_OK) {
		    LOGGER.debug("onActivityResult");
			mInteractor.notifyGetSelectTasks(data.getBundleExtra("selects"));
		}
	}
	
	@Override
	public void onClick(View view) {
	    // The click is recorded for the collector before the base class and this class handle it.
	    UiEventCollector.callOnClick(view);
		super.onClick(view);
		
		if (view == mButton1) {
			onBack();
		} else if (view == mButton2) {
		    // mButton2 serves as retry, rescan, confirm or reconnect, matching the label last set
		    // by the show*Button methods. The presenter state decides which action runs.
		    switch (mPresenter.getState()) {
		        case EnableWifiFailed: // 开启热点
		            mPresenter.enableWifi();
		            break;
            case NoDevices: // 无设备，点击“重新搜索”
            	mPresenter.scanP2PReceivers();
                break;
            case SelectClient:  // 选好设备, 点击“确定导出”
               mPresenter.confirmReceiver();
		        break;
	            case ConnectClientApFailed: // AP连不上，点击“重新连接”，随后继续连接接收方
	                // There is no break here, so after reconnecting to the receiver's AP the code
	                // falls through and also connects to the receiver.
	                mPresenter.connectToReceiverAp();
	            case ConnectClientFailed:   // 接受方连不上，点击“重新连接”
                    mPresenter.connectToReceiver();
                    break;
            default:
                break;
		    }
		} else if (mClientViews.contains(view)) {
		    // 点击“选择设备”
	    	int index;
	        // 查找点击的设备
        	for (index = 0; index < mClientViews.size(); ++index) {
        		if (view == mClientViews.get(index)) break;
        	}
        	// Client taps only count once the scan has finished; in every other state they are
        	// ignored.
        	switch (mPresenter.getState()) {
        		// 准备好设备列表
        		case ScanFinished: // 选择“选择设备”
        			mPresenter.enableSelectReceiver(index);
        			break;
    	        default:
    	        	break;
        	}
		} 
	}
	
	@Override
	protected void onBack() {
	    // 点击“返回”或者“取消”
        switch (mPresenter.getState()) {
            case EnableWifiFailed: {// 显示热点错误（选择：“开启热点”、“返回”）
                mPresenter.shutdown();
                break;
            }
            case EnablingWifi:{ // 正在开启热点（“返回”）
                mPresenter.cancelEnableWifi();
                break;
            }
            case NoDevices: {// 显示无设备（选择：“重新搜索”、“返回”）
                mPresenter.shutdown();
                break;
            }
            case ScanningDevice:{// 正在扫描
                mPresenter.cancelScanP2PReceivers();
                break;
            }
            case SelectClient: {// 选择设备（"确定导出"、"返回"）
                mPresenter.shutdown();
                break;
            }
            case ConnectingClientAp: { // 正在连接设备AP
                mPresenter.cancelConnectToReceiverAp();
                break;
            }
            case ConnectClientApFailed:{// 显示连接AP错误（选择：“重新连接”、“返回”）
                mPresenter.shutdown();
                break;
            }
        	case ConnectingClient: // 正在连接设备
        		mPresenter.cancelConnectToReceiver();
           		break;
            case ConnectClientFailed:{// 显示连接服务错误（选择：“重新连接”、“返回”）
                mPresenter.shutdown();
                break;
            }
        	case ScanFinished: // 扫描结束
        		mPresenter.shutdown();
                break;
        	case SelectingTasks: // 正在选择任务
        		mPresenter.shutdown();
        		break;
        	case Idle:{// “空闲”（“返回”）
        		break;
            }
            default:
                break;
        }
	}
}
