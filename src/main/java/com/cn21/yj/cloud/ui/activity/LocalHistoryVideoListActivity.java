package com.cn21.yj.cloud.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.CommStateView;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.cloud.ui.widget.calendar.util.CalendarUtils;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yjdevice.data.DeviceStatusResult;
import com.cn21.yjdevice.model.DeviceSDCardVideo;
import com.cn21.yjdevice.subscriber.YjObserable;
import com.cn21.yjdevice.util.CameraUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The recordings on the camera's memory card, one day at a time: the screen connects to the
 * camera, asks it for the day's recordings and plays a tapped one in the video area. Without a
 * connection it offers to try again.
 */
public class LocalHistoryVideoListActivity extends BaseActivity2 implements View.OnClickListener {
    static final String CONNECT_FAILED = "设备连接失败，请稍后重试";
    static final String NO_VIDEO = "当天没有录像";

    private Context context;
    private DeviceInfo deviceInfo;
    private YjObserable camera;
    private boolean connected;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private SurfaceView surfaceView;
    private TextView dateText;
    private RecyclerView listView;
    private CommStateView stateView;
    private final VideoAdapter adapter = new VideoAdapter();
    private Date currentDate = new Date();
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    public static void start(Activity activity, DeviceInfo deviceInfo) {
        Intent intent = new Intent(activity, LocalHistoryVideoListActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_local_history_video);
        context = this;
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if (deviceInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.header_title)).setText("卡录像");
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.prev_day_btn).setOnClickListener(this);
        findViewById(R.id.next_day_btn).setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.date_text);
        surfaceView = (SurfaceView) findViewById(R.id.sdcard_video_surface);
        stateView = (CommStateView) findViewById(R.id.comm_state_view);
        listView = (RecyclerView) findViewById(R.id.sdcard_video_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        camera = new YjObserable(deviceInfo.getVideoInfo(), surfaceView);
        connect();
    }

    private void connect() {
        dateText.setText(CalendarUtils.formatDate(currentDate));
        showState("正在连接设备...", false);
        subscribe(camera.initMedia(), new Consumer<DeviceStatusResult>() {
            @Override
            public void accept(DeviceStatusResult result) {
                connected = result.getCode() == 0;
                if (connected) {
                    loadVideos();
                } else {
                    showState(CONNECT_FAILED, true);
                }
            }
        });
    }

    private void loadVideos() {
        dateText.setText(CalendarUtils.formatDate(currentDate));
        String day = dayFormat.format(currentDate);
        subscribe(camera.getSDVideo(day + "000000", day + "235959", 0, 0), new Consumer<DeviceStatusResult>() {
            @Override
            public void accept(DeviceStatusResult result) {
                List<DeviceSDCardVideo> videos = result.getCode() == 0
                        ? CameraUtil.parseSDCardVideo(result.getMsg()) : new ArrayList<DeviceSDCardVideo>();
                if (videos.isEmpty()) {
                    showState(result.getCode() == 0 ? NO_VIDEO : CONNECT_FAILED, result.getCode() != 0);
                } else {
                    stateView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.setData(videos);
                }
            }
        });
    }

    private void play(DeviceSDCardVideo video) {
        subscribe(camera.playSDVideo(video.getPath()), new Consumer<DeviceStatusResult>() {
            @Override
            public void accept(DeviceStatusResult result) {
                if (result.getCode() != 0) {
                    ToastUtils.show(context, "播放失败");
                }
            }
        });
    }

    private void subscribe(Observable<DeviceStatusResult> command, Consumer<DeviceStatusResult> onResult) {
        disposables.add(command.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onResult, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showState(CONNECT_FAILED, true);
                    }
                }));
    }

    private void showState(String text, boolean retry) {
        listView.setVisibility(View.GONE);
        stateView.setText(text);
        if (retry) {
            stateView.showServerError();
            stateView.setText(text);
            stateView.setButton(getString(R.string.yj_comm_refresh), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (connected) {
                        loadVideos();
                    } else {
                        connect();
                    }
                }
            });
        }
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {
            finish();
        } else if (id == R.id.prev_day_btn || id == R.id.next_day_btn) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            cal.add(Calendar.DAY_OF_MONTH, id == R.id.prev_day_btn ? -1 : 1);
            if (cal.getTimeInMillis() > System.currentTimeMillis()) {
                ToastUtils.show(context, getString(R.string.yj_text_play_nomore));
                return;
            }
            currentDate = cal.getTime();
            if (connected) {
                loadVideos();
            } else {
                connect();
            }
        }
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        if (camera != null) {
            camera.closeCamera();
        }
        super.onDestroy();
    }

    /** Rows of the day's recordings: start and end time and length. */
    private class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {
        private List<DeviceSDCardVideo> data = new ArrayList<>();

        void setData(List<DeviceSDCardVideo> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.yj_item_sdcard_video, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final DeviceSDCardVideo video = data.get(position);
            holder.timeText.setText(video.getStartTime() + " - " + video.getEndTime());
            holder.lengthText.setText(video.getDuration() / 60 + "分" + video.getDuration() % 60 + "秒");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(video);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView timeText;
            final TextView lengthText;

            Holder(View view) {
                super(view);
                timeText = (TextView) view.findViewById(R.id.sdcard_video_time);
                lengthText = (TextView) view.findViewById(R.id.sdcard_video_length);
            }
        }
    }
}
