/*
 * BaseData response whose payload is a list of MultiBigCoverFiles entries.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class MultiBigCoverList extends BaseData {
    public List<MultiBigCoverFiles> list = new ArrayList<>();
}
