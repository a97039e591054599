/*
 * Wraps a list of ShareFile entries that starts empty, so it is non-null unless reassigned.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;

/**
 * 和分享相关的List实体
 */
public class ShareFileList {
    public ArrayList<ShareFile> mShareFiles = new ArrayList<>();
}
