/*
 * Launches the system camera so it saves a photo into the app's picture directory. It then reports
 * picked or canceled to the inherited result callback and closes itself.
 */
package com.cn21.ecloud.common.picturepicker.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.cn21.ecloud.common.base.CallBackActivity;
import com.cn21.ecloud.common.picturepicker.PickerCallbacks.PickerCallback;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraPickerActivity extends CallBackActivity<PickerCallback> {
	private Uri photoUri = null;
	private SimpleDateFormat dateFormat;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The timestamp name is appended straight to the directory string, so that string must
			// already end with a separator.
			File file = new File(StorageManager2.getInstance().getPictureDir() + dateFormat.format(new Date()) + ".jpg");
			photoUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			// 1528 must match the request code checked in onActivityResult.
			startActivityForResult(intent, 1528);
		} catch (Exception e) {
			CommonUtils.logException(e);
			CommonUtils.showToast(this, "拍照功能调用失败！");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A different request code, or any result other than RESULT_OK such as a user cancel, is
		// reported as canceled; the activity finishes in both cases.
		if (requestCode == 1528 && resultCode == RESULT_OK) {
			result.onPicked();
		} else {
			result.onCanceled();
		}
		finish();
	}

}
