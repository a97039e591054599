package com.cn21.ecloud.base;

/**
 * Features that can be switched off for a build.
 */
public class FeatureSwitch {
	public static boolean familyEnabled = true;
}
