/*
 * Shows the user's cloud-service orders in three tabs: not used, in use and expired. loadBills
 * checks the network and asks CloudOrderLogic for the orders, passing this activity as the
 * CloudServiceView. showBills stores the full list, and filterByStatus derives the visible subset
 * from the static filterType. loadState and errorMsg remember the last failure, so switching tabs
 * re-shows the error instead of an empty list. Swipe refresh, the retry button and an EventBus
 * UPDATE message all reload the data. setBuyVisible controls both buy entries and whether the
 * order dialog offers a purchase.
 */
package com.cn21.yj.cloud.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.MessageEvent;
import com.cn21.yj.app.base.view.CommStateView;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.cloud.adapter.CloudOrderAdapter;
import com.cn21.yj.cloud.logic.CloudOrderLogic;
import com.cn21.yj.cloud.model.CloudServiceBill;
import com.cn21.yj.device.ui.activity.YjWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudServiceOrderListActivity extends BaseActivity2 implements View.OnClickListener, CloudOrderLogic.CloudServiceView {


    private Context context;
    private CloudOrderAdapter adapter;
    /**
     * Full, unfiltered order list from the last successful load; showBills replaces it rather than
     * merging into it.
     */
    private List<CloudServiceBill> bills = new ArrayList<>();//订单记录
    private CloudOrderLogic logic;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CommStateView stateView;

    private RelativeLayout noPackageLayout;
    private Button buyPackageBtn;

    /**
     * Static, so it is shared by every instance of this activity; onCreate resets it to 0 and each
     * tab click rewrites it before filtering.
     */
    public static int filterType;//过滤订单类型:0 未使用;1 使用中 ;2 已失效
    private Button notUseBtn;//"未使用"菜单
    private Button isUsingBtn;//"使用中"菜单
    private Button outOfDateBtn;//"已失效"菜单
    private TextView headerTextBtn;//"购买"菜单

    /**
     * Subset of bills for the current tab, rebuilt as a new list on every filter pass and handed
     * to the adapter.
     */
    private List<CloudServiceBill> filteredBills = new ArrayList<>();

    /**
     * showError always leaves this at 2, and loadBills then overwrites it with 1 after a network
     * failure; showBills resets it to 0, and showNoData does so on tabs 1 and 2.
     */
    private int loadState = 0;//0 无需显示；1 网络错误；2 服务器错误
    private String errorMsg = "";
    /**
     * Set by setBuyVisible; showBillDialog offers an order button only while this is true.
     */
    private boolean canBuy = false;//是否可以购买

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_cloud_service_order_list);
        context = this;
        // Balanced by the unregister in onDestroy; it lets onMesssageEvent receive reload
        // requests.
        EventBus.getDefault().register(this);
        // Reset here because the static field may still hold the tab chosen in an earlier
        // instance.
        filterType = 0;//0 未使用；1 使用中；2 已失效
        logic = new CloudOrderLogic(this);
        initViews();
        loadBills(true);//获取套餐列表
        EventTracker.onEvent("yj_main_cloud_service");
    }

    private void initViews() {
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.header_title);
        titleView.setText(R.string.yj_cloud_service_title);

        headerTextBtn = (TextView) findViewById(R.id.header_text_btn);
        headerTextBtn.setText(R.string.yj_device_cloud_service_header_buy);
        headerTextBtn.setOnClickListener(this);
        // Both buy entries start hidden and appear only once setBuyVisible(true) is called.
        headerTextBtn.setVisibility(View.GONE);

        notUseBtn = (Button) findViewById(R.id.yj_cloud_not_use);
        notUseBtn.setOnClickListener(this);
        // Matches the initial filterType of 0.
        notUseBtn.setSelected(true);

        isUsingBtn = (Button) findViewById(R.id.yj_cloud_is_using);
        isUsingBtn.setOnClickListener(this);

        outOfDateBtn = (Button) findViewById(R.id.yj_cloud_out_of_date);
        outOfDateBtn.setOnClickListener(this);

        noPackageLayout = (RelativeLayout) findViewById(R.id.yj_cloud_no_package);
        buyPackageBtn = (Button) findViewById(R.id.yj_cloud_buy_package_btn);
        buyPackageBtn.setOnClickListener(this);
        buyPackageBtn.setVisibility(View.GONE);

        stateView = (CommStateView) findViewById(R.id.comm_state_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.yj_order_swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.yj_blue_light);
        refreshLayout.setOnRefreshListener(refreshListener);

        recyclerView = (RecyclerView) findViewById(R.id.yj_order_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                // Gives the first row 12dp above it and every row 12dp below, so rows are 12dp
                // apart and the list is padded at both ends.
                if (recyclerView.getChildLayoutPosition(view) == 0) {
                    outRect.top = NetworkUtils.dp2px(context, 12);
                }
                outRect.bottom = NetworkUtils.dp2px(context, 12);
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(true);
        adapter = new CloudOrderAdapter(context);
        adapter.setOnOrderClickListener(new CloudOrderAdapter.OnOrderClickListener() {
            @Override
            public void onItemClick(CloudServiceBill cloudServiceBill) {//查询套餐
                YjWebViewActivity.startOrder(context, cloudServiceBill.orderId);
            }

            @Override
            public void onAlertClick(CloudServiceBill cloudServiceBill) {//套餐弹窗提示
                showBillDialog(cloudServiceBill);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Passes false for showDialog, whereas the first load, the retry button and event-bus
            // reloads pass true.
            loadBills(false);
        }
    };

    @Override
    public void showBills(List<CloudServiceBill> bills) {
        refreshLayout.setRefreshing(false);
        this.bills = bills;//原bills
        // Cleared before filtering so filterByStatus shows the new list rather than a stale error.
        loadState = 0;
        filterByStatus(filterType);//套餐过滤
    }

    /**
     * 根据"未使用"，"使用中",”已失效“过滤套餐
     *
     * @param filterType
     */
    private void filterByStatus(int filterType) {
        filteredBills = new ArrayList<>();
        // Example: statuses 0, -1, 1, 2, 2 put two orders on tab 0, one on tab 1 and two on tab 2;
        // any other status value appears on no tab.
        for (int i = 0; i < bills.size(); i++) {
            int status = bills.get(i).status;
            if (filterType == 0) {//状态为0或-1
                if (status == 0 || bills.get(i).status == -1) {
                    filteredBills.add(bills.get(i));
                }
            } else {//状态与过滤类型一致
                if (status == filterType) {
                    filteredBills.add(bills.get(i));
                }
            }
        }
        // An empty tab gets its empty view only when the last load succeeded; after a failure the
        // error view is shown again for every tab.
        if (loadState == 0) {//无需显示
            if (filteredBills.size() == 0) {//过滤后套餐列表为空
                switch (filterType) {
                    case 0://未使用
                        noPackageLayout.setVisibility(View.VISIBLE);//显示无套餐
                        refreshLayout.setVisibility(View.GONE);//空套餐时隐藏刷新
                        stateView.setVisibility(View.GONE);
                        break;
                    case 1://使用中
                        showNoData(getString(R.string.yj_cloud_bind_no_using));
                        break;
                    case 2://已失效
                        showNoData(getString(R.string.yj_cloud_bind_no_expired));
                        break;
                }
            } else {//过滤后套餐列表不为空
                refreshLayout.setVisibility(View.VISIBLE);
                stateView.setVisibility(View.GONE);
                noPackageLayout.setVisibility(View.GONE);
            }
        } else if (loadState == 1) {//加载失败
            // Reached after loadBills found no network, because it sets loadState to 1 after
            // calling showError.
            showError("");//显示网络错误
        } else if (loadState == 2) {
            showError(errorMsg);//显示服务器错误
        }
        // Button selection is updated whatever the load state, so the highlighted tab always
        // follows filterType.
        switch (filterType) {
            case 0:
                notUseBtn.setSelected(true);
                isUsingBtn.setSelected(false);
                outOfDateBtn.setSelected(false);
                break;
            case 1:
                notUseBtn.setSelected(false);
                isUsingBtn.setSelected(true);
                outOfDateBtn.setSelected(false);
                break;
            case 2:
                notUseBtn.setSelected(false);
                isUsingBtn.setSelected(false);
                outOfDateBtn.setSelected(true);
                break;
        }
        // The adapter receives the filtered list even when an error or empty view hides the list.
        adapter.setData(filteredBills);
    }

    @Override
    public void showNoData(String msg) {//某类订单为空
        refreshLayout.setRefreshing(false);//隐藏刷新
        // Tab 0 uses the dedicated no-package layout with its buy button; the other tabs use the
        // shared state view with a cloud empty image.
        if (filterType == 0) {//未使用
            noPackageLayout.setVisibility(View.VISIBLE);//显示无套餐
            refreshLayout.setVisibility(View.GONE);
            stateView.setVisibility(View.GONE);
        } else {//使用中或已失效
            stateView.setEmptyImg(CommStateView.EmptyStyle.cloud);
            refreshLayout.setVisibility(View.GONE);
            noPackageLayout.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            loadState = 0;//无需显示错误
            stateView.setText(msg);
        }
    }

    @Override
    public void setBuyVisible(boolean visible) {//是否显示购买
        canBuy = visible;
        buyPackageBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        headerTextBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String error) {//显示网络错误或者服务器错误

        refreshLayout.setRefreshing(false);
        refreshLayout.setVisibility(View.GONE);
        noPackageLayout.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        // Set to 2 even for a network error. An empty errorMsg also makes filterByStatus fall back
        // to the network variant, because it passes that empty string back in.
        loadState = 2;

        if (TextUtils.isEmpty(error)) {//网络错误
            stateView.showNetError();
            stateView.setText(getString(R.string.yj_comm_network_error));
        } else {//服务器错误
            // Stored so filterByStatus can show the same server message again when the user
            // switches tabs.
            errorMsg = error;
            stateView.showServerError();
            stateView.setText(error);
        }
        stateView.setButton(getString(R.string.yj_comm_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBills(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.yj_cloud_not_use) {//未使用
            filterType = 0;
            filterByStatus(filterType);
        } else if (id == R.id.yj_cloud_is_using) {//使用中
            filterType = 1;
            filterByStatus(filterType);
        } else if (id == R.id.yj_cloud_out_of_date) {//已失效
            filterType = 2;
            filterByStatus(filterType);
        } else if (id == R.id.yj_cloud_buy_package_btn || id == R.id.header_text_btn) {//购买
            // Both buy entries open the device order page with an empty argument.
            YjWebViewActivity.startDeviceOrder(context, "");
        }
    }

    /**
     * 套餐弹窗提示
     */
    private void showBillDialog(CloudServiceBill bill) {
        final ConfirmDialog2 dialog = new ConfirmDialog2(context);
        dialog.setContent(null, null, bill.alertMsg);
        // Orders with cloudTag 2 get a single acknowledge button even when buying is allowed, as
        // do all orders when canBuy is false.
        if (canBuy && (bill.cloudTag != 2)) {//可以购买且套餐未欠费
            EventTracker.onEvent("yj_cloudService_expired_click");
            dialog.setPositiveButton("立即订购", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    YjWebViewActivity.startDeviceOrder(context, "");
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {//不可购买或套餐欠费
            EventTracker.onEvent("yj_cloudService_arrears_click");
            dialog.setPositiveButton("我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    /**
     * 获取套餐数据
     */
    private void loadBills(final boolean showDialog) {
        // Without a network the request is skipped: the error view is shown, loadState is set to 1
        // and the swipe spinner is stopped.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showError("");
            loadState = 1;
            refreshLayout.setRefreshing(false);
            return;
        }
        // The activity passes itself as the callback; the first argument is an empty string.
        logic.queryBills("", this, showDialog);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMesssageEvent(MessageEvent event) {
        // Only this class's UPDATE message triggers a reload; every other message is ignored.
        switch (event.getMessage()) {
            case "com.cn21.yj.cloud.ui.activity.CloudServiceOrderListActivity.UPDATE":
                loadBills(true);
                break;
            default:
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CloudServiceOrderListActivity.class);
        context.startActivity(intent);
    }
}
