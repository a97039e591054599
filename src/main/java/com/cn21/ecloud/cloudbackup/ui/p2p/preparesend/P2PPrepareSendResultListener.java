/*
 * Declares the callbacks the interactor uses to report each step of the send preparation. Each
 * step has a success callback and, for some steps, an error callback carrying an Error reason.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparesend;

import android.os.Bundle;

import com.cn21.ecloud.cloudbackup.api.p2p.model.Person;
import com.cn21.ecloud.cloudbackup.api.p2p2.ApEntity;

import java.util.List;

public interface P2PPrepareSendResultListener {
	
	/**
	 * The presenter treats Timeout and Network specially; any other value gets the generic
	 * message.
	 */
	public enum Error {
		Cancelled, Timeout, Network
	}
	
	void onWifiEnabled();
	void onEnableWifiError(Error error);
	void onUpdateReceivers(List<ApEntity> entities);
	void onScanReceiversError(Error error);
	void onFinishScanReceivers(List<ApEntity> entities);
	void onFinishSelectTasks(Bundle tasks);
	void onFinishConnectReceiverAp();
	void onConnectReceiverApError(Error error);
	void onFinishConnectReceiver(Person sender, Person receiver);
	void onConnectReceiverError(Error error);
	void onP2PServiceStarted();
}
