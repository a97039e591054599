/*
 * Serializable total count with a list of PhotoFile entries that starts empty rather than null.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FileList implements Serializable {
    private static final long serialVersionUID = 1;
    public long count;
    public ArrayList<PhotoFile> photoFiles = new ArrayList<>();
}
