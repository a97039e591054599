/*
 * Response wrapper holding the MessageInfo list plus the total count, which is kept as text.
 */
package com.cn21.yj.device.model;

import com.cn21.yj.app.base.BaseEntity;

import java.util.ArrayList;

public class MessageListRes extends BaseEntity {
    public ArrayList<MessageInfo> data ;
    public String total;
}
