/*
 * Shows two four-column grids of services, filled from channel items that a background executor
 * reads from the hot-service DAO, and routes each tap to a native screen, an H5 app or a web page.
 * onCreate starts the load. The worker thread replaces both list fields and posts message 1, whose
 * handler on the main thread either loads again while a list is empty or builds the grids in
 * initView. handleChannelClick reports analytics, then dispatches on actiontype and, for native
 * items, on doaction. Event-bus subscribers reload the lists or close the page.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.filecollect.FileCollectActivity;
import com.cn21.ecloud.activity.fragment.HotServiceFragment;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.activity.webview.WebViewYunYouActivity;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.logic.config.ConfigUpdater;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.ChannelItem;
import com.cn21.ecloud.bean.HomePageFunctionConfig;
import com.cn21.ecloud.bean.ReloadMyPageFunctionEvent;
import com.cn21.ecloud.bean.UploadIRAlbumEvent;
import com.cn21.ecloud.cloudbackup.ui.BackupImagesActivity;
import com.cn21.ecloud.data.db.dao.HotServiceDao;
import com.cn21.ecloud.filelist.param.CloudFileRequestParam;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.request.rxjava.onekit.H5AppLauncher;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.view.OtherGridView;
import com.cn21.ecloud.ui.adapter.UnEditableGridAdapter;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.ItemClickListener;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.no5or6servicefix;
import com.cn21.yj.app.base.YjApplication;
import com.google.gson.Gson;

import com.cn21.base.util.common.Logger2;
import com.cn21.base.concurrent.ExecutorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.simple.eventbus.Subscriber;

public class AllServicePage extends BaseActivity {
	private Intent launchIntent;
	private SpaceToken spaceToken = null;
	OtherGridView allServiceGridView;
	LinearLayout hotServiceLayout;
	OtherGridView otherServiceGridView;
	private TextView editTextButton;
	ExecutorService executor;
	/**
	 * Parallel to allServiceTypes by index; the types are used only as a fallback when the click
	 * listener's item lookup throws a NullPointerException.
	 */
	String[] allServiceNames = new String[]{"图片" ,"视频", "文档", "云冲印","微信备份", "活动中心"};
	/**
	 * Codes passed to no5or6servicefix.openService, indexed by grid position; for example,
	 * position 3 opens type 5.
	 */
	private int[] allServiceTypes = new int[]{1, 2, 3, 5, 7,0};
	String[] otherServiceNames = new String[]{"相册备份","音乐","收藏夹"};
	/**
	 * Fallback codes for the lower grid, indexed by position like allServiceTypes.
	 */
	private int[] otherServiceTypes = new int[]{6, 4, 8};
	private Boolean isFirst =false;
	ArrayList<ChannelItem> allChannelItems = new ArrayList<>();
	ArrayList<ChannelItem> otherChannelItems = new ArrayList<>();
	/**
	 * The handler is built during activity construction on the main thread, so it is bound to the
	 * main looper, and worker results reach the views only on the UI thread.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				// An empty list from either query queues another background read, so the grids are
				// built only once both lists hold at least one item.
				if (allChannelItems.size() == 0 || otherChannelItems.size() == 0) {
					loadChannelItems();
				} else {
					initView();
				}
			}

			return false;
		}
	});

	/**
	 * Both list fields are reassigned on the worker thread before message 1 is sent, so the
	 * handler reads the new lists; the casts require the DAO to return ArrayList instances.
	 */
	private void loadChannelItems() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				allChannelItems = (ArrayList<ChannelItem>) HotServiceDao.getInstance(ApplicationEx.getApp().getSQLHelper()).getHotServiceItems();
				otherChannelItems = (ArrayList<ChannelItem>) HotServiceDao.getInstance(ApplicationEx.getApp().getSQLHelper()).getOtherServiceItems();
				Message ms = new Message();
				ms.what = 1;
				handler.sendMessage(ms);
			}
		});
	}

	/**
	 * Shared by both grids. Returning true consumes the long press, so no item click follows. Only
	 * a serviceRecommendState of 0 opens the editor; any other value shows a toast instead.
	 */
	private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view1,
									   int position, long id) {
			if (HotServiceFragment.serviceRecommendState == 0) {
				openHotServiceEditor();
			} else {
				ToastUtils.showToast(mContext, "正在为您精心推荐部分服务哦，编辑服务暂不可用", Toast.LENGTH_SHORT);
			}
			return true;
		}
	};

	private void openBackupImages() {
		startActivity(new Intent(this, BackupImagesActivity.class));
	}

	/**
	 * Opens the page in the in-app web view with basic permission requests turned off;
	 * openSmartHomeApp uses it when its attempt throws.
	 */
	private void openSmartHomeWebPage() {
		Intent intent = new Intent(mContext, WebViewSimpleActivity.class);
		intent.putExtra("loadUrl", "https://hub.example/a/e7");
		intent.putExtra("title", "小翼管家");
		intent.putExtra("needRequestBasicPermission", false);
		startActivity(intent);
	}

	/**
	 * Implicit VIEW intent in the BROWSABLE category, so the system picks an external browser.
	 */
	private void openSmartHomeInBrowser() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.BROWSABLE");
		String url = "https://hub.example/a/e7";
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		mContext.startActivity(intent);
	}

	/**
	 * getLaunchIntentForPackage returns null when the package has no launchable activity, and then
	 * the browser is used. Any Throwable is logged and falls back to the in-app web view.
	 */
	private void openSmartHomeApp() {
		try {
			PackageManager packageInfo = mContext.getPackageManager();
			Intent launchIntent = packageInfo.getLaunchIntentForPackage("com.yueme.itv");
			if (launchIntent != null) {
				startActivity(launchIntent);
			} else {
				openSmartHomeInBrowser();
			}
		}catch (Throwable t) {
			Logger2.error("AllServicepage", android.util.Log.getStackTraceString(t));
			openSmartHomeWebPage();
		}
	}
	
	private void openSmartRecommend(){
		Intent intent = new Intent(mContext, SmartRecommendActivity.class);
		// Forwards the token read from the launch intent, which may be null.
		intent.putExtra("spaceToken", spaceToken);

		ToastUtils.countEvent("smart_recommend_view_more");
		
		startActivity(intent);
	}
	
	private void openHotServiceEditor(){
		ToastUtils.countEvent("hotservice_edit_user");
		startActivity(new Intent(getApplicationContext(),HotServiceEditerActivity.class));
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
	
	/**
	 * Lists the root folder (id -11) with subfolders included, ascending, order type 1, first page
	 * of 200 items; only the media filter varies. For example, doaction 2 passes filter 3 and
	 * doaction 4 passes filter 2.
	 */
	private void openCloudFileList(int filter){
		Intent intent = new Intent(this, CloudFileActivity.class);
        //key -11  个人云
		CloudFileRequestParam requestParam = new CloudFileRequestParam();
	
		requestParam.type = 1;
		requestParam.mediaFilter= filter;
		requestParam.folderId = -11L;
		requestParam.folderName = "个人云";
		requestParam.descending = false;
		requestParam.includeSubfolders = true;
		requestParam.orderType = 1;
		requestParam.pageNum = 1;
		requestParam.pageSize = 200;
		intent.putExtra("request_param", requestParam);
		intent.putExtra("from_filter", filter);
		
		startActivity(intent);
	}
	
	/**
	 * Runs each time both lists finish loading, so adapters and listeners are rebound on every
	 * reload.
	 */
	private void initView(){
		((ImageView) findViewById(R.id.back_image)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		hotServiceLayout = (LinearLayout)findViewById(R.id.hotservice_user);
		allServiceGridView = (OtherGridView)findViewById(R.id.allservice_gridview);
		otherServiceGridView = (OtherGridView)findViewById(R.id.otherservice_gridview);
		editTextButton = (TextView)findViewById(R.id.edit_textbutton);
		
		allServiceGridView.setNumColumns(4);
		otherServiceGridView.setNumColumns(4);
		otherServiceGridView.setVerticalScrollBarEnabled(false);
		
		// Built in step so index i of the icon, name and action lists all describe the same
		// channel item.
		List<String> allIconUrlList = new ArrayList<String>();
		List<String> allNameList= new ArrayList<String>();
		List<Integer> allActionTypeList = new ArrayList<>();
		List<String> otherIconUrlList = new ArrayList<String>();
		List<String> otherNameList= new ArrayList<String>();
		List<Integer> otherActionTypeList = new ArrayList<>();

		try{
			for (ChannelItem item : allChannelItems) {
				allIconUrlList.add(item.icon);
				allNameList.add(item.name);
				// doaction must parse as an int here.
				allActionTypeList.add(Integer.valueOf(item.doaction));
			}
			for (ChannelItem item : otherChannelItems) {
				otherIconUrlList.add(item.icon);
				otherNameList.add(item.name);
				otherActionTypeList.add(Integer.valueOf(item.doaction));
			}

			UnEditableGridAdapter allServiceAdapter =
					new UnEditableGridAdapter(AllServicePage.this, allIconUrlList, allNameList,allActionTypeList);
			UnEditableGridAdapter otherServiceAdapter =
					new UnEditableGridAdapter(AllServicePage.this, otherIconUrlList, otherNameList,otherActionTypeList);

			//最近使用只有一行的情况下，布局的设置
			if(allNameList.size() <= 4){
				// With four columns, up to four items fit in one row, so the hot-service block is
				// 137dp tall.
				hotServiceLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToastUtils.dp2px(mContext, 137.0F)));
			}else{
				// Five or more items, for example six, need two rows, so the block becomes 233dp.
				hotServiceLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToastUtils.dp2px(mContext, 233.0F)));
			}
			allServiceGridView.setAdapter(allServiceAdapter);
			otherServiceGridView.setAdapter(otherServiceAdapter);
		}catch (NullPointerException e){
		}

		// Applies the same serviceRecommendState rule as the long-press listener.
		editTextButton.setOnClickListener(new NoMultiClickListener() {
				
				@Override
				public void onNoMultiClick(View v) {
					if (HotServiceFragment.serviceRecommendState == 0) {
						openHotServiceEditor();
					} else {
						ToastUtils.showToast(mContext, "正在为您精心推荐部分服务哦，编辑服务暂不可用", Toast.LENGTH_SHORT);
					}
				}
			});
		// Grid position matches the index in allChannelItems because the adapter was built from
		// that list in order. If the lookup throws a NullPointerException, the fixed code at the
		// same position is opened instead.
		allServiceGridView.setOnItemClickListener(new ItemClickListener() {
				
				@Override
				public void onItemClickOnce(AdapterView<?> parent, View view, int position,
						long id) {
					try {
						ChannelItem channelItem = allChannelItems.get(position);
						handleChannelClick(channelItem);
					}catch (NullPointerException e){
						no5or6servicefix no5or6servicefix = new no5or6servicefix(AllServicePage.this);
						no5or6servicefix.openService( allServiceTypes[position]);
					}
				}
			});
		
		// Mirrors the upper grid, using otherChannelItems and the otherServiceTypes fallback.
		otherServiceGridView.setOnItemClickListener(new ItemClickListener() {
				@Override
				public void onItemClickOnce(AdapterView<?> parent, View view, int position,
						long id) {
					try {
						ChannelItem channelItem = otherChannelItems.get(position);
						handleChannelClick(channelItem);
					}catch (NullPointerException e){
						no5or6servicefix serviceFix = new no5or6servicefix(mContext);
						serviceFix.openService( otherServiceTypes[position]);
					}
				}
			});
		allServiceGridView.setOnItemLongClickListener(longClickListener);	
		otherServiceGridView.setOnItemLongClickListener(longClickListener);	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reads the bundled hotService.json and starts a configuration update before the lists are
		// loaded.
		String json = no5or6servicefix.readAsset("hotService.json", mContext);
		HomePageFunctionConfig application = new Gson().fromJson(json, HomePageFunctionConfig.class);
		new ConfigUpdater().update(true);

		launchIntent = getIntent();
		// Read under the lowercase key "spacetoken" and forwarded later as "spaceToken" to the
		// recommendation screen.
		this.spaceToken = (SpaceToken) launchIntent.getSerializableExtra("spacetoken");
		setContentView(R.layout.allservice_page);
		// Must exist before loadChannelItems, which submits its read to this executor.
		executor = ExecutorFactory.newExecutor("AllServicepage");
		loadChannelItems();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// shutdown accepts no new tasks, but a read already running still completes and posts to
		// the handler.
		executor.shutdown();

	}
		
	/**
	 * Closes this page when an IR album save event arrives, unless it is already finishing.
	 */
	@Subscriber(tag = "EVENT_BUS_TAG_SAVE_AS_IR_ALBUM")
	public void saveIRAlbumEvent(UploadIRAlbumEvent event) {
		if (!isFinishing()) {
			finish();
		}
	}
	
	/**
	 * Reloads both lists, which rebuilds the grids through the handler.
	 */
	@Subscriber(tag="updateHotservice")
	public void onEventHotservice(boolean b){
		loadChannelItems();
	}

	/**
	 * 收听总线：重新加载个人中心展示项配置成功
	 */
	@Subscriber(tag ="reloadHomePageFunctionConfig")
	public void onEvent(ReloadMyPageFunctionEvent event){
		Logger2.info("AllServicepage","接收到其他服务配置成功的消息");
		// Null events are ignored, and so are events that arrive while the page is finishing.
		if(event != null && !mContext.isFinishing()){
			if(event.isNeedReload){
				Logger2.info("AllServicepage","重新加载其他服务配置成功，执行界面更新");
				HomePageFunctionConfig config = AppConstants.homePageFunctionConfig;
			}
		}
	}

	/**
	 * Every non-null item is first reported with its id and name. Then actiontype "1" runs native
	 * actions, "2" opens an H5 app and "3" opens a web page. Any other actiontype produces only
	 * the report.
	 */
	public void handleChannelClick(ChannelItem channelItem){
		if (channelItem == null)
			return;

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("id", channelItem.id);
		paramsMap.put("serviceName", channelItem.name);
		ToastUtils.reportEvent("HomePopularService", paramsMap);

		if ("1".equals(channelItem.actiontype)){//业务类型为1，进行本地策略处理
			ToastUtils.countEvent("home_popular_service_native"+channelItem.doaction);

			// doaction must parse as an int; codes outside 1 to 10 show a toast asking the user to
			// upgrade.
			switch (Integer.valueOf(channelItem.doaction)) {
				case 1:{
					Logger2.debug("AllServicepage", "图片");
					ToastUtils.countEvent("home_popular_service_photo");
					ToastUtils.countEvent("personal_file_filter_pic");
					openCloudFileList(1);
					break;
				}
				case 2:{
					Logger2.debug("AllServicepage", "视频");
					ToastUtils.countEvent("home_popular_service_video");
					ToastUtils.countEvent("personal_file_filter_video");
					openCloudFileList(3);
					break;
				}
				case 3: {
					Logger2.debug("AllServicepage", "文档");
					ToastUtils.countEvent("home_popular_service_doc");
					ToastUtils.countEvent("personal_file_filter_doc");
					openCloudFileList(4);
					break;
				}
				case 4: {
					Logger2.debug("AllServicepage", "音乐");
					ToastUtils.countEvent("personal_file_filter_music");
					ToastUtils.countEvent("home_popular_service_music");
					openCloudFileList(2);
					break;
				}
				case 5:{
					Logger2.debug("AllServicepage", "微信备份");

					ToastUtils.reportEvent("clickWechatBackup", null);
					ToastUtils.countEvent("home_popular_service_wechat_backup");
					startActivity(new Intent(this, WeChatBackupActivity.class));
					break;
				}
				case 6:{
					openBackupImages();
					break;
				}
				case 7: {
					Logger2.debug("AllServicepage", "为你推荐");
					ToastUtils.countEvent("home_popular_service_recommend");
					openSmartRecommend();
					break;
				}
				case 8: {//收藏夹
					Logger2.debug("AllServicepage", "收藏夹");
					FileCollectActivity.launch(this);
					break;
				}
				case 9: {
					Logger2.debug("AllServicepage", "天翼看家");
					ToastUtils.countEvent("home_popular_service_yijia");
					// Needs a live session: the account and session key are handed to
					// YjApplication before the device list opens, otherwise the user is told to
					// log in again.
					if (SessionHolder.getInstance().getSession() != null) {
						YjApplication.setUser(SessionHolder.getInstance().getSession().getAccount(), AccountUtils.getSessionKey(mContext));
						YjApplication.openDeviceList(mContext);
					} else {
						ToastUtils.showMessage(this, "登录信息已失效，请重新登录。");
					}
					break;
				}
				case 10: {
					Logger2.debug("AllServicepage", "小翼管家");
					openSmartHomeApp();
					break;
				}
				default:
					ToastUtils.showMessage(this, "当前版本过低，暂不支持打开，请升级");
					break;
			}
		}else if ("2".equals(channelItem.actiontype)) {//业务类型为2，进行h5应用打开
			// The app id, URL and item name go to H5AppLauncher, and the id is also reported.
			String appId = channelItem.appid;
			String appUrl =channelItem.url;
			String appTitle = channelItem.name;
			Map<String, String> map = new HashMap<>();
			map.put("appId", appId);
			ToastUtils.reportKeyValueEvent("home_popular_service_h5_app", map);
			H5AppLauncher.openApp(mContext, appId, appUrl, 0, appTitle, 1000);
		}else if ("3".equals(channelItem.actiontype)){//业务类型为3，进行普通网页打开
			// An opentype of 1 hands the URL to an external app through ACTION_VIEW. Exceptions
			// from parsing, launching or reporting are passed to reportException rather than
			// thrown.
			if( 1 == Integer.parseInt(channelItem.opentype)){//opentype为1 进行外网打开
				try {
					Uri uri = Uri.parse(channelItem.url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);

					Map<String, String> map = new HashMap<>();
					map.put("url", channelItem.url);
					ToastUtils.reportKeyValueEvent("home_popular_service_h5_page", map);
				} catch (Exception e) {
					ToastUtils.reportException(e);
				}
			}else{
				String url = channelItem.url;
				// An ssomode of 1 adds SSO parameters first. The URL is decoded in both cases, but
				// the analytics map records the unmodified item URL.
				if(1 == Integer.parseInt(channelItem.ssomode)) {
					url = UrlHelper.addSsoParams(channelItem.url);
				}
				url = Uri.decode(url);
				Intent intent = new Intent(mContext, WebViewYunYouActivity.class);
				intent.putExtra("loadUrl",url);
				intent.putExtra("title",channelItem.name);
				mContext.startActivity(intent);

				Map<String, String> map = new HashMap<>();
				map.put("url", channelItem.url);
				map.put("name", channelItem.name);
				ToastUtils.reportKeyValueEvent("home_popular_service_h5_page", map);
			}
			// Counted for every actiontype 3 click, whichever branch ran and even if the external
			// launch failed.
			ToastUtils.countEvent("home_popular_service_activity_center");
		}
	}
}
