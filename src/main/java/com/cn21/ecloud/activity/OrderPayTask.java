/*
 * Background task that checks an order's status after payment and reports it on the order query
 * screen. onPreExecute shows a loading dialog, doInBackground calls queryOrder, and onPostExecute
 * hands the order to showOrderResult, which closes the dialog and picks the outcome. When the
 * fetch fails, queryOrder returns null and keeps the exception for the UI step to classify.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.UserOrder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

class OrderPayTask extends BaseAsyncTask
{
	final OrderQueryActivity activity;
	LoadingDialog progressDialog = null;
	private Exception exception;
	final long orderId;

	OrderPayTask(OrderQueryActivity orderqueryactivity, BaseActivity baseactivity, long l)
	{
		super(baseactivity);
		activity = orderqueryactivity;
		orderId = l;
	}

	protected void showOrderResult(UserOrder userorder)
	{
		// A finishing activity gets neither a dialog dismissal nor a toast.
		if(activity.isFinishing())
			return;
		
		if(null != progressDialog && progressDialog.isShowing())
			progressDialog.dismiss();
		
		if(userorder != null)
		{
			// Status 4 calls onOrderSuccess. Status 5 and every other status show a toast, and 5
			// has its own message.
			if(userorder.orderStatus == 4L)
				activity.onOrderSuccess();
			else
			{
				String s = "等待付款";
				if(userorder.orderStatus == 5L)
					s = "付款成功，订单处理失败";
				CommonUtils.showToast(activity, s);
			}
		} else
		if(exception != null && NetworkUtils.isNetworkException(exception))
            CommonUtils.showToast(activity,activity.getString(R.string.network_exception));
		else
			CommonUtils.showToast(activity,"查询失败");
	}

	protected UserOrder queryOrder(Void avoid[])
	{
		UserOrder userorder = null;
		try
		{
			initPlatformService();
			// goodsType 1 uses the speed-order lookup; every other type uses the general
			// order-detail lookup.
			if(activity.goodsType == 1L)
			{
				userorder = mPlatformService.getSpeedOrder(orderId);
			}else
			{
				userorder = mPlatformService.getOrderDetail(orderId);
			}
		}
		catch (Exception exception1)
		{
			CommonUtils.logException(exception1);
			exception = exception1;
		}
		return userorder;
	}

	protected void onPostExecute(Object obj)
	{
		showOrderResult((UserOrder)obj);
	}

	protected void onPreExecute()
	{
		progressDialog = new LoadingDialog(activity);
		progressDialog.setMessage("正在完成订购");
		progressDialog.show();
	}

	protected Object doInBackground(Object aobj[])
	{
		return queryOrder((Void[])aobj);
	}
}
