/*
 * Runs the step-by-step flow for picking a nearby receiver and starting a peer-to-peer send.
 * Public methods react to user actions: each updates the screen through the view control, starts
 * work on the interactor with this presenter as the listener, and records a State. The interactor
 * reports back through the listener callbacks, which move the flow forward: Wifi enabled, scan,
 * select a receiver, select tasks, join the receiver's access point, connect to the receiver,
 * start the service, then send. A shared DataHolder carries the scan results, the chosen index,
 * the tasks and the session details between steps. The same DataHolder is also handed to the view
 * as its tag.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparesend;

import android.os.Bundle;

import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;
import com.cn21.ecloud.cloudbackup.api.p2p2.ApEntity;

import java.util.List;

public class P2PPrepareSendPresenter implements P2PPrepareSendResultListener {
	
	/**
	 * Only recorded here and exposed through getState; no method in this class checks it before
	 * acting.
	 */
	public enum State {
		Idle, Shutdown, EnablingWifi, EnableWifiFailed, ScanningDevice, 
		ScanFinished, NoDevices, SelectClient, SelectingTasks, ConnectingClientAp, 
		ConnectClientApFailed, ConnectingClient, ConnectClientFailed, SendingData
	}
	/**
	 * Filled in stages: apEntities after the scan finishes, selectedClientId when a receiver is
	 * picked, tasks after task selection, and id, sender and receiver once the connection
	 * succeeds.
	 */
	public static class DataHolder {
		public int selectedClientId;
		public List<ApEntity> apEntities;
		public String id;
		public Bundle tasks;
		public Person sender;
		public Person receiver;
	}
	
	private State mState;
	private P2PPrepareSendViewControl mViewControl;
	private P2PPrepareSendInteractor mInteractor;
	private DataHolder mHolder;
	
	public P2PPrepareSendPresenter(P2PPrepareSendViewControl viewControl, P2PPrepareSendInteractor interactor) {
		mViewControl = viewControl;
		mInteractor = interactor;
		mHolder = new DataHolder();
		setState(State.Idle);
		// The view gets the same holder object, so it can read fields that later steps fill in.
		mViewControl.setTag(mHolder);
	}
	
	public State getState() {
		return mState;
	}
	
	private void setState(State state) {
		mState = state;
	}
	
	public void enableWifi() {
		mViewControl.playAnime();
		mViewControl.hideTopButton();
		mViewControl.showCancelButton();
		mViewControl.showMessage("正在开启Wifi...");
		mInteractor.enableWifi(this);
		setState(State.EnablingWifi);
	}
	
	public void cancelEnableWifi() {
		mInteractor.cancelCurrentTask(this);
	}
	
	public void scanP2PReceivers() {
		
		mViewControl.playAnime();
		mViewControl.hideTopButton();
		mViewControl.showCancelButton();
		
		mViewControl.hideAllClientViews();
		mViewControl.showMessage("正在搜索设备...");
		
		mInteractor.scanReceivers(this);
		setState(State.ScanningDevice);
	}
	
	public void cancelScanP2PReceivers() {
		// When cancelCurrentTask returns false, the window is closed instead, and the state
		// becomes Shutdown.
		if (!mInteractor.cancelCurrentTask(this)) {
			shutdown();
		}
	}
	
	public void enableSelectReceiver(int fromClientViewId) {
		mViewControl.hideAllClientViewHalos();
		mViewControl.showClientView(fromClientViewId, true, null, null);
		mViewControl.showSelectClientButton(true);
		// The view id doubles as the index into apEntities, because onUpdateReceivers shows entity
		// i in view i.
		mHolder.selectedClientId = fromClientViewId;
		setState(State.SelectClient);
	}
	
	public void confirmReceiver() {
		
		mViewControl.hideAllClientViews();
		mViewControl.showClientView(mHolder.selectedClientId, true, null, null);
		mViewControl.showMessage("等待选择发送项目...");
		
		mViewControl.hideTopButton();
		mViewControl.showCancelButton();
		// Task selection is started on the interactor before the view opens the selection window;
		// the result arrives in onFinishSelectTasks.
		mInteractor.selectTasks(this);
		mViewControl.navigateToSelectionWindow();
		setState(State.SelectingTasks);
	}
	
	public void connectToReceiverAp() {
		
		mViewControl.playAnime();
		mViewControl.hideAllClientViews();
		mViewControl.showClientView(mHolder.selectedClientId, true, null, null);
		mViewControl.showMessage("正在连接设备...");
		
		mViewControl.hideTopButton();
		mViewControl.showCancelButton();
		// Requires a finished scan and a selected index below apEntities.size(), or get fails. For
		// example, with 3 devices found, selectedClientId must be 0, 1 or 2.
		mInteractor.connectReceiverAp(mHolder.apEntities.get(mHolder.selectedClientId), this);
		setState(State.ConnectingClientAp);
	}
	
	public void cancelConnectToReceiverAp() {
		mInteractor.cancelCurrentTask(this);
	}
	
	public void connectToReceiver() {
		
		mViewControl.playAnime();
		mViewControl.showMessage("正在连接设备...");
		
		mViewControl.hideTopButton();
		mViewControl.showCancelButton();
		mInteractor.connectReceiver(mHolder.apEntities.get(mHolder.selectedClientId), this);
		setState(State.ConnectingClient);
	}

	public void cancelConnectToReceiver() {
		mInteractor.cancelCurrentTask(this);
	}
	
	public void startSend() {
		
		mViewControl.stopAnime();
		mViewControl.navigateToTaskProgressWindow();
		// The progress window is opened before this window closes, so the flow hands over rather
		// than returning to the previous screen.
		mViewControl.closeWindow();
		setState(State.SendingData);
	}
	
	public void shutdown() {
		mViewControl.closeWindow();
		setState(State.Shutdown);
	}
	
	
	

	@Override
	public void onWifiEnabled() {
		scanP2PReceivers();
	}

	@Override
	public void onEnableWifiError(Error error) {
		
		mViewControl.stopAnime();
		mViewControl.showReturnButton();
		mViewControl.showReconnectButton();
		setState(State.EnableWifiFailed);
		
		// A Timeout gets its own message; any other error gets the generic Wifi message.
		if (error == Error.Timeout) {
			mViewControl.showMessage("Wifi启用超时");
		} else {
			mViewControl.showMessage("Wifi未启用");
		}
	}

	@Override
	public void onUpdateReceivers(List<ApEntity> apEntities) {
		int num = apEntities.size();
		// At most five client views are filled. With 7 devices, entries 0 to 4 are shown and 5 to
		// 6 are not.
		for (int i = 0; i < num && i < 5; ++i) {
			ApEntity device = apEntities.get(i);
			mViewControl.showClientView(i, false, device.getUsername(), device.getModel());
		}
	}

	/**
	 * Only a cancelled scan ends here; the devices found so far are dropped and a rescan is
	 * offered.
	 */
	@Override
	public void onScanReceiversError(Error error) {
		mViewControl.stopAnime();
		mViewControl.showReturnButton();
		mViewControl.showRescanButton();
		mViewControl.showMessage("已取消搜索设备");
		setState(State.NoDevices);
	}

	@Override
	public void onFinishScanReceivers(List<ApEntity> apEntities) {
		
		mViewControl.stopAnime();
		mViewControl.showReturnButton();
		
		// An empty result offers a rescan and sets NoDevices. Otherwise the select button is shown
		// unselected and the state becomes ScanFinished.
		if (apEntities.size() > 0) {
			mViewControl.showMessage("搜索设备完成");
			mViewControl.showSelectClientButton(false);
			setState(State.ScanFinished);
		} else {
			mViewControl.showMessage("没有找到设备");
			mViewControl.showRescanButton();
			setState(State.NoDevices);
		}

		// The list is stored even when it is empty; later steps index into it by selectedClientId.
		mHolder.apEntities = apEntities;
	}

	@Override
	public void onFinishSelectTasks(Bundle tasks) {
		mHolder.tasks = tasks;
		connectToReceiverAp();
	}

	@Override
	public void onFinishConnectReceiverAp() {
		connectToReceiver();
	}

	@Override
	public void onConnectReceiverApError(Error error) {

		mViewControl.stopAnime();
		
		if (error == Error.Timeout) {
			mViewControl.showMessage("连接设备超时");
		} else {
			mViewControl.showMessage("未连接设备");
		}
		
		mViewControl.showReconnectButton();
		mViewControl.showReturnButton();
		setState(State.ConnectClientApFailed);
	}

	@Override
	public void onFinishConnectReceiver(Person sender, Person receiver) {
		
		// The session id is the current time in milliseconds, written as a decimal string.
		mHolder.id = String.valueOf(System.currentTimeMillis());
		mHolder.sender = sender;
		mHolder.receiver = receiver;
		// Passes the tasks stored by onFinishSelectTasks; startSend follows once
		// onP2PServiceStarted arrives.
		mInteractor.startP2PService(mHolder.id, mHolder.tasks, sender, receiver, this);
	}

	@Override
	public void onConnectReceiverError(Error error) {
		
		// a network error restarts from joining the receiver's access point
		if (error == Error.Network) {
			// This re-enters the ConnectingClientAp state with the same selected receiver.
			connectToReceiverAp();
		} else {
			
			mViewControl.stopAnime();
			mViewControl.showReconnectButton();
			mViewControl.showReturnButton();

			if (error == Error.Timeout) {
				mViewControl.showMessage("连接设备超时");
			} else {
				mViewControl.showMessage("未连接设备");
			}

			setState(State.ConnectClientFailed);
		}
	}
	
	@Override
	public void onP2PServiceStarted() {
		startSend();
	}
	
}
