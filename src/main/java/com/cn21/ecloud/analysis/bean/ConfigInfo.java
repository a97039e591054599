/*
 * Serializable configuration entry: type, version, parameter list and id, all as strings.
 */
package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;

public class ConfigInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String type;

    public String version;

    public String paramlist;

    public String id;
}
