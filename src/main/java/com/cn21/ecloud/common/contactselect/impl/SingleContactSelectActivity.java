/*
 * Lets the user pick one contact, or type a number, and returns the phone number to the launcher's
 * callback. onCreate reads the mode flags from the intent and binds the views. It takes the shared
 * ContactDataProvider in local phone-number mode or a new one otherwise, and loads contacts in a
 * task unless they are already loaded. setupContactList builds or refreshes the list worker and
 * adapter. Picking a row goes through PhoneSelectListener, which returns the number and finishes,
 * while the back key reports null. The title shows the selected count, and clicking a selected
 * contact opens a remove dialog.
 */
package com.cn21.ecloud.common.contactselect.impl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.contact.ContactSnippet;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.base.CallBackActivity;
import com.cn21.ecloud.common.contactselect.ContactSelectLauncher;
import com.cn21.ecloud.common.contactselect.impl.SingleContactListWorker.SingleContactItem;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.ContactSideBar;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.EditTextWithDrawable;

import java.util.List;

public class SingleContactSelectActivity extends CallBackActivity<ContactSelectLauncher.ContactSelectCallback> {
	@InjectView(R.id.list) ListView mListView;
	@InjectView(R.id.edit) EditTextWithDrawable mSearchEdit;
	@InjectView(R.id.empty) TextView mEmptytextView;
	@InjectView(R.id.contact_sideBar) ContactSideBar mSideBar;
	@InjectView(R.id.search_icon) ImageView mSearchIcon;
	private TitleBar titleBar;
	
	/**
	 * Floating letter for the side bar. It is added to the window only in local mode and removed
	 * again in finish.
	 */
	protected TextView currentCharView;
	String title;
	String buttonText;
	boolean isPhoneNumber;
	boolean isReadLocal;
	int maxSelectCount;
	
	ContactDataProvider contactManager;
	SingleContactListWorker contactWorker;
	DataBaseAdapter adapter;
	Handler mHandler;
	
	public static String PARAM_TITLE = "TITLE";
	public static String EXTRA_BUTTON_TEXT = "BUTTON_TEXT";
	public static String EXTRA_IS_PHONE_NUMBER = "IS_PHONE_NUMBER";
	public static String EXTRA_IS_READ_LOCAL = "IS_READ_LOCAL";
	public static String EXTRA_FIRST_SELECT_ID = "FIRST_SELECT_ID";
	public static String EXTRA_MAX_SELECT_COUNT = "MAX_SELECT_COUNT";
	
	/**
	 * -1 means no contact is preselected, which is also the intent default.
	 */
	long firstSelectId = -1;
	
	
	/**
	 * A named contact shows icon, name and phone, while a nameless one shows the fixed
	 * custom-number label with its phone. The confirm button gets a listener holding
	 * deleteListener and the dialog, and the cancel button one holding the dialog.
	 */
	public static void showRemoveDialog(final SingleContactItem contactItem, final BaseActivity activity, final View.OnClickListener deleteListener) {
		
		final ConfirmDialog removeDialog = new ConfirmDialog(activity);
		if(contactItem.contact.getName().length()!=0){
			removeDialog.setIconResAndTitle(R.drawable.contact_detail_icon, contactItem.contact.getName(), contactItem.contact.getPhone());
		}else{
			removeDialog.setContent(null, "自定义手机号", contactItem.contact.getPhone());
		}
		
		removeDialog.setConfirmButton("移除", new ConfirmDialogOkListener(deleteListener, removeDialog));
		removeDialog.setCancelButton("关闭", new ConfirmDialogCancelListener(removeDialog));
		removeDialog.show();
	}
	
	/**
	 * The flag is cleared before updateSelection, since that method decides by the flag whether to
	 * add or remove. Then the list and the title count are redrawn.
	 */
	final void removeSelected(final SingleContactItem contactItem) {
		contactItem.isSelected = false;
		contactWorker.updateSelection(contactItem);
		adapter.notifyDataSetChanged();
		
		refreshSelectedButtons(false);
	}
	
	/**
	 * Opens the remove dialog whose confirm action calls removeSelected for this item.
	 */
	public void onContactClick(final SingleContactItem contactItem) {
		showRemoveDialog(contactItem, SingleContactSelectActivity.this, new ContactDeleteListener(SingleContactSelectActivity.this,contactItem));
	}
	
	/**
	 * The title text is buttonText plus the count in brackets, such as "OK(2)" for two selected
	 * items. One button per selected item is inflated with its name, or its phone when the name is
	 * empty, and gets click and long-click listeners.
	 */
	private void refreshSelectedButtons(boolean animation) {
		List<SingleContactItem> selectedItems = contactWorker.getSelectedItems();
		
		String okText = buttonText + "(" + selectedItems.size() + ")";
		titleBar.rightText.setText(okText);
		
		for (final SingleContactItem suggestionItem : selectedItems) {
			ViewGroup buttonView = (ViewGroup)View.inflate(SingleContactSelectActivity.this, R.layout.contact_selected_btn, null);
			
			TextView nameTextView = (TextView) buttonView.findViewById(R.id.contact_btn_name);
			String name = suggestionItem.contact.getName();
			if (name.length() == 0) {
				name = suggestionItem.contact.getPhone();
			}
	
			nameTextView.setText(name);
			
			buttonView.setOnClickListener(new ContactClickListener2(SingleContactSelectActivity.this, suggestionItem));
			
			buttonView.setOnLongClickListener(new ContactLongClickListener2(SingleContactSelectActivity.this, suggestionItem));
		}
	}
	
	//overlay char view for the side bar
	protected void createCurrentCharView() {
		currentCharView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.current_char, null);
		currentCharView.setVisibility(View.INVISIBLE);

		// Not focusable and not touchable, so the overlay never takes input meant for the screen
		// beneath, and TRANSLUCENT lets it draw over it.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The view goes straight into the window manager, outside the activity's layout, which is
		// why finish removes it.
		windowManager.addView(currentCharView, layoutParams);
	}
	
	/**
	 * Reads title, isReadLocal and firstSelectId and posts on mHandler, so onCreate calls it only
	 * after reading the intent and creating the handler.
	 */
	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.mHTitle.setText(title);
		titleBar.rightFrame.setVisibility(View.GONE);
		titleBar.transferLayout.setVisibility(View.GONE);
		titleBar.rightTextLayout.setVisibility(View.VISIBLE);
		titleBar.rightText.setVisibility(View.GONE);
		
		mEmptytextView.setText(getResources().getString(R.string.cannot_find_number));
		mEmptytextView.setVisibility(View.GONE);

		// Local mode uses the alphabet side bar with the overlay letter. Otherwise the side bar is
		// hidden and the search field becomes a phone-number input.
		if (isReadLocal) {
			createCurrentCharView();
			
			mSideBar.setListView(mListView);
			mSideBar.setTextView(currentCharView);
		} else {
			mSideBar.setVisibility(View.GONE);
			mSearchIcon.setVisibility(View.VISIBLE);
			mSearchEdit.setHint("请输入手机号");
			mSearchEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			
			findViewById(R.id.input_number_share_layout).setVisibility(View.GONE);
		}
		
		mSearchEdit.setOnFocusChangeListener(new SingleSearchFocusListener(this));
		mSearchEdit.addTextChangedListener(new SingleSearchTextWatcher(this));
		
		// The keyboard is raised after 500 ms unless local mode has a preselected contact.
		if (!isReadLocal || firstSelectId == -1) {
			mHandler.postDelayed(new SingleShowKeyboardRunnable(this), 500);
		}
		
		
		// setupContactList later replaces this listener with the list worker.
		mListView.setOnItemClickListener(new SingleItemClickListener(this));
	}
	
	private void showEmptyView() {
		mEmptytextView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
	}
	
	
	/**
	 * The first call creates the worker, a ContactSectionIndexer adapter and the list's click
	 * handling, then applies the preselected id. Later calls only swap in the new contact list,
	 * keeping selections that refer to the same contact objects.
	 */
	final void setupContactList() {
		List<ContactSnippet> contacts = contactManager.getFilteredContacts();

		if (contactWorker == null) {
			contactWorker = new SingleContactListWorker(SingleContactSelectActivity.this, contacts,
					new PhoneSelectListener(SingleContactSelectActivity.this));
			adapter = new ContactSectionIndexer(contactWorker, 0);
			
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(contactWorker);
			
			if (firstSelectId != -1) {
				contactWorker.selectContactById(firstSelectId);
				refreshSelectedButtons(false);
			}
			
		} else {
			contactWorker.updateContacts(contacts);
			adapter.notifyDataSetChanged();
		}
		
		// Only local mode switches to the empty text, and non-local mode leaves the list as it is.
		if (isReadLocal) {
			if (contacts.isEmpty()) {
				showEmptyView();
			} else {
				mListView.setEmptyView(null);
				mEmptytextView.setVisibility(View.GONE);
			}
		}
	}
	
	
	private void loadContactsAsync() {
		// The task is registered with autoCancel before it runs on the executor from
		// getJITExcutor.
		BaseAsyncTask<Object, String, String> loadTask = new SingleContactLoadTask(this,this);
		autoCancel(loadTask);
		loadTask.runOnExecutor(getJITExcutor(), "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		title = getIntent().getStringExtra(PARAM_TITLE);
		buttonText = getIntent().getStringExtra(EXTRA_BUTTON_TEXT);
		isPhoneNumber = getIntent().getBooleanExtra(EXTRA_IS_PHONE_NUMBER, false);
		isReadLocal = getIntent().getBooleanExtra(EXTRA_IS_READ_LOCAL, false);
		firstSelectId = getIntent().getLongExtra(EXTRA_FIRST_SELECT_ID, -1);
		// Defaults are false for both flags, -1 for the preselected id and 0 for the maximum
		// count.
		maxSelectCount = getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, 0);
		
		setContentView(R.layout.contact_view_common_single);
		// Views must be bound before initView, which uses them.
		ButterKnife.inject(this);
		
		mHandler = new Handler();
		
		initView();
		
		// Only local phone-number mode shares the static provider, so its loaded contacts are
		// reused by later screens until releaseInstance. Other modes load into a new provider.
		if (isPhoneNumber && isReadLocal) {
			contactManager = ContactDataProvider.getInstance();
		} else {
			contactManager = new ContactDataProvider(isPhoneNumber, isReadLocal);
		}
		
		// A provider already loaded skips the task and builds the list at once.
		if (!contactManager.isLoaded()) {
			loadContactsAsync();
		} else {
			setupContactList();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	

	@OnClick(R.id.head_left)
	public void onHeadLeftClick() {
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Removes the side-bar overlay before finishing, and nulls it so a second finish does not
		// remove it again.
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		if (currentCharView != null) {
			windowManager.removeView(currentCharView);
			currentCharView = null;
		}
		
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back reports a null result to the callback, then the default key handling closes the
		// screen.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (result != null) {
				result.onResult(null);
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
