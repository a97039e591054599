/*
 * Serializable album count plus a final, never-null list of CoverFile entries that callers fill in
 * place.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CoverList implements Serializable {
    private static final long serialVersionUID = 1;
    public long albumCount;
    public final ArrayList<CoverFile> coverList = new ArrayList<>();
}
