/*
 * Serializable wrapper around a list of BigCoverFile entries, initialised empty rather than null.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BigCoverList implements Serializable {
    private static final long serialVersionUID = 1;
    public ArrayList<BigCoverFile> bigCoverList = new ArrayList<>();
}
