package com.cn21.ecloud.base;

/**
 * Settings chosen in the setup wizard.
 */
public class SettingsManager {
	/** Which release the wizard was completed for; 0 before it ran. */
	public static int publishVersion = 0;
}
