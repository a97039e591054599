/*
 * Handles clicks on the nickname screen's title bar: the left item closes the screen and the right
 * item submits the typed nickname. Rapid repeat clicks are dropped before the view id is checked.
 */
package com.cn21.ecloud.common.setting.userinfo;

import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DoubleClickGuard;

class NickNameClickListener implements View.OnClickListener {
	final UpdateNickNameActivity activity;
	
	NickNameClickListener(UpdateNickNameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (DoubleClickGuard.isFastDoubleClick()) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.head_left_tv:
			activity.finish();
			break;
		case R.id.head_right_tv:
			String nickName = activity.nickNameEdit.getText().toString();
			// An empty field shows a toast and returns without calling updateNickName.
			if (TextUtils.isEmpty(nickName)) {
				CommonUtils.showToast(ApplicationEx.app, "昵称不能为空");
				return;
			}
			activity.updateNickName(nickName);
			break;
		default:
			break;
		}
	}
	
}
