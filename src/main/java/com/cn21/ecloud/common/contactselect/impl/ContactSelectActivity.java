/*
 * Shows a multi-select contact picker and reports the chosen phone numbers through the callback it
 * was started with. onCreate reads the launch extras, binds the views, and sets up the header and
 * search box. It then loads contacts from a ContactDataProvider, either at once or through a
 * background task. Selection lives in a ContactListWorker, and removeContact and
 * refreshSelectedButtons keep the list adapter, the header button count and the row of chips in
 * line with it. The header confirm hands the phones to the callback and finishes; back hands it
 * null.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.contact.ContactSnippet;
import com.cn21.ecloud.activity.contact2.ContactCache;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.base.CallBackActivity;
import com.cn21.ecloud.common.contactselect.ContactSelectLauncher.ContactSelectCallback;
import com.cn21.ecloud.common.contactselect.impl.ContactListWorker.ContactItem;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.ContactSideBar;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.EditTextWithDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 可复用通讯录选择器。
 */

public class ContactSelectActivity extends CallBackActivity<ContactSelectCallback> {
    @InjectView(R.id.list)
    ListView mListView;
    @InjectView(R.id.edit)
    EditTextWithDrawable mSearchEdit;
    @InjectView(R.id.empty)
    TextView mEmptytextView;

    @InjectView(R.id.contact_sideBar)
    ContactSideBar mSideBar;

    @InjectView(R.id.select_view)
    HorizontalScrollView mSelectScrollView;
    @InjectView(R.id.select_layout)
    LinearLayout mSelectLayout;
    @InjectView(R.id.search_icon)
    ImageView mSearchIcon;
    /**
     * Floating letter view added straight to the window manager. It is created only when reading
     * local contacts and has to be removed again in finish.
     */
    protected TextView currentCharView;

    /**
     * Created in onCreate before initView, which already posts delayed work on it.
     */
    Handler mHandler;
    private TitleBar headerLayout;

    /**
     * Extra keys; ContactSelectLauncher fills these same constants when it opens this activity.
     */
    public static String EXTRA_BUTTON_TEXT = "BUTTON_TEXT";
    public static String PARAM_TITLE = "TITLE";
    public static String EXTRA_IS_PHONE_NUMBER = "IS_PHONE_NUMBER";
    /**
     * true:读本地到通讯录，false:手动输入手机号
     */
    public static String EXTRA_IS_READ_LOCAL = "IS_READ_LOCAL";

    public static String EXTRA_FIRST_SELECT_ID = "FIRST_SELECT_ID";

    public static String EXTRA_MAX_SELECT_COUNT = "MAX_SELECT_COUNT";

    String title;
    String buttonText;
    boolean isPhoneNumber;
    boolean isReadLocal;
    /**
     * -1 means there is no contact to preselect; it is also the default used when reading the
     * extra.
     */
    long firstSelectId = -1;

    /*加载通讯录相关*/
    ContactDataProvider dataSource;
    ContactListWorker contactWorker;
    DataBaseAdapter adapter;

    int maxSelectCount;

    /**
     * 更新已选联系人按钮列表
     */
    final void refreshSelectedButtons(boolean autoScrollToEnd) {
        // Rebuilds every chip from scratch on each call and updates the header button. With
        // buttonText OK and three contacts selected it reads OK(3); with none selected it reads
        // just OK. A contact with an empty name shows its phone number on the chip. The scroll is
        // posted rather than run here, so it runs after this call returns and the new chips have
        // been added.
        List<ContactItem> selectedItems = contactWorker.getSelectedItems();
        String btnText = buttonText;
        if (selectedItems.size() != 0) {
            btnText = buttonText + "(" + selectedItems.size() + ")";
        }
        headerLayout.rightText.setText(btnText);
        mSelectLayout.removeAllViewsInLayout();
        mSelectLayout.setVisibility(selectedItems.size() > 0 ? View.VISIBLE : View.GONE);
        for (ContactItem item : selectedItems) {
            ViewGroup child = (ViewGroup) View.inflate(this, R.layout.contact_selected_btn, null);
            mSelectLayout.addView(child);
            TextView mContactBtnName = (TextView) child.findViewById(R.id.contact_btn_name);
            String contactName = item.contact.getName();
            if (contactName.length() == 0) {
                contactName = item.contact.getPhone();
            }
            mContactBtnName.setText(contactName);
            child.setOnClickListener(new ContactClickListener(this, item));
            child.setOnLongClickListener(new ContactLongClickListener(this, item));
        }
        if (autoScrollToEnd) {
            mHandler.post(new ScrollToBottomRunnable(this));
        }
    }

    /**
     * Static, so it holds only the most recently shown dialog across all instances.
     */
    static ConfirmDialog confirmDialog;

    /**
     * 弹出移除联系人的确认框
     */
    public static void showRemoveConfirm(ContactItem item, BaseActivity activity, View.OnClickListener listener) {
        // A contact with an empty name is shown under the custom-number label with its phone,
        // instead of with name and icon. The given listener goes to the remove button wrapped in
        // DismissAfterClickListener.
        confirmDialog = new ConfirmDialog(activity);
        if (item.contact.getName().length() != 0) {
            confirmDialog.setIconResAndTitle(
                    R.drawable.contact_detail_icon,
                    item.contact.getName(),
                    item.contact.getPhone());
        } else {
            confirmDialog.setContent(null, "自定义手机号", item.contact.getPhone());
        }

        confirmDialog.setConfirmButton("移除", new DismissAfterClickListener(listener));
        confirmDialog.setCancelButton("关闭", new DismissDialogClickListener());
        confirmDialog.show();
    }

    /**
     * Builds the empty view only when the list has none, so once one is set, later calls keep its
     * old text. loadContacts detaches it when contacts come back, so the next empty result builds
     * a fresh one.
     */
    private void showEmptyView(String emptyString) {
        if (mListView.getEmptyView() == null) {
            LinearLayout emptyView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.empty_view, null);
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            emptyView.setGravity(Gravity.CENTER);
            ViewGroup parent = (ViewGroup) mListView.getParent();
            if (parent != null) {
                parent.addView(emptyView);
            }
            TextView emptyTextView = (TextView) emptyView.findViewById(R.id.empty_txt);
            if (emptyTextView != null) {
                emptyTextView.setText(emptyString);
            }
            mListView.setEmptyView(emptyView);
        }
    }

    /**
     * 取消选中联系人并刷新
     */
    final void removeContact(ContactItem item) {
        // isSelected must be cleared before toggleSelection, which removes the item only when the
        // flag is false. The list and chips are then redrawn without scrolling.
        item.isSelected = false;
        contactWorker.toggleSelection(item);
        adapter.notifyDataSetChanged();
        refreshSelectedButtons(false);
    }

    /**
     * Reads title, buttonText, isReadLocal and firstSelectId and posts on mHandler, so it must run
     * after onCreate has set them. The button starts as, for example, OK(0) until
     * refreshSelectedButtons rewrites it.
     */
    private void initView() {
        headerLayout = new TitleBar(this);
        headerLayout.mHTitle.setText(title);
        headerLayout.rightFrame.setVisibility(View.GONE);
        headerLayout.transferLayout.setVisibility(View.GONE);
        headerLayout.rightTextLayout.setVisibility(View.VISIBLE);
        headerLayout.rightText.setText(buttonText + "(0)");

        mEmptytextView.setText(getResources().getString(R.string.cannot_find_number));
        mEmptytextView.setVisibility(View.GONE);

        // Only local-contacts mode gets the letter overlay and the side bar; manual mode hides
        // them and switches the search box to phone input.
        if (isReadLocal) {
            //选通讯录的时候，顶栏有一个搜索框icon，其他时候没有。
            createCurrentCharView();
            mSideBar.setListView(mListView);
            mSideBar.setTextView(currentCharView);
        } else {
            mSideBar.setVisibility(View.GONE);
            mSearchIcon.setVisibility(View.GONE);
            mSearchEdit.setHint("请输入手机号");
            mSearchEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        mSelectLayout.setVisibility(View.GONE);
        mSearchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        mSearchEdit.addTextChangedListener(new SearchTextWatcher(this));
        //输入的时候键盘上出现的确定按钮点击事件监听
        mSearchEdit.setOnEditorActionListener(new PhoneEditorActionListener(this));

        // With manual entry, or with a contact to preselect, the keyboard runnable is posted half
        // a second later.
        if (!isReadLocal || firstSelectId != -1) {
            mHandler.postDelayed(new ShowKeyboardRunnable(this), 500);
        }
    }

    /**
     * The first call creates the worker and adapter and applies firstSelectId. Later calls swap in
     * the new contacts and keep only selections that still refer to the same snippet objects.
     */
    final void loadContacts() {
        List<ContactSnippet> contacts = dataSource.getFilteredContacts();
        if (contactWorker == null) {
            contactWorker = new ContactListWorker(this, contacts, new ContactSelectListener(this));

            adapter = new ContactSectionIndexer(contactWorker, 0);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(contactWorker);
            if (firstSelectId != -1) {
                contactWorker.selectById(firstSelectId);
                refreshSelectedButtons(false);
            }
        } else {
            contactWorker.updateContacts(contacts);
            adapter.notifyDataSetChanged();
        }
        // Empty-view handling applies only when reading local contacts. A non-empty result
        // detaches the old empty view and clears it so the list shows again.
        if (isReadLocal) {
            if (contacts.isEmpty()) {
                showEmptyView("没有搜索到相关内容~");
            } else {
                View oldEmptyView = mListView.getEmptyView();
                if (oldEmptyView != null && oldEmptyView.getParent() != null) {
                    ((ViewGroup) oldEmptyView.getParent()).removeView(oldEmptyView);
                }
                mListView.setEmptyView(null);
            }
        }
    }

    /**
     * Used when the provider has not loaded yet; the task is registered with autoCancel before it
     * is started on the JIT executor.
     */
    private void loadContactsAsync() {
        BaseAsyncTask<Object, String, String> loadContactsTask = new ContactListLoadTask(this, this);
        autoCancel(loadContactsTask);
        loadContactsTask.executeOn(getJITExcutor(), "");
    }


    /**
     *
     * 设置自定义手机号的联系人名字
     */
    private void setCustomNames(List<ContactItem> selects) {
        // Selected contacts without a name are given the custom number label before they are
        // saved as recent contacts.
        ContactCache contactCache = new ContactCache();
        // Names are written onto the snippet objects themselves, so the label stays on them after
        // they are saved.
        for (ContactItem item : selects) {
            if (item.contact.getName().length() == 0) {
                item.contact.setName("自定义手机号");
            }
        }
        contactCache.allContacts = selects;
        contactCache.saveMergedRecentContacts();
    }


    /**
     * Asks for confirmation first; the remove button triggers the listener built from this
     * activity and the item.
     */
    public void requestRemove(ContactItem item) {
        showRemoveConfirm(item, this, new ContactItemClickListener(this, item));
    }


    /* 结束时移除字母悬浮view */
    @Override
    public void finish() {
        // The overlay was added to the window manager, not to the layout, so it is removed here;
        // nulling it keeps a second finish from removing it again.
        WindowManager wManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (currentCharView != null) {
            wManager.removeView(currentCharView);
            currentCharView = null;
        }
        super.finish();
    }

    /**
     * 创建字母悬浮view
     */
    protected void createCurrentCharView() {
        currentCharView = (TextView) LayoutInflater.from(this).inflate(R.layout.current_char, null);
        currentCharView.setVisibility(View.INVISIBLE);

        // Not touchable or focusable, so the overlay never takes taps or focus from the activity;
        // it starts out invisible.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.addView(currentCharView, lp);
    }

    /* 生命周期开始 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras are read before initView uses them, and ButterKnife.inject
        // binds the views before initView touches them. The shared ContactDataProvider is reused
        // only when isPhoneNumber and isReadLocal are both true; otherwise a new one is built for
        // these flags. An already loaded provider is shown at once; otherwise loading runs in the
        // background.
        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra(PARAM_TITLE);
        buttonText = getIntent().getStringExtra(EXTRA_BUTTON_TEXT);
        isPhoneNumber = getIntent().getBooleanExtra(EXTRA_IS_PHONE_NUMBER, false);
        isReadLocal = getIntent().getBooleanExtra(EXTRA_IS_READ_LOCAL, false);
        firstSelectId = getIntent().getLongExtra(EXTRA_FIRST_SELECT_ID, -1);

        maxSelectCount = getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, 0);

        setContentView(R.layout.contact_view_common);

        ButterKnife.inject(this);

        mHandler = new Handler();
        /*初始化视图*/
        initView();

        //联系人实现
        if (isPhoneNumber && isReadLocal) {
            /*读本地到通讯录*/
            dataSource = ContactDataProvider.getInstance();
        }else {
            dataSource = new ContactDataProvider(isPhoneNumber, isReadLocal);
        }

        if (!dataSource.isLoaded()) {
            loadContactsAsync();
        } else {
            loadContacts();
        }
    }

    /* 生命周期分隔线 */

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Leaves through finish without calling onResult, unlike the back key.
     */
    @OnClick(R.id.head_left)
    public void onHeadLeftClick() {
        finish();
    }

    /**
     * 多选好了，点回调方法。
     * */
    @OnClick(R.id.head_right_tv)
    public void onHeadRightClick() {
        // Does nothing while contactWorker is still null. With nothing selected, a toast asks for
        // a choice and the activity stays open. Otherwise, unnamed contacts are labelled and
        // saved, the phone numbers go to the callback in selection order, and the activity
        // finishes.
        if (contactWorker != null) {
            List<ContactItem> selectedItems = contactWorker.getSelectedItems();
            if (selectedItems.isEmpty()) {
                CommonUtils.showToast(ApplicationEx.app,isReadLocal ? "请选择联系人" : "请输入手机号并选中");
                return;
            }
            setCustomNames(selectedItems);

            List<String> result = new ArrayList<String>();
            for (ContactItem item : selectedItems) {
                result.add(item.contact.getPhone());
            }

            if (this.result != null) {
                this.result.onResult(result);
            }

            finish();
        }
    }

    /**
     * back键回调
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports null to the callback before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.result != null) {
            this.result.onResult(null);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
