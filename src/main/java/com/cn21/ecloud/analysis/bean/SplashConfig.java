/*
 * Serializable splash config entry whose start, end and url are stored as unparsed strings.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

/**
 * Splash 的配置信息 <br>
 */
public class SplashConfig implements Serializable {
    private static final long serialVersionUID = 1489898360779831838L;
    public String start;
    public String end;
    public String url;
}
