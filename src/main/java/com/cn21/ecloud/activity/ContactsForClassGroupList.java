/*
 * Activity that lets the user pick phone contacts, or type numbers in a dialog, and adds them as
 * members of the group space passed in the intent. Once READ_CONTACTS is granted, contacts load
 * through a ContactDataProvider. Its filtered list feeds a ContactListWorker and the main list,
 * and a header above the list shows up to eight recent contacts from ContactCache. Selection state
 * lives in the worker's selected items. Clicks in either list toggle it, chips and the removal
 * dialog clear it, and each change copies the flag onto rows with the same phone number and then
 * rebuilds the chip strip and title count. Confirming saves the picks as recent contacts and asks
 * for confirmation. If a network was present, it sends the numbers in a background task, which
 * reports failures by toast and finishes with RESULT_OK on full success.
 */
package com.cn21.ecloud.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.cn21.ecloud.activity.contact2.ContactAdapter;
import com.cn21.ecloud.activity.contact2.ContactCache;
import com.cn21.ecloud.analysis.bean.GroupSpaceV2;
import com.cn21.ecloud.analysis.bean.UpdateClassGroupMemberResult;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.contactselect.impl.ContactListWorker;
import com.cn21.ecloud.common.contactselect.impl.ContactDataProvider;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.dialog.input.InputDialogHelper;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.widget.ContactSideBar;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.RecentContactListView;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.EditTextWithDrawable;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.base.util.common.Logger2;

import java.util.ArrayList;
import java.util.List;

public class ContactsForClassGroupList extends BaseActivity {
	/**
	 * Created in onCreate on the UI thread; used for the delayed keyboard, the chip scroll and the
	 * delayed finish after a successful add.
	 */
	Handler			handler;
	String			title;					// Activity标题
	String			confirmText;			// 确定按钮的文字
	boolean 		phoneMode;				// 是否手机号模式
	boolean			searchMode;				// 是否搜索模式
	/**
	 * When not -1, loadContactList preselects this id right after creating the worker; onCreate
	 * sets it to -1, so no preselection happens here.
	 */
	long			initialId = -1;			// 初始选中哪个ContactId
	/**
	 * Upper bound on the worker's selected items; both click handlers refuse to add once the count
	 * reaches it, and any value of 0 or below blocks every selection.
	 */
	int				maxSelect;				// 最多可以选中多少个联系人
	
	GroupSpaceV2 groupSpace;
	private TitleBar	titleBar;
	private View		recentHeader;
	private RecentContactListView recentListView;
	/**
	 * Full recent list read from ContactCache; if loading throws, the previous value (initially
	 * empty) is kept.
	 */
	private List<ContactListWorker.ContactItem> recentContacts = new ArrayList<>();
	/**
	 * Rows shown in the recent header, copied from recentContacts with isSelected cleared;
	 * refreshRecentItem swaps entries here so the header shares item objects with the main list.
	 */
	private List<ContactListWorker.ContactItem> selectedContacts;
	protected TextView currentCharView;
	
	@InjectView(R.id.contact_sideBar)
	ContactSideBar	mSideBar;
	@InjectView(R.id.list)
	ListView		mListView;
	@InjectView(R.id.empty)
	TextView		mEmptytextView;
	@InjectView(R.id.search_text)
	TextView		mSearchText;
	@InjectView(R.id.search_icon)
	View			mSearchIcon;
	@InjectView(R.id.ll_input_number_share)
	View			mInputNumberShare;
	@InjectView(R.id.edit)
	EditTextWithDrawable	mSearchEdit;
	@InjectView(R.id.select_layout)
	LinearLayout	mSelectLayout;
	@InjectView(R.id.select_view)
	HorizontalScrollView	mSelectScrollView;
	ContactDataProvider	contactSource;
	ContactListWorker	contactWorker;
	ListAdapter	contactAdapter;
	/**
	 * Static so the button listeners built in showContactDialog can dismiss the dialog; each call
	 * replaces it.
	 */
	static ConfirmDialog confirmDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_to_contact);
		ButterKnife.inject(this);

		// 读取参数
		Intent intent = getIntent();
		// Used only by addMembers, which reads its groupSpaceId in the background task.
		groupSpace = intent.getParcelableExtra("groupSpace");
		intent.getIntExtra("FromWhere", 0);

		title = "添加群成员";
		confirmText = "确定";
		phoneMode = true;
		searchMode = true;
		initialId = -1;
		// Matches maxCount in pickPhoneNumbers, so both entry paths cap at 30 numbers.
		maxSelect = 30;
		
		handler = new Handler();

		// Called before initView and before onStart's getInstance call.
		ContactDataProvider.releaseInstance();
		initView();
	}
	
	@OnClick(R.id.btn_head_right)
	public void onHeadRightClick() {
		// The worker exists only after the first loadContactList, so taps before contacts load do
		// nothing.
		if (contactWorker == null)
			return;
		
		List<ContactListWorker.ContactItem> selected = contactWorker.getSelectedItems();
		if(selected.isEmpty()) {
			// The hint depends on searchMode, which onCreate sets to true.
			ToastUtils.showToast(ApplicationEx.app, searchMode ? "请选择联系人" : "请输入手机号并选中");
			return;
		}
		
		// 保存为最近联系人
		saveRecentContacts(selected);
		
		// Only phone numbers go to the server; names are dropped here.
		ArrayList<String> numbers = new ArrayList<>();
		for(ContactListWorker.ContactItem item : selected) {
			numbers.add(item.contact.getPhone());
		}

		confirmAddMembers(numbers, true);

	}

	@OnClick(R.id.btn_head_left)
	public void onHeadLeftClick() {
		this.finish();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 67 matches the request code passed in onStart; other codes are ignored.
		if (requestCode == 67) {
			boolean agreePermission = false;
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				agreePermission = true;
			}
			if (agreePermission) {
				// Same provider choice and load-or-show step as onStart, repeated here because the
				// permission may be granted only after onStart ran.
				if(phoneMode && searchMode)
					contactSource = ContactDataProvider.getInstance();
				else
					contactSource = new ContactDataProvider(phoneMode, searchMode);
				
				// A provider that already holds contacts skips the background load and goes
				// straight to building the list.
				if(!contactSource.isLoaded())
					loadContactsAsync();
				else
					loadContactList();
			}else {
				ToastUtils.showToast(this, "需要授予读取联系人权限");
			}
		}
	}
    @Override
    public void onResume() {
        super.onResume();
        loadRecentContacts();
    }

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to the activity refreshes the list from the provider.
		if (!PermissionUtils.hasPermission(ContactsForClassGroupList.this, Manifest.permission.READ_CONTACTS)) {
			ActivityCompat.requestPermissions(ContactsForClassGroupList.this, com.cn21.base.ecloud.BaseActivity.mContactsPermission, 67);
		}else {
			if(phoneMode && searchMode)
				contactSource = ContactDataProvider.getInstance();
			else
				contactSource = new ContactDataProvider(phoneMode, searchMode);

			if(!contactSource.isLoaded())
				loadContactsAsync();
			else
				loadContactList();
		}
	}
	
	private void loadContactsAsync() {
		CancelableAsyncTask<Object, String, String> task = new CancelableAsyncTask<Object, String, String>(this) {
			private LoadingDialog loadingDialog = null;
	    	@Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();
	    		loadingDialog = new LoadingDialog(ContactsForClassGroupList.this);
				loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Dismissing the loading dialog cancels the task, so the contact list is
						// not built for that run.
						cancel();
					}
				});

				loadingDialog.setMessage(phoneMode ? "获取手机号码列表中..." : "获取联系人邮箱列表中...");
	    		loadingDialog.show();
			}
			
			@Override
			protected String doInBackground(Object... params) {
				// Runs off the UI thread; the return value is unused and only marks completion.
				contactSource.loadContactsDefault(ContactsForClassGroupList.this);
				return "";
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(loadingDialog != null) {
					loadingDialog.dismiss();
				}
				
				// Builds the list on the UI thread once loading ends.
				loadContactList();
			}
		};
		
		autoCancel(task);
		task.executeOnExecutor(getJITExcutor());
	}

	private void loadRecentContacts() {
		ContactCache conHelpler = new ContactCache();
		try {
			recentContacts = conHelpler.loadRecentContacts();
		} catch (Exception e) {
			ToastUtils.handleException(e);
		}
		List<ContactListWorker.ContactItem> data = new ArrayList<>();

		// Recent rows get fresh ContactItem objects with isSelected false, so the header starts
		// unselected each time this runs, including every onResume.
		if (recentContacts != null) {
			recentHeader.setVisibility(View.VISIBLE);
			int contactsSize = recentContacts.size();
			// 最多显示8个最近联系人
			if (contactsSize < 9) {
				for (int i = 0; i < contactsSize ; i++) {
					ContactListWorker.ContactItem item = new ContactListWorker.ContactItem();
					item.contact = recentContacts.get(i).contact;
					item.isSelected = false;
					data.add(item);
				}
			} else {
				for (int i = 0; i < 8; i++) {
					ContactListWorker.ContactItem item = new ContactListWorker.ContactItem();
					item.contact = recentContacts.get(i).contact;
					item.isSelected = false;
					data.add(item);
				}
			}

			selectedContacts = data;
			// Rebuilding the adapter and click listener each time keeps the header bound to the
			// new selectedContacts list.
			initRecentList();
		} else {
			recentHeader.setVisibility(View.GONE);
		}
	}

    private void initRecentList() {
        // The adapter renders selectedContacts, the recent rows, not the worker's selection.
        ContactAdapter contactsPhoneAdapter = new ContactAdapter(this, R.layout.contacts_phone_item, selectedContacts);
        recentListView.setAdapter(contactsPhoneAdapter);
        recentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Set only when an item is added, so the chip strip scrolls to the newest chip.
            	boolean scrollTomax = false;
                ContactListWorker.ContactItem item = selectedContacts.get(position);
                item.isSelected = true;
                // A match by phone number, not by object, means the contact is already selected;
                // it is removed and the row unmarked. Example: a recent row and a list row with
                // the same number count as one selection.
                List<ContactListWorker.ContactItem> contactItems = contactWorker.getSelectedItems();
                for(ContactListWorker.ContactItem ci : contactItems) {
                    if(ci.contact.getPhone().equals(item.contact.getPhone())) {
                        item.isSelected = false;
                        contactWorker.getSelectedItems().remove(ci);
                        selectedContacts.get(position).isSelected = false;
                        break;
                    }
                }

                if(item.isSelected) {
					String toastTip;
                    // Adds only while under the limit. With maxSelect 30 and 30 already selected,
                    // the toast shows and the row stays unselected.
                    if(maxSelect > 0 && contactWorker.getSelectedItems().size() < maxSelect) {
                        contactWorker.getSelectedItems().add(item);
                        selectedContacts.get(position).isSelected = true;
						scrollTomax = true;
                    } else {
						toastTip = String.format("最多选择%d个联系人", maxSelect);
						ToastUtils.showToast(ApplicationEx.app, toastTip);
						item.isSelected = false;
                    }
                }

                // A new adapter is set rather than notifying the old one, so the header redraws
                // with the changed flags.
                ContactAdapter contactsPhoneAdapter = new ContactAdapter(ContactsForClassGroupList.this,
                        R.layout.contacts_phone_item, selectedContacts);

                recentListView.setAdapter(contactsPhoneAdapter);
                //保持联系人tab页面与最近联系人tab页面选中的数据一致性
                for (ContactListWorker.ContactItem ci : contactWorker.getAllItems()) {
                    if (ci.contact.getPhone().equals(item.contact.getPhone()))
                        ci.isSelected = item.isSelected;
                }
                // contactAdapter is created in loadContactList, so this handler relies on the main
                // list having loaded first.
                contactAdapter.notifyDataSetChanged();
                updateSelectedViews(scrollTomax);

            }
        });

    }
	
	private void loadContactList() {
		// Returns the provider's list for its current keyword; every search keystroke comes
		// through here.
		List<ContactSnippet> options = contactSource.getFilteredContacts();
		ContactCache sch = new ContactCache();
		// The filtered list is written to ContactCache on each call, including for search results.
		sch.saveAllContacts(options);

		// The worker and adapter are created once; later calls only swap in the new contacts so
		// the selection held by the worker survives searches.
		if (contactWorker == null) {
			contactWorker = new ContactListWorker(ContactsForClassGroupList.this, options, new ContactListWorker.ContactSelectCallback() {
				@Override
				public void onContactClick(ContactListWorker.ContactItem contact) {
					// Starts as selected and is cleared if the contact is already among the
					// selected items; this makes one click toggle.
					contact.isSelected = true;
					boolean scrollTomax = false;
					List<ContactListWorker.ContactItem> contactItems = contactWorker.getSelectedItems();
					// 如果已选中则取消选中
					for(ContactListWorker.ContactItem ci : contactItems) {
						if(ci.contact.getPhone().equals(contact.contact.getPhone())) {
							contact.isSelected = false;
							contactWorker.getSelectedItems().remove(ci);
							// Clearing the search text fires the TextWatcher, which resets the
							// keyword and reloads the full list.
							if (mSearchEdit.getText().toString().length() != 0) {
								mSearchEdit.setText("");
							}
							break;
						}
					}

					// 选中该项
					if(contact.isSelected) {
						// The count is checked before adding, so with maxSelect 30 the 31st click
						// shows the limit toast.
						if(maxSelect <= 0 || contactWorker.getSelectedItems().size() >= maxSelect) {
							String tip = String.format("最多选择%d个联系人", maxSelect);
							ToastUtils.showToast(ApplicationEx.app, tip);
							contact.isSelected = false;
						} else {
							scrollTomax = true;
							contactWorker.getSelectedItems().add(contact);
							if (mSearchEdit.getText().toString().length() != 0) {
								mSearchEdit.setText("");
							}
						}
					}
					
					contactAdapter.notifyDataSetChanged();
					updateSelectedViews(scrollTomax);
					// Swaps this item into the recent header if a row there has the same phone, so
					// both lists show the same state.
					refreshRecentItem(contact);

				}
				
			});

			contactAdapter = new ListAdapter(contactWorker);
			mListView.setAdapter(contactAdapter);
			mListView.setOnItemClickListener(contactWorker);
			
			// Selection by id happens only once, when the worker is first built.
			if (initialId != -1) {
				contactWorker.selectById(initialId);
				updateSelectedViews(false);
			}
		}else {
			contactWorker.updateContacts(options);
			contactAdapter.notifyDataSetChanged();
		}
		
		// Only search mode shows the empty view; non-empty results remove it so the list shows
		// again.
		if(searchMode) {
			if(options.isEmpty()) {
				showEmptyView("没有搜索到相关内容~");
			}else {
				mListView.setEmptyView(null);
			}
		}
	}

	private void showEmptyView(String msg){
		// The empty view is inflated and added to the list's parent only while none is set; later
		// calls keep the existing view and its message.
		if(mListView.getEmptyView() == null){
			View empty =LayoutInflater.from(this).inflate(R.layout.empty_view, null);
			empty.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			((LinearLayout)empty).setGravity(Gravity.CENTER);
			ViewGroup vg = (ViewGroup) mListView.getParent();
			// The inflated view is added to the list's parent only when the list has one; the
			// empty text and button are set up either way.
			if(vg != null) vg.addView(empty);

			TextView emptyText = (TextView) empty.findViewById(R.id.empty_text);
			if(emptyText!=null){
				emptyText.setText(msg);
			}
			// The empty layout's button is hidden; only the message shows.
			empty.findViewById(R.id.empty_button).setVisibility(View.GONE);
			mListView.setEmptyView(empty);
		}
	}
	
	private void saveRecentContacts(List<ContactListWorker.ContactItem> contactItems) {
		ContactCache conHelper = new ContactCache();
		// The cache saves whatever list is assigned here, so the field must be set before
		// saveRecentContacts.
		conHelper.recentContacts = contactItems;
		conHelper.saveRecentContacts();
	}
	
	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.titleText.setText(title);
		titleBar.rightImage.setVisibility(View.GONE);
		titleBar.titleIcon.setVisibility(View.GONE);
		titleBar.rightLayout.setVisibility(View.VISIBLE);
		titleBar.rightText.setText(confirmText);
		
		// This text view starts hidden and nothing here shows it again.
		mEmptytextView.setText(getResources().getString(R.string.cannot_find_number));
		mEmptytextView.setVisibility(View.GONE);
		mInputNumberShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the manual number dialog in add mode; its numbers go through the same
				// confirm step as the list picks.
				pickPhoneNumbers(false);
			}
		});

        // The header must be inflated before loadRecentContacts, which sets its visibility and
        // adapter.
        recentHeader = View.inflate(this, R.layout.recent_contact, null);
        recentListView = (RecentContactListView) recentHeader.findViewById(R.id.contact_list_view);
		loadRecentContacts();
		
		// currentCharView must exist before it is handed to the side bar below.
		initCharView();
		LinearLayout ll = new LinearLayout(this);
		ll.addView(recentHeader);
		// The recent header sits inside a plain LinearLayout, which becomes the list's header row.
		mListView.addHeaderView(ll);
		mSideBar.setListView(mListView);
		mSideBar.setTextView(currentCharView);
		
		// 初始时隐藏上面的已选择列表
		mSelectLayout.setVisibility(View.GONE);
		mSearchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mSearchIcon.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
				mSearchText.setVisibility(!hasFocus ? View.VISIBLE : View.GONE);
			}
		});
		mSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text changes before onStart has chosen a provider are ignored.
				if (contactSource == null)
					return;
				String key = mSearchEdit.getText().toString();
				contactSource.setKeyword(key);
				loadContactList();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// 非搜索模式下自动获得焦点并显示键盘
		if(!searchMode) {
			// Runs only outside search mode; the 500 ms delay lets the layout settle before focus
			// and the soft keyboard are requested.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mSearchEdit.setFocusable(true);
					mSearchEdit.setFocusableInTouchMode(true);
					mSearchEdit.requestFocus();
					InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(mSearchEdit, 0);
				}
			}, 500);
		}
	}
	
	private void updateSelectedViews(boolean scroll) {
		// This local shadows the recent-rows field; here it is the worker's selection.
		List<ContactListWorker.ContactItem> selectedContacts = contactWorker.getSelectedItems();
		String btnTitle = confirmText;
		// The count is added only when something is selected. With 3 picks the title becomes
		// 确定(3), with none it is plain 确定.
		if (selectedContacts.size() != 0) {
			btnTitle = new StringBuilder(confirmText).append("(")
					.append(selectedContacts.size()).append(")").toString();
		}
		titleBar.rightText.setText(btnTitle);

		// All chips are rebuilt from the selection on every call, so no chip outlives its item.
		mSelectLayout.removeAllViewsInLayout();
		// The selected strip and the manual number entry swap visibility: one shows only while the
		// other is hidden.
		if(selectedContacts.size() > 0) {
			mSelectLayout.setVisibility(View.VISIBLE);
			mInputNumberShare.setVisibility(View.GONE);
		}else {
			mSelectLayout.setVisibility(View.GONE);
			mInputNumberShare.setVisibility(View.VISIBLE);
		}
		for(final ContactListWorker.ContactItem item : selectedContacts) {
			ViewGroup btn = (ViewGroup)View.inflate(this, R.layout.contact_selected_btn, null);
			mSelectLayout.addView(btn);
			
			TextView contactName = (TextView)btn.findViewById(R.id.contact_btn_name);
			String s = item.contact.getName();
			// Contacts without a name show their phone number on the chip.
			if(s.length() == 0)
				s = item.contact.getPhone();
			contactName.setText(s);
			
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showContactOptions(item);
				}
			});
			
			btn.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A long press removes at once, while a short press asks first.
					removeSelectedContact(item);
					return true;
				}
			});
		}
		
		if(scroll) {
			// Posted so the scroll runs after the new chips are laid out; scrolling at once would
			// use the old width.
			handler.post(new Runnable() {
				@Override
				public void run() {
					mSelectScrollView.fullScroll(View.FOCUS_RIGHT);
				}
			});
		}
	}

	/**
     * 显示在屏幕上的快速索引
     */
	protected void initCharView(){
		LayoutInflater inflater = LayoutInflater.from(this);
		currentCharView = (TextView)
				inflater.inflate(R.layout.current_char, null);
		currentCharView.setVisibility(View.INVISIBLE);
		// The letter view is added as its own window over the activity; it takes no focus or
		// touches, so the list underneath keeps working.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, //大小
				WindowManager.LayoutParams.TYPE_APPLICATION,  //类型
				//不能有焦点 不能触摸 不影响主界面显示
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		windowManager.addView(currentCharView, lp);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * 释放资源
	 */
	@Override
	public void finish() {
		// The overlay added in initCharView is removed here, before the activity window goes, and
		// the field is cleared so a second finish does not remove it twice.
		WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		if(currentCharView != null){
			windowManager.removeView(currentCharView);
			currentCharView = null;
		}

		super.finish();
	}

	public void pickPhoneNumbers(boolean delete) {
		InputDialogHelper.InputDialogConfig params = new InputDialogHelper.InputDialogConfig();
		params.activity = this;
		params.title = "添加手机号";
		params.confirmText = "确定";
		params.phoneOnly = true;
		params.deleteMode = delete;
		params.initialId = -1;
		params.maxCount = 30;
		
		// The second argument is passed as 0; the callback gets the typed numbers, or null.
		InputDialogHelper.show(delete, params, 0, new InputDialogHelper.PhoneNumbersCallback() {
			@Override
			public void onPicked(List<String> phoneNumbers) {
				if(phoneNumbers != null) {
					// The joined string is only logged. Example: ["a","b"] becomes a|b. The list
					// itself goes to confirmAddMembers.
					String numberStr = "";
					for (String number : phoneNumbers) {
						if (numberStr.length() == 0) {
							numberStr += number;
						}else {
							numberStr += "|"+number;
						}
					}
					Logger2.log("pickPhoneNumbers", "numberStr:" + numberStr);
					confirmAddMembers(phoneNumbers, true);
				}
			}
		});
	}

	/**
	 * Returns early until loadRecentContacts has filled the header rows.
	 */
	private void refreshRecentItem(ContactListWorker.ContactItem contact){
		if(selectedContacts == null)
			return;

		for(int i=0;i<selectedContacts.size() ;i++){
			// Every header row with the same phone is replaced in place by the given item, and the
			// header adapter is rebuilt after each replacement.
			if(selectedContacts.get(i).contact.getPhone().equals(contact.contact.getPhone())){
				selectedContacts.remove(i);
				selectedContacts.add(i, contact);
				ContactAdapter contactsPhoneAdapter = new ContactAdapter(this, R.layout.contacts_phone_item, selectedContacts);
				recentListView.setAdapter(contactsPhoneAdapter);
			}
		}
	}

	private void removeSelectedContact(ContactListWorker.ContactItem item) {
		// The flag is cleared before refreshRecentItem, so the header shows the item unselected.
		item.isSelected = false;
		refreshRecentItem(item);
		contactWorker.getSelectedItems().remove(item);
		// Copies the cleared flag to every main-list row with the same phone, as the recent-list
		// handler does.
		for(ContactListWorker.ContactItem ci : contactWorker.getAllItems()) {
			if(ci.contact.getPhone().equals(item.contact.getPhone()))
				ci.isSelected = item.isSelected;
		}
		contactAdapter.notifyDataSetChanged();
		updateSelectedViews(false);
	}

	public void showContactOptions(final ContactListWorker.ContactItem item) {
		showContactDialog(item, this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				removeSelectedContact(item);
			}
		});
	}

	/**
	 * Static, so it needs the activity passed in; the caller's listener runs the removal.
	 */
	public static void showContactDialog(ContactListWorker.ContactItem item,
										 final BaseActivity mContext, final OnClickListener listener) {
		confirmDialog = new ConfirmDialog(mContext);
		// A named contact shows an icon and its name; an unnamed one shows a generic label and no
		// icon.
		if (item.contact.getName().length() != 0) {
			confirmDialog.setContent(R.drawable.contact_detail_icon, item.contact.getName(), item.contact.getPhone());
		} else {
			confirmDialog.setContent(null, "自定义手机号", item.contact.getPhone());
		}
		confirmDialog.setConfirmButton("移除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener gets a null view, so it must not use its argument.
				listener.onClick(null);
				confirmDialog.dismiss();
			}
		});
		confirmDialog.setCancelButton("关闭", new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		confirmDialog.show();
	}

	private void addMembers(final List<String> newMemberNumbers, final boolean finishThisActivity) {
		CancelableAsyncTask<Object, Void, UpdateClassGroupMemberResult> task = new CancelableAsyncTask<Object, Void, UpdateClassGroupMemberResult>(ContactsForClassGroupList.this) {
			private LoadingDialog loadingDialog;
			private ECloudResponseException exception;
			private List<String> memberNumbers;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				// The dialog is created once per task; cancelling it cancels the task.
				if(loadingDialog == null) {
					loadingDialog = new LoadingDialog(ContactsForClassGroupList.this.mContext);
					loadingDialog.setMessage("正在提交...");
					loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							cancel();
						}
					});
				}
				loadingDialog.show();
			}
			
			@Override
			protected UpdateClassGroupMemberResult doInBackground(Object... params) {
				long groupSpaceId = groupSpace.groupSpaceId;
				// params[0] is the list passed to executeOnExecutor; it is kept in a field so
				// onPostExecute can count it.
				memberNumbers = (List<String>) params[0];
				UpdateClassGroupMemberResult groupRet = null;

				try {
					createPlatformService();
					// On any exception groupRet stays null. Only ECloudResponseException is kept
					// for the error toast, and other exceptions are just logged.
					groupRet = mPlatformService.updateClassGroupMember(groupSpaceId, memberNumbers, null);
				} catch (ECloudResponseException e) {
					Logger2.log("ContactsForClassGroupList", "e:" + e.getMessage());
					exception = e;
				} catch (Exception e) {
					Logger2.log("ContactsForClassGroupList", "e:" + e.getMessage());
				}

				return groupRet;

			}

			@Override
			protected void onPostExecute(UpdateClassGroupMemberResult members) {
				super.onPostExecute(members);
				if(loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				
				// After the dialog closes, results for an activity that is finishing are dropped.
				if(ContactsForClassGroupList.this.mContext.isFinishing())
					return;
				// The event is posted whatever the outcome, before any result is examined.
				ToastUtils.postEvent("class_group_member_add", null);

				// Each recognised reason code picks its own error toast. For 133, more than one
				// number shows the count and a single number shows that number.
				if(exception != null && (exception.getReason() == 116)) {
					ToastUtils.showErrorToast(ContactsForClassGroupList.this, "添加失败,该手机号没有开通过天翼帐号", true);
				} else if(exception != null && (exception.getReason() == 131 ||
						exception.getReason() == 33)) {
					ToastUtils.showErrorToast(ContactsForClassGroupList.this, "成员已满,添加失败", true);
				} else if(exception != null && exception.getReason() == 133) {
					if(memberNumbers.size() > 1) {
						ToastUtils.showErrorToast(ContactsForClassGroupList.this, memberNumbers.size() + "个成员添加失败，请重试", true);
					} else {
						ToastUtils.showErrorToast(ContactsForClassGroupList.this, memberNumbers.get(0) + "添加失败，请重试", true);
					}
				}

				// A null result, whether from an exception or from no response, shows nothing
				// more.
				if(members != null){
					String fail = members.addFailList;
					// The fail list is split on semicolons: "a;b" gives 2 and the count toast, "a"
					// gives that number's toast, and null or empty means full success.
					String[] failArray = fail != null ? fail.split(";") : new String[0];

					if(exception == null) {
						if (fail!=null && !"".equals(fail)) {
							if(failArray.length > 1) {
								ToastUtils.showErrorToast(ContactsForClassGroupList.this, failArray.length + "个成员添加失败，请重试", true);
							} else {
								ToastUtils.showErrorToast(ContactsForClassGroupList.this, failArray[0] + "添加失败，请重试", true);
							}
						} else {
							ToastUtils.showSuccessToast(ContactsForClassGroupList.this, "添加成功", 1);
							if (finishThisActivity) {
								// The 2500 ms delay leaves the success toast visible before
								// RESULT_OK is set and the activity closes.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										ContactsForClassGroupList.this.setResult(RESULT_OK);
										ContactsForClassGroupList.this.finish();
									}
								}, 2500);
							}
						}
					}
				}
			}
			
			
		};
		
		autoCancel(task);
		// The number list is passed as the task's single parameter and read back as params[0].
		task.executeOnExecutor(getJITExcutor(), newMemberNumbers);
	}
	private void confirmAddMembers(final List<String> newMemberNumbers, final boolean finishThisActivity) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network state is read once when the dialog is built; the confirm click checks that
		// snapshot.
		final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		final ConfirmDialog dialog = new ConfirmDialog(this);

		dialog.setContent(R.drawable.confirm_dialog_icon, "确定添加成员?", null);
		dialog.setConfirmButton(null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no active or available network, an error toast is shown and nothing is
				// sent; the dialog closes either way.
				if((networkInfo == null || !networkInfo.isAvailable())) {
					ToastUtils.showErrorToast(ContactsForClassGroupList.this, "当前无网络连接，请检查后重试", true);
				} else {
					addMembers(newMemberNumbers, finishThisActivity);
				}
				dialog.dismiss();

			}
		});
		dialog.setCancelButton(null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
