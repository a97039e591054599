/*
 * Shows the cloud playback packages a user holds for one camera and lets them bind an unbound
 * package to it, buy one, or leave. onCreate reads the device and entry flags, builds the views
 * and calls requestBills, which asks CloudOrderLogic for the bill list with this activity as the
 * view. Results come back through showBills, showNoData, setBuyVisible and showError. showBills
 * sorts bills into shown, bound and pending sets in updateBills, and updateViewState then picks
 * one of three layouts. Binding goes through a confirm dialog and BindLogic, and what follows a
 * successful bind depends on whether the page came from settings or from first binding.
 */
package com.cn21.yj.cloud.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.CommStateView;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.BillUtil;
import com.cn21.yj.app.utils.DeviceResourceUtil;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.ImageLoader;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.cloud.adapter.CloudServiceAdapter;
import com.cn21.yj.cloud.logic.BindLogic;
import com.cn21.yj.cloud.logic.CloudOrderLogic;
import com.cn21.yj.cloud.model.CloudServiceBill;
import com.cn21.yj.device.ui.activity.MainActivity;
import com.cn21.yj.device.ui.activity.YjWebViewActivity;
import com.cn21.yj.device.ui.widget.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 设备云回看
 */
public class DeviceCloudServerActivity extends BaseActivity2 implements View.OnClickListener, CloudOrderLogic.CloudServiceView {

    /**
     * Set to this activity in onCreate before initViews, which passes it to the adapter, layout
     * managers and dialogs.
     */
    Context context;
    /**
     * Read from the intent in onCreate; used for the device image, for matching bound bills in
     * updateBills, and as the target of bind and order calls.
     */
    String deviceCode;
    private String deviceName;
    private CloudServiceAdapter adapter;
    //云回看套餐列表
    private List<CloudServiceBill> bills = new ArrayList<>();
    //展示的列表
    private List<CloudServiceBill> displayBills = new ArrayList<>();
    //绑定的数量
    private int boundCount = 0;
    /**
     * Becomes true once updateBills meets a bill with status 0, and is read by updateViewState to
     * choose the unbound layout.
     */
    private boolean hasPending = false;
    /**
     * Copied from setBuyVisible; showAlert uses it to decide whether the alert offers an order
     * button.
     */
    private boolean purchasable = false;
    /**
     * Runs the bill query and reports back through this activity's CloudServiceView methods.
     */
    private CloudOrderLogic presenter;
    BindLogic bindLogic;
    /**
     * Both flags default to true in onCreate when the intent lacks them, so a bare intent counts
     * as first bind and from settings.
     */
    boolean fromFirstBind;
    boolean fromSetting;
    private ImageView deviceImage;
    private TextView deviceNameText;
    private TextView durationText;

    private RelativeLayout noPackageLayout;
    private RelativeLayout noBindLayout;
    private RelativeLayout hasBindLayout;

    private RecyclerView noBindRecycler;
    private RecyclerView hasBindRecycler;
    private SpaceItemDecoration spaceDecoration;

    /**
     * One dialog instance is shared by showBindDialog and showExitDialog, and each call resets its
     * content and buttons before showing it.
     */
    ConfirmDialog2 dialog;
    private Button buyPackageButton;
    private Button usePackageButton;
    private Button goMainButton;
    private TextView headerTextButton;
    private View dataView;
    private CommStateView stateView;
    private RelativeLayout guideLayout;
    private ImageView guideBuyButton;
    private Button guideUseButton;

    private void initViews() {
        findViewById(R.id.header_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.yj_device_cloud_market_title);
        headerTextButton = findViewById(R.id.header_text_btn);
        headerTextButton.setText(R.string.yj_device_cloud_service_header_buy);
        headerTextButton.setOnClickListener(this);

        // dataView, stateView and guideLayout take turns being visible: data, error or network
        // state, and the first-bind guide.
        dataView = findViewById(R.id.device_cloud_server_data);
        stateView = findViewById(R.id.comm_state_view);

        deviceImage = findViewById(R.id.device_image);
        loadDeviceImage(DeviceResourceUtil.getRemoteUrl(deviceCode));

        deviceNameText = findViewById(R.id.device_name);
        deviceNameText.setText(deviceName);

        durationText = findViewById(R.id.device_duration);
        // Starts at 0 until updateBills or onBillStatus writes the real duration.
        durationText.setText(getString(R.string.yj_device_cloud_service_duration, 0));

        noPackageLayout = findViewById(R.id.device_no_package);
        buyPackageButton = findViewById(R.id.device_buy_package_btn);
        buyPackageButton.setOnClickListener(this);

        noBindLayout = findViewById(R.id.device_no_bind_package);
        noBindRecycler = findViewById(R.id.device_no_bind_package_rv);
        usePackageButton = findViewById(R.id.device_use_package_btn);
        usePackageButton.setOnClickListener(this);

        hasBindLayout = findViewById(R.id.device_has_bind_package);
        hasBindRecycler = findViewById(R.id.device_has_bind_package_rv);
        goMainButton = findViewById(R.id.device_go_main_btn);
        goMainButton.setOnClickListener(this);

        // The header buy button and the no-package buy button stay hidden until
        // setBuyVisible(true) reports that buying is allowed.
        headerTextButton.setVisibility(View.GONE);
        buyPackageButton.setVisibility(View.GONE);


        guideLayout = (RelativeLayout) findViewById(R.id.yj_cloud_guide_view);
        guideBuyButton = (ImageView) findViewById(R.id.yj_cloud_guide_buy_btn);
        guideBuyButton.setOnClickListener(this);
        // The guide buy button is hidden for the same reason and is shown only by
        // setBuyVisible(true).
        guideBuyButton.setVisibility(View.GONE);
        guideUseButton = (Button) findViewById(R.id.yj_cloud_guide_use_btn);
        guideUseButton.setOnClickListener(this);


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        noBindRecycler.setLayoutManager(layoutManager);
        noBindRecycler.setHasFixedSize(true);
        ((DefaultItemAnimator) noBindRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hasBindRecycler.setLayoutManager(layoutManager);
        hasBindRecycler.setHasFixedSize(true);

        // One adapter serves both lists; only one of the two layouts is visible at a time, and
        // setData's second argument tells it which mode to draw.
        adapter = new CloudServiceAdapter(context);
        noBindRecycler.setAdapter(adapter);
        hasBindRecycler.setAdapter(adapter);
        adapter.setBillListener(billListener);

        spaceDecoration = new SpaceItemDecoration(context);
        // The same decoration is added to both lists and gets the same data and mode as the
        // adapter in updateViewState.
        spaceDecoration.setSpace(30);
        noBindRecycler.addItemDecoration(spaceDecoration);
        hasBindRecycler.addItemDecoration(spaceDecoration);
    }

    /**
     * Starts the page for a result with request code 1 and both flags false, so onBillStatus and
     * handleBack follow the plain path.
     */
    public static void start(Activity activity, String deviceCode, String deviceName) {
        Intent intent = new Intent(activity, DeviceCloudServerActivity.class);
        intent.putExtra("deviceCode", deviceCode);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("isFromFirstBind", false);
        intent.putExtra("isFromSetting", false);
        activity.startActivityForResult(intent, 1);
    }


    //fromFirstBind 用于表示是否从首次绑定页面进入
    //fromSetting 用于表示是否从设置页面进入的
    public static void start(Context context, String deviceCode, String deviceName, boolean fromFirstBind, boolean fromSetting) {
        // Unlike the other two starters this uses startActivity, so no result returns to the
        // caller and the flags come from the arguments.
        Intent intent = new Intent(context, DeviceCloudServerActivity.class);
        intent.putExtra("deviceCode", deviceCode);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("isFromFirstBind", fromFirstBind);
        intent.putExtra("isFromSetting", fromSetting);
        context.startActivity(intent);
    }

    public static void start(Fragment fragment, String deviceCode, String deviceName) {
        // Same as the Activity version, but the result goes to the fragment.
        Intent intent = new Intent(fragment.getActivity(), DeviceCloudServerActivity.class);
        intent.putExtra("deviceCode", deviceCode);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("isFromFirstBind", false);
        intent.putExtra("isFromSetting", false);
        fragment.startActivityForResult(intent, 1);
    }

    private void requestBills() {
        // Both panels are hidden first so that nothing stale shows while the query runs;
        // showBills, showNoData or showError makes the right one visible again.
        dataView.setVisibility(View.GONE);
        stateView.setVisibility(View.GONE);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // showError makes the state view visible with this message and a refresh button that
            // calls requestBills again, then showNetError switches it to the network-error look.
            showError(getString(R.string.yj_comm_network_error));
            stateView.showNetError();
            return;
        }
        // The answer arrives later through the callbacks below; this method returns at once.
        presenter.queryBills("", this, true);
    }

    /**
     * Receives item events from the adapter rows.
     */
    private CloudServiceAdapter.BillListener billListener = new CloudServiceAdapter.BillListener() {
        @Override
        public void onBillAdded(CloudServiceBill bill) {
            // A single added bill is wrapped in a one-item list so it goes through the same bind
            // dialog as the use button.
            List<CloudServiceBill> bills = new ArrayList<>();
            bills.add(bill);
            showBindDialog(bills);
        }

        @Override
        public void onBillStatus(CloudServiceBill bill) {
            // 显示当前的云套餐状态
            if (bill == null) {
                // A null bill, such as when nothing is selected, resets the shown duration to 0.
                durationText.setText(getString(R.string.yj_device_cloud_service_duration, 0));
            } else if (bill.status == 0) {
                // For an unbound bill, status 0, the duration shows that bill's durationType
                // before it is bound.
                durationText.setText(getString(R.string.yj_device_cloud_service_duration, bill.durationType));
            } else if (bill.status == 1) {
                // 做跳转到详情页的动作
                YjWebViewActivity.startOrderForResult(DeviceCloudServerActivity.this, bill.orderId);
            }
        }

        @Override
        public void showAlert(final CloudServiceBill bill) {
            final ConfirmDialog2 alertDialog = new ConfirmDialog2(context);
            alertDialog.setContent(null, null, bill.alertMsg);
            if (purchasable) {
                alertDialog.setPositiveButton("立即订购", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YjWebViewActivity.startDeviceOrder(context, deviceCode);
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            } else {
                alertDialog.setPositiveButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
            alertDialog.show();
        }
    };

    private void showBindDialog(final List<CloudServiceBill> bills) {
        // The dialog is created lazily on first use and then reused.
        if (dialog == null) {
            dialog = new ConfirmDialog2(context);
        }
        // With no bills the dialog only reports that nothing was chosen, and offers a single
        // dismiss button.
        if (bills == null || bills.size() == 0) {
            dialog.setContent(null, "您未选择云回看套餐", null);
            dialog.setPositiveButton("我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            // Lists of one or two bills are handled: the second bill's description and order id
            // are appended only when size is exactly 2, for example ids A and B give "A,B".
            String desc = BillUtil.getBillDesc(bills.get(0));
            String orders = bills.get(0).orderId;
            if (bills.size() == 2) {
                desc += "\n";
                desc += BillUtil.getBillDesc(bills.get(1));
                orders += ",";
                orders += bills.get(1).orderId;
            }

            final String bindOrders = orders;
            dialog.setContent(null, getString(R.string.yj_device_cloud_service_comfirm_title), desc);
            // START gravity keeps the description lines left-aligned, which matters when two bill
            // descriptions are stacked.
            dialog.setMessageGravity(Gravity.START);
            dialog.setPositiveButton(getString(R.string.yj_comm_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes right after the bind request is sent, and success or
                    // failure is reported later by toast.
                    bindLogic.bindOrders(deviceCode, bindOrders, new BindLogic.BindCallback() {
                        @Override
                        public void onBindSuccess() {
                            // 绑定成功，刷新首页
                            EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE"));
                            ToastUtils.show(context, getString(R.string.yj_device_cloud_service_bind_success));
                            if (fromSetting) {
                                // From settings the page stays open: bindBills marks the bills
                                // bound locally and redraws, with no new server query.
                                bindBills(bills);
                            } else if (fromFirstBind) {
                                MainActivity.start(context);
                            } else {
                                // Otherwise the caller that started this page for a result gets
                                // RESULT_OK and the page closes.
                                setResult(Activity.RESULT_OK, null);
                                finish();
                            }
                        }

                        @Override
                        public void onBindError(String msg) {
                            ToastUtils.show(context, msg);
                        }
                    });
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * Rebuilds displayBills and boundCount from bills and writes the total bound duration. Each
     * status is handled as follows: 2 or above is dropped; 1 is kept and counted only if it
     * belongs to this device; 0 is kept and marks hasPending; -1 is kept; other negative values
     * are dropped.
     */
    private void updateBills() {
        displayBills.clear();
        // boundCount is reset here, so every showBills call recounts it from scratch.
        boundCount = 0;
        int duration = 0;
        CloudServiceBill bill;
        for (int i = 0; i < bills.size(); ++i) {
            bill = bills.get(i);
            if (bill.status >= 2) {
                continue;
            } else if (bill.status == 1) {
                // A bound bill for another device is left out completely: it is neither counted
                // nor shown.
                if (!TextUtils.isEmpty(bill.deviceCode) && bill.deviceCode.equals(deviceCode)) {
                    ++boundCount;
                    // Example: two bills bound here with durationType 3 and 12 give boundCount 2
                    // and a shown duration of 15.
                    duration += bill.durationType;
                } else {
                    continue;
                }
            } else if (bill.status == 0) {
                displayBills.add(bill);
                hasPending = true;
                continue;
            } else if (bill.status != -1) {
                continue;
            }
            displayBills.add(bill);
        }
        durationText.setText(getString(R.string.yj_device_cloud_service_duration, duration));
        // With two or more packages already bound, unbound ones are removed from the list, so the
        // page shows only the bound ones.
        if (boundCount >= 2) { // 去掉未绑定的套餐
            List<CloudServiceBill> pending = new ArrayList<CloudServiceBill>();
            for (int i = 0; i < displayBills.size(); ++i) {
                if (displayBills.get(i).status == 0) {
                    pending.add(displayBills.get(i));
                }
            }
            // The pending bills are gathered first and removed afterwards, which avoids changing
            // displayBills while looping over it.
            displayBills.removeAll(pending);
        }
        Collections.sort(displayBills, new Comparator<CloudServiceBill>() {
            @Override
            public int compare(CloudServiceBill bill1, CloudServiceBill bill2) {
                // Sorts by status, highest first: statuses 0, -1, 1 come out as 1, 0, -1, so bound
                // bills lead, then unbound ones, then -1.
                return bill2.status - bill1.status;
            }
        });
    }

    private void loadDeviceImage(String url) {
        // An empty url or the marker "-1" means there is no remote image, so a local resource
        // picked by device code is used instead.
        if (!TextUtils.isEmpty(url) && !"-1".equals(url)) {
            if (deviceImage != null) {
                ImageLoader.loadImage(context, url, deviceImage);
            }
        } else if (deviceImage != null) {
            int imgId = DeviceResourceUtil.getDeviceImg(deviceCode);
            deviceImage.setImageResource(imgId);
        }
    }

    /**
     * Changes the given bill objects in place to status 1 for this device. The new state shows
     * only through showBills(this.bills), so it relies on these being the same objects held in
     * bills.
     */
    private void bindBills(List<CloudServiceBill> bills) {
        for (int i = 0; i < bills.size(); ++i) {
            CloudServiceBill bill = bills.get(i);
            bill.status = 1;
            bill.deviceCode = deviceCode;
            bill.cameraNickName = deviceName;
        }
        showBills(this.bills);
    }

    /**
     * Picks the layout from updateBills' results. Any bound bill gives the bound list in adapter
     * mode 0. No bound bill and no pending bill gives the no-package panel, or the guide on first
     * bind. Otherwise the unbound list shows in mode 1 so a bill can be chosen.
     */
    private void updateViewState() {
        if (boundCount != 0) { //绑定的套餐数量
            dataView.setVisibility(View.VISIBLE);
            noPackageLayout.setVisibility(View.GONE);
            noBindLayout.setVisibility(View.GONE);
            hasBindLayout.setVisibility(View.VISIBLE);
            guideLayout.setVisibility(View.GONE);
            spaceDecoration.setData(displayBills, 0);
            adapter.setData(displayBills, 0);
            // The go-home button appears only on the first-bind path that did not come from
            // settings.
            if (fromFirstBind && !fromSetting) {
                goMainButton.setVisibility(View.VISIBLE);
            } else {
                goMainButton.setVisibility(View.GONE);
            }
        } else if (!hasPending) {
            if (fromFirstBind == false)
            {
                dataView.setVisibility(View.VISIBLE);
                noPackageLayout.setVisibility(View.VISIBLE);
                noBindLayout.setVisibility(View.GONE);
                hasBindLayout.setVisibility(View.GONE);
            } else {
                // On first bind with nothing to show, the buy-or-use guide replaces both the data
                // and the state panels.
                dataView.setVisibility(View.GONE);
                stateView.setVisibility(View.GONE);
                guideLayout.setVisibility(View.VISIBLE);
            }
        } else {//有未绑定的套餐
            dataView.setVisibility(View.VISIBLE);
            noPackageLayout.setVisibility(View.GONE);
            noBindLayout.setVisibility(View.VISIBLE);
            hasBindLayout.setVisibility(View.GONE);
            guideLayout.setVisibility(View.GONE);
            spaceDecoration.setData(displayBills, 1);
            adapter.setData(displayBills, 1);
        }
    }

    /**
     * On first bind, back asks for confirmation and leads home instead of closing. Otherwise the
     * page closes with RESULT_CANCELED, after posting a refresh event when nothing is bound.
     */
    private void handleBack() {
        if (fromFirstBind) {
            showExitDialog();
        } else {
            if (boundCount == 0) {
                // 返回首页刷新
                EventBus.getDefault().post(new MessageEvent("com.cn21.yj.cloud.ui.activity.MonitorActivity.Cloud_Server_UPDATE"));
            }
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
    }

    private void showExitDialog() {
        if (dialog == null) {
            dialog = new ConfirmDialog2(context);
        }
        dialog.setContent(null, getString(R.string.yj_device_cloud_service_exit_title), null);
        dialog.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.yj_comm_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming goes to MainActivity without dismissing the dialog or finishing this
                // page.
                MainActivity.start(context);
            }
        });
        dialog.show();
    }

    private void openBuyPage() {
        YjWebViewActivity.startDeviceOrder(context, deviceCode);
    }

    //***************************************回调方法**********************************************************************
    @Override
    public void showNoData(String msg) {
        // An empty result shows the guide on first bind, and the no-package panel otherwise.
        if (fromFirstBind) {
            guideLayout.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.GONE);
            this.stateView.setVisibility(View.GONE);
        } else {
            noPackageLayout.setVisibility(View.VISIBLE);
            noBindLayout.setVisibility(View.GONE);
            hasBindLayout.setVisibility(View.GONE);
            dataView.setVisibility(View.VISIBLE);
            this.stateView.setVisibility(View.GONE);
            guideLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBills(List<CloudServiceBill> bills) {
        dataView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.GONE);
        guideLayout.setVisibility(View.GONE);
        // The list is replaced by reference, not copied, so bindBills later edits these same
        // objects.
        this.bills = bills;
        // 更新数据，更新view
        updateBills();
        updateViewState();
    }

    @Override
    public void setBuyVisible(boolean visible) {
        purchasable = visible;
        if (visible) {
            // On first bind the header buy button stays hidden even when buying is allowed; the
            // guide's buy button is offered instead.
            if (fromFirstBind) {
                headerTextButton.setVisibility(View.GONE);
            } else {
                headerTextButton.setVisibility(View.VISIBLE);
            }
            buyPackageButton.setVisibility(View.VISIBLE);
            guideBuyButton.setVisibility(View.VISIBLE);
        } else {
            headerTextButton.setVisibility(View.GONE);
            buyPackageButton.setVisibility(View.GONE);
            guideBuyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String msg) {
        dataView.setVisibility(View.GONE);
        guideLayout.setVisibility(View.GONE);
        stateView.showServerError();
        stateView.setVisibility(View.VISIBLE);
        // A null or empty message falls back to the generic server error text.
        if (msg == null || msg.isEmpty()) {
            stateView.setText(getString(R.string.yj_comm_server_error));
        } else {
            stateView.setText(msg);
        }
        // The refresh button reruns the full requestBills, which first checks the network again.
        stateView.setButton(getString(R.string.yj_comm_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBills();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from a child page leave the current data as it is.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            // Request code 1 comes from the package page (YjWebViewActivity), opened for a bound bill in
            // onBillStatus. Before the reload, boundCount is decremented so the count reflects one
            // fewer bound package.
            --boundCount;
            // updateBills resets boundCount when new data arrives, so the decrement only lasts
            // until then. If the reload fails, the lowered count stays and is what handleBack
            // sees.
            requestBills();
        }
    }

    @Override
    public void onBackPressed() {
        // System back follows the same rules as the header back button.
        handleBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                handleBack();
                break;
            case R.id.header_text_btn:
            case R.id.device_buy_package_btn:
                openBuyPage();
                break;
            case R.id.device_use_package_btn: {
                // 弹框确认绑定选中的套餐
                CloudServiceBill selection = adapter.getSelectedBill();
                List<CloudServiceBill> bills = new ArrayList<CloudServiceBill>();
                if (selection != null) {
                    bills.add(selection);
                }
                // With nothing selected, first bind falls through to the exit flow; elsewhere the
                // bind dialog reports that no package was chosen.
                if (bills.size() == 0 && fromFirstBind) {
                    handleBack();
                } else {
                    showBindDialog(bills);
                }
                break;
            }
            case R.id.device_go_main_btn: // 跳转到首页
                MainActivity.start(context);
                break;
            case R.id.yj_cloud_guide_buy_btn: // 诱导页
                openBuyPage();
                break;
            case R.id.yj_cloud_guide_use_btn: // 诱导页
                // Using the guide's start button logs a tracking event, asks the home page to
                // refresh and closes this page without binding.
                EventTracker.onEvent("yj_cloud_guide_start_use");
                EventBus.getDefault().post(new MessageEvent("com.cn21.yj.device.ui.activity.MainActivity.UPDATE"));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_device_cloud_server);
        context = this;
        // The extras must be read before initViews, which uses deviceCode and deviceName for the
        // image and the title.
        deviceCode = getIntent().getStringExtra("deviceCode");
        deviceName = getIntent().getStringExtra("deviceName");
        fromFirstBind = getIntent().getBooleanExtra("isFromFirstBind", true);
        fromSetting = getIntent().getBooleanExtra("isFromSetting", true);
        // Both logic objects must exist before requestBills, which calls presenter.queryBills, and
        // before any bind click reaches bindLogic.
        presenter = new CloudOrderLogic(context);
        bindLogic = new BindLogic(context);
        initViews();
        requestBills();
    }
}
