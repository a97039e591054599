/*
 * Holds shared files in a list that is non-null and empty at construction.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;

public class BeSharedFileList{

	  public ArrayList<BeSharedFile> mBeSharedFiles=new ArrayList<BeSharedFile>();
}
