/*
 * Holds File entries in a list that starts empty, not null.
 */
package com.cn21.sdk.ecloud.netapi.bean;

import java.util.ArrayList;

public class ShareFileList {
    public ArrayList<File> _fileList = new ArrayList<File>();
}
