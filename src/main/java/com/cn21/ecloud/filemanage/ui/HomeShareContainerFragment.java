/*
 * Hosts the family shared space: on view creation it builds the root request, title bar and upload
 * button, then attaches a FolderContainerFragment that lists the folder. The title bar, upload
 * button, footer and empty view follow the ListMode given to setState and the tagged EventBus
 * events, using views that the child's presenter supplies. It registers a local broadcast receiver
 * and the EventBus in onCreateView and unregisters them in onDestroyView. initData must run before
 * initView and initFragment, because both read requestParam and folder.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.HasMoreProvider;
import com.cn21.ecloud.activity.fragment.SignFragment;
import com.cn21.ecloud.activity.fragment.TabsContentManager;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.TransferStatusBean;
import com.cn21.ecloud.api.FamilySignManager;
import com.cn21.ecloud.api.TransferHeaderController;
import com.cn21.ecloud.api.UploadFragmentManager;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.HomeShareTopbarBean;
import com.cn21.ecloud.common.base.ModeChangeListener.ListMode;
import com.cn21.ecloud.common.view.ViewFactory;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.TransferService;
import com.cn21.ecloud.ui.theme.VipThemeManager;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FolderPath;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * hasMore answers for the visible upload fragment when one is shown, and otherwise delegates to
 * the child list.
 */
public class HomeShareContainerFragment extends SignFragment implements HasMoreProvider {
   TitleBar titleBar;
   ImageView uploadButton;
   private TextView familyErrorTip;
   private ImageView familyErrorImage;
   private TextView familyErrorSwitch;
   private View emptyView;
   private Folder folder;
   private UploadFragmentManager uploadMenu;
   private TabsContentManager contentHelper;
   private Handler mHandler;
   private View rootView;
   /**
    * Computed once in initData. It decides whether the family sign-in check runs and whether the
    * extra EventBus registration and unregistration happen.
    */
   private boolean isUploadEnabled = false;
   private boolean isPrivateZone = false;
   /**
    * Zero makes updateUploadButtonVisibility show the upload button, and any other value hides it.
    * It is also forwarded to the child as "from_share".
    */
   private int fromShare = 0;
   /**
    * -1 marks "not measured yet". UploadButtonLayoutListener fills both values after the first
    * layout, and animateUploadButton reads the original one.
    */
   float uploadButtonOriginalY = -1.0F;
   float uploadButtonTargetY = -1.0F;
   /**
    * Written only by setState. setUploadEnabled and showUploadBtn change the upload button only
    * while this is NORMAL, so edit mode keeps the button hidden.
    */
   private ListMode mState;
   private final int modeNormal;
   private final int modeEdit;
   private final int modeEmpty;
   private boolean isLoaded;
   private FrameLayout footerContainer;
   private LinearLayout mNetworkErrorLayout;
   boolean isShowDirectory;
   private String homeShareTitle;
   /**
    * Built in initData and passed to the child through its arguments. Its spaceToken is reused for
    * the cached transfer status in initView and for the upload target in showUploadMenu.
    */
   FileListParams requestParam;
   /**
    * Either the instance restored by tag or a new one created in initFragment. It stays null until
    * initFragment runs.
    */
   FolderContainerFragment contentFragment;
   BaseActivity mContext;
   private View.OnClickListener mOnClickListener;
   private BroadcastReceiver transferReceiver;

   /**
    * The click listener and transfer receiver are created here with a reference to this fragment,
    * so they exist before onCreateView wires them to views.
    */
   public HomeShareContainerFragment() {
      this.mState = ListMode.NORMAL;
      this.modeNormal = 0;
      this.modeEdit = 1;
      this.modeEmpty = 2;
      this.isLoaded = false;
      this.isShowDirectory = false;
      this.homeShareTitle = "家庭共享";
      this.mOnClickListener = new ToolbarClickListener(this);
      this.transferReceiver = new TransferStatusReceiver(this);
   }

   /**
    * Pushes a transfer status into the title bar. initView also calls it once with the cached
    * status for the request's space type.
    */
   void updateTransferStatus(TransferStatusBean bean) {
      this.titleBar.updateTransfer(bean);
   }

   /**
    * Asks the child's presenter for a view. In EDIT that view replaces the visible title; in
    * NORMAL the title layout is shown again. Without a presenter, EDIT leaves the title as it is.
    */
   void applyStateLayout(ListMode mode) {
      View overlay = null;
      ViewFactory factory = this.getStateProvider();
      if (factory != null) {
         overlay = factory.createFooterView(this.mContext.getLayoutInflater(), this.titleBar.titleContainer);
      }

      switch(mode) {
         case EDIT:
            if (overlay != null) {
               this.titleBar.titleLayout.setVisibility(View.GONE);
               // -1 is MATCH_PARENT, and gravity 16 is Gravity.CENTER_VERTICAL.
               FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, -1);
               p.gravity = 16;
               this.titleBar.titleContainer.addView(overlay, p);
            }
            break;
         case NORMAL:
            this.titleBar.titleLayout.setVisibility(View.VISIBLE);
            if (overlay != null) {
               this.titleBar.titleContainer.removeView(overlay);
            }
      }

   }

   /**
    * The title bar's right button and transfer area are always toggled. The floating button's
    * visibility changes only in NORMAL mode, so enabling upload while in EDIT does not bring the
    * button back.
    */
   private void setUploadEnabled(boolean enabled) {
      this.titleBar.rightButton.setEnabled(enabled);
      this.titleBar.transferLayout.setEnabled(enabled);
      if (this.mState == ListMode.NORMAL) {
         if (enabled) {
            this.uploadButton.setVisibility(View.VISIBLE);
         } else {
            this.uploadButton.setVisibility(View.GONE);
         }
      }

   }

   /**
    * A null or empty title is ignored and the current text stays.
    */
   final void setTitle(String title) {
      if (!TextUtils.isEmpty(title)) {
         this.titleBar.mHTitle.setText(title);
      }

   }

   /**
    * Stores the mode first, so code that checks mState afterwards sees the new value, then
    * rebuilds the footer area from the presenter's empty view.
    */
   final void setState(ListMode mode) {
      this.mState = mode;
      View footer = null;
      ViewFactory factory = this.getStateProvider();
      if (factory != null) {
         footer = factory.createEmptyView(this.mContext.getLayoutInflater(), this.footerContainer);
      }

      // Clears the footer on every call, so switching modes repeatedly never stacks old footer
      // views.
      this.footerContainer.removeAllViews();
      switch(mode) {
         case NORMAL:
            this.footerContainer.setVisibility(View.GONE);
            if (this.emptyView != null) {
               this.emptyView.setVisibility(View.VISIBLE);
            }

            this.updateUploadButtonVisibility();
            break;
         case EDIT:
            if (footer != null) {
               FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, -1);
               p.gravity = 16;
               this.footerContainer.addView(footer, p);
               this.footerContainer.setVisibility(View.VISIBLE);
               if (this.emptyView != null) {
                  this.emptyView.setVisibility(View.GONE);
               }
            }

            // Edit mode always hides the upload button, whether or not the presenter supplied a
            // footer.
            this.uploadButton.setVisibility(View.GONE);
      }

   }

   /**
    * Returns the screen x and y of the transfer icon. The child receives it through setIndexes,
    * and the upload confirmation header receives it as the position it is shown against.
    */
   final int[] getTransferIconLocation() {
      int[] location = new int[2];
      this.titleBar.transferLayout.getLocationOnScreen(location);
      return location;
   }

   /**
    * Builds the first-page request for the family root folder: page 1 with 30 items, sort field
    * and direction read from preferences, and a space token of type 1 carrying the current family
    * id.
    */
   private void initData() {
      requestParam = new FileListParams();
      requestParam.folderId = AppConfig2.familyRootFolderId;
      requestParam.folderName = "家庭共享";
      requestParam.mediaType = 0;
      requestParam.fileType = 0;
      requestParam.listType = 15;
      requestParam.orderBy = AppPreferences.getFileSortField(this.mContext);
      requestParam.descending = AppPreferences.isSortOrderDescending(this.mContext);
      requestParam.pageNum = 1;
      requestParam.pageSize = 30;
      requestParam.showProgress = true;
      requestParam.spaceToken = new PlatformSpaceToken(1, FamilyService2.getInstance().getFamilyId());
      requestParam.isLoadMore = false;
      requestParam.isRefresh = true;
      folder = new Folder();
      folder.name = this.homeShareTitle;
      // folderId was assigned from the same field just above, so in practice the result depends on
      // whether the token reports a family space.
      this.isUploadEnabled = requestParam != null && requestParam.spaceToken.isFamilySpace() && requestParam.folderId == AppConfig2.familyRootFolderId;
   }

   /**
    * Registered on the activity's LocalBroadcastManager. It must be matched by
    * unregisterTransferReceiver in onDestroyView, or the receiver keeps a reference to this
    * fragment.
    */
   private void registerTransferReceiver() {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.cn21.ecloud.action.UPDATE_TRANSFER_STATUS");
      intentFilter.setPriority(1000);
      LocalBroadcastManager.getInstance(this.mContext).registerReceiver(this.transferReceiver, intentFilter);
   }

   private void unregisterTransferReceiver() {
      LocalBroadcastManager.getInstance(this.mContext).unregisterReceiver(this.transferReceiver);
   }

   /**
    * Shows the button only when fromShare is 0. For example, fromShare 1 hides it even after an
    * event that enables upload.
    */
   private void updateUploadButtonVisibility() {
      if (this.fromShare != 0) {
         this.uploadButton.setVisibility(View.GONE);
      } else {
         this.uploadButton.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Returns null until initFragment has set contentFragment, and callers then skip adding any
    * state view.
    */
   private ViewFactory getStateProvider() {
      return this.contentFragment != null ? this.contentFragment.getPresenter() : null;
   }

   /**
    * Clears and hides the centre slot first, so it is shown again only when the presenter actually
    * returns a header view. -2 is WRAP_CONTENT width, -1 is full height, and gravity 17 is
    * Gravity.CENTER.
    */
   final void showHeaderExtra() {
      this.titleBar.centerContainer.removeAllViews();
      this.titleBar.centerContainer.setVisibility(View.GONE);
      ViewFactory factory = this.contentFragment.getPresenter();
      if (factory != null) {
         View extraView = factory.createHeaderView(this.mContext.getLayoutInflater(), this.titleBar.centerContainer);
         if (extraView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -1);
            params.gravity = 17;
            this.titleBar.centerContainer.addView(extraView, params);
            this.titleBar.centerContainer.setVisibility(View.VISIBLE);
         }

      }
   }

   /**
    * Slides the button back to its measured y over 200 ms. This is skipped while the value is
    * still -1 (unmeasured) or if the button was laid out at y 0.
    */
   final void animateUploadButton() {
      if (this.uploadButtonOriginalY > 0.0F) {
         ViewPropertyAnimator.animate(this.uploadButton).setDuration(200L).y(this.uploadButtonOriginalY);
      }
   }

   private void showUploadTip() {
      if (this.isUploadEnabled) {
         (new FamilySignManager(this.mContext)).signInIfNeeded();
      }

   }

   /**
    * This registration happens in addition to the unconditional one in onCreateView.
    * unregisterEventBus uses the same flag, so the two calls pair up.
    */
   private void registerEventBus() {
      if (this.isUploadEnabled) {
         EventBus.getDefault().register(this);
      }

   }

   private void unregisterEventBus() {
      if (this.isUploadEnabled) {
         EventBus.getDefault().unregister(this);
      }

   }

   /**
    * Does nothing until initFragment and initData have run. The upload target is always the family
    * root, named after the family. For example, a family named "Home" gives the folder path
    * "Home/".
    */
   final void showUploadMenu() {
      if (this.contentFragment != null && this.requestParam != null) {
         String user = FamilyService2.getInstance().getFamilyName();
         UploadParam param = new UploadParam();
         param.folderId = AppConfig2.familyRootFolderId;
         param.folderName = user;
         Logger2.write2File(this.getClass().getName(), "showUploadMenu, folderId:" + param.folderId + ", name:" + param.folderName, Logger2.DEFAULT_LOG_FILE);

         param.folderPath = user + "/";
         param.spaceToken = this.requestParam.spaceToken;
         param.rootFolderId = AppConfig2.familyRootFolderId;
         param.rootFolderName = user;
         param.uploadType = 5;
         // The confirmUpload and hideUploadMenu subscribers act only when the event's string
         // equals this same class name.
         param.sourceTag = this.getClass().getName();
         this.uploadMenu.showUploadFragment(param, R.id.content_frame);
      }

   }

   /**
    * Looks the fragment up by a fixed tag so that a restored child is reused instead of
    * duplicated. Only a new child gets arguments and is added, but the path and mode listeners are
    * attached every time because they hold this host instance.
    */
   private void initFragment() {
      boolean isNew = false;
      View contentLayout = this.rootView.findViewById(R.id.content_container);
      this.contentHelper = new TabsContentManager((ViewGroup) contentLayout, this.mContext);
      String tag = this.getFragmentTag();
      // The search uses the activity's support fragment manager, so the tag must be unique across
      // the activity.
      Fragment fragment = this.mContext.getSupportFragmentManager().findFragmentByTag(tag);
      if (fragment == null) {
         isNew = true;
         fragment = new FolderContainerFragment();
         Bundle bundle = new Bundle();
         bundle.putSerializable("folder", this.folder);
         bundle.putSerializable("request_param", this.requestParam);
         bundle.putBoolean("isShowDirectory", this.isShowDirectory);
         bundle.putBoolean("isFromPrivateZoon", this.isPrivateZone);
         bundle.putInt("from_share", this.fromShare);
         fragment.setArguments(bundle);
      }

      this.contentFragment = (FolderContainerFragment) fragment;
      FolderPath folderPath = this.contentFragment.getFolderPath();
      if (folderPath != null) {
         folderPath.addListener(new PathNameCallback(this));
      }

      this.contentFragment.addObserver(new ModeChangeCallback(this));
      // A restored fragment is already attached, and adding it again under the same tag would
      // create a second copy.
      if (isNew) {
         FragmentTransaction transaction = this.mContext.getSupportFragmentManager().beginTransaction();
         transaction.add(R.id.content_container, contentFragment, tag);
         transaction.commit();
      }

   }

   /**
    * Depends on initData having run, because the cached transfer status is looked up through
    * requestParam.spaceToken. The upload button and transfer area start hidden or disabled until a
    * NORMAL state or a family event enables them.
    */
   private void initView() {
      this.initView2(this.rootView);
      this.familyErrorSwitch = (TextView)this.rootView.findViewById(R.id.family_error_switch);
      this.familyErrorTip = (TextView)this.rootView.findViewById(R.id.family_error_tip);
      this.familyErrorImage = (ImageView)this.rootView.findViewById(R.id.family_error_image);
      this.mNetworkErrorLayout = (LinearLayout)this.rootView.findViewById(R.id.network_error_layout);
      this.rootView.findViewById(R.id.net_tip_text).setOnClickListener(new NetTipClickListener(this));
      ViewGroup parent = (ViewGroup)this.rootView.findViewById(R.id.header_root_container);
      this.titleBar = new TitleBar(parent);
      this.titleBar.mHTitle.setText(this.homeShareTitle);
      this.titleBar.headLeft.setImageResource(R.drawable.common_message_icon);
      this.titleBar.mHLeftRlyt.setOnClickListener(this.mOnClickListener);
      this.titleBar.transferLayout.setEnabled(false);
      this.titleBar.transferLayout.setOnClickListener(this.mOnClickListener);
      this.footerContainer = (FrameLayout)this.rootView.findViewById(R.id.footer_container);
      // This one-shot listener runs after the first layout pass. By then initFragment has set
      // contentFragment, so the child receives the transfer icon position.
      this.titleBar.titleContainer.getViewTreeObserver().addOnGlobalLayoutListener(new TransferIconLayoutListener(this));
      this.uploadButton = (ImageView)this.rootView.findViewById(R.id.upload_btn);
      this.uploadButton.setOnClickListener(this.mOnClickListener);
      this.uploadButton.setVisibility(View.GONE);
      this.titleBar.setNewMsgVisible(CommonUtils.hasUnreadMessages());
      this.titleBar.registerReceiver3(this.getActivity());
      VipThemeManager.getInstance().applyUploadButton(this.uploadButton);
      VipThemeManager.getInstance().applyMessageIcon(this.titleBar.headLeft);
      VipThemeManager.getInstance().applyTitleIconTheme(this.titleBar.titleArrow);
      VipThemeManager.getInstance().applyRightButtonTheme(this.titleBar.rightButton);
      if (this.requestParam != null && this.requestParam.spaceToken != null) {
         TransferStatusBean status = TransferService.getStatus(this.requestParam.spaceToken.getSpaceType());
         if (status != null) {
            this.updateTransferStatus(status);
         }
      }

      // Measures the upload button once after layout, to record its resting and hidden y
      // positions.
      this.uploadButton.getViewTreeObserver().addOnGlobalLayoutListener(new UploadButtonLayoutListener(this));
   }

   /**
    * The tag must stay the same across recreation, because initFragment relies on it to find an
    * existing child.
    */
   private String getFragmentTag() {
      return this.getClass().getSimpleName() + "2131689928";
   }

   /**
    * CONTENT and EMPTY show the family's remark name and enable upload. ERROR hides the title
    * arrow, restores the default title and disables upload. Other modes change nothing.
    */
   @Subscriber(
      tag = "changeTopBarInHomeShare"
   )
   public void changeTopBarInHomeShare(HomeShareTopbarBean bean) {
      ListMode mode = bean.mState;
      switch(mode) {
         case CONTENT:
            this.titleBar.mHTitle.setText(bean.mFamily.remarkName);
            this.setUploadEnabled(true);
            break;
         case EMPTY:
            this.titleBar.mHTitle.setText(bean.mFamily.remarkName);
            this.setUploadEnabled(true);
            break;
         case ERROR:
            this.titleBar.titleArrow.setVisibility(View.GONE);
            this.titleBar.mHTitle.setText("家庭共享");
            this.setUploadEnabled(false);
      }


   }

   @Subscriber(
      tag = "confirmUpload"
   )
   public void confirmUpload(String name) {
      // Reacts only to events naming this class, so other hosts of the upload flow do not show
      // their header here.
      if (this.getClass().getName().equals(name)) {
         (new TransferHeaderController((BaseActivity)this.getActivity())).show(this.mOnClickListener, this.getTransferIconLocation());
      }

   }

   /**
    * The view set here is toggled by setState. If it is never set, setState simply skips it.
    */
   public void setEmptyView(View view) {
      this.emptyView = view;
   }

   @Subscriber(
      tag = "hideUploadMenu"
   )
   public void hideUploadMenu(String name) {
      if (this.getClass().getName().equals(name)) {
         this.uploadMenu.hideAllFragments();
      }

   }

   /**
    * While an upload fragment is visible, it is refreshed and true is returned without consulting
    * the list. Otherwise the child list decides.
    */
   public boolean hasMore() {
      boolean loadable = false;
      if (this.uploadMenu != null && this.uploadMenu.hasVisibleUploadFragment()) {
         this.uploadMenu.refreshVisibleFragment();
         loadable = true;
      } else {
         loadable = this.contentFragment instanceof HasMoreProvider && this.contentFragment.hasMore();
      }

      return loadable;
   }

   /**
    * The order matters: data, then views, then the child fragment. The upload menu is created
    * afterwards, and hasMore therefore checks it for null.
    */
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      this.mContext = (BaseActivity)this.getActivity();
      this.rootView = inflater.inflate(R.layout.cloud_home_container_fragment, null);
      this.initData();
      this.initView();
      this.initFragment();
      this.mHandler = new Handler();
      this.uploadMenu = new UploadFragmentManager(this.mContext);
      // savedInstanceState is null on the first creation and is passed through as is.
      this.uploadMenu.restoreState(savedInstanceState);
      this.registerTransferReceiver();
      EventBus.getDefault().register(this);
      this.showUploadTip();
      this.registerEventBus();
      return this.rootView;
   }

   /**
    * Undoes everything onCreateView registered. In the private zone case it also records the
    * activity's stay time as a module-use event before the bus and handler are released.
    */
   public void onDestroyView() {
      super.onDestroyView();
      this.titleBar.unregisterReceiver3(this.getActivity());
      this.unregisterTransferReceiver();
      this.unregisterEventBus();
      if (this.isPrivateZone) {
         Map<String, Object> map = new HashMap<>();
         map.put("moduleCode", "privateSpace");
         map.put("stayTime", this.mContext.getStayTime());
         CommonUtils.recordEvent("firstLevelModuleUse", map);
      }

      EventBus.getDefault().unregister(this);
      // A null token removes every pending callback and message. The handler is then dropped, so
      // nothing posted earlier runs after the view is gone.
      this.mHandler.removeCallbacksAndMessages((Object)null);
      this.mHandler = null;
   }

   /**
    * The upload menu's state is written before the superclass saves, and onCreateView reads it
    * back through restoreState.
    */
   public void onSaveInstanceState(Bundle outState) {
      this.uploadMenu.onSaveInstanceState(outState);
      super.onSaveInstanceState(outState);
   }

   @Subscriber(
      tag = "showFamilyUploadBtn"
   )
   public void showUploadBtn(boolean can) {
      // Ignored while the activity is finishing or the list is not in NORMAL mode. Null checks
      // guard against the event arriving before initView has created the views.
      if (!this.getActivity().isFinishing() && this.mState == ListMode.NORMAL) {
         if (this.titleBar != null && this.titleBar.transferLayout != null) {
            this.titleBar.transferLayout.setEnabled(true);
         }

         if (this.uploadButton != null) {
            this.updateUploadButtonVisibility();
         }
      }

   }
}
