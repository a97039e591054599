package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;

public class PhotoFileList {
	public long count;
    /**
     * Final reference: callers fill this list in place rather than replacing it.
     */
    public final ArrayList<PhotoFile> photoFiles = new ArrayList<PhotoFile>(); 
    /** The page as the JSON photo services send it (count and photoFile), when it came from one. */
    public PhotoFileListContainer photoFileList;
}
