/*
 * Carries a transfer item together with a space token value.
 */
package com.cn21.ecloud.bean;

import com.cn21.transfer.TransferItem;

public class TransferDynamicEvent {
    public TransferItem mTaskContext;

    public int mSpaceToken; //接口参数
}
