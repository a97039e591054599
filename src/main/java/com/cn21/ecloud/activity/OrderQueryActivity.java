/*
 * Shows a sale order's id with a result-query button and, once the order is reported paid, sends
 * the user to a success web page. The order id and goods type come from the launching intent, and
 * the click listener and the order task both receive this activity. onOrderSuccess picks the
 * success page and broadcast from the goods type. A countdown timer keeps the query button locked
 * between attempts and unlocks it when time runs out.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;

public class OrderQueryActivity extends BaseActivity {

    /**
     * Both default to 1 when the extra is absent; goodsType 1 selects the speed-order branch in
     * onOrderSuccess.
     */
    long saleProdOrderId;
    long goodsType;

    private TextView orderIdTextView;
    private TextView queryButton;
    private TitleBar titleBar;

    ResultQueryTimer countDownTimer;

    View.OnClickListener mOnClickListener = new OrderQueryClickListener(this);

    final void querySaleOrder(long saleProdOrderId, String mobile) {
        // The task receives this activity twice plus the order id, runs on the JIT executor and is
        // registered with autoCancel.
        autoCancel(new OrderPayTask(this, this, saleProdOrderId).executeOn(getJITExcutor()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_query);
        readIntentExtras();
        // 61 seconds in one-second ticks; each tick shows millisUntilFinished / 1000, so 45300 ms
        // is shown as 45.
        countDownTimer = new ResultQueryTimer(61 * 1000, 1000);

        initView();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            saleProdOrderId = getIntent().getLongExtra("SaleProdOrderId", 1);
            goodsType = getIntent().getLongExtra("goodsType", 1);
        }
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.mHTitle.setText("支付");
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
        titleBar.mHRightRlyt.setVisibility(View.GONE);
        titleBar.mHRightBtn.setVisibility(View.GONE);

        orderIdTextView = (TextView) findViewById(R.id.orderId_txt);
        // Concatenating with an empty string turns the long into a String, since TextView has no
        // setText overload that takes a long.
        orderIdTextView.setText("" + saleProdOrderId);
        queryButton = (TextView) findViewById(R.id.query_txt);
        queryButton.setOnClickListener(mOnClickListener);
    }

    final void onOrderSuccess() {
        String url;
        String actionStr;
        // goodsType 1 picks the speed-order URL and broadcast action; every other value falls
        // through to the VIP ones.
        if (goodsType == 1) {
            url = getString(R.string.speed_order_success_url);
            actionStr = "com.cn21.ecloud.ACTION_SPEED_OREDER_SUCCESS";
        } else {
            url = getString(R.string.vip_order_success_url);
            actionStr = "com.cn21.ecloud.ACTION_VIP_OREDER_SUCCESS";
        }

        // The URL from resources goes through UrlHelper.buildWebUrl before the web view is given
        // it.
        url = UrlHelper.buildWebUrl(url);
        Intent intent = new Intent(this, WebViewSimpleActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("title", "订购成功");
        startActivity(intent);

        //通知所有其它页面业务购买成功
        Intent broadcastInten = new Intent(actionStr);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastInten);

        // RESULT_OK reaches whichever screen started this one for a result, and finish closes this
        // screen behind the success page.
        setResult(RESULT_OK);
        finish();
    }

    class ResultQueryTimer extends CountDownTimer {
        public ResultQueryTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            queryButton.setText("结果查询");
            queryButton.setBackgroundResource(R.drawable.button_selector);
            queryButton.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // While counting, the button is unclickable and uses the unclickable background;
            // onFinish restores the normal selector, plain label and clickability.
            queryButton.setClickable(false);
            queryButton.setBackgroundResource(R.drawable.button_unclick);
            queryButton.setText("结果查询(" + millisUntilFinished / 1000 + ")");
        }
    }
}
