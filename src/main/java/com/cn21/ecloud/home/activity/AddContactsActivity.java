/*
 * Lets the user add one family member, either by picking a phone contact from an indexed list with
 * a letter side bar or by typing a number. onCreate resets the shared contact provider and binds
 * the views. onStart asks for contact permission and, once it is granted, loads contacts in a
 * background task whose result feeds setupContactList. Adding runs a task on the number;
 * handleError turns failures into toasts, and a success shows a full-screen overlay that the back
 * key dismisses before it can leave the activity.
 */
package com.cn21.ecloud.home.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.contact.ContactSnippet;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.contactselect.ContactSelectLauncher;
import com.cn21.ecloud.common.contactselect.impl.ContactDataProvider;
import com.cn21.ecloud.common.contactselect.impl.ContactSectionIndexer;
import com.cn21.ecloud.common.contactselect.impl.SingleContactListWorker;
import com.cn21.ecloud.ui.widget.ContactSideBar;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DeviceInfo2;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.utils.StatusBarUtils;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.net.UnknownHostException;
import java.util.List;

public class AddContactsActivity extends BaseActivity {

    private SingleContactListWorker contactListWorker;
    /**
     * Read from the "familyID" extra in onCreate; it is -1 when the extra is absent.
     */
    long familyId;
    String familyName;
    /**
     * Guards addMemberByPhone: while this is true, no new add task is started.
     */
    boolean isAdding = false;

    @InjectView(R.id.head_out_left_rlyt)
    RelativeLayout headerBack;
    @InjectView(R.id.head_title)
    TextView headerTitle;
    @InjectView(R.id.input_number_share_layout)
    RelativeLayout mInputNumberShareLayout;

    @InjectView(R.id.edit)
    View mSearchEdit;
    @InjectView(R.id.list)
    ListView mListView;
    @InjectView(R.id.contact_sideBar)
    ContactSideBar contactSideBar;
    /**
     * Floating letter window created in showCurrentCharOverlay and handed to the side bar.
     */
    private TextView currentCharView;
    ContactDataProvider contactManager;
    private DataBaseAdapter contactAdapter;

    final void openContactSelector(boolean useGuide, long selectMemberId) {
        ContactSelectLauncher.LaunchParams launchParams = new ContactSelectLauncher.LaunchParams();
        launchParams.context = this;
        launchParams.title = "添加成员";
        launchParams.buttonText = "添加";
        launchParams.isPhoneNumber = true;
        // useGuide is forwarded as isReadLocal.
        launchParams.isReadLocal = useGuide;
        // A member id of 0 means none and is mapped to -1; for example, 0 gives firstSelectId -1
        // and 42 gives 42.
        if (selectMemberId != 0) {
            launchParams.firstSelectId = selectMemberId;
        } else {
            launchParams.firstSelectId = -1;
        }
        // Only one contact can be picked per launch.
        launchParams.maxSelectCount = 1;
        ContactSelectLauncher.launch(false, launchParams, new ContactSelectResultListener(this));
    }

    final void addMemberByPhone(String phoneNumber) {
        // Tracked before validation, so rejected numbers are counted too.
        CommonUtils.trackEvent("manager_address_click_addmember", null);
        if (!DeviceInfo2.isPhoneNumber(phoneNumber) || TextUtils.isEmpty(phoneNumber)) {
            CommonUtils.showToast(this, "您输入的手机号有误，请重新添加");
            return;
        }

        // Invalid numbers never reach here; a valid one starts AddMemberTask2 only when no add is
        // in progress, and the running task is passed to autoCancel.
        if (!isAdding) {
            final AddMemberTask2 task = new AddMemberTask2(this, this, phoneNumber);
            autoCancel(task.executeOnExecutor(getJITExcutor()));
        }
    }

    LayoutInflater inflater;
    RelativeLayout rootLayout;
    View successView;
    private void initView() {
        // Must run before any injected field below is used, since it fills them through
        // AddContactsActivity$$ViewInjector.
        ButterKnife.inject(this);

        TitleBar titleBar = new TitleBar(this);
        titleBar.rightFrame.setVisibility(View.GONE);
        titleBar.transferLayout.setVisibility(View.GONE);
        headerTitle.setText("添加成员");
        headerBack.setOnClickListener(new AddContactsBackListener(this));

        mInputNumberShareLayout.setOnClickListener(new AddMemberByGroupClickListener(this));
        mSearchEdit.setOnClickListener(new AddMemberByPhoneClickListener(this));

        // Creates the overlay before setTextView, so the side bar receives a non-null view.
        showCurrentCharOverlay();
        contactSideBar.setListView(mListView);
        contactSideBar.setTextView(currentCharView);
    }

    final void handleError(Throwable e) {
        // Reason 103 sends the family-expire local broadcast and returns without showing any
        // toast.
        if (e != null && e instanceof FamilyResponseException
                && ((FamilyResponseException) e).getReason() == 103) {
            sendFamilyExpireBroadcast();
            return;
        }

        // Default text for reasons with no case and for any other throwable, including null, that
        // is neither FamilyResponseException nor UnknownHostException.
        String content = "未知错误，请重试";
        if (e != null && e instanceof FamilyResponseException) {
            // Maps reason codes to messages; for example, reason 27 shows the member-exists text,
            // and a reason with no case such as 50 keeps the unknown-error text.
            switch (((FamilyResponseException) e).getReason()) {
                case 1:
                    content = "输入号码有误，添加失败";
                    break;
                case 27:
                    content = "该成员已存在";
                    break;
                case 29:
                    content = "家庭成员数量已达上限";
                    break;
                case 30:
                    content = "删除失败，您不具备删除权限";
                    break;
                case 31:
                    content = "退出家庭共享失败，您不具备退出权限";
                    break;
                case 32:
                    content = "注销家庭共享失败，您不具备注销权限";
                    break;
                case 37:
                    content = "操作失败，请重试";
                    break;
                case 92:
                    content = "家庭共享信息不存在";
                    break;
            }
        } else if (e != null && e instanceof UnknownHostException) {
            content = "网络异常，请检查网络";
        }

        Toast toast = Toast.makeText(ApplicationEx.app, content, Toast.LENGTH_LONG);
        toast.show();
    }

    final void setupContactList() {
        List<ContactSnippet> contactSnippets = contactManager.getFilteredContacts();
        // The first call builds the worker, the section-indexing adapter and the item click
        // handler; later calls reuse them and only swap in the newly filtered contacts.
        if (contactListWorker == null) {
            contactListWorker = new SingleContactListWorker(this, contactSnippets, new SingleContactResultListener(this));
            contactAdapter = new ContactSectionIndexer(contactListWorker, 0);
            mListView.setAdapter(contactAdapter);
            mListView.setOnItemClickListener(contactListWorker);
        } else {
            contactListWorker.updateContacts(contactSnippets);
            contactAdapter.notifyDataSetChanged();
        }
    }

    private void loadContactList() {
        // Registered with autoCancel, then started on the executor from getJITExcutor with a
        // single empty-string argument.
        BaseAsyncTask<Object, String, String> contactPickTask = new ContactPickTask(this, this);
        autoCancel(contactPickTask);
        contactPickTask.executeOnExecutor(getJITExcutor(), "");
    }

    boolean successShown = false;
    final void showAddSuccess() {
        // Each call inflates a fresh success view and stores it, with its root, in fields so
        // onBackPressed can remove that view.
        inflater = LayoutInflater.from(this);
        rootLayout = (RelativeLayout) findViewById(R.id.add_contacts);
        successView = inflater.inflate(R.layout.add_contacts_success, null);
        successView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        View successContainer = successView.findViewById(R.id.add_contacts_success_layout);
        // Darkens the status bar while the overlay covers the screen; onBackPressed restores white
        // with a last argument of 0.
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.deep_black), 51);
        successContainer.setOnClickListener(new RemoveTipClickListener(this));

        successView.findViewById(R.id.add_contacts_success_share_wechat).setOnClickListener(new InviteNotifyClickListener(this));

        rootLayout.addView(successView);
        // Marks the overlay as shown; onBackPressed checks this before finishing.
        successShown = true;
    }


    private void sendFamilyExpireBroadcast() {
        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // receive it.
        Intent intent = new Intent("com.cn21.family.ACTION_FAMILY_EXPIRE");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(ApplicationEx.app);
        localBroadcastManager.sendBroadcast(intent);
    }

    protected void showCurrentCharOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        currentCharView = (TextView) inflater.inflate(R.layout.current_char, null);
        currentCharView.setVisibility(View.INVISIBLE);
        // A translucent application window sized to its content that takes neither touches nor
        // focus, so it floats over the list; it starts invisible.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.addView(currentCharView, lp);
    }

    @Override
    public void onBackPressed() {
        // The first back press while the success overlay is shown only removes it and restores the
        // status bar; the next press leaves the activity.
        if (successShown && rootLayout != null && successView != null) {
            rootLayout.removeView(successView);
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white), 0);
            successShown = false;
            return;
        }

        // Leaves with RESULT_OK and an empty result intent.
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_contacts);
        // Releases the provider before getting it, and onDestroy releases it again, so the two
        // calls pair up around this activity's life.
        ContactDataProvider.releaseInstance();
        contactManager = ContactDataProvider.getInstance();
        initView();
        // Read after initView; nothing in initView uses these values.
        familyId = getIntent().getLongExtra("familyID", -1L);
        familyName = getIntent().getStringExtra("familyName");
    }

    @Override
    public void onDestroy() {
        contactManager = null;
        ContactDataProvider.releaseInstance();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 67 is the request code onStart passes with the contact permission request.
            case 67:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Loads only if the provider has not loaded yet, so a repeated grant does not
                    // start a second load.
                    if (!contactManager.isLoaded()) {
                        loadContactList();
                    }
                } else {
                    CommonUtils.showToast(this, "需要授予读取联系人权限");
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the activity becomes visible, so a denied permission is requested
        // again on every return, and the isLoaded check stops reloads once it is granted.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            ActivityCompat.requestPermissions(this, mContactsPermission, 67);
        } else {
            if (!contactManager.isLoaded()) {
                loadContactList();
            }
        }
    }
}
