/*
 * Boxed count and SearchStructure list; both stay null until set.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.List;

public class SearchHuman implements Serializable {

    public Long count;
    public List<SearchStructure> structure;
}
