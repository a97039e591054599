/*
 * Lets the user pick contacts, identified by phone number, and returns their numbers to a
 * ContactSelectCallback. onCreate reads options from the Intent and builds the views. onStart
 * chooses a ContactDataProvider and either loads it in a task or fills the list at once through
 * loadContactList, which creates the selection worker and adapter only once and later just
 * refreshes them. Above the list, a header shows up to eight recent contacts and is reloaded on
 * every resume. Selections appear as chips in a horizontal strip and as a count on the right title
 * button. Confirming saves them as recent contacts, passes their phones to the result and
 * finishes; back passes null.
 */
package com.cn21.ecloud.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.contact.ContactSnippet;
import com.cn21.ecloud.activity.contact2.ContactAdapter;
import com.cn21.ecloud.activity.contact2.ContactCache;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.base.CallBackActivity;
import com.cn21.ecloud.common.contactselect.ContactSelectLauncher.ContactSelectCallback;
import com.cn21.ecloud.common.contactselect.impl.ContactDataProvider;
import com.cn21.ecloud.common.contactselect.impl.ContactListWorker;
import com.cn21.ecloud.common.contactselect.impl.ContactListWorker.ContactItem;
import com.cn21.ecloud.common.contactselect.impl.ContactSectionIndexer;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.ContactSideBar;
import com.cn21.ecloud.ui.widget.RecentContactListView;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.EditTextWithDrawable;

import java.util.ArrayList;
import java.util.List;

public class ShareToContactActivity extends
		CallBackActivity<ContactSelectCallback> {
	private TitleBar titleBar;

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
	TextView mSearchIcon;

	@InjectView(R.id.ll_input_number_share)
	View mInputNumberShare;

    RecentContactListView recentContactListView;
    private View recentContactView;

    /**
     * Fresh copies of at most the first eight cached recent contacts, all unselected, backing the
     * header list.
     */
    List<ContactListWorker.ContactItem> recentContacts;
    private List<ContactListWorker.ContactItem> allRecentContacts = new ArrayList<>();


	/**
	 * Floating letter view added directly to the WindowManager; set to null once removed so finish
	 * and onDestroy never remove it twice.
	 */
	protected TextView currentCharView;

	ContactListWorker contactListWorker;
	DataBaseAdapter contactAdapter;
	ContactDataProvider contactDataProvider;

	Handler mHandler;

	/**
	 * -1 means nothing is preselected; any other id is selected when the list is first built.
	 */
	long firstSelectId = -1;
	boolean isPhoneNumber;
	boolean isReadLocal;
	String title;
	String buttonText;
	int maxSelectCount;

	// 标题，接受String
	public static String PARAM_TITLE = "TITLE";
	// 右上角按钮文字
	public static String EXTRA_BUTTON_TEXT = "BUTTON_TEXT";
	// 是否使用手机号
	public static String EXTRA_IS_PHONE_NUMBER = "IS_PHONE_NUMBER";
	// 是否使用本地联系人
	public static String EXTRA_IS_READ_LOCAL = "IS_READ_LOCAL";
	// 已经选中的user id
	public static String EXTRA_FIRST_SELECT_ID = "FIRST_SELECT_ID";
	// 一次最多可选多少个
	public static String EXTRA_MAX_SELECT_COUNT = "MAX_SELECT_COUNT";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_to_contact);
		// Must follow setContentView, because the injector finds every field by id in the inflated
		// layout.
		ButterKnife.inject(this);

		title = getIntent().getStringExtra(PARAM_TITLE);
		buttonText = getIntent().getStringExtra(EXTRA_BUTTON_TEXT);
		isPhoneNumber = getIntent().getBooleanExtra(EXTRA_IS_PHONE_NUMBER,
				false);
		isReadLocal = getIntent().getBooleanExtra(EXTRA_IS_READ_LOCAL, false);

		firstSelectId = getIntent().getLongExtra(EXTRA_FIRST_SELECT_ID, -1);
		maxSelectCount = getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, 0);
		mHandler = new Handler();

		ContactDataProvider.prepare();

		// Runs after the extras are read, since initView uses title and buttonText.
		initView();
	}

	@Override
	public void onDestroy() {
		// finish usually removes the overlay and nulls the field first, so this covers a destroy
		// that did not pass through finish.
		if (currentCharView != null) {
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(currentCharView);
			currentCharView = null;
		}
		super.onDestroy();
	}

	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.mHTitle.setText(title);
		titleBar.rightButton.setVisibility(View.GONE);
		titleBar.mHLeftBtn.setVisibility(View.GONE);
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightTextView.setText(buttonText);

		mEmptytextView.setText(this.getResources().getString(
				R.string.cannot_find_number));
		mEmptytextView.setVisibility(View.GONE);
        mInputNumberShare.setOnClickListener(new InputNumberClickListener(this));

		// The recent-contact header is built and filled before it is attached to the list.
		recentContactView = View.inflate(this, R.layout.recent_contact, null);
        recentContactListView = (RecentContactListView) recentContactView.findViewById(R.id.contact_list_view);
        loadRecentContacts();

		// The overlay has to exist before the side bar receives it as its letter view below.
		createCurrentCharView();

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.addView(recentContactView);
        // The header is added here, before loadContactList later sets the adapter, which older
        // ListView versions require.
        mListView.addHeaderView(linearLayout);

		mSideBar.setListView(mListView);
		mSideBar.setTextView(currentCharView);

		mSelectLayout.setVisibility(View.GONE);

		mSearchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));

		mSearchEdit.addTextChangedListener(new SearchTextWatcher(this));

		// Posts SoftInputRunnable 500 ms later, only when isReadLocal is false.
		if (!isReadLocal)
			mHandler.postDelayed(new SoftInputRunnable(this), 500);
	}

    /**
     * If loading throws, the exception is logged and allRecentContacts keeps its earlier value,
     * which starts as an empty list, so the header stays visible but empty. A null result hides
     * the header. Every call rebuilds recentContacts and a new adapter.
     */
    private void loadRecentContacts() {
        ContactCache contactManager = new ContactCache();
        try {
            allRecentContacts = contactManager.loadRecentContacts();
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        List<ContactListWorker.ContactItem> contactItems = new ArrayList<>();

        if(allRecentContacts != null){
            recentContactView.setVisibility(View.VISIBLE);
            int totalCount = allRecentContacts.size();
            // Caps the header at eight: with 5 recent contacts all 5 are copied, with 12 only
            // indices 0–7 are copied.
            if(totalCount < 9){//少于9个的话，都显示出来
                for (int i = 0; i < totalCount; i++) {
                    ContactListWorker.ContactItem contactItem = new ContactListWorker.ContactItem();
                    contactItem.contact = allRecentContacts.get(i).contact;
                    contactItem.isSelected = false;
                    contactItems.add(contactItem);
                }
            } else {//否则，只取前8个
                for (int i = 0; i < 8; i++) {
                    ContactListWorker.ContactItem contactItem = new ContactListWorker.ContactItem();
                    contactItem.contact = allRecentContacts.get(i).contact;
                    contactItem.isSelected = false;
                    contactItems.add(contactItem);
                }
            }
            recentContacts = contactItems;
            setupRecentAdapter();
        } else {
            recentContactView.setVisibility(View.GONE);
        }
    }
    
    private void setupRecentAdapter() {
        recentContactListView.setAdapter(new ContactAdapter(this,R.layout.contacts_phone_item,recentContacts));
        recentContactListView.setOnItemClickListener(new ContactItemClickListener(this));
    }

    /**
     * Rebuilds the chip strip from the worker's current selection. With buttonText "X" and 3
     * selected, the button reads "X(3)"; with none it reads "X". The phone-number entry row is
     * shown only while nothing is selected.
     */
    final void updateSelectedView(boolean scrollToEnd) {
		List<ContactItem> selectedItems = contactListWorker.getSelectedItems();

		String btn = selectedItems.size() != 0 ? buttonText + "("
				+ selectedItems.size() + ")" : buttonText;

		titleBar.rightTextView.setText(btn);

		// Old chips are dropped each time, so the strip always mirrors getSelectedItems in its
		// order.
		mSelectLayout.removeAllViewsInLayout();
		if (selectedItems.size() > 0){
			mSelectLayout.setVisibility(View.VISIBLE);
            mInputNumberShare.setVisibility(View.GONE);
        }
		else{
			mSelectLayout.setVisibility(View.GONE);
            mInputNumberShare.setVisibility(View.VISIBLE);
        }

		for (ContactItem contactItem : selectedItems) {
			ViewGroup selectedView = (ViewGroup) View.inflate(this,
					R.layout.contact_selected_btn, null);
			mSelectLayout.addView(selectedView);
			TextView selectedName = (TextView) selectedView
					.findViewById(R.id.contact_btn_name);

			String name = contactItem.contact.getName();
			// A contact with an empty name is labelled by its phone number instead.
			if (name.length() == 0){
				name = contactItem.contact.getPhone();
			}
			selectedName.setText(name);
			selectedView.setOnClickListener(new ContactItemClickListener2(this,
					contactItem));
			selectedView
					.setOnLongClickListener(new ContactItemLongClickListener(
							this, contactItem));
		}

		// Posted rather than run now, so the scroll happens after the new chips are laid out.
		if (scrollToEnd)
			mHandler.post(new ScrollToEndRunnable(this));
	}

	/**
	 * Finds header entries by phone number and replaces each match with item itself, so the header
	 * shows item's selection state. A new adapter is set for every match.
	 */
	final void updateRecentContact(ContactItem item) {
        if(recentContacts != null){
            for (int i = 0; i < recentContacts.size(); i++) {
                if(recentContacts.get(i).contact.getPhone().equals(item.contact.getPhone())){
                    recentContacts.remove(i);
                    recentContacts.add(i,item);

                    recentContactListView.setAdapter(new ContactAdapter(this,R.layout.contacts_phone_item,recentContacts));
                }
            }
        }

    }

	/**
	 * Holds the most recently shown dialog; each call to showConfirmDialog overwrites it.
	 */
	static ConfirmDialog confirmDialog;

	/**
	 * A nameless contact gets the "自定义手机号" heading with its phone; a named one gets an icon, its
	 * name and phone. The "移除" button runs listener through DismissWrapperClickListener, and "关闭"
	 * uses DismissClickListener.
	 */
	public static void showConfirmDialog(
			ContactItem contactItem,
			BaseActivity activity, View.OnClickListener listener) {
		confirmDialog = new ConfirmDialog(activity);
		if (contactItem.contact.getName().length() == 0)
			confirmDialog.setContent(null, "自定义手机号", contactItem.contact.getPhone());
		else
			confirmDialog.setIconResAndTitle(R.drawable.contact_detail_icon,
					contactItem.contact.getName(), contactItem.contact.getPhone());
		confirmDialog.setConfirmButton("移除", new DismissWrapperClickListener(listener));
		confirmDialog.setCancelButton("关闭", new DismissClickListener());
		confirmDialog.show();
	}

	/**
	 * Creates the empty view only once. If the list already has one, message is not applied, so
	 * the first message stays. The view is added to the list's parent and registered with
	 * setEmptyView so the list can show it when empty.
	 */
	private void showEmptyView(String message) {
		View emptyView = mListView.getEmptyView();
		if (emptyView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View rootView = layoutInflater.inflate(R.layout.empty_view, null);
			rootView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			LinearLayout emptyLayout = (LinearLayout) rootView;
			emptyLayout.setGravity(Gravity.CENTER);
			// 添加到ListView的父布局
			ViewGroup parent = (ViewGroup) mListView.getParent();
			if (parent != null) {
				parent.addView(rootView);
			}
			TextView emptyTxt = (TextView) rootView
					.findViewById(com.cn21.ecloud.R.id.empty_txt);
			if (emptyTxt != null) {
				emptyTxt.setText(message);
			}
			mListView.setEmptyView(rootView);
		}
	}

    /**
     * The dialog's remove button is handled by ContactGroupClickListener for this contact.
     */
    public void showContactOptions(ContactListWorker.ContactItem contactItem) {
		showConfirmDialog(contactItem,this, new ContactGroupClickListener(this,contactItem));
	}

	/**
	 * Clears the flag first so the recent header shows the contact as unselected, then lets the
	 * worker update its selection. Afterwards every list entry with the same phone number gets the
	 * resulting flag, so entries with the same number stay in step. The list and chips are then
	 * redrawn without scrolling.
	 */
	final void deselectContact(ContactItem contactItem) {
		contactItem.isSelected = false;

        updateRecentContact(contactItem);

		contactListWorker.toggleSelection(contactItem);
		List<ContactItem> allItems = contactListWorker.getAllItems();
		for (ContactItem item : allItems) {
			if (item.contact.getPhone().equals(contactItem.contact.getPhone())){
				item.isSelected = contactItem.isSelected;
            }
		}
		contactAdapter.notifyDataSetChanged();
        updateSelectedView(false);
	}

	@OnClick(R.id.head_left)
	public void onHeadLeftClick() {
		finish();
	}

	@OnClick(R.id.head_right_tv)
	public void onHeadRightClick() {
		// Nothing happens until loadContactList has created the worker.
		if (contactListWorker == null)
			return;

		List<ContactItem> list = contactListWorker.getSelectedItems();

		// The hint asks to pick a contact in local mode and to enter and select a number
		// otherwise.
		if (list.isEmpty()) {
			CommonUtils.showToast(ApplicationEx.app,
					isReadLocal ? "请选择联系人" : "请输入手机号并选中");
		} else {
            // Saved before the callback, so the next screen's recent header includes this
            // selection.
            saveRecentContacts(list);

			// Phones are collected in the worker's selection order and delivered as the result.
			List<String> numbers = new ArrayList<String>();
			for (ContactListWorker.ContactItem contactItem : list) {
				numbers.add(contactItem.contact.getPhone());
			}
			if (this.result != null) {
				this.result.onResult(numbers);
			}
			finish();
		}
	}

	/**
	 * Creates the letter overlay as its own window. NOT_FOCUSABLE and NOT_TOUCHABLE let touches
	 * and key input reach the activity underneath, and TRANSLUCENT allows a transparent
	 * background. It starts invisible; the side bar receives it in initView.
	 */
	protected void createCurrentCharView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		currentCharView = (TextView) inflater.inflate(R.layout.current_char,
				null);
		currentCharView.setVisibility(View.INVISIBLE);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, // 设置flag 用于点击穿透
				PixelFormat.TRANSLUCENT);// 再设置pixel用于透明

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(currentCharView, lp);
	}

	@Override
	public void finish() {
		// Removes the overlay window before the activity closes and nulls the field so onDestroy
		// skips it.
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		if (currentCharView != null) {
			windowManager.removeView(currentCharView);
			currentCharView = null;
		}
		super.finish();
	}

    /**
     * The given list replaces the cache's whole recentContacts list before saving.
     */
    private void saveRecentContacts(List<ContactItem> list){
        ContactCache contactManager = new ContactCache();
        contactManager.recentContacts = list;
        contactManager.saveRecentContacts();
    }

	/**
	 * Fills the main list from the provider's filtered contacts and also saves them all to
	 * ContactCache. The first call creates the worker, adapter and item-click handling, then
	 * applies firstSelectId. Later calls, such as those from a repeated onStart, only swap the
	 * data in and redraw.
	 */
	final void loadContactList() {

		List<ContactSnippet> contacts = contactDataProvider.getFilteredContacts();

        ContactCache contactManager = new ContactCache();
        contactManager.saveAllContacts(contacts);



		if (contactListWorker == null) {
			// 第一次创建列表
			contactListWorker = new ContactListWorker(this, contacts,
					new ContactSelectListener(this));
			contactAdapter = new ContactSectionIndexer(contactListWorker, 1);
			mListView.setAdapter(contactAdapter);
			mListView.setOnItemClickListener(contactListWorker);

			if (firstSelectId != -1) {
				contactListWorker.selectById(firstSelectId);
				updateSelectedView(false);
			}
		} else {
			contactListWorker.updateContacts(contacts);
			contactAdapter.notifyDataSetChanged();
		}

		// The empty message is managed only in local mode: no contacts attaches it, otherwise the
		// empty view is detached from the list.
		if (isReadLocal) {
			if (contacts.isEmpty()){
				showEmptyView("没有搜索到相关内容~");
            }
			else{
				mListView.setEmptyView(null);
            }
		}
	}

	/**
	 * Loads contacts off the UI thread on getJITExcutor; the task is registered with autoCancel.
	 */
	private void loadContactsAsync() {
		ContactListLoadTask task = new ContactListLoadTask(this, this);
		autoCancel(task);
		task.executeOn(getJITExcutor(), "");
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports a null result to the callback before default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.result != null){
				this.result.onResult(null);
            }
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
	public void onResume() {
		super.onResume();
        // Reloads on every resume so the header reflects recents saved since the screen was last
        // shown.
        loadRecentContacts();
	}

	@Override
	public void onStart() {
		super.onStart();

		// With both flags set, the shared provider instance is reused; any other combination gets
		// a new provider for these flags.
		if (isPhoneNumber && isReadLocal)
			contactDataProvider = ContactDataProvider.getInstance();
		else
			contactDataProvider = new ContactDataProvider(isPhoneNumber,
					isReadLocal);

		// An already loaded provider fills the list at once; otherwise loadContactsAsync starts a
		// load task.
		if (!contactDataProvider.isLoaded())
			loadContactsAsync();
		else
			loadContactList();
	}

}
