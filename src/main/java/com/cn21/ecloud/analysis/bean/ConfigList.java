/*
 * An ArrayList of ConfigInfo entries under its own type name, so it can be parsed or serialized as
 * one object.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;

public class ConfigList extends ArrayList<ConfigInfo>{
    private static final long serialVersionUID = 1L;

	public ConfigList(){
		super();
	}
}
