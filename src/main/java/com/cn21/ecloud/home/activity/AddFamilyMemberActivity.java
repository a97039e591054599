/*
 * Lets the user type a phone number and add it as a family member through a background task,
 * showing an error tip when the number is invalid. One shared click listener serves the title
 * bar's left and right controls and the add button. refreshPhoneList shows phoneNumbers through an
 * adapter that is created on first use.
 */
package com.cn21.ecloud.home.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.PhoneNumberAdapter;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.ecloud.utils.EditTextWithDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 直接添加家庭成员页面
 *
 */
public class AddFamilyMemberActivity extends BaseActivity {

    private TitleBar titleBar;
    private ListView mListView;

    EditTextWithDrawable phoneEdit;
    TextView errorTipView;
    Button addButton;

    private PhoneNumberAdapter phoneAdapter;

    /**
     * Backing list for phoneAdapter; callers change it and then call refreshPhoneList to show the
     * change.
     */
    List<String> phoneNumbers = new ArrayList<>();

    final void addMemberByPhone(String phoneNumber) {
        // For an invalid or empty number only the error tip is shown; no task starts, and the tip
        // is not hidden again here.
        if (!DeviceInfo2.isPhoneNumber(phoneNumber) || TextUtils.isEmpty(phoneNumber)) {
            errorTipView.setVisibility(View.VISIBLE);
            return;
        }

        AddFamilyMemberTask memberTask = new AddFamilyMemberTask(this, this, phoneNumber);
        // Each valid number starts a new AddFamilyMemberTask, and the running task is passed to
        // autoCancel.
        autoCancel(memberTask.executeOnExecutor(getJITExcutor()));
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.mHTitle.setText("手机号添加");
        titleBar.rightFrame.setVisibility(View.GONE);
        titleBar.transferLayout.setVisibility(View.GONE);
        titleBar.rightTextLayout.setVisibility(View.VISIBLE);
        titleBar.headLeft.setOnClickListener(mOnClickListener);
        titleBar.rightTextLayout.setOnClickListener(mOnClickListener);

        mListView = (ListView) findViewById(R.id.phone_number_list);
        phoneEdit = (EditTextWithDrawable) findViewById(R.id.phone_edit);
        errorTipView = (TextView) findViewById(R.id.error_tip_tv);
        addButton = (Button) findViewById(R.id.add_member_btn);
        addButton.setOnClickListener(mOnClickListener);
        // Starts disabled and unselected, so the add button cannot be clicked until its state is
        // changed.
        addButton.setSelected(false);
        addButton.setEnabled(false);
        phoneEdit.setHint("请输入手机号");
        // Numeric keyboard, and PhoneNumberWatcher receives each text change.
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.addTextChangedListener(new PhoneNumberWatcher(this));
    }

    final void refreshPhoneList() {
        // The adapter is built on the first call around the same phoneNumbers list; later calls
        // only notify it.
        if (phoneAdapter == null) {
            phoneAdapter = new PhoneNumberAdapter(phoneNumbers, this);
            mListView.setAdapter(phoneAdapter);
        }

        phoneAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_family_member);
        initView();
    }

    /**
     * Initialized at construction, before onCreate, so it is non-null when initView attaches it to
     * three views.
     */
    View.OnClickListener mOnClickListener = new AddFamilyMemberClickListener(this);

}
