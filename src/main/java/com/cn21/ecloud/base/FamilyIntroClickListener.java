/*
 * Opens the family share introduction page in WebViewSimpleActivity when the dialog's underlined
 * text is tapped, passing the UrlHelper-built address and a title as extras.
 */
package com.cn21.ecloud.base;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class FamilyIntroClickListener extends DebouncedClickListener{

	final BaseActivity.FamilyShareDialog ownerDialog;
	
	FamilyIntroClickListener(BaseActivity.FamilyShareDialog familyShareDialog){
		ownerDialog = familyShareDialog;
	}
	@Override
	public void onNoMultiClick(View v) {
		// 家庭共享介绍页
		String pageURL = UrlHelper.buildWebUrl("https://help.example/intro.html");
		
		// Started from the host screen's mContext, since the dialog itself is not an activity.
		Intent intent = new Intent(ownerDialog.getHostActivity().mContext, WebViewSimpleActivity.class);
		intent.putExtra("loadUrl", pageURL);
		intent.putExtra("title", "家庭共享介绍");
		ownerDialog.getHostActivity().mContext.startActivity(intent);
	}
	
}
