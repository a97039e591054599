/*
 * Carries one cover file id; it is boxed, so it can be left null.
 */
package com.cn21.smartphotosdk.bean;

import java.io.Serializable;

public class SetCoverBean implements Serializable{
    public Long coverFileId;
}
