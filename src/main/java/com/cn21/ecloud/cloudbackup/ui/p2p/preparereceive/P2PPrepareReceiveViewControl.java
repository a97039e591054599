/*
 * Operations the receive-side states call on the screen. They show or hide the hotspot name and
 * password, the cancel button, the status text and the animation, and close the screen or open the
 * progress screen for a transfer id.
 */
package com.cn21.ecloud.cloudbackup.ui.p2p.preparereceive;

public interface P2PPrepareReceiveViewControl {

    /**
     * 显示连接信息
     */
    void showConnector(String ssid, String password);

    /**
     * 隐藏连接信息
     */
    void hideConnector();

    /**
     * 显示取消按钮
     */
    void setCancelButtonVisiable(boolean visiable);

    /**
     * 显示消息
     */
    void showMessage(String message);

    /**
     * 隐藏消息
     */
    void hideMessage();

    /**
     * 播放动画
     */
    void playAnime();

    /**
     * 停止动画
     */
    void stopAnime();

    /**
     * 关闭窗口（返回上一界面）
     */
    void closeWindow();

    /**
     * 导航到进度窗口
     */
    void navigateToTaskProgressWindow(String id);
}
