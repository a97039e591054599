/*
 * Handles the title bar of the album-creation screen. The left item finishes the activity, and the
 * right item submits the typed name, but only while the warning text is hidden.
 */
package com.cn21.ecloud.activity;

import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.utils.CommonUtils;

class CreateAlbumClickListener implements View.OnClickListener {

	final CreateAlbumActivity activity;
	
	CreateAlbumClickListener(CreateAlbumActivity activity) {
		this.activity = activity;
	}
	
	private void submitAlbumName() {
		String folderName = activity.folderNameEt.getText().toString();
		// A name of only whitespace counts as empty and just shows a toast; a valid name is sent
		// untrimmed, with an empty second argument.
		if (TextUtils.isEmpty(folderName.trim())) {
			CommonUtils.showToast(activity, "相册名不能为空");
		} else {
			// 创建相册
			activity.createAlbum(folderName, "");
			CommonUtils.trackEvent("create_album", null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_left_tv:
				activity.finish();
				break;
			case R.id.head_right_tv:
				if (activity.mWarnText.getVisibility() == View.GONE) {					
					submitAlbumName();
				}
				break;
			default:
				break;
		}		
	}

}
