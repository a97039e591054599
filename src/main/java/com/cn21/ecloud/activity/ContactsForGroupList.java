/*
 * Lets the user pick contacts from the phone's address book to add to a group space. The screen
 * implements ContactListView, and ContactPresenter2 drives it through showContacts,
 * setItemChecked, setAvatar, updateSelectedCount, showProgress and close. The presenter gets its
 * data from the static sDataSource when one is set, or from a new ContactPresenter otherwise. On
 * each start the READ_CONTACTS permission is checked, and contacts load either at once or after
 * the request with code 67 returns. Typing in the search box, tapping a row and the back button
 * all go to the presenter; the confirm button first asks in a ConfirmDialog.
 */
package com.cn21.ecloud.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.contact.ContactAdapter;
import com.cn21.ecloud.activity.contact.ContactCallbacks;
import com.cn21.ecloud.activity.contact.ContactListView;
import com.cn21.ecloud.activity.contact.ContactPresenter;
import com.cn21.ecloud.activity.contact.ContactPresenter2;
import com.cn21.ecloud.activity.contact.ContactSnippet;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.ViewFinder;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PermissionUtils;

import java.lang.reflect.Field;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class ContactsForGroupList extends BaseActivity implements SearchView.OnQueryTextListener, View.OnClickListener ,
        AdapterView.OnItemClickListener, ContactListView {

    /**
     * When non-null, this is used as the presenter's callbacks for every screen created
     * afterwards, in place of a new ContactPresenter.
     */
    public static ContactCallbacks sDataSource;
    private static final Logger LOGGER = LoggerFactory.getLogger();

    private SearchView searchView;
    private ListView listView;
    private TextView selectedCountText;
    private GroupSpaceV2 groupSpace;
    private String dataFrom;

    private TitleBar titleBar;
    private LoadingDialog progressDialog;
    ContactPresenter2 presenter;

    ViewGroup headerContainer;
    TextView currentLabel;


    ContactAdapter contactAdapter;

    private AbsListView.OnScrollListener scrollListener = new ContactsIndexScrollListener(this);


    private void tintSearchView(SearchView searchView) {
        // Reaches private SearchView fields by name; one try covers all three, so the first
        // missing field or failed cast skips the rest of the styling and only logs a warning.
        try {
            Field mSearchHintIcon = SearchView.class.getDeclaredField("mSearchHintIcon");
            mSearchHintIcon.setAccessible(true);
            ImageView searchIcon = (ImageView) mSearchHintIcon.get(searchView);
            mSearchHintIcon.setAccessible(false);
            searchIcon.setImageResource(R.drawable.group_search_icon);
            searchIcon.setVisibility(View.VISIBLE);
            Field mCloseButton = SearchView.class.getDeclaredField("mCloseButton");
            mCloseButton.setAccessible(true);
            ImageView closeIcon = (ImageView) mCloseButton.get(searchView);
            mCloseButton.setAccessible(false);
            closeIcon.setImageResource(R.drawable.group_search_clear_icon);
            Field mSearchEditText = SearchView.class.getDeclaredField("mQueryTextView");
            mSearchEditText.setAccessible(true);
            EditText searchEditText = (EditText) mSearchEditText.get(searchView);
            mSearchEditText.setAccessible(false);
            searchEditText.setTextColor(Color.parseColor("#b3b3b3"));
        } catch (Exception e) {
            LOGGER.warn(e);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        groupSpace = intent.getParcelableExtra("groupSpace");
        dataFrom = intent.getStringExtra("data_from");
        // A missing groupSpace throws during onCreate, so the screen can't open without it.
        if (groupSpace == null) {
            throw new IllegalArgumentException("群Id为空！");
        }
        ContactCallbacks callbacks = sDataSource == null ? new ContactPresenter(this) : sDataSource;
        presenter = new ContactPresenter2(this, callbacks, groupSpace.groupSpaceId);
    }

    private void initViews() {
        titleBar = new TitleBar(this);
        titleBar.transferIcon.setVisibility(View.GONE);
        titleBar.headerContainer.setVisibility(View.GONE);
        titleBar.mHTitle.setText("添加成员");
        titleBar.mHLeftRlyt.setOnClickListener(this);
        titleBar.confirmButton.setVisibility(View.VISIBLE);
        titleBar.confirmButton.setOnClickListener(this);

        searchView = (SearchView) findViewById(R.id.text_search_contact);
        searchView.setSubmitButtonEnabled(false);
        tintSearchView(searchView);
        searchView.setOnQueryTextListener(this);

        headerContainer = (ViewGroup) findViewById(R.id.layout_contact_header);
        currentLabel = (TextView) findViewById(R.id.text_current_label);
        selectedCountText = (TextView) findViewById(R.id.text_selected_contact_count);

        listView = (ListView) findViewById(R.id.list_contact);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(scrollListener);
    }

    @Override
    public void setAvatar(int index, Bitmap bitmap) {
        int firstIndex = listView.getFirstVisiblePosition();
        // Visible rows cover adapter positions firstIndex through firstIndex plus childCount minus
        // 1. For example, with the first visible position at 10 and 6 children, index 12 maps to
        // child 2, and index 16 is skipped.
        int lastIndex = listView.getChildCount() + firstIndex - 1;
        if(index >= firstIndex && index <= lastIndex){
            View view = listView.getChildAt(index - firstIndex);
            if(view != null){
                ImageView imageView = (ImageView) ViewFinder.findView(view, R.id.image_contact);
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void updateSelectedCount(int selected) {
        selectedCountText.setText(String.valueOf(selected));
    }

    @Override
    public void setListEnabled(boolean enabled) {
        searchView.setEnabled(enabled);
    }

    @Override
    public void setSearchMode(boolean visible) {
        if(visible){
            headerContainer.setVisibility(View.VISIBLE);
        }else{
            headerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String msg) {
        CommonUtils.showToast(ApplicationEx.app, msg);
    }

    @Override
    public void showProgress(boolean show, String message) {
        // The message is set when the dialog is created, and again only when a hidden dialog is
        // shown. A call made while the dialog is already showing does not change its text.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setMessage(message);
        }
        if (show) {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(message);
                progressDialog.show();
            }
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void close() {
        // The group's file screen opens unless the caller passed "GroupSetting" as data_from;
        // RESULT_OK is set either way.
        if (!"GroupSetting".equals(dataFrom)) {
            Intent intent = new Intent(this, GroupFileAndDynamicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("groupspace", groupSpace);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setItemChecked(int index, boolean checked) {
        int firstIndex = listView.getFirstVisiblePosition();
        int lastIndex = listView.getChildCount() + firstIndex - 1;
        if(index >= firstIndex && index <= lastIndex){
            View view = listView.getChildAt(index - firstIndex);
            if(view != null){
                CheckBox checkBox = (CheckBox) ViewFinder.findView(view, R.id.checkbox_select_contact);
                checkBox.setChecked(checked);
            }
        }
    }

    @Override
    public void showContacts(List<ContactSnippet> contacts) {
        // The adapter is made on the first call and reused after that, so later calls only swap
        // the data and hide the progress dialog.
        if(contactAdapter == null){
            contactAdapter = new ContactAdapter(this, presenter);
            listView.setAdapter(contactAdapter);
        }
        contactAdapter.setContacts(contacts);
        contactAdapter.notifyDataSetChanged();
        showProgress(false, "");
    }

    @Override
    public void refreshList() {
        // Clearing the query without submitting fires onQueryTextChange, so the presenter searches
        // again with empty text.
        searchView.setQuery(null, false);
    }

    @Override
    public void onClick(View v) {
        if(v == titleBar.mHLeftRlyt){
            presenter.close();
        }else if(v ==titleBar.confirmButton){
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setIconResAndTitle(R.drawable.confirm_dialog_icon,"确定添加成员?",null);
            confirmDialog.setConfirmButton(null, new ConfirmOkListener(this, confirmDialog));
            confirmDialog.setCancelButton(null, new ConfirmCancelListener(this, confirmDialog));
            confirmDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_contact_add);
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super so that no window outlives the activity.
        showProgress(false, null);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.toggleSelection(position);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        presenter.search(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        // Returning false leaves submit handling to SearchView; the submit button is disabled, and
        // searching happens on each text change.
        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Contacts load for code 67 whether or not the permission was granted.
        if(requestCode == 67){
            showProgress(true,"正在加载通讯录...");
            presenter.loadContacts();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every onStart, so contacts load again each time the screen comes back to
        // the foreground.
        if(!PermissionUtils.hasPermission(this,Manifest.permission.READ_CONTACTS)){
            ActivityCompat.requestPermissions(this,BaseActivity.mContactsPermission,67);
        }else{
            showProgress(true,"正在加载通讯录...");
            presenter.loadContacts();
        }
    }
}
