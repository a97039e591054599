/*
 * Serializable department node, linked to its parent through parentId.
 */
package com.cn21.sdk.corp.netapi.bean;

import java.io.Serializable;

public class Department implements Serializable {
    public long departmentId;
    public String name;
    public long parentId;
}
