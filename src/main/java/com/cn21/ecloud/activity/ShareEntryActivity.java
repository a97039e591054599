/*
 * Presents the sharing choices for one cloud file or folder, which the launching intent passes as
 * an id, a name and a FolderOrFile. Device contacts are loaded in the background into the
 * ContactDataProvider singleton and listed; tapping a contact shares to that person through
 * ShareHelper. A full-screen overlay offers the other channels, built from a fixed list that is
 * then trimmed by preview support and by server configuration. Every channel obtains its helper
 * from createShareHelper, which stores the newest helper in shareDialog. Later outcomes, whether
 * child-activity results or local WeChat/Yixin broadcasts, reach a ShareResultListener that
 * records an analytics event and shows a toast.
 */
package com.cn21.ecloud.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.common.contactselect.impl.ContactListWorker.ContactItem;
import com.cn21.ecloud.analysis.bean.ConfigInfo;
import com.cn21.ecloud.analysis.bean.FamilyGuide;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.FeatureSwitch;
import com.cn21.ecloud.base.ServerConfig;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.ShareItem;
import com.cn21.ecloud.bean.SharedOptions;
import com.cn21.ecloud.activity.contact.ContactSnippet;
import com.cn21.ecloud.activity.filesearch.FileSearchActivity;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.contactselect.impl.ContactSectionIndexer;
import com.cn21.ecloud.common.contactselect.impl.ContactListWorker;
import com.cn21.ecloud.common.contactselect.impl.ContactDataProvider;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.home.activity.SelectFamilyForShareActivity;
import com.cn21.ecloud.service.BindAccountManager;
import com.cn21.ecloud.service.MessageConfigHolder;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.share.AccountBindHelper;
import com.cn21.ecloud.api.ShareHelper;
import com.cn21.ecloud.api.QqShareHelper;
import com.cn21.ecloud.share.ShareBindManager;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.ExceptionUtils;
import com.cn21.ecloud.utils.FileTypeUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.cn21.ecloud.utils.VersionUtils;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.YXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.cn21.ecloud.activity.login.AccountLoginActivity;

/**
 * Shares state between the contact list, the overlay menu and the result paths through the fields
 * below. The broadcast receiver is registered in onCreate and unregistered in onDestroy.
 */
public class ShareEntryActivity extends BaseActivity {
	@InjectView(R.id.list)
	ListView mListView;
	@InjectView(R.id.edit)
	View mSearchEdit;
	@InjectView(R.id.doc_tips_board)
	FrameLayout mTipsBoard;
	@InjectView(R.id.empty)
	TextView mEmptytextView;
	@InjectView(R.id.innerloading)
	ImageView mLoadingView;
	@InjectView(R.id.ll_share_camera)
	LinearLayout mShareCameraLayout;
	@InjectView(R.id.ll_share_group)
	LinearLayout mShareGroupLayout;
	@InjectView(R.id.ll_share_other)
	LinearLayout mShareOtherLayout;
	@InjectView(R.id.ll_input_number_share)
	View mInputNumberShare;

	private TitleBar titleBar;
	DataBaseAdapter listAdapter;
	ContactListWorker contactListWorker;
	ContactDataProvider contactSelector;
	/**
	 * Holds -1 when the launching intent carries no shareFileId extra; the value is passed
	 * unchanged to every helper and child screen.
	 */
	private long shareFileId;
	private String shareFileName;
	String confirmLabel;
	FolderOrFile shareFile;
	/**
	 * Request codes for child screens; onActivityResult maps each returning code to the
	 * SharedOptions value handed to handleShareResult, while Weibo binding returns under the
	 * literal 1001.
	 */
	private final int requestWeibo = 1000;
	private final int requestPrivate = 1002;
	private final int requestNfc = 1003;
	private final int requestQrCode = 1004;
	private final int requestGroupSpace = 1005;
	private final int requestHome = 1006;

	/**
	 * Sent as the isCloudPhoto field of every ShareFile analytics event.
	 */
	private Boolean isFromCloudPhoto = false;// 来自云相册的分享
	/**
	 * Stays null when the mImageUrl extra is empty; cloud-play screens then get "" and the login
	 * screen gets a null image extra.
	 */
	private Uri imageUri = null;

	private boolean isGroupShare = false; // 属于分组分享

    /**
     * Created on the first QQ share and then kept, so that onActivityResult can forward results to
     * its share API.
     */
    QqShareHelper qqShare  = null;

	/**
	 * Non-null exactly while the overlay page is attached to the decor view; onKeyDown and
	 * hideOthersPage test it.
	 */
	private View shareOthersView; //分享其他方式页面的View

	/**
	 * Receives the outcome of the account binding started by startBoundShare. An empty errorCode
	 * gives the generic "绑定失败" toast; otherwise the server's errorMsg is shown.
	 */
	private AccountBindHelper.Callback shareCallback = new AccountBindHelper.Callback() {
	@Override
		public void onShareCancel() {
		}

	@Override
		public void onShareError(String errorCode, String errorMsg) {
			if(TextUtils.isEmpty(errorCode))
				CommonUtils.showToast(ShareEntryActivity.this, "绑定失败");
			else CommonUtils.showToast(ShareEntryActivity.this, errorMsg);
		}

	@Override
		public void onShareResult(Boolean isSuccess) {
			if(isSuccess){
				Toast.makeText(ShareEntryActivity.this,"绑定成功，你可以点击初始化开始分享啦",Toast.LENGTH_SHORT).show();
			}
			else
				CommonUtils.showToast(ShareEntryActivity.this, "绑定失败");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The provider singleton is released here and again in onDestroy, bracketing this screen's
		// use of the instance fetched further down.
		ContactDataProvider.releaseInstance();

		shareFileId = getIntent().getLongExtra("shareFileId", -1);
		shareFileName = getIntent().getStringExtra("shareFileName");
		confirmLabel = "确定";
		shareFile = (FolderOrFile) getIntent().getSerializableExtra("shareFile");
		isFromCloudPhoto = getIntent().getBooleanExtra("isFromCloudPhotoOrAlbum", false);
		String imageUrl = getIntent().getStringExtra("mImageUrl");
		// A null or empty string leaves imageUri null instead of parsing an empty Uri.
		if (!TextUtils.isEmpty(imageUrl))
			imageUri = Uri.parse(imageUrl);

		isGroupShare = getIntent().getBooleanExtra("isGroupShare", false);
		// setContentView must run before ButterKnife.inject, and injection before initView,
		// because initView uses the injected views at once.
		setContentView(R.layout.share_entry);
		ButterKnife.inject(this);
		initView();

		// Assigned before onStart can run, which lets onStart and onRequestPermissionsResult call
		// isLoaded without a null check.
		contactSelector = ContactDataProvider.getInstance();


		//注册微信、易信分享结果的广播
		IntentFilter intentFilter = new IntentFilter();
		// Both actions go to the same receiver; each outcome is credited to the channel of the
		// helper held in shareDialog.
		intentFilter.addAction(WX_RESULT_ACTION);
		intentFilter.addAction(YX_RESULT_ACTION);
		LocalBroadcastManager.getInstance(this).
				registerReceiver(resultReceiver, intentFilter);

	}

    @Override
    public void onDestroy() {

		// Matches the registration in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);

        // Clearing the field makes refreshContactList do nothing if a contact load finishes after
        // the screen is destroyed.
        contactSelector = null;
        ContactDataProvider.releaseInstance();

        super.onDestroy();
    }

    /**
     * Runs on every start, so contacts are requested or loaded each time the screen returns to the
     * foreground until the provider reports them loaded; 67 is the request code that
     * onRequestPermissionsResult matches.
     */
    @Override
	public void onStart() {
		super.onStart();

        //申请通讯录权限
		if(!PermissionUtils.hasPermission(this, Manifest.permission.READ_CONTACTS))
			ActivityCompat.requestPermissions(this, mContactsPermission, 67);
		else if (!contactSelector.isLoaded())
				loadContacts();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key pressed while the overlay is shown only closes the overlay and consumes the
		// event, so Back dismisses the menu rather than the activity.
		if (shareOthersView != null) {
			hideOthersPage();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

    /**
     * Passes every result to the QQ helper first, once a QQ share has created one, and then
     * dispatches by request code. Only RESULT_OK is handled, so a cancelled child screen produces
     * neither a toast nor an analytics event.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != qqShare) {
            qqShare.getShareApi().onActivityResult(requestCode, resultCode, data);
        }
        // 微博绑定回调
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            // Weibo binding result: "1" starts a SINA share of the current file and reports
            // success, "0" reports failure, and any other value is ignored.
            if (data != null) {
                Bundle extras = data.getExtras();
                String result = extras.getString("result");
                if (result.equals("1")) {
                    createShareHelper(SharedOptions.MICRO_BLOG).shareToWeibo("SINA",
                            getShareFileId(), true, true, null);
                    Toast.makeText(ShareEntryActivity.this, "微博绑定成功", Toast.LENGTH_SHORT)
                            .show();
                } else if (result.equals("0")) {
                    Toast.makeText(ShareEntryActivity.this, "微博绑定失败", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else if (requestCode == requestPrivate && resultCode == RESULT_OK) {
            this.handleShareResult(SharedOptions.PRIVATE, data);
        } else if (requestCode == requestNfc && resultCode == RESULT_OK) {
            this.handleShareResult(SharedOptions.NFC, data);
        } else if (requestCode == requestQrCode && resultCode == RESULT_OK) {
            this.handleShareResult(SharedOptions.QR_CODE, data);
        } else if (requestCode == requestGroupSpace && resultCode == RESULT_OK) {
            this.handleShareResult(SharedOptions.GROUP_SPACE, data);
        } else if (requestCode == requestHome && resultCode == RESULT_OK) {
            this.handleShareResult(SharedOptions.HOME, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	// 根据返回的 "result" 通知分享成功或失败
	private void handleShareResult(SharedOptions shareOptions, Intent data){
		// A fresh helper is created only to obtain a ShareResultListener for the given option,
		// which also replaces shareDialog. A "1" result counts as success; any other value,
		// including a missing one, goes to onError(null) and shows the plain "分享失败" message. Null
		// data does nothing.
		if(data != null){
			String result = data.getStringExtra("result");
			ShareHelper.ShareCallback shareListener = createShareHelper(shareOptions).getCallback();
			if("1".equals(result))
				shareListener.onFinished(false);
			else shareListener.onError(null);
		}
	}

	/**
	 * Sets up the title bar: the right icon toggles the tips board and the left area finishes the
	 * activity. The search field opens FileSearchActivity, and the family-share entry is wired
	 * only when FeatureSwitch.familyEnabled is set.
	 */
	private void initView() {
		titleBar = new TitleBar(this);
		titleBar.h_title.setText("分享");

		titleBar.mHExtraView.setVisibility(View.GONE);
		titleBar.headRight.setVisibility(View.VISIBLE);
		titleBar.headRight.setImageResource(R.drawable.icon_about_selector);
		titleBar.headRight.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleTipsBoard();
			}
		});

		titleBar.h_left_rlyt.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEmptytextView.setText(this.getResources().getString(R.string.cannot_find_number));
		mEmptytextView.setVisibility(View.GONE);
		mSearchEdit.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShareEntryActivity.this,FileSearchActivity.class);
				intent.putExtra("ParamSearchRoot", -11L);
				startActivity(intent);
			}
		});

		mShareCameraLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		mShareGroupLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openGroupShare();
			}
		});

		mShareOtherLayout.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showOthersPage();
			}
		});
		mInputNumberShare.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		//家庭共享
        LinearLayout shareHomeLayout = (LinearLayout) findViewById(R.id.ll_share_home);
		// With the switch off, the family row is hidden and has no click handler.
		if (FeatureSwitch.familyEnabled) {
			shareHomeLayout.setVisibility(View.VISIBLE);
			shareHomeLayout.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent homeIntent = new Intent(ShareEntryActivity.this, SelectFamilyForShareActivity.class);
					homeIntent.putExtra("shareFile", shareFile != null ? shareFile : null);
					homeIntent.putExtra("fileId", shareFileId);
					homeIntent.putExtra("shareFileName", shareFileName);
					// The family selection screen answers under requestHome, which
					// onActivityResult maps to SharedOptions.HOME.
					startActivityForResult(homeIntent, requestHome);
				}
			});

			// 新功能提示
			FamilyGuide guide = MessageConfigHolder.getInstance().getFamilyGuide();
			// The new-feature hint appears only when the guide is valid and its version string
			// differs from the app's version name; a guide whose version equals the installed
			// version stays hidden.
			if (guide != null && guide.isValid()
					&& !guide.version.equals(VersionUtils.getVersionName(this))) {
				showFamilyGuide(shareHomeLayout, true);
			}
		} else {
			shareHomeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads contacts on the executor returned by getJITExcutor and refreshes the list on the UI
	 * thread in onPostExecute. The task is registered with autoCancel before it starts.
	 */
	private void loadContacts() {
		BaseAsyncTask<Object, String, String>  loadContactTask = new BaseAsyncTask<Object, String, String>(
				this) {
			@Override
			protected String doInBackground(Object... params) {
				contactSelector.loadContactsDefault(ShareEntryActivity.this);
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				refreshContactList();
			}
		};
		this.autoCancel(loadContactTask);
		loadContactTask.executeOn(this.getJITExcutor(), "");
	}

	/**
	 * The first call builds the worker, a section-indexing adapter over it and the item-click
	 * listener. Later calls hand new data to the same worker and notify the existing adapter, so
	 * the ListView keeps its adapter.
	 */
	final void refreshContactList() {
		if(contactSelector != null){
			List<ContactSnippet> datas = contactSelector.getFilteredContacts();

			if (contactListWorker == null) {
				contactListWorker = new ContactListWorker(this, datas,
						new SearchContactCallback());
				listAdapter = new ContactSectionIndexer(
						contactListWorker, 0);
				mListView.setAdapter(listAdapter);
				mListView.setOnItemClickListener(contactListWorker);
			} else {
				contactListWorker.updateContacts(datas);
				listAdapter.notifyDataSetChanged();
			}
		}
	}
	private long getShareFileId() {
        return shareFileId;
    }


	//////////////////////////////////// shareHelpers

	private void shareToContacts(ContactItem owner) {
	    // The tapped contact is passed as owner, together with the file id, to the CONTACT helper.
	    createShareHelper(SharedOptions.CONTACT).pickContactsToShare(true,
                owner, getShareFileId());
	}


	/**
	 * Newest helper made by createShareHelper; the WeChat/Yixin broadcast handlers call its
	 * callback, so the outcome is credited to whichever channel was started last.
	 */
	ShareHelper shareDialog = null;
	/**
	 * Each call builds a new ShareHelper bound to one SharedOptions value and its own
	 * ShareResultListener, and overwrites shareDialog.
	 */
	private ShareHelper createShareHelper(SharedOptions options) {
		ShareHelper helper = new ShareHelper(this);
		helper.setShareType(options);
		helper.setCallback(new ShareResultListener(options));

		shareDialog = helper;
		return helper;
	}

	/**
	 * Channel-specific result handler; the option is fixed at construction and drives both the
	 * analytics event and the choice of whether to show a success toast.
	 */
	class ShareResultListener implements ShareHelper.ShareCallback {

        SharedOptions options;

        public ShareResultListener(SharedOptions options) {
            this.options = options;
        }

        @Override
		public void onFinished(boolean isContactShare) {
			// A null option skips the analytics event but still runs the toast logic.
			if (options != null)
                reportShareEvent(options, true);

			String contactShareText = "";
			if (isContactShare) {
				contactShareText = "已分享到联系人,";
			}
			// Only direct channels toast. A contact share shows "已分享到联系人,分享成功!"; a WeChat success
			// logs the event with no toast.
			if (isDirectShareOption(options)) {
				CommonUtils.showToast(ShareEntryActivity.this, contactShareText + "分享成功!");
			}
		}

		/**
		 * Failure always shows a toast, even for channels that stay silent on success; the text
		 * comes from getShareErrorMessage.
		 */
		@Override
		public void onError(Exception tr) {
			if (options != null)
                reportShareEvent(options, false);

			CommonUtils.showToast(ShareEntryActivity.this,
					getShareErrorMessage(ShareEntryActivity.this, tr));
		}
    }

    /**
     * True only for CONTACT, MICRO_BLOG and PUBLICS; every other value, including null, returns
     * false.
     */
    final boolean isDirectShareOption(SharedOptions option) {
        SharedOptions[] targets = {
            SharedOptions.CONTACT,
            SharedOptions.MICRO_BLOG,
            SharedOptions.PUBLICS};
        for (SharedOptions target : targets) {
            if (option == target)
                return true;
        }
        return false;
    }

	public interface ShareListener {
		void onShareCancel();
		void onShareResult(String result);
	}

	/**
	 * Bridges clicks in the contact list to shareToContacts.
	 */
	class SearchContactCallback implements ContactListWorker.ContactSelectCallback {
		@Override
		public void onContactClick(ContactItem contactItem) {
			shareToContacts(contactItem);
		}
	};

    ////////// utils
	/**
	 * 记录由本页面发出的分享操作，无论是否成功
	 * @param option 分享类型
	 * @param result，该分享操作的最终结果
	 */
	private void reportShareEvent(SharedOptions option, boolean result) {
		// Builds the ShareFile event: fileId, an optional mediaType, isCloudPhoto, shareType and
		// result as 1 or 0.
		Map<String, Object> values = new HashMap<>();
		values.put("fileId", shareFileId);

		// mediaType is added only for files. Types 1 to 4 are kept and any other type is sent as
		// 0, so a type of 5 is reported as 0.
		if (shareFile != null && shareFile.isFile) {
			int type = FileTypeUtils.getFileType(shareFile.nfile.name);
			if(type != 1
					&&type != 2
					&&type != 3
					&&type != 4)
				values.put("mediaType", 0);
			else values.put("mediaType", type);
		}

		values.put("isCloudPhoto", isFromCloudPhoto);

		// Options without a mapping below, such as CONTACT, EMAIL or NFC, still send the event,
		// with a null shareType.
		String shareType = null;
		if (option == SharedOptions.PRIVATE) {
			shareType = "PrivateShare";
		} else if (option == SharedOptions.PUBLICS) {
			shareType = "PublicShare";
		} else if (option == SharedOptions.WEIXIN) {
			shareType = "WechatShare";
		} else if (option == SharedOptions.WEIXIN_TL) {
			shareType = "WechatTLShare";
		} else if (option == SharedOptions.YIXIN) {
			shareType = "YixinShare";
		} else if (option == SharedOptions.YIXIN_TL) {
			shareType = "YixinTLShare";
		} else if (option == SharedOptions.MICRO_BLOG) {
			shareType = "MicroBlogShare";
		} else if (option == SharedOptions.QQ_FRIEND) {
			shareType = "QQShare";
		}

		values.put("shareType", shareType);
		values.put("result", result ? 1 : 0);
		CommonUtils.onEvent("ShareFile", values);
	}

    /**
     * Picks the user-facing failure text. Network exceptions are checked first, then
     * FamilyResponseException reason codes; a null or other throwable yields "分享失败".
     */
    public static String getShareErrorMessage(Context context, Throwable tr) {
        String message = "分享失败";

        if (tr != null && ExceptionUtils.isNetworkException((Exception) tr)) {
            message = context.getString(R.string.network_exception);
        } else if (tr != null && tr instanceof FamilyResponseException) {
            FamilyResponseException ex = (FamilyResponseException) tr;
            // Reasons missing from this switch fall back to CommonUtils.getDefaultErrorMessage
            // rather than "分享失败".
            switch (ex.getReason()) {
                case 15:// 重复分享
                    message = context.getString(R.string.share_result_alreadyErrorMessage);
                    break;
                case 42:
                case 41:
                    message = "文件异常，分享失败";
                    break;
                case 10: //文件不存在
                    message = context.getString(R.string.share_result_fileNotFoundErrorMessage);
                    break;
                case 49: //存储空间不足
                    message = context.getString(R.string.share_result_insufficientStorageSpace);
                    break;
                case 2: //内部错误
                    message = "内部错误，分享失败";
                    break;
                case 119: //私有文件不能分享
                    message = context.getString(R.string.share_result_privateFileCannotShare);
                    break;
                case 103: //试用次数已用完
                    message = context.getString(R.string.share_result_familyUseTimeOver);
                    break;
                default:
                    message = CommonUtils.getDefaultErrorMessage();
            }
        }
        return message;
    }

	///////////// local actions

	final void openQrCodeShare() {
		// The QR screen answers under requestQrCode, which onActivityResult maps to
		// SharedOptions.QR_CODE.
		Intent intent = new Intent(this, ShareFileQrcodeActivity.class);
		intent.putExtra("shareFileId", shareFileId);
		intent.putExtra("file", shareFile);
		startActivityForResult(intent, requestQrCode);
	}

	/**
	 * Reached from the group row; the result comes back under requestGroupSpace and maps to
	 * GROUP_SPACE.
	 */
	final void openGroupShare() {
		Intent intent = new Intent();
		intent.putExtra("shareFileId", shareFileId);
		intent.setClass(this, ShareFileWithGroupActivity.class);
		startActivityForResult(intent, requestGroupSpace);
	}

	/**
	 * Adds the overlay straight to the window's decor view at full size, so it covers the whole
	 * activity including the title bar; tapping the background or the cancel label removes it.
	 */
	final void showOthersPage(){
		FrameLayout parentView = (FrameLayout)getWindow().getDecorView();
		shareOthersView = getLayoutInflater().inflate(R.layout.share_others_page, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		parentView.addView(shareOthersView, params);

		LinearLayout menuLayout = (LinearLayout)shareOthersView.findViewById(R.id.ll_others_menu);
		fillOthersMenu(menuLayout, parentView, shareOthersView);

		shareOthersView.findViewById(R.id.share_other_bg)
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideOthersPage();
					}
				});

		shareOthersView.findViewById(R.id.tv_cancel)
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideOthersPage();
					}
				});
	}

	/**
	 * Does nothing when no overlay is shown. Clearing the field restores normal key handling in
	 * onKeyDown.
	 */
	final void hideOthersPage(){
		if(shareOthersView != null){
			ViewGroup parentView = (ViewGroup)getWindow().getDecorView();
			parentView.removeView(shareOthersView);
			shareOthersView = null;
		}
	}

	/**
	 * Lays the items out two per row in list order, with row count ceil(n/2). With 11 items: 11/2
	 * + 11%2 = 5 + 1 = 6 rows, and the sixth row's second slot gets a null item.
	 */
	private void fillOthersMenu(LinearLayout menuLayout,
								final View  parentView, final View thisView){
		List<ShareItem> shareItems = this.buildShareItems();
		int shareItemLen  = shareItems.size();

		int count = shareItemLen / 2 + shareItemLen % 2;
		for(int i = 0 ; i < count ; ++i){
			ViewGroup layout =
					(ViewGroup)View.inflate(this, R.layout.share_others_item, null);
			menuLayout.addView(layout);

			ShareItem item1 = null;
			ShareItem item2 = null;
			// Index i*2 is always in range for the computed row count; only the second slot can
			// run past the end.
			if(i * 2 < shareItemLen) item1 = shareItems.get(i * 2);
			if(i * 2 + 1 < shareItemLen) item2 = shareItems.get(i * 2 + 1);

			//填入图标和名字
			ImageView ivShareType = (ImageView)layout.findViewById(R.id.share_type_icon);
			TextView tvShareType = (TextView)layout.findViewById(R.id.share_type_name);
			ImageView ivShareType2 = (ImageView)layout.findViewById(R.id.share_type_icon2);
			TextView tvShareType2 = (TextView)layout.findViewById(R.id.share_type_name2);
			bindShareItem(ivShareType, tvShareType, item1);
			bindShareItem(ivShareType2, tvShareType2, item2);
		}
	}

	/**
	 * The icon and the label both dispatch the same item.
	 */
	private void bindShareItem(ImageView iv, TextView tv, final ShareItem item){
		if(item != null){
			iv.setImageResource(item.getIconUrl());
			iv.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dispatchShareItem(item);
				}
			});

			tv.setText(item.getTitle());
			tv.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dispatchShareItem(item);
				}
			});
		}
		else{
			// INVISIBLE keeps the slot's space, so a lone last item stays in the left column
			// instead of being stretched or moved.
			iv.setVisibility(View.INVISIBLE);
			tv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 获取分享项
	 */
	private List<ShareItem> buildShareItems (){
		// Insertion order is the on-screen order, filled row by row.
		List<ShareItem> shareItems = new ArrayList<>();
		shareItems.add(new ShareItem(SharedOptions.WEIXIN_TL, R.drawable.share_wexin_circle, "微信朋友圈"));
		shareItems.add(new ShareItem(SharedOptions.WEIXIN, R.drawable.share_wexin_friend, "微信好友"));
		shareItems.add(new ShareItem(SharedOptions.QQ_FRIEND, R.drawable.share_type_qq, "QQ好友"));
		shareItems.add(new ShareItem(SharedOptions.PUBLICS, R.drawable.share_type_public, "公开分享"));
		shareItems.add(new ShareItem(SharedOptions.PRIVATE, R.drawable.share_type_private, "私密分享"));
		shareItems.add(new ShareItem(SharedOptions.YIXIN_TL, R.drawable.share_yix_circle, "易信朋友圈"));
		shareItems.add(new ShareItem(SharedOptions.YIXIN, R.drawable.share_yix_frient, "易信好友"));
		shareItems.add(new ShareItem(SharedOptions.MICRO_BLOG, R.drawable.share_sina_weibo, "新浪微博"));
		shareItems.add(new ShareItem(SharedOptions.EMAIL, R.drawable.share_type_mail, "邮件"));
		shareItems.add(new ShareItem(SharedOptions.NFC, R.drawable.share_type_nfc, "NFC分享"));
		shareItems.add(new ShareItem(SharedOptions.CLOUD_PLAY, R.drawable.share_type_family, "云播"));

		// Cloud play is offered only for files that FileMenuUtils treats as previewable.
		if(!FileMenuUtils.isPreviewable(shareFile)){
			this.removeShareOption(shareItems, SharedOptions.CLOUD_PLAY);
		}

		//网络可以设置的设置
		if(ServerConfig.configInfos != null && ServerConfig.configInfos.size() > 0){
			// Server-driven switches: the first config entry with id "share_options" supplies a
			// JSON paramlist in which a value of "0" removes the matching channel.
			ConfigInfo configInfo = null;
			for(ConfigInfo info : ServerConfig.configInfos ){
				if("share_options".equals(info.id)){
					configInfo = info;
					break;
				}
			}
			if(configInfo != null){
				try {
					// Example paramlist {"weixin":"0", with every other key "1"} removes only the
					// WeChat-friend entry; each key is read with getString, so each must be
					// present.
					JSONObject jsonObject = new JSONObject(configInfo.paramlist);

					if(Integer.valueOf(jsonObject.getString("weixin_tl")) == 0){
						this.removeShareOption(shareItems, SharedOptions.WEIXIN_TL);
					}

					if(Integer.valueOf(jsonObject.getString("weixin")) == 0){
						this.removeShareOption(shareItems, SharedOptions.WEIXIN);
					}

					if(Integer.valueOf(jsonObject.getString("yixin_tl")) == 0){
						this.removeShareOption(shareItems, SharedOptions.YIXIN_TL);
					}

					if(Integer.valueOf(jsonObject.getString("yixin")) == 0){
						this.removeShareOption(shareItems, SharedOptions.YIXIN);
					}

					if(Integer.valueOf(jsonObject.getString("micro_blog")) == 0){
						this.removeShareOption(shareItems, SharedOptions.MICRO_BLOG);
					}

					if(Integer.valueOf(jsonObject.getString("cloud_play")) == 0){
						this.removeShareOption(shareItems, SharedOptions.CLOUD_PLAY);
					}
					if(Integer.valueOf(jsonObject.getString("email")) == 0){
						this.removeShareOption(shareItems, SharedOptions.EMAIL);
					}

					if(Integer.valueOf(jsonObject.getString("private")) == 0){
						this.removeShareOption(shareItems, SharedOptions.PRIVATE);
					}
					if(Integer.valueOf(jsonObject.getString("public")) == 0){
						this.removeShareOption(shareItems, SharedOptions.PUBLICS);
					}
					if(Integer.valueOf(jsonObject.getString("nfc")) == 0){
						this.removeShareOption(shareItems, SharedOptions.NFC);
					}

				} catch (JSONException e) {
					// A missing key stops the checks at that point: removals already applied stay,
					// later keys are not applied, and the list is still returned.
					CommonUtils.logException(e);
				}
			}
		}

		return shareItems;
	}

	/**
	 * Removes only the first item with the given type and stops. A null list or an absent type
	 * leaves the list unchanged, so removing CLOUD_PLAY a second time is harmless.
	 */
	private void removeShareOption(List<ShareItem> items, SharedOptions option){
		if(items == null ) return;
		for(int i = 0 ; i < items.size() ; ++i){
			if(items.get(i).getShareType() == option){
				items.remove(i);
				return;
			}
		}
	}

	/**
	 * Routes an overlay tap to its channel. PRIVATE and NFC open child screens whose results come
	 * back through onActivityResult; types without a case do nothing.
	 */
	private void dispatchShareItem(ShareItem item){
		switch(item.getShareType()){
			case CLOUD_PLAY:
				sharePlay(); break;
			case QQ_FRIEND:
				shareQq();break;
			case YIXIN:
				shareYixin(false); break;
			case YIXIN_TL:
				shareYixin(true); break;
			case WEIXIN:
				shareWeixin(false); break;
			case WEIXIN_TL:
				shareWeixin(true); break;
			case EMAIL:
				shareEmail(); break;
			case MICRO_BLOG: //微博
				// Weibo goes through shareWithBlogCheck with the "SINA" platform key, not through
				// the 1001 binding path directly.
				createShareHelper(SharedOptions.MICRO_BLOG).shareWithBlogCheck(getShareFileId(), true, true, null, "SINA");
				break;
			// Opens the same screen as sharePlay, adding isToShareAction, and records no result.
			case ATIVITY:
				Intent intent = new Intent(ShareEntryActivity.this,ActivitiesOrDlnaActivity.class);
				intent.putExtra("shareFile", (Parcelable) shareFile.nfile);
				intent.putExtra("isToShareAction",true);
				intent.putExtra("imageUrl",imageUri == null ? "" : imageUri.toString());
				startActivity(intent);
				break;
			case PUBLICS://公开
				sharePublic();break;
			case PRIVATE:
				Intent privateIntent = new Intent(this, CreateShareLinkAcitivity.class);
				privateIntent.putExtra("shareFile", shareFile != null ? shareFile : null);
				startActivityForResult(privateIntent, requestPrivate);
				break;
			case NFC:
				Intent nfcIntent = new Intent(this, NFCShareActivity.class);
				nfcIntent.putExtra("shareFileId", shareFileId);
				startActivityForResult(nfcIntent, requestNfc);
				break;
			default:
				break;
		}
	}

	/**
	 * Without a bound account, binding runs first through ShareBindManager with a loading dialog,
	 * and confirming it continues to startBoundShare; with an account, sharing starts at once.
	 */
	final void checkBindAndShare(){
		if (BindAccountManager.getInstance().getBoundAccount() == null) {
			new ShareBindManager(new ShareEntryActivity.BindListener(), new LoadingDialog(this)).startBind();
		} else {
			startBoundShare();
		}
	}
	
	/**
	 * Cancelling the bind does nothing; confirming proceeds to the bound share.
	 */
	class BindListener implements ShareBindManager.OnBindListener {
		@Override
		public void onBindCancel() {
		}

		@Override
		public void onBindConfirm() {
			startBoundShare();
		}
	}

	/**
	 * The outcome is delivered to shareCallback, which shows the bind result toasts.
	 */
	final void startBoundShare() {
		new AccountBindHelper(this, shareCallback).start();
	}

	/**
	 * Places the guide board so its right edge lines up with the layout's right edge and its top
	 * with the layout's top, in window coordinates, and recomputes this on every layout change of
	 * the board. A layout at x=0 with width 1080 and a board 300 wide gives a leftMargin of 780.
	 */
	void showFamilyGuide(final LinearLayout layout, boolean show) { // 新功能提示
		final FrameLayout board = (FrameLayout) this
				.findViewById(R.id.family_guide_board);
		TextView textView = (TextView) this
				.findViewById(R.id.family_guide_tip);
		// If either guide view is missing from the layout, nothing happens.
		if (board != null && textView != null) {
			FamilyGuide guide = MessageConfigHolder
					.getInstance().getFamilyGuide();
			if (show && guide != null && guide.isValid()) {
				board.setVisibility(View.VISIBLE);
				textView.setText(guide.tips);
				board.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View v, int left, int top,
							int right, int bottom, int oldLeft, int oldTop,
							int oldRight, int oldBottom) {
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v
								.getLayoutParams();
						int coord[] = new int[2];
						layout.getLocationInWindow(coord);
						params.leftMargin = coord[0] + layout.getWidth()
								- board.getWidth();
						params.topMargin = coord[1];
						v.setLayoutParams(params);
					}
				});
			} else {
				board.setVisibility(View.GONE);
			}
		}
	}

	///////////private actions

	private void sharePublic() {
		// Files and folders get different link-copy calls; PUBLICS is a direct option, so success
		// shows a toast.
		if (shareFile.isFile) {
			ShareHelper shareHelper = createShareHelper(SharedOptions.PUBLICS);
			shareHelper.copyFileLink(shareFile.nfile, true);
		} else {
			ShareHelper shareHelper = createShareHelper(SharedOptions.PUBLICS);
			shareHelper.copyFolderLink(shareFile.nfolder, true);
		}
	}


	private void shareYixin(boolean isTimeLine)
	{
		// With no session the user is sent to login and this activity finishes; otherwise the
		// Yixin app must be installed, and if it is not, a hint toast is shown on the application
		// context.
		if(SessionHolder.getInstance().getSession() == null){
			gotoLogin();
		}
		else{
			IYXAPI api = YXAPIFactory.createYXAPI(this, "YOUR_YIXIN_APP_ID");
			if (!api.isYXAppInstalled()) {
				CommonUtils.showToast(ApplicationEx.app, getResources().getString(R.string.yixin_notinstalled_hint));
			}
			else{
				sendYixin(isTimeLine);
			}
		}
	}

	private void shareWeixin(boolean isTimeLine) {
		// Same gate as shareYixin: login first, then an installed-app check before sending.
		if(SessionHolder.getInstance().getSession() == null){
			gotoLogin();
		}
		else {
			IWXAPI wxapi = WXAPIFactory.createWXAPI(this,
					"YOUR_WEIXIN_APP_ID");
			if (!wxapi.isWXAppInstalled()) {
				CommonUtils.showToast(ApplicationEx.app, getResources().getString(R.string.weixin_notinstalled_hint));
			} else {
				sendWeixin(isTimeLine);
			}
		}
	}

	/**
	 * Success is reported as soon as the cloud-play screen is started, without waiting for any
	 * result from it.
	 */
	private void sharePlay() {
		Intent intent = new Intent(ShareEntryActivity.this, ActivitiesOrDlnaActivity.class);
		intent.putExtra("shareFile", (Parcelable) shareFile.nfile);
		intent.putExtra("imageUrl",imageUri == null ? "" : imageUri.toString());
		startActivity(intent);

        ShareHelper.ShareCallback shareListener = createShareHelper(SharedOptions.CLOUD_PLAY).getCallback();
        shareListener.onFinished(false);
	}

	private void sendYixin(boolean isTimeLine) {
		// The option chosen here decides which channel a later YX result broadcast is credited to,
		// through shareDialog. The call matches sendWeixin except that the second share argument
		// is false.
		SharedOptions option = isTimeLine? SharedOptions.YIXIN_TL : SharedOptions.YIXIN;
        if (shareFile.isFile) {
            ShareHelper shareHelper = createShareHelper(option);
            shareHelper.shareFileLink(shareFile.nfile, false, isTimeLine, 0);
        } else {
            ShareHelper shareHelper = createShareHelper(option);
            shareHelper.shareFolderLink(shareFile.nfolder, false, isTimeLine);
        }
	}

	private void sendWeixin(boolean isTimeLine) {
        SharedOptions option = isTimeLine? SharedOptions.WEIXIN_TL : SharedOptions.WEIXIN;
        if (shareFile.isFile) {
            ShareHelper shareHelper = createShareHelper(option);
            shareHelper.shareFileLink(shareFile.nfile, true, isTimeLine, 0);
        } else {
            ShareHelper shareHelper = createShareHelper(option);
            shareHelper.shareFolderLink(shareFile.nfolder, true, isTimeLine);
        }
	}

	/**
	 * Hands the share extras to the login screen with backToCommonShare set; the image extra
	 * carries only the Uri path, not the full string parsed in onCreate.
	 */
	private void gotoLogin() {
		CommonUtils.showToast(ApplicationEx.app, getString(R.string.login_hint));

		Intent intent = new Intent(this, AccountLoginActivity.class);
		intent.putExtra("shareFile", shareFile != null ? shareFile : null);
		intent.putExtra("shareFileId", shareFileId);
		intent.putExtra("shareFileName", shareFileName);
		intent.putExtra("backToCommonShare", true);
		intent.putExtra("mImageUrl", imageUri != null ? imageUri.getPath() : null);
		// CLEAR_TOP plus finish leaves login as the active screen instead of stacking it above
		// this one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}

    private void shareQq() {
        // One QqShareHelper is reused across shares so onActivityResult can keep forwarding to the
        // same instance.
        if (qqShare == null) {
            qqShare = new QqShareHelper(this);
        }
        if(shareFile.isFile)
            createShareHelper(SharedOptions.QQ_FRIEND).shareFile(qqShare, shareFile.nfile);
        else
            createShareHelper(SharedOptions.QQ_FRIEND).shareFolder(qqShare, shareFile.nfolder);
    }

	private void shareEmail() {
		if (shareFile.isFile) {
			ShareHelper shareHelper = createShareHelper(SharedOptions.EMAIL);
			shareHelper.shareFileByMail(shareFile.nfile);
		} else {
			// A folder is copied into a File with only id, name and shareLink so the one mail path
			// handles both files and folders.
			File file = new File();
			file.id = shareFile.nfolder.id;
			file.name = shareFile.nfolder.name;
			file.shareLink = shareFile.nfolder.shareLink;
			ShareHelper shareHelper = createShareHelper(SharedOptions.EMAIL);
			shareHelper.shareFileByMail(file);
		}
	}

	//////////////// utils

	final void toggleTipsBoard() {
		// Flips the tips board between VISIBLE and GONE; it is driven by the title bar's right
		// icon.
		if(mTipsBoard.getVisibility() == View.VISIBLE )
			mTipsBoard.setVisibility(View.GONE);
		else mTipsBoard.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// 67 matches the request made in onStart. Contacts are loaded if not yet loaded,
			// whatever the grant results are.
			case 67 : {
				if (!contactSelector.isLoaded())
					loadContacts();
				break;
			}
		}
	}

	/**
	 * Shares the listed cloud ids to one family in the background. On success it toasts and
	 * finishes; on failure it shows the message from getShareErrorMessage and stays open.
	 */
	final void shareToFamily(long homeId, List<Long> cloudList) {
		BaseAsyncTask<Object, String, String> shareToFamilyTask = new BaseAsyncTask<Object, String, String>(
				this) {
			@Override
			protected String doInBackground(Object... params) {
				// Parameters arrive in the order passed to executeOn: the family id first, then
				// the id list.
				Long familyId = (Long) params[0];
				List<Long> cloudList = (List<Long>) params[1];
				try {
					prepareFamilyService();
					mFamilyService.shareFileToFamily(familyId, cloudList, null);
				} catch (Exception e) {
					CommonUtils.logException(e);
					// A null return marks failure, and onPostExecute reads the exception stored
					// here; both steps belong to the same task object.
					error = e;
					return null;
				}

				return "分享到家庭成功";
			}

			private Exception error;

			@Override
			protected void onPostExecute(String result) {
				if (result == null) {
					CommonUtils.showToast(ShareEntryActivity.this, getShareErrorMessage(ShareEntryActivity.this, error));
					return;
				}
				CommonUtils.showToast(ShareEntryActivity.this, "分享到家庭成功");
				ShareEntryActivity.this.finish();
			}
		};

		// autoCancel receives the task returned by executeOn, so it is registered after it has
		// started.
		this.autoCancel(shareToFamilyTask.executeOn(getJITExcutor(), homeId, cloudList));
	}

	/**
	 * 微信、易信分享结果的广播，带有 "fail" 标记时表示分享失败
	 */
	private static final String WX_RESULT_ACTION = "com.cn21.ecloud.ACTION_WX_RESULT";
	private static final String YX_RESULT_ACTION = "com.cn21.ecloud.ACTION_YX_RESULT";
	/**
	 * Both actions are handled the same way: a true "fail" extra goes to onError(null), and a
	 * missing extra counts as success. Either outcome then finishes the activity, and other
	 * actions are ignored.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (WX_RESULT_ACTION.equals(intent.getAction())) {
				boolean isFailed = intent.getBooleanExtra("fail", false);
				if (isFailed) {
					onShareFailure();
				} else {
					onShareSuccess();
				}
			} else if (YX_RESULT_ACTION.equals(intent.getAction())) {
				boolean isFailed = intent.getBooleanExtra("fail", false);
				if (isFailed) {
					onShareFailure();
				} else {
					onShareSuccess();
				}
			}
		}

		// Goes through shareDialog's callback, so success is credited to the channel of the most
		// recently created helper.
		private void onShareSuccess() {
			shareDialog.getCallback().onFinished(false);
			finish();
		}

		// onError(null) yields the generic "分享失败" toast through getShareErrorMessage.
		private void onShareFailure() {
			shareDialog.getCallback().onError(null);
			finish();
		}

	};
}
