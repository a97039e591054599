/*
 * Lists one device's records of video transfers to the cloud disk and lets the user act on them.
 * loadData checks the network and asks UploadListLogic for the list of the deviceCode taken from
 * the launching intent. The three UploadListCallback methods switch the screen between the list
 * and the state view. Alarm types from a successful load are kept for later, when a finished item
 * is tapped. Tapping a failed item offers a retry through CloudUploadLogic, which marks the item
 * and redraws the list on success.
 */
package com.cn21.yj.cloud.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.CommStateView;
import com.cn21.yj.app.base.view.ConfirmDialog2;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.cloud.adapter.UploadListAdapter;
import com.cn21.yj.cloud.logic.CloudUploadLogic;
import com.cn21.yj.cloud.logic.UploadListLogic;
import com.cn21.yj.cloud.model.UploadAlarmType;
import com.cn21.yj.cloud.model.UploadInfo;
import com.cn21.yj.cloud.model.UploadListRes;

import java.util.List;

public class CloudUploadListActivity extends BaseActivity2 implements View.OnClickListener, UploadListLogic.UploadListCallback {

    private Context context;
    private RecyclerView recyclerView;
    private UploadListLogic logic;
    /**
     * Read from the intent extra set by start and passed unchanged to every list request.
     */
    private String deviceCode;

    private SwipeRefreshLayout refreshLayout;
    private CommStateView stateView;
    private UploadListAdapter adapter;
    /**
     * Created on the first retry and reused afterwards.
     */
    private CloudUploadLogic uploadLogic;//转存操作
    /**
     * Null until the first successful load; until then getAlarmMessage returns an empty string and
     * the tip dialog uses its default text.
     */
    private List<UploadAlarmType> alarmTypes;//转存相关提示

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_cloud_upload);
        context = this;
        deviceCode = getIntent().getStringExtra("deviceCode");
        logic = new UploadListLogic(context);
        initViews();
        loadData(true);
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.header_title);
        titleView.setText("转存列表");
        findViewById(R.id.header_back).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.upload_recycler_view);
        stateView = (CommStateView) findViewById(R.id.upload_empty_or_error);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new UploadListAdapter();
        adapter.setOnItemListener(itemListener);
        recyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.yj_upload_swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.yj_blue_light);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData(false);
        }
    };

    /**
     * Attached to the state view's button after an error; it reloads with showDialog true.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadData(true);
        }
    };

    private UploadListAdapter.OnUploadItemListener itemListener = new UploadListAdapter.OnUploadItemListener() {
        @Override
        public void onItemClick(final UploadInfo uploadInfo) {//点击item
            // Other statuses, including the 3 that a successful retry sets, do nothing on click.
            switch (uploadInfo.uploadStatus) {//0: 提示查看位置；2: 转存失败，重试
                case 0:
                    showTransferTip(getAlarmMessage(uploadInfo.type, alarmTypes));//转存成功后请查看
                    break;
                case 2:
                    showRetryDialog(uploadInfo);
                    break;
            }
        }
    };

    /**
     * Returns the msg of the first alarm type whose id equals type, or an empty string when types
     * is null or nothing matches; for example, type 5 checked against ids 3 and 5 returns the
     * second entry's msg.
     */
    private String getAlarmMessage(int type, List<UploadAlarmType> types) {//匹配转存提示
        if (types != null) {
            for (int i = 0; i < types.size(); i++) {
                if (type == types.get(i).id) {
                    return types.get(i).msg;
                }
            }
        }
        return "";
    }

    public static void start(Context context, String deviceCode) {
        Intent intent = new Intent(context, CloudUploadListActivity.class);
        intent.putExtra("deviceCode", deviceCode);
        context.startActivity(intent);
    }

    @Override
    public void onUploadListLoaded(UploadListRes res, String deviceCode) {
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        stateView.setVisibility(View.GONE);
        // retryUpload later changes the clicked item's status and then only notifies the adapter.
        adapter.setData(res.data);//转存列表数据获取成功
        alarmTypes = res.alarmType;//获取转存相关提示
    }

    @Override
    public void onUploadListEmpty(String msg) {//转存列表为空
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        stateView.setEmptyImg(CommStateView.EmptyStyle.cloud);
        stateView.setText("暂无视频转存至云盘的记录\n请先进行视频转存");
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUploadListError(String msg) {//转存列表获取异常
        refreshLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        stateView.showServerError();
        stateView.setVisibility(View.VISIBLE);
        // An empty message falls back to the generic server-error text.
        stateView.setText(TextUtils.isEmpty(msg) ? getString(R.string.yj_comm_server_error) : msg);
        stateView.setButton(getString(R.string.yj_comm_refresh), retryListener);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.header_back) {
            finish();
        }
    }

    /**
     * 获取转存列表
     */
    private void loadData(boolean showDialog) {
        // Both views are hidden before the request, so the screen stays blank until a callback
        // shows one of them.
        refreshLayout.setVisibility(View.GONE);
        stateView.setVisibility(View.GONE);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Reuses the error path for its text and retry button, then swaps in the network
            // image; the order matters because onUploadListError calls showServerError.
            onUploadListError(getString(R.string.yj_comm_network_error));
            stateView.showNetError();
            refreshLayout.setRefreshing(false);
            return;
        }
        logic.requestUploadList(deviceCode, this, showDialog);
    }

    /**
     * 转存失败，重试上传
     */
    private void retryUpload(final UploadInfo info) {
        if (uploadLogic == null) {
            uploadLogic = new CloudUploadLogic(context);
        }
        // On success the item is marked with status 3 and the whole list is redrawn; on failure
        // only a toast with the returned message appears, and the item keeps its failed status.
        uploadLogic.upload(info.deviceCode, info.fileId, info.cameraNickname, info.fileName, new CloudUploadLogic.UploadCallback() {
            @Override
            public void onSuccess(String uniqueId) {
                info.uploadStatus = 3;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String message) {
                ToastUtils.show(context, message);
            }
        });
    }

    /**
     * 转存成功后请查看
     */
    private void showTransferTip(String msg) {
        final ConfirmDialog2 dialog2 = new ConfirmDialog2(context);
        // On the cloud-disk host there is only an acknowledge button; elsewhere the dialog also
        // offers to open the cloud disk through NetworkUtils.openCloudDisk.
        if (NetworkUtils.isCloudDiskHost(context)) {
            dialog2.setContent(null, TextUtils.isEmpty(msg) ? "转存成功后请在“文件”-“家庭云”-“天翼看家”中查看" : msg, null);
            dialog2.setPositiveButton("我知道了", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog2.dismiss();
                }
            });
        } else {
            dialog2.setContent(null, TextUtils.isEmpty(msg) ? "请在天翼云盘的“文件”-“家庭云”-“天翼看家”中查看" : msg, null);
            dialog2.setPositiveButton("前往", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetworkUtils.openCloudDisk(context);
                    dialog2.dismiss();
                }
            });
            dialog2.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog2.dismiss();
                }
            });
        }
        dialog2.show();
    }

    /**
     * 转存失败，重试
     */
    private void showRetryDialog(final UploadInfo info) {
        final ConfirmDialog2 dialog2 = new ConfirmDialog2(context);
        dialog2.setContent(null, "转存失败，请重试！", null);
        dialog2.setPositiveButton("重试", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry is started before the dialog closes; its outcome arrives later in
                // retryUpload's callback.
                retryUpload(info);
                dialog2.dismiss();
            }
        });
        dialog2.setNegativeButton(getString(R.string.yj_comm_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }
}
