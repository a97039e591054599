package com.cn21.ecloud.analysis.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list of plugins with a count; the list starts empty, so it is never null unless it is
 * reassigned.
 */
public class PluginList implements Serializable {

	private static final long serialVersionUID = 1L;

	public int mCount;

	public ArrayList<Plugin> pluginList = new ArrayList<Plugin>();
}
