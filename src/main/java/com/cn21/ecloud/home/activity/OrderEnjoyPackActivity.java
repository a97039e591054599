/*
 * Lets a user order an enjoy pack for the broadband account passed in the launching intent, then
 * reacts to the result of that order. onCreate reads the extras and finishes at once when the
 * account is empty. Otherwise it builds a BroadbandManager around orderCallback and either queries
 * the order status in the background or fills the list with one built-in pack. Both paths fill
 * enjoyPackList, select its first entry and copy its enjoyNo, which the click listeners later use
 * to open the confirm popup and call orderEnjoyPack. Each background step is paired with a loading
 * dialog, and showProgress replaces any earlier one so at most one is referenced.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.MainPageActivity;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.EnjoyPackBean;
import com.cn21.ecloud.home.adapter.EnjoyPackAdapter;
import com.cn21.ecloud.home.anim.EnjoyPackPopup;
import com.cn21.ecloud.home.broadband.BroadbandManager;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.EnjoyPackStatusInfo;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;
import java.util.List;

// 开通乐享包
public class OrderEnjoyPackActivity extends BaseActivity {
    private final String TAG = "OrderEnjoyPack";

    XListView mListView;
    View tipsLayout;
    View orderLayout;
    TextView tipTitleView;
    TextView tipDetailView;
    EnjoyPackAdapter enjoyPackAdapter;

    private LoadingDialog loadingDialog;
    private EnjoyPackPopup orderDialog;

    BroadbandManager orderHelper;

    /**
     * Launch extras copied by readIntentArgs; each is null when its extra is absent, and only
     * broadbandAccount is checked before use.
     */
    String broadbandAccount;
    String broadbandPwd;
    String provinceCode;
    String areaCode;
    String selectedCity;
    /**
     * Starts null and is set to the first list entry whenever showEnjoyPackStatus or
     * showDefaultEnjoyPack fills the list.
     */
    EnjoyPackBean selectedEnjoyPack;
    /**
     * Narrowed with an int cast from the selected bean's enjoyNo, and set at the same points as
     * selectedEnjoyPack.
     */
    int enjoyNo; // 乐享包类型
    /**
     * Starts empty and is replaced by a new list, not modified in place, whenever pack data
     * arrives.
     */
    List<EnjoyPackBean> enjoyPackList = new ArrayList<EnjoyPackBean>();

    private void readIntentArgs() {
        broadbandAccount = getIntent().getStringExtra("BROADBAND_ACCOUNT");
        broadbandPwd = getIntent().getStringExtra("BROADBAND_PWD");
        provinceCode = getIntent().getStringExtra("province_code");
        areaCode = getIntent().getStringExtra("area_code");
        selectedCity = getIntent().getStringExtra("selected_city");
    }

    /**
     * 跳转到家庭创建成功页面
     * @param broadbandFamily
     */
    final void onFamilyCreated(Family broadbandFamily) {
        Logger2.d(TAG, "going to CreateFamilySuccessActivity");
        dismissProgress();

        FamilyService2 familyService = FamilyService2.getInstance();
        familyService.updateFamily(broadbandFamily);

        Intent intent = new Intent(this, CreateFamilySuccessActivity.class);
        intent.putExtra("isFormalFamily", true);
        intent.putExtra("bandwidth_account_for_formal_family", broadbandAccount);
        startActivity(intent);
        // RESULT_OK is set before finish so the launching screen receives it.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 已订购乐享包的回调
     */
    final void onAlreadyOrdered() {
        Logger2.d(TAG, "you have ordered enjoy pack");
        CommonUtils.showToast(OrderEnjoyPackActivity.this, "您已订购乐享包");
        // Reports success to the caller as onFamilyCreated does, but opens no further screen.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 正在订购乐享包的回调
     */
    final void onOrdering() {
        Logger2.d(TAG, "you are ordering enjoy pack");
        // Unlike the other outcomes, this neither finishes this activity nor sets a result; it
        // opens ActivateCloudActivity and closes any MainPageActivity through the application's
        // activity manager.
        Intent intent = new Intent(this, ActivateCloudActivity.class);
        startActivity(intent);
        ((ApplicationEx)getApplication()).getActivityManager().finishActivity(MainPageActivity.class);
    }

    /**
     * 查询订购状态成功后
     * @param statusInfo
     */
    final void showEnjoyPackStatus(EnjoyPackStatusInfo statusInfo) {
        // The order content is shown even when the list is empty; the early return then leaves
        // enjoyPackList, the selection and enjoyNo as they were, so selectedEnjoyPack may still be
        // null.
        showOrderContent();
        if (statusInfo.enjoyPackList == null || statusInfo.enjoyPackList.isEmpty()) {
            Logger2.w(TAG, "got empty enjoy pack list --> " + statusInfo.enjoyPackList);
            return;
        }

        // translate converts the SDK beans into the app's EnjoyPackBean, and the new list replaces
        // the field before refreshEnjoyPackList builds the adapter from it on first use.
        enjoyPackList = EnjoyPackBean.translate(statusInfo.enjoyPackList);
        refreshEnjoyPackList();
        // Must follow refreshEnjoyPackList, which creates enjoyPackAdapter the first time; the
        // list is known to be non-empty here, so get(0) below cannot fail.
        enjoyPackAdapter.setSelectedPosition(0);
        // 默认选中第一项
        selectedEnjoyPack = enjoyPackList.get(0);
        enjoyNo = (int) selectedEnjoyPack.enjoyNo;
    }

    /**
     * Clears the field after dismissing, so repeated calls, including the one in onDestroy, do
     * nothing.
     */
    final void dismissProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showProgress(String msg, DialogInterface.OnCancelListener cancelListener) {
        // Dismissing first means a second request never leaves an earlier dialog showing without a
        // reference.
        dismissProgress();

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(msg);
        // The cancel listener is built with the running job it belongs to.
        loadingDialog.setOnCancelListener(cancelListener);
        loadingDialog.show();
    }

    /**
     * 订购乐享包
     * @param enjoyNo
     */
    final void orderEnjoyPack(int enjoyNo) {
        Logger2.d(TAG, "order enjoy pack with type : " + enjoyNo);
        AsyncJob job = orderHelper.createFamilyWithBroadband(broadbandAccount, enjoyNo, provinceCode, areaCode, selectedCity);

        showProgress("正在订购乐享包", new OrderJobCancelListener(this, job));
    }

    /**
     * Only dismisses; the popup object is kept and reused by showOrderConfirmDialog.
     */
    private void dismissOrderDialog() {
        if (orderDialog != null) {
            orderDialog.dismiss();
        }
    }

    /**
     * Shared by the title bar's left area, the order button and the switch-account button.
     */
    private View.OnClickListener mOnClickListener = new OrderEnjoyPackClickListener(this);

    /**
     * Does nothing once the activity is finishing. type goes to the popup's PackOrderCallback, and
     * enjoyPackBean supplies the price and the rates shown.
     */
    final void showOrderConfirmDialog(final int type, EnjoyPackBean enjoyPackBean) {
        if (isFinishing()) {
            return;
        }

        Family family = FamilyService2.getFamily(AppConfig2.currentAccount);
        Family broadbandFamily = FamilyService2.getBroadbandFamily(AppConfig2.currentAccount);

        // 根据家庭状态选择提示语
        String tips = getString(R.string.oder_enjoy_pack_tips_without_own_family);
        // && binds tighter than ||, so the default text is kept when there is no current account
        // or when both families are missing. Otherwise a broadband family picks the expired or
        // within-validity text, and a user with only an ordinary family also keeps the default.
        if (AppConfig2.currentAccount == null || family == null && broadbandFamily == null) {
            tips = getString(R.string.oder_enjoy_pack_tips_without_own_family);
        } else if (broadbandFamily != null) {
            if(FamilyService2.isFamilyExpired(broadbandFamily)){
        		tips = getString(R.string.oder_enjoy_pack_tips_out_of_date);
        	}else{
        		tips = getString(R.string.oder_enjoy_pack_tips_within_validity);
        	}
        }

        // The existing popup is dismissed and reused rather than recreated, and it gets a fresh
        // listener each time so the latest type is used.
        dismissOrderDialog();

        if (orderDialog == null) {
            orderDialog = new EnjoyPackPopup(this);
        }
        orderDialog.setListener(new PackOrderCallback(this, type));

        // Non-positive values fall back to fixed defaults: a bean with upRate 0 and upSpace 0
        // yields "50M" and "1024G" in the formatted text.
        long upRate = enjoyPackBean.upRate <= 0 ? 50 : enjoyPackBean.upRate;
        long upSpace = enjoyPackBean.upSpace <= 0 ? 1024 : enjoyPackBean.upSpace;
        long downRate = enjoyPackBean.downRate <= 0 ? 50 : enjoyPackBean.downRate;
        long downSpace = enjoyPackBean.downSpace <= 0 ? 15 : enjoyPackBean.downSpace;

        // 全国乐享包使用统一的说明
        if (!CommonUtils.isUkPhoneNumber(provinceCode)) {
            String remain = getString(R.string.enjoy_nation_pack_space_tips);
            orderDialog.setInfo(broadbandAccount, enjoyPackBean.price + "", remain, tips);
        } else {
            String remain = getString(R.string.enjoy_pack_space_tips, upRate + "M", upSpace + "G", downRate + "M", downSpace + "G");
            orderDialog.setInfo(broadbandAccount, enjoyPackBean.price + "", remain, tips);
        }

        orderDialog.show();
    }

    /**
     * Hides the title bar's transfer and right-hand areas and routes its left area to
     * mOnClickListener.
     */
    private void initTitle() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.transferLayout.setVisibility(View.GONE);
        titleBar.rightFrame.setVisibility(View.GONE);

        titleBar.mHTitle.setText("订购乐享包");
        titleBar.mHTitle.getPaint().setFakeBoldText(true);

        titleBar.mHLeftRlyt.setVisibility(View.VISIBLE);
        titleBar.mHLeftRlyt.setOnClickListener(mOnClickListener);
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new EnjoyPackItemClickListener(this);

    /**
     * Pull-to-refresh, load-more and the footer are all turned off, so the list shows only what
     * refreshEnjoyPackList gives it.
     */
    private void initViews() {
        mListView = (XListView) findViewById(R.id.listview);
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setFooterViewEnable(false);
        mListView.setOnItemClickListener(mOnItemClickListener);

        orderLayout = findViewById(R.id.layout_order);
        tipsLayout = findViewById(R.id.tips_layout);
        tipTitleView = (TextView) findViewById(R.id.txt_tip_title);
        tipDetailView = (TextView) findViewById(R.id.txt_tip_detail);

        TextView introduceTxt = (TextView) findViewById(R.id.txt_enjoy_pack_introduce);
        // Must run after readIntentArgs, because the introduction text is formatted with
        // broadbandAccount.
        introduceTxt.setText(getString(R.string.oder_enjoy_pack_introduce, broadbandAccount));

        findViewById(R.id.btn_order_enjoy_pack).setOnClickListener(mOnClickListener);

        // 切换宽带账号操作
        findViewById(R.id.btn_switch_bandwidth_account).setOnClickListener(mOnClickListener);
    }

    /**
     * The adapter is created once, from the list held at that moment and a flag from the same
     * province check used in onCreate; later calls only call notifyDataSetChanged.
     */
    private void refreshEnjoyPackList() {
        if (enjoyPackAdapter == null) {
            enjoyPackAdapter = new EnjoyPackAdapter(this, enjoyPackList, !CommonUtils.isUkPhoneNumber(provinceCode));
            mListView.setAdapter(enjoyPackAdapter);
        } else {
            enjoyPackAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the status for broadbandAccount in the background while a cancellable progress
     * dialog is shown.
     */
    private void queryOrderStatus() {
        // 查询是否已经订购
        Logger2.d(TAG, "checking current user order status");
        AsyncJob job = orderHelper.fetchEnjoyPackStatus(broadbandAccount);
        showProgress("正在查询乐享包订购状态", new CancelOrderListener(this, job));
    }

    /**
     * 展示订购列表内容
     */
    private void showOrderContent() {
        // Hides the tips area and shows the order list in its place.
        tipsLayout.setVisibility(View.GONE);
        orderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Field initializers run before onCreate, so this is non-null when it is handed to the
     * BroadbandManager there.
     */
    BroadbandManager.BroadbandCallback orderCallback = new OrderEnjoyPackCallback(this);

    /**
     * 显示默认的乐享包
     */
    private void showDefaultEnjoyPack() {
        List<com.cn21.sdk.family.netapi.bean.EnjoyPackBean> defaultList = new ArrayList<com.cn21.sdk.family.netapi.bean.EnjoyPackBean>();
        com.cn21.sdk.family.netapi.bean.EnjoyPackBean defaultPack = new com.cn21.sdk.family.netapi.bean.EnjoyPackBean();
        defaultPack.price = 0;
        defaultPack.type = 0;
        defaultPack.referVal = 50;
        defaultPack.enjoyNo = 1;
        defaultPack.space = 2048;
        defaultList.add(defaultPack);
        enjoyPackList = EnjoyPackBean.translate(defaultList);
        showOrderContent();
        refreshEnjoyPackList();
        enjoyPackAdapter.setSelectedPosition(0);
        // 默认选中第一项
        selectedEnjoyPack = enjoyPackList.get(0);
        enjoyNo = (int) selectedEnjoyPack.enjoyNo;
    }

    @Override
    public void onBackPressed() {
        // Back closes the order popup first; only a press with no popup showing leaves the screen.
        if (orderDialog != null && orderDialog.isShowing()) {
            orderDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_enjoy_pack_activity);

        readIntentArgs();
        // An empty or absent account finishes the screen before orderHelper and the views are set
        // up.
        if (TextUtils.isEmpty(broadbandAccount)) {
            Logger2.w(TAG, "on argument invalid!!! account --> " + broadbandAccount);
            CommonUtils.showToast(OrderEnjoyPackActivity.this, "参数有误");
            finish();
        } else {
            orderHelper = new BroadbandManager(this, orderCallback);

            initTitle();
            initViews();

            // The status query runs only when this check passes; otherwise the built-in default
            // pack is shown.
            if (CommonUtils.isUkPhoneNumber(provinceCode)) {
                queryOrderStatus();
            } else {
                // 显示默认的内容
                showDefaultEnjoyPack();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any loading dialog still attached to this window before the activity goes.
        dismissProgress();
        super.onDestroy();
    }
}
