/*
 * Holds a lastupdated marker, null by default, and a config list that starts empty.
 */
package com.cn21.ecloud.analysis.bean;

import java.util.ArrayList;

public class SplashConfigList {
    public String lastupdated = null;
    public ArrayList<SplashConfig> mSplashConfigArrayList = new ArrayList<SplashConfig>();
}
