/*
 * Dialog for the home screen whose content is inflated and view-injected in the constructor, with
 * the bind link given a click listener that receives this dialog. show() displays the dialog first
 * and then sizes and centres its window.
 */
package com.cn21.ecloud.home;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;

public class HomeMainActivity$FirstEnterDialog extends Dialog
{
	Context mContext;
	final HomeMainActivity activity;
	
	@InjectView(R.id.go_bind_tv)
	TextView mGoBindTv;

	public HomeMainActivity$FirstEnterDialog(HomeMainActivity homeMainActivity, Context ctx) {
		super(ctx, R.style.indicator_dialog);

		activity = homeMainActivity;
		mContext = ctx;
		initView();
	}
	
	private void initView()
	{
		Context context = mContext;
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.yme_first_enter, null);
		// Fills mGoBindTv, which has to happen before the listener is set on it two lines below.
		ButterKnife.inject(this, contentView);
		
		mGoBindTv.setOnClickListener(new GoBindClickListener(this));
		
		setCancelable(true);
		setContentView(contentView);
	}
	
	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives
		// 1080*6/7 = 925 pixels.
		layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels * 6 / 7;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.CENTER);
	}
	
}
