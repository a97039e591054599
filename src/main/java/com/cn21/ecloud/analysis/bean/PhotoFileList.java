package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;

public class PhotoFileList {
	public long count;
    /**
     * Final reference: callers fill this list in place rather than replacing it.
     */
    public final ArrayList<PhotoFile> photoFiles = new ArrayList<PhotoFile>(); 
}
