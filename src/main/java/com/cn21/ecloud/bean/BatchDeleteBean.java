/*
 * Collects item ids for a delete together with a parentId; idList starts as an empty list.
 */
package com.cn21.ecloud.bean;

import java.util.ArrayList;
import java.util.List;

public class BatchDeleteBean {
    public List<Long> idList = new ArrayList<Long>();
    public long parentId;
}
