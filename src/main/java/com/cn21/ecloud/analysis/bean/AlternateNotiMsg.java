/*
 * Serializable message record; type and sso are boxed Integers, so each stays null when absent.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class AlternateNotiMsg implements Serializable {
    public String id;
    public Integer type;
    public String title;
    public String content;
    public String url;
    // 是否带me参数,0:不带，1:带
    public Integer sso;
    // 内部
    public String end;
    public String start;

    public String version;

}
