/*
 * Serializable splash image record with an md5, URLs for five screen sizes, a local file path, and
 * insert, start and end times kept as strings.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class Splash implements Serializable {
    private static final long serialVersionUID = 143248592594625552L;
    /**
     * The md5 value is kept as received; nothing in this class computes or checks it.
     */
    public String md5;
    public String smallUrl;
    public String mediumUrl;
    public String largeUrl;
    public String xlargeUrl;
    public String xxlargeUrl;
    // 本地资源路径
    public String mLocalPath;
    public String mInsertTime;
    public String mStartTime;
    public String mEndTime;
}
