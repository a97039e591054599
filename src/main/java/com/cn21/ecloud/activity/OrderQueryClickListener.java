/*
 * Click handler for the order query screen: the header back button closes the screen, and the
 * query text restarts the countdown and queries the sale order again.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class OrderQueryClickListener
		implements View.OnClickListener
{
	final OrderQueryActivity activity;

	OrderQueryClickListener(OrderQueryActivity paramOrderQueryActivity)
	{
		this.activity = paramOrderQueryActivity;
	}

	public void onClick(View paramView)
	{
		switch (paramView.getId())
		{
			default:
				return;
			case R.id.head_left_rlyt:
				this.activity.finish();
				return;
			// This case has no body, so it leaves the switch and reaches the code below; unlisted
			// ids return in default.
			case R.id.query_txt:
		}
		this.activity.countDownTimer.start();
		this.activity.querySaleOrder(this.activity.saleProdOrderId,null);
	}
}
