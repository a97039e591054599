/*
 * Shows the user's personal and family cloud storage usage as text plus a 0–100 progress bar, and
 * a broadband row whose content depends on the bind-info request. onCreate builds the views, then
 * initData draws the cached personal usage at once, refreshes it from the platform service, and
 * picks the first family with userRole 1 from the shared AppConstants.familyList to load that
 * family's space and broadband info on background tasks. familyId and familyRole are set by that
 * lookup and read later by the tasks and by the broadband error branch, so the lookup must run
 * before loadSpaceInfo. onFamilyChanged from the presenter reloads the family data with the
 * changed family's id.
 */
package com.cn21.ecloud.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.business.FamilyPresenter;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CancelableAsyncTask;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.bean.UserInfo;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Acts as the presenter's view; of the three FamilyView callbacks only onFamilyChanged does any
 * work.
 */
public class MyStorageActivity extends BaseActivity implements FamilyPresenter.FamilyView {
    //title
    private TitleBar titleBar;

    //视图
    private TextView personalSpaceText;
    private ProgressBar personalSpaceProgress;
    private TextView homeSpaceText;
    private ProgressBar homeSpaceProgress;
    private LinearLayout broadbandLayout;
    private TextView broadbandTitleText;
    private TextView broadbandInfoText;
    private ImageView upgradeImage;
    private TextView photoExpansionText;

    //家庭model
    private long familyId;
    /**
     * Set to 1 only by loadFamilySpace when an owner family is found and never reset, so it stays
     * 0 otherwise and the upgrade prompt stays hidden.
     */
    private long familyRole;
    //家庭presenter
    private FamilyPresenter familyPresenter;

    //已用空间的最小显示比例
    private double warningRatio = 0.02;

    /**
     * Passes 4099 to the presenter's loadFamily; results return through the FamilyView callbacks
     * below.
     */
    private void startPresenter() {
        familyPresenter.loadFamily(4099);
    }

    /**
     * Fetches the family service's bind info off the main thread and sets the broadband row in
     * onPostExecute: a non-empty broadbandNumber shows the number, a FamilyResponseException with
     * reason 82 shows the upgrade prompt to owners, and every other outcome hides the row.
     */
    private void loadBroadbandInfo() {
        CancelableAsyncTask<Void, Void, BroadbandInfo> task = new CancelableAsyncTask<Void, Void, BroadbandInfo>(this) {
            LoadingDialog loadingDialog;
            // Holds any exception thrown in doInBackground so that onPostExecute, which runs later
            // on the main thread, can branch on it; it stays null on success.
            Exception e;

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected BroadbandInfo doInBackground(Void... params) {
                BroadbandInfo broadbandInfo = null;
                try {
                    // The service is created inside the try, so a failure there is caught and
                    // recorded in e just like a failed request.
                    createFamilyService();
                    broadbandInfo = mFamilyService.getBindInfo();
                } catch (Exception ex) {
                    e = ex;
                    ex.printStackTrace();
                }
                return broadbandInfo;
            }

            @Override
            protected void onPostExecute(BroadbandInfo result) {
                // Skips all view updates once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (e == null) {
                    // With no error, a null result or an empty number means there is nothing to
                    // show, so the row is hidden.
                    if (result != null && !TextUtils.isEmpty(result.broadbandNumber)) {
                        broadbandLayout.setVisibility(View.VISIBLE);
                        broadbandTitleText.setText(R.string.broadband_information);
                        broadbandInfoText.setVisibility(View.VISIBLE);
                        upgradeImage.setVisibility(View.GONE);
                        broadbandInfoText.setText(result.broadbandNumber);
                    } else {
                        broadbandLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Only this exception type with this one reason code leads to the upgrade
                    // prompt; any other exception hides the row.
                    if (e instanceof FamilyResponseException
                            && 82 == ((FamilyResponseException) e).getReason()) {
                        // familyRole is 1 only when loadFamilySpace found an owner family, so
                        // non-owners never get the listener. The row is shown here so the owner
                        // can see and tap the prompt.
                        if (familyRole == 1) {
                            broadbandLayout.setVisibility(View.VISIBLE);
                            broadbandTitleText.setText(R.string.upgrade_family_cloud);
                            broadbandInfoText.setVisibility(View.GONE);
                            upgradeImage.setVisibility(View.VISIBLE);
                            broadbandLayout.setOnClickListener(menuClickListener);
                        } else {
                            broadbandLayout.setVisibility(View.GONE);
                        }

                    } else {
                        broadbandLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        // Starts the task on the executor from getJITExcutor and registers it with autoCancel.
        autoCancel(task.executeOnExecutor(getJITExcutor()));
    }

    /**
     * Order matters: initViews must already have run because both loads write to views
     * synchronously, and the presenter is created last, after the family fields are set from the
     * cached list.
     */
    private void initData() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // 加载个人云空间
        loadCachedUserInfo();
        // 加载家庭云空间
        loadFamilySpace();
        //初始化家庭presenter
        familyPresenter = new FamilyPresenter(this, this);
        startPresenter();
    }


    /**
     * TitleBar is built after setContentView; the back controls, expand row, recycle bin row and
     * photo expansion text all share menuClickListener, which dispatches by view id.
     */
    private void initViews() {
        titleBar = new TitleBar(this);
        // menuClickListener is a field initializer, so it is already non-null when onCreate
        // reaches this point.
        titleBar.leftLayout.setOnClickListener(menuClickListener);
        titleBar.leftText.setOnClickListener(menuClickListener);
        titleBar.rightLayout.setVisibility(View.GONE);
        titleBar.rightText.setVisibility(View.GONE);
        titleBar.titleText.setText(R.string.my_storage_space);

        personalSpaceText = (TextView) findViewById(R.id.personal_cloud_space_size_textView_my_storage);
        personalSpaceProgress = (ProgressBar) findViewById(R.id.personal_cloud_space_size_progress_my_storage);
        homeSpaceText = (TextView) findViewById(R.id.home_cloud_space_size_textView_my_storage);
        homeSpaceProgress = (ProgressBar) findViewById(R.id.home_cloud_space_size_progress_my_storage);
        broadbandLayout = (LinearLayout) findViewById(R.id.broadband_info_layout_my_storage);
        broadbandTitleText = (TextView) findViewById(R.id.broadband_textView_my_storage);
        broadbandInfoText = (TextView) findViewById(R.id.broadband_info_textView_my_storage);
        upgradeImage = (ImageView) findViewById(R.id.upgrade_family_cloud_imageView_my_storage);
        findViewById(R.id.expand_my_storage_layout_my_storage).setOnClickListener(menuClickListener);
        findViewById(R.id.recycle_bin_layout_my_storage).setOnClickListener(menuClickListener);
        photoExpansionText = (TextView) findViewById(R.id.photo_expansion_textView_my_storage);
        photoExpansionText.setOnClickListener(menuClickListener);
    }

    /**
     * Both family requests read the current familyId, so it must be assigned before this is
     * called.
     */
    private void loadSpaceInfo() {
        loadUserInfo();
        loadBroadbandInfo();
    }

    private void loadUserInfo() {
        autoCancel(new CancelableAsyncTask<Void, Void, UserInfo>(this) {
                       LoadingDialog loadingDialog;

                       @Override
                       protected void onPreExecute() {
                           // Placeholder until the result arrives; if the request fails it stays,
                           // because showFamilySpace runs only for a non-null result.
                           homeSpaceText.setText("读取中...");
                       }

                       @Override
                       protected UserInfo doInBackground(Void... params) {
                           UserInfo userInfo = null;
                           try {
                               createFamilyService();
                               // Exceptions are logged and turned into a null result.
                               userInfo = mFamilyService.getUserInfo(familyId);
                           } catch (Exception e) {
                               ToastUtils.logException(e);
                           }
                           return userInfo;
                       }

                       @Override
                       protected void onPostExecute(UserInfo result) {
                           if (isFinishing()) {
                               return;
                           }
                           if (loadingDialog != null && loadingDialog.isShowing()) {
                               loadingDialog.dismiss();
                           }
                           if (result != null) {
                               showFamilySpace(result);
                           }
                       }
                   }.executeOnExecutor(getJITExcutor())
        );
    }

    /**
     * 从本地家庭列表中读取家庭云空间信息
     */
    private void loadFamilySpace() {
        // Reads the shared in-memory family list; a null or empty list returns without touching
        // the family row.
        List<Family> ownerFamilys = AppConstants.familyList;
        if (ownerFamilys == null || ownerFamilys.isEmpty()) {
            return;
        }

        // Only the first family with userRole 1 counts, and its id drives all later family
        // requests.
        Family ownerFamily = findOwnerFamily(ownerFamilys);
        if (ownerFamily != null) {
            familyId = ownerFamily.id;
            familyRole = 1;
            loadSpaceInfo();
        } else {
            // Without an owner family the row shows zero of zero and an empty bar, and no request
            // is made.
            homeSpaceText.setText(getString(R.string.used_space_total_space, "0G", "0G"));
            homeSpaceProgress.setMax(100);
            homeSpaceProgress.setProgress(0);
        }
    }

    /**
     * 从网络读取个人云云空间信息
     */
    private void loadPlatformUserInfo() {
        // Fetches personal user info from the platform service on the serial executor from
        // mContext, not on the JIT executor used by the family requests.
        CancelableAsyncTask<Void, Void, com.cn21.ecloud.analysis.bean.UserInfo> task = new CancelableAsyncTask<Void, Void, com.cn21.ecloud.analysis.bean.UserInfo>(this) {
            @Override
            protected com.cn21.ecloud.analysis.bean.UserInfo doInBackground(Void... params) {
                com.cn21.ecloud.analysis.bean.UserInfo infoResult = null;
                try {
                    createPlatformService();
                    infoResult = mPlatformService.getUserInfo();
                } catch (Exception e) {
                    ToastUtils.logException(e);
                }
                return infoResult;
            }

            @Override
            protected void onPostExecute(com.cn21.ecloud.analysis.bean.UserInfo infoResult) {
                if (mContext != null && mContext.isFinishing()) {
                    return;
                }
                // The fresh values are copied into the shared AppConstants.userInfo and shown only
                // when that shared object already exists; if it is null the network result is
                // dropped.
                if (infoResult != null && AppConstants.userInfo != null) {
                    AppConstants.userInfo.copy(infoResult);
                    showPlatformSpace(infoResult);
                }
            }

        };
        autoCancel(task.executeOnExecutor(mContext.getSerialExecutor()));
    }

    /**
     * 显示本地缓存的个人云空间，并从网络刷新
     */
    public void loadCachedUserInfo() {
        // 加载缓存
        showPlatformSpace(AppConstants.userInfo);
        // 加载网络
        loadPlatformUserInfo();
    }

    /**
     * Dispatches clicks by view id; an id without a case does nothing.
     */
    private View.OnClickListener menuClickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            switch (v.getId()) {
                case R.id.head_left_rlyt:
                case R.id.head_left_tv:
                    onBackPressed();
                    break;
                case R.id.broadband_info_layout_my_storage:
                    ToastUtils.openBroadbandPage(MyStorageActivity.this);
                    break;
                case R.id.expand_my_storage_layout_my_storage:
                    // Non-VIP users are tracked with an extra click event and openVIP, VIP users
                    // with renewVIP; both then go to the same VIP page.
                    if (!PrivilegeManager.getInstance().isVip()) {
                        ToastUtils.trackClickEvent("click_open_vip_account_security", null);

                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("fromType", "AccountSecurity");
                        ToastUtils.trackEvent("openVIP", eventMap);
                    } else {
                        Map<String, Object> eventMap = new HashMap<>();
                        eventMap.put("fromType", "AccountSecurity");
                        ToastUtils.trackEvent("renewVIP", eventMap);
                    }
                    ToastUtils.openVipPage(MyStorageActivity.this);
                    break;
                case R.id.recycle_bin_layout_my_storage:
                    ToastUtils.trackClickEvent("click_my_storage_page_recycle_bin", null);
                    ToastUtils.openRecycleBin(mContext);
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_storage);
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the register in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Linear scan that returns the first non-null entry with userRole 1; it returns null for a
     * null list or when nothing matches, and null entries are skipped.
     */
    private Family findOwnerFamily(List<Family> ownerFamilys) {
        if (ownerFamilys == null) {
            return null;
        }

        int size = ownerFamilys.size();
        for (int i = 0; i < size; i++) {
            Family tmp = ownerFamilys.get(i);
            if (tmp != null) {
                if (tmp.userRole == 1) {
                    return tmp;
                }
            }
        }
        return null;
    }

    /**
     * 显示家庭云空间
     *
     * @param userInfo
     */
    private void showFamilySpace(UserInfo userInfo) {
        // Without user info the family row is left unchanged.
        if (userInfo == null) {
            return;
        }
        long totalSpace = userInfo.capacity;
        // Used space is capacity minus available; e.g. capacity 100G and available 99.5G give 0.5G
        // used.
        long usedSpace = userInfo.capacity - userInfo.available;

        DecimalFormat df = new DecimalFormat("###.00");
        String totalSpaceCacheDesc = ToastUtils.formatFileSize(totalSpace, df);
        // A non-positive size is shown as 0G instead of the formatted value.
        if (totalSpace <= 0) {
            totalSpaceCacheDesc = "0G";
        }

        String usedSpaceCacheDesc = ToastUtils.formatFileSize(usedSpace, df);
        if (usedSpace <= 0) {
            usedSpaceCacheDesc = "0G";
        }

        double usedRatio = 0;
        // A zero capacity leaves the ratio at 0 and avoids dividing by zero.
        if (totalSpace != 0) {
            usedRatio = (usedSpace * 1.0) / totalSpace;
        }

        // Continuing the example, 0.5/100 = 0.005 is below 0.02, so the bar shows 2 instead of 0
        // and any usage above zero stays visible.
        if (usedSpace > 0 && usedRatio < warningRatio) {
            //已用空间过小时，至少显示最小比例
            usedRatio = warningRatio;
        }

        homeSpaceText.setText(getString(R.string.used_space_total_space, usedSpaceCacheDesc, totalSpaceCacheDesc));
        homeSpaceProgress.setMax(100);
        // The ratio is scaled to the max of 100 and truncated, e.g. 0.257 becomes 25.
        homeSpaceProgress.setProgress((int) (usedRatio * 100));
    }

    /**
     * 显示个人云空间
     *
     * @param userInfo
     */
    private void showPlatformSpace(com.cn21.ecloud.analysis.bean.UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }

        long totalSpace = userInfo.capacity;
        //个人云的已用空间 = 总容量 - 可用空间 - mail189UsedSize
        long usedSpace = totalSpace - userInfo.available - userInfo.mail189UsedSize;
        DecimalFormat df = new DecimalFormat("###.00");
        String totalSpaceCacheDesc = ToastUtils.formatFileSize(totalSpace, df);
        if (totalSpace <= 0) {
            totalSpaceCacheDesc = "0G";
        }

        String usedSpaceCacheDesc = ToastUtils.formatFileSize(usedSpace, df);
        if (usedSpace <= 0) {
            usedSpaceCacheDesc = "0G";
        }

        double usedRatio = 0;
        // Usage above capacity pins the ratio at 1 so the bar is full; otherwise a zero total
        // keeps the ratio at 0.
        if (usedSpace > totalSpace) {
            usedRatio = 1;
        } else if (totalSpace != 0) {
            usedRatio = (usedSpace * 1.0) / (totalSpace * 1.0);
        }

        if (usedSpace > 0 && usedRatio < warningRatio) {
            //已用空间过小时，至少显示最小比例
            usedRatio = warningRatio;
        }

        personalSpaceText.setText(getString(R.string.used_space_total_space, usedSpaceCacheDesc, totalSpaceCacheDesc));
        personalSpaceProgress.setMax(100);
        personalSpaceProgress.setProgress((int) (usedRatio * 100));

        //超出空间
        if (PrivilegeManager.getInstance().isPhotoExpansionEnabled() && usedSpace > totalSpace) {
            // Shown only when the photo expansion privilege is on and usage exceeds capacity, and
            // it states the excess; e.g. capacity 10G, available -2G and mail189UsedSize 0 give
            // 12G used and an excess of 2G.
            photoExpansionText.setVisibility(View.VISIBLE);
            DecimalFormat df1 = new DecimalFormat("###.00");
            String desc = ToastUtils.formatFileSize(usedSpace - totalSpace, df1);
            photoExpansionText.setText(getString(R.string.photo_expansion, desc));
        } else {
            // Hidden in every other case, so a refresh that falls back under capacity removes an
            // earlier notice.
            photoExpansionText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFamilyChanged(boolean success, int operateType, Family family) {
        // Reloads only while the shared list still holds an owner family, but it loads the family
        // passed in rather than the one findOwnerFamily returns; familyRole is not changed here.
        List<Family> ownerFamilys = AppConstants.familyList;
        if (ownerFamilys == null || ownerFamilys.isEmpty()) {
            return;
        }
        if (findOwnerFamily(ownerFamilys) != null) {
            familyId = family.id;
            loadSpaceInfo();
        }
    }

    @Override
    public void onFamilyLoaded(Family family, int operateType) {
        //do nothing
    }

    @Override
    public void onRequestFailed(int operateType, Throwable e) {
        //do nothing
    }
}
