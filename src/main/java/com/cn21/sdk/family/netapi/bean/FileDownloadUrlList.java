/*
 * Download links for several files, in a list that starts empty rather than null.
 */
package com.cn21.sdk.family.netapi.bean;

import java.util.ArrayList;
import java.util.List;

public class FileDownloadUrlList {
    public List<FileDownloadUrl> fileDownloadUrlList = new ArrayList<>();
}
