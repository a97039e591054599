package com.cn21.yj.cloud.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.CommStateView;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.cloud.adapter.CloudVideoAdapter;
import com.cn21.yj.cloud.logic.CloudFileLogic;
import com.cn21.yj.cloud.model.CloudVideo;
import com.cn21.yj.cloud.ui.widget.calendar.util.CalendarUtils;
import com.cn21.yj.device.model.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The cloud recordings of a camera, one day at a time (today first; the day before and after
 * with the arrows, no day after today), as a grid of covers. A tap plays the recording.
 */
public class CloudHistoryVideoListActivity extends BaseActivity2 implements View.OnClickListener,
        CloudVideoAdapter.CloudVideoAdapterListener {

    /** Key and vector of the player for the camera's cloud stream (as the member screen uses). */
    private static final short[] PLAY_KEY = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static final short[] PLAY_VECTOR = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    private Context context;
    private DeviceInfo deviceInfo;
    private CloudFileLogic fileLogic;
    private CloudVideoAdapter adapter;
    private RecyclerView videoList;
    private CommStateView stateView;
    private TextView dateText;
    private Date currentDate = new Date();
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    public static void start(Activity activity, DeviceInfo deviceInfo) {
        Intent intent = new Intent(activity, CloudHistoryVideoListActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_cloud_history_video);
        context = this;
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if (deviceInfo == null) {
            finish();
            return;
        }
        fileLogic = new CloudFileLogic(context);
        initViews();
        loadVideos();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText("云回看");
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.prev_day_btn).setOnClickListener(this);
        findViewById(R.id.next_day_btn).setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.date_text);
        stateView = (CommStateView) findViewById(R.id.comm_state_view);
        videoList = (RecyclerView) findViewById(R.id.history_video_list);
        videoList.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new CloudVideoAdapter(context, null);
        adapter.setListener(this);
        videoList.setAdapter(adapter);
    }

    private String phoneId() {
        return deviceInfo.shareFlag == 1 && !TextUtils.isEmpty(deviceInfo.hostPhoneId) ? deviceInfo.hostPhoneId : "";
    }

    private void loadVideos() {
        dateText.setText(CalendarUtils.formatDate(currentDate));
        videoList.setVisibility(View.GONE);
        stateView.setVisibility(View.GONE);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showError(getString(R.string.yj_comm_network_error));
            stateView.showNetError();
            return;
        }
        fileLogic.queryVideoList(new CloudFileLogic.CloudFileCallback() {
            @Override
            public void onVideoList(List<CloudVideo> videos) {
                stateView.setVisibility(View.GONE);
                videoList.setVisibility(View.VISIBLE);
                adapter.setVideos(videos);
            }

            @Override
            public void onNoVideo(String msg) {
                videoList.setVisibility(View.GONE);
                stateView.setEmptyImg(CommStateView.EmptyStyle.video);
                stateView.setText(msg);
                stateView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onVideoListFailed(String msg) {
                showError(msg);
            }
        }, deviceInfo.deviceCode, dayFormat.format(currentDate), 0, 0, phoneId(), true);
    }

    private void showError(String msg) {
        videoList.setVisibility(View.GONE);
        stateView.showServerError();
        stateView.setText(TextUtils.isEmpty(msg) ? getString(R.string.yj_comm_server_error) : msg);
        stateView.setButton(getString(R.string.yj_comm_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideos();
            }
        });
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {
            finish();
        } else if (id == R.id.prev_day_btn) {
            moveDay(-1);
        } else if (id == R.id.next_day_btn) {
            moveDay(1);
        }
    }

    private void moveDay(int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        cal.add(Calendar.DAY_OF_MONTH, days);
        if (cal.getTimeInMillis() > System.currentTimeMillis()) {
            ToastUtils.show(context, getString(R.string.yj_text_play_nomore));
            return;
        }
        currentDate = cal.getTime();
        loadVideos();
    }

    @Override
    public void playVideo(final CloudVideo video) {
        fileLogic.queryVideoUrl(new CloudFileLogic.CloudFileCallback() {
            @Override
            public void onVideoUrl(String url, String fileId, String filename) {
                PlayerViewActivity.start(context, url, filename, PLAY_KEY, PLAY_VECTOR, fileId,
                        deviceInfo.deviceCode, deviceInfo.cameraNickName, video.size, deviceInfo.shareFlag == 1);
                EventTracker.onEvent("yj_history_cloud_play");
            }

            @Override
            public void onVideoUrlFailed(String msg) {
                ToastUtils.show(context, msg);
            }
        }, deviceInfo.deviceCode, video.fileId, video.filename, phoneId(), true);
    }
}
