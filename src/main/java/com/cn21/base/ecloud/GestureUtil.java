/*
 * Reads the gesture-lock switch, key IsEnableGesture, from the default shared preferences; a null
 * context or a missing key gives false.
 */
package com.cn21.base.ecloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GestureUtil {
    public static boolean isGestureEnabled(Context context) {
		boolean result = false;
		if (context != null) {
			SharedPreferences shared=PreferenceManager.getDefaultSharedPreferences(context);
	        
			if (shared != null) {
				result = shared.getBoolean("IsEnableGesture", false);
			}
		}
		
		return result;
	}
}
