/*
 * Event payload with a fixed bus tag, a category and a flag for whether to show the red dot.
 */
package com.cn21.ecloud.bean;

public class UpdateUserMsgEvent {
    public static final String EVENT_BUS_TAG = "UpdateUserMsg";
    public int categoty; //类别 DashBoardInfoManager
    public boolean isShowRedPoint;//是否显示小红点，false 不显示，true显示
}
