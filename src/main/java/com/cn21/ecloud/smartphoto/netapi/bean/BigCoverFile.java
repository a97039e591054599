/*
 * Serializable record linking a big class id and class name to a cover file id.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import java.io.Serializable;

public class BigCoverFile implements Serializable {
    public static final long serialVersionUID = 1;
    public String bigClassId;
    public String className;
    public Long coverFileId;
}
