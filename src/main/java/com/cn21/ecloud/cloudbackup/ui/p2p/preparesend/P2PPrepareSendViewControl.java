/*
 * Declares the screen operations the presenter drives: client views, buttons, message text,
 * animation and navigation.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparesend;

public interface P2PPrepareSendViewControl {
	
	void setTag(Object tag);
	
	Object getTag();

	void hideAllClientViews();
	void hideAllClientViewHalos();
	void hideClientView(int viewId);
	
	void hideTopButton();
	void hideBottomButton();
	
	/**
	 * The presenter passes null name and brand when only re-showing an already listed client with
	 * a halo.
	 */
	void showClientView(int toClientId, boolean halo, String clientName, String clientBrand);
	void showSelectClientButton(boolean selected);
	void showCancelButton();
	void showReturnButton();
	void showRescanButton();
	void showReconnectButton();
	
	void hideMessage();
	void showMessage(String message);
	
	void playAnime();
	void stopAnime();

	void navigateToSelectionWindow();
	void navigateToTaskProgressWindow();
	
	void closeWindow();
	
}
