/*
 * Lets the logged-in user redeem a card serial number for storage space. The serial is typed into
 * a filtered field and sent to CardExchangeTask on the serial executor. A successful
 * ExchangeResult is shown in a dialog whose two buttons each get their own listener object.
 */
package com.cn21.ecloud.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.ExchangeResult;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.widget.TitleBar;

public class CardExchangeActivity extends BaseActivity {
    private TitleBar titleBar = null;
    private TextView accountView;
    EditText serialEdit;

    private View.OnClickListener mOnClickListener = new CardExchangeClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_exchange);

        titleBar = new TitleBar(this);
        titleBar.mHTitle.setText(getResources().getString(R.string.card_exchange));
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
        titleBar.rightActionView.setVisibility(View.GONE);
        titleBar.rightExtraView.setVisibility(View.GONE);

        accountView = (TextView)findViewById(R.id.account_text);
        // AppConfig2.currentUser must be set before this screen opens, because its loginName is
        // read directly.
        accountView.setText(AppConfig2.currentUser.loginName);

        serialEdit = (EditText)findViewById(R.id.serial_edit);
        // The filters run in order. AllCaps upper-cases the input, LengthFilter caps it at 16
        // characters, and the DigitsKeyListener drops anything but ASCII letters and digits, so
        // typing "ab-12" yields "AB12".
        serialEdit.setFilters(new InputFilter[]{ new InputFilter.AllCaps(), new InputFilter.LengthFilter(16),
                DigitsKeyListener.getInstance("1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM")});

        View okBtn = findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(mOnClickListener);
    }

    final void exchangeSerial(String serialNumber) {
        // The serial is the task's single String parameter.
        autoCancel(new CardExchangeTask(this, this).executeOnExecutor(getSerialExecutor(), new String[]{ serialNumber }));
    }

    final void showExchangeResult(ExchangeResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.alert_title_notice));
        // spaceValue is shown with an M suffix; for example, 1024 gives "成功兑换1024M空间".
        builder.setMessage("成功兑换" + result.spaceValue + "M空间");

        //确定按钮监听
        builder.setNegativeButton(getResources().getString(R.string.confirm), new CardExchangeEmptyClickListener(this));
        //返回按钮监听
        builder.setPositiveButton("返回", new CardExchangeFinishClickListener(this));
        builder.create().show();
    }

}
