/*
 * Opens the system image cropper for the picture in the "uri" extra, asking for a square crop, and
 * returns the cropped bitmap through the inherited result callback. onCreate sends the crop
 * request with request code 666. onActivityResult closes this page and, on success, passes the
 * processed bitmap to result.onImageCropped.
 */
package com.cn21.ecloud.common.imagecrop.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.cn21.ecloud.common.base.CallBackActivity;
import com.cn21.ecloud.common.imagecrop.CropCallback;
import com.cn21.ecloud.utils.ImageBitmapUtils;

/**
 * <p>
 * 回调形式的带反馈的图片裁剪页,用于头像选择此处具体功能暂按系统裁剪处理
 * </p>
 * 
 */
public class AvatarCropperCallBackActivity extends
		CallBackActivity<CropCallback> {

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// finish() runs before the result code is checked, so the page closes on every outcome,
		// including a cancelled crop, where no callback is made.
		finish();
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 系统裁剪的请求码
			case 666:
				Bitmap resultBitmap = null;
				if (data != null) {
					Bundle bunle = data.getExtras();
					if (bunle != null) {
						resultBitmap = ImageBitmapUtils.processBitmap((Bitmap) bunle.get("data"));
					}
				}
				
				// resultBitmap is still null when the result has no intent or no extras, and the
				// callback receives that null.
				result.onImageCropped(resultBitmap);
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Uri uri = (Uri) getIntent().getParcelableExtra("uri");
		// The output size falls back to 140 by 140 pixels when the caller sends no width or
		// height.
		int width = getIntent().getIntExtra("width", 140);
		int height = getIntent().getIntExtra("height", 140);
		
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
			// return-data asks the cropper to put the bitmap in the result extras under "data",
			// which onActivityResult reads.
			intent.putExtra("return-data", true);
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent,
					666);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "所选软件不支持图像裁剪", Toast.LENGTH_SHORT).show();
		}
	}
}
