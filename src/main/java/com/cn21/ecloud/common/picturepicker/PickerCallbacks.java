/*
 * Declares the pair of callbacks a picture picker reports to: one for a picked image and one for a
 * cancel.
 */
package com.cn21.ecloud.common.picturepicker;

public class PickerCallbacks {
	
	public static interface PickerCallback {
		void onPicked(); 

		void onCanceled();
	}
}
