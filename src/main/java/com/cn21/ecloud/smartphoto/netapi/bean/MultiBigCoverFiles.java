/*
 * Serializable big class id and name with a list of cover file ids, initialised empty instead of
 * null.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiBigCoverFiles implements Serializable {
    public static final long serialVersionUID = 1;
    public String bigClassId;
    public String className;
    public List<Long> coverList = new ArrayList();
}
