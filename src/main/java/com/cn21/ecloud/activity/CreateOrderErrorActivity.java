/*
 * Shows the payment error screen titled "支付". The back area of the title bar and the retry text
 * both report to one CreateOrderErrorClickListener.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;

/**
 * 创建订单失败Activity
 *
 */
public class CreateOrderErrorActivity extends BaseActivity {

	private TitleBar titleBar;
	
	View.OnClickListener mOnClickListener = new CreateOrderErrorClickListener(this);

	private void initView(){
		titleBar = new TitleBar(CreateOrderErrorActivity.this);
		titleBar.mHTitle.setText("支付");
		titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
		titleBar.rightIcon.setVisibility(View.GONE);
		titleBar.rightExtraIcon.setVisibility(View.GONE);
		// The retry view is looked up here directly and gets the same listener as the back area.
		findViewById(R.id.retry_txt).setOnClickListener(mOnClickListener);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_order_error);
		initView();
	}
}
