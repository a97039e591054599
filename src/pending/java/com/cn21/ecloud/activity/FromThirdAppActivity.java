/*
 * Handles incoming data URIs. It reads the location parameter, opens the YunYou web page when that
 * value is "yunyou" and StartActivity otherwise, then finishes at once.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.login.StartActivity;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.api.UrlHelper;

public class FromThirdAppActivity extends BaseActivity {
	private Uri uri;
	private String source;
	public String locationKey = "location=";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = this.getIntent();
		uri = intent.getData();
		if(uri != null){
			source = parseLocation(uri.toString());
		}
		
		// A null source, from a missing URI or parameter, falls through to StartActivity.
		if("yunyou".equals(source)){
			openYunYouActivity();
		}else{
			Intent intent2 = new Intent(FromThirdAppActivity.this,StartActivity.class);
			startActivity(intent2);
		}
		
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Takes the text after the last "location=" and cuts it at the first "&". For example,
	 * "x?a=1&location=yunyou&b=2" gives "yunyou&b=2", then "yunyou". It returns null for empty
	 * input, input without "location", or an empty value.
	 */
	private String parseLocation(String u){
		String location = null;
		if(TextUtils.isEmpty(u))
			return null;
		if(!u.contains("location"))
			return null;
		String source = u.substring(u.lastIndexOf(locationKey)+locationKey.length(), u.length());
		if(!TextUtils.isEmpty(source)){
			if(source.indexOf("&") != -1){
				location = source.substring(0, source.indexOf("&"));
			}else{
				location = source;
			}
		}else{
			return null;
		}
		return location;
	}
	
	private void openYunYouActivity(){
		// The URL comes from a string resource passed through UrlHelper, and is sent as the
		// "loadUrl" extra with the activity title.
		String moonCaloUrl = UrlHelper.buildUrl(this.getResources().getString(R.string.yunyou_load_url));
		Intent intent = new Intent(FromThirdAppActivity.this,WebViewYunYouActivity.class);
		intent.putExtra("loadUrl",moonCaloUrl);
		intent.putExtra("title",getString(R.string.huodong));
		startActivity(intent);
	}
}
