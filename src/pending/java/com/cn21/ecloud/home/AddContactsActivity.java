/*
 * Lets the user pick phone contacts to add as family members. onCreate takes the shared
 * ContactSelectHelper and binds the views. onStart either requests the contacts permission or,
 * once the permission is held and contacts are not yet loaded, starts LoadContactsTask, whose
 * results are shown through updateContactList. The helper is released in onDestroy, so this screen
 * holds it only for its own lifetime.
 */
package com.cn21.ecloud.home;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.common.contactselect.impl.ContactListWorker.ContactItem;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.BaseListAdapter;
import com.cn21.ecloud.common.contactselect.ContactSelector;
import com.cn21.ecloud.common.contactselect.impl.ContactListAdapter;
import com.cn21.ecloud.common.contactselect.impl.ContactListWorker;
import com.cn21.ecloud.common.contactselect.impl.ContactSelectHelper;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.PermissionUtils;

import java.util.List;

/**
 * 家庭成员添加界面，手机通讯录里的号码列表界面
 */
public class AddContactsActivity extends BaseActivity {

    @InjectView(R.id.edit)
    View mSearchEdit;
    @InjectView(R.id.list)
    ListView mListView;
    @InjectView(R.id.input_number_share_layout)
    RelativeLayout mInputNumberShareLayout;

    private TitleBar titleBar;
    private BaseListAdapter contactAdapter;
    private ContactListWorker contactListWorker;
    ContactSelectHelper contactSelectHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_contancts);
        // Must be set before onStart, which reads it to check whether contacts are already loaded.
        contactSelectHelper = ContactSelectHelper.getInstance();
        initView();
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar.h_title.setText("添加成员");
        titleBar.rightIcon.setVisibility(View.GONE);
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.h_left_rlyt.setOnClickListener(new AddContactsBackClickListener(this));

        // Injection has to come before the listeners below, because it is what fills
        // mInputNumberShareLayout and mSearchEdit.
        ButterKnife.inject(this);
        mInputNumberShareLayout.setOnClickListener(new InputNumberShareClickListener(this));
        mSearchEdit.setOnClickListener(new ContactSearchClickListener(this));
    }

    final void showContactSelector(boolean showChooseSelf, long defChildId) {
        ContactSelector.Builder builder = new ContactSelector.Builder();
        builder.context = this;
        builder.title = "选择联系人";
        builder.confirmText = "添加";
        builder.multiSelect = true;
        builder.showChooseSelf = showChooseSelf;
        // A default child id of 0 means none and is passed on as -1; e.g.
        // showContactSelector(true, 0) selects with defaultChildId -1, while 42 passes through
        // unchanged.
        if (defChildId != 0) {
            builder.defaultChildId = defChildId;
        } else {
            builder.defaultChildId = -1;
        }
        builder.selectMode = 1;
        ContactSelector.select(false, builder, new AddContactsSelectCallback(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            // Requests the permission with request code 67; this branch loads nothing, so loading
            // waits for an onStart in which the permission is held.
            ActivityCompat.requestPermissions(this, mContactsPermission, 67);
        } else if (!contactSelectHelper.isContactsLoaded()) {
            loadContacts();
        }
    }

    @Override
    public void onDestroy() {
        contactSelectHelper = null;
        // The field is nulled before the shared instance is released, so this activity keeps no
        // reference to it.
        ContactSelectHelper.releaseInstance();
        super.onDestroy();
    }

    /**
     * 加载手机通讯录
     */
    private void loadContacts() {
        BaseAsyncTask<Object, String, String> loadTask =
                new LoadContactsTask(this, this);
        autoCancel(loadTask);
        loadTask.runOnExecutor(getJITExcutor(), "");
    }

    final void updateContactList() {
        List<ContactItem> allContacts = contactSelectHelper.getAllContacts();
        // The first call builds the worker and adapter and makes the worker the item click
        // listener; later calls only swap the contact list into the existing worker and refresh
        // the adapter.
        if (null == contactListWorker) {
            contactListWorker = new ContactListWorker(this, allContacts, new ContactWorkerCallback(this));
            contactAdapter = new ContactListAdapter(contactListWorker, 0);
            mListView.setAdapter(contactAdapter);
            mListView.setOnItemClickListener(contactListWorker);
        } else {
            contactListWorker.setContacts(allContacts);
            contactAdapter.notifyDataSetChanged();
        }
    }
}
