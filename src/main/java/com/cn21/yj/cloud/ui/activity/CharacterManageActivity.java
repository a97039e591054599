/*
 * Shows one family member's cloud videos for a device, one day at a time, in a three-column grid,
 * with previous-day and next-day buttons and a pop-up calendar for picking a date. The device and
 * member arrive as intent extras, and currentDate holds the day being shown; every navigation path
 * updates it and then calls loadVideos. loadVideos asks CharacterVideoLogic for that day's videos
 * and for the days to mark on the calendar, and the logic reports back through the showVideos,
 * showEmptyState, showError and showCalendarDays callbacks. Tapping a video asks CloudFileLogic
 * for play URLs and then opens PlayerViewActivity. Edits made in CharacterEditActivity come back
 * through onActivityResult and are passed on to this screen's caller.
 */
package com.cn21.yj.cloud.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.CommStateView;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.ImageLoader;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.crypto.CipherUtils;
import com.cn21.yj.app.utils.crypto.StringCodec;
import com.cn21.yj.cloud.adapter.CloudVideoAdapter;
import com.cn21.yj.cloud.logic.CharacterVideoLogic;
import com.cn21.yj.cloud.logic.CloudFileLogic;
import com.cn21.yj.cloud.model.CloudVideo;
import com.cn21.yj.cloud.model.FamilyMemberInfo;
import com.cn21.yj.cloud.ui.widget.CircleImageView;
import com.cn21.yj.cloud.ui.widget.calendar.CalendarDate;
import com.cn21.yj.cloud.ui.widget.calendar.YjCalendarView;
import com.cn21.yj.cloud.ui.widget.calendar.CalendarDelegate;
import com.cn21.yj.cloud.ui.widget.calendar.model.CalendarDay;
import com.cn21.yj.cloud.ui.widget.calendar.util.CalendarUtils;
import com.cn21.yj.cloud.ui.widget.recyclerviewfastscroll.views.FastScrollRecyclerView;
import com.cn21.yj.device.model.DeviceInfo;
import com.cn21.yj.device.service.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CharacterManageActivity extends BaseActivity2 implements View.OnClickListener,
                                                                      CloudVideoAdapter.CloudVideoAdapterListener,
                                                                      CharacterVideoLogic.VideoLogicListener {

    /**
     * Both come from intent extras in onCreate; member may be null, which loadVideos and initData
     * treat as an unknown member with no videos.
     */
    private DeviceInfo device;
    private FamilyMemberInfo member;

    /**
     * The day currently shown, shared by the day buttons, the calendar callback and the refresh
     * button. Calendar picks and day steps keep the time of day they were created with.
     */
    Date currentDate = new Date();
    /**
     * Produces the eight-digit year-month-day string that loadVideos sends with each video query.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /**
     * Replaced wholesale by showVideos rather than filled in place, so the adapter is handed each
     * new list through setVideos.
     */
    private List<CloudVideo> videos = new ArrayList<>();

    private ImageView backButton;
    private TextView editButton;
    private CircleImageView characterImage;
    private TextView nameText, videoCountText;

    private FastScrollRecyclerView videoGridView;
    private CommStateView stateView;
    private CloudVideoAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    private CloudFileLogic fileLogic;
    private CharacterVideoLogic videoLogic;

    private TextView preDayButton, dateText, nextDayButton;
    private View calendarPane;
    private YjCalendarView calendarView;

    private CalendarDelegate calendarDelegate;
    /**
     * Holds the last list from showCalendarDays; it is also handed to the delegate as the marked
     * days.
     */
    List<CalendarDay> calendarDays = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before initViews and initData because initData reads member and device
        // and starts the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_character_video);

        Intent intent = getIntent();
        device = (DeviceInfo) intent.getSerializableExtra("deviceInfo");
        member = (FamilyMemberInfo) intent.getSerializableExtra("memberInfo");

        initViews();
        initData();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The video logic is released whenever the screen leaves the foreground. Nothing in this
        // file builds it again, so a new one would be needed if loading were ever started after a
        // pause.
        videoLogic.release();
    }

    /**
     * Sets gaps between grid cells by column. The outer columns get a 9 dp edge margin and half of
     * spacing toward their inner neighbour, and the middle column gets half of spacing on each
     * side.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        int spacing;
        int spanCount;
        CloudVideoAdapter adapter;

        GridSpacingDecoration(CloudVideoAdapter ad, int spanCnt, int spacing) {
            super();
            this.spanCount = spanCnt;
            this.spacing = spacing;
            this.adapter = ad;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position

            // The column comes from the adapter, not from position % spanCount, so items the
            // adapter places differently are still padded by their real column.
            int column = adapter.getSpanIndex(position, spanCount);

            if (2 == column) {
                // Integer halving: a spacing of 3 px gives 1 px per side, so an odd spacing loses
                // one pixel between columns.
                outRect.left = spacing / 2;
                outRect.right = EventTracker.dpToPx(CharacterManageActivity.this, 9);
            } else if (0 == column) {

                outRect.left = EventTracker.dpToPx(CharacterManageActivity.this, 9);
                outRect.right = spacing / 2;
            } else {

                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.header_back);
        characterImage = (CircleImageView) findViewById(R.id.character_img);
        nameText = (TextView) findViewById(R.id.character_name);
        videoCountText = (TextView) findViewById(R.id.video_count);
        editButton = (TextView) findViewById(R.id.edit_btn);

        preDayButton = findViewById(R.id.yj_local_preDay);
        dateText = findViewById(R.id.yj_local_dateText);
        nextDayButton = findViewById(R.id.yj_local_nextDay);

        videoGridView = findViewById(R.id.yj_character_video_grid_view);
        stateView = findViewById(R.id.comm_state_view);

        calendarPane = findViewById(R.id.calendar_pane);
        calendarView = findViewById(R.id.calendar);

        // The column count of 3 must match the spanCount given to the decoration below, or the
        // edge columns would be padded wrongly.
        gridLayoutManager = new GridLayoutManager(this, 3);

        videoGridView.setHasFixedSize(true);
        adapter = new CloudVideoAdapter(this, videos);
        adapter.setListener(this);
        videoGridView.addItemDecoration(new GridSpacingDecoration(adapter, 3, EventTracker.dpToPx(this, 1)));
        videoGridView.setLayoutManager(gridLayoutManager);
        videoGridView.setAdapter(adapter);

        // Runs after dateText is bound, because initCalendar writes the starting date into it.
        initCalendar();

    }

    /**
     * Opens this screen for a result. The extra keys must match the ones onCreate reads.
     */
    public static void start(Activity context, DeviceInfo deviceInfo, FamilyMemberInfo memberInfo, int requestCode) {
        Intent intent = new Intent(context, CharacterManageActivity.class);

        intent.putExtra("deviceInfo", deviceInfo);
        intent.putExtra("memberInfo", memberInfo);
        context.startActivityForResult(intent, requestCode);
    }

    private void loadVideos(Date date) {
        // Both the grid and the state view are hidden first, so nothing from the previous day
        // stays on screen while the request is in flight.
        videoGridView.setVisibility(View.GONE);
        stateView.setVisibility(View.GONE);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showError(getString(R.string.yj_comm_network_error));
            // Called after showError so the network-error look replaces the server-error look that
            // showError sets; the refresh button that showError adds is kept.
            stateView.showNetError();
            return;
        }

        if (null == member) {
            showEmptyState(null);
            return;
        }

        String dateStr;

        // A null date falls back to currentDate.
        if (date == null)
            dateStr = dateFormat.format(currentDate);
        else
            dateStr = dateFormat.format(date);

        // Both requests go out together: the video list for the chosen day and the marked days for
        // the calendar. The true flag is passed straight to the logic.
        videoLogic.loadVideosByDate(CharacterManageActivity.this, device.deviceCode, member.memberId,
                                    dateStr,
                                    true);
        videoLogic.loadCalendarDays(CharacterManageActivity.this, device.deviceCode,
                                    member.memberId);
    }

    /**
     * Click listeners are attached here, after initViews has bound the views. videoLogic must
     * exist before the first loadVideos call at the end.
     */
    private void initData() {
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

        preDayButton.setOnClickListener(this);
        dateText.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);
        calendarPane.setOnClickListener(this);

        fileLogic = new CloudFileLogic(this);
        videoLogic = new CharacterVideoLogic(this);

        if (null != member) {
            nameText.setText(member.nickname);
            videoCountText.setText(getString(R.string.yj_character_video_count, member.videoNum));
            ImageLoader.loadImage(this, member.photoUrl, R.drawable.yj_common_character_default,
                                  R.drawable.yj_common_character_default, characterImage);
        }
        else {
            // With no member the header shows a fixed name and a count of 0; loadVideos will then
            // show the empty state.
            nameText.setText("未知");
            videoCountText.setText(getString(R.string.yj_character_video_count, 0));
        }

        loadVideos(currentDate);

    }

    /* 初始化日历控件 */
    private void initCalendar() {

        // Current and selected year, month and day all get the same values from CalendarUtils with
        // a null argument, so the selection starts on the same cell as the current-day marker.
        dateText.setText(CalendarUtils.formatDate(currentDate.getTime()));

        calendarDelegate = new CalendarDelegate(this);
        calendarDelegate.setCurrentDay(CalendarUtils.getDay(null));

        calendarDelegate.setCurrentYear(CalendarUtils.getYear(null));

        calendarDelegate.setCurrentMonth(CalendarUtils.getMonth(null));

        calendarDelegate.setSelectedDay(CalendarUtils.getDay(null));
        calendarDelegate.setSelectedYear(CalendarUtils.getYear(null));
        calendarDelegate.setSelectedMonth(CalendarUtils.getMonth(null));

        calendarDelegate.setOnDateSelectedListener(new CalendarDelegate.OnDateSelectedListener() {
            @Override
            public void onDateSelected(CalendarDate date, int year, int month, int day) {

                // Only year, month and day are set, so the resulting Date keeps the clock time of
                // the moment it was picked.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                // The calendar widget counts months from 1 but java.util.Calendar counts from 0,
                // so month 1 becomes Calendar.JANUARY (0).
                cal.set(Calendar.MONTH, month - 1);
                cal.set(Calendar.DATE, day);

                currentDate = cal.getTime();

                dateText.setText(CalendarUtils.formatDate(currentDate.getTime()));

                loadVideos(currentDate);

                // The pane is hidden after the load starts, so picking a date both reloads and
                // closes the calendar.
                calendarPane.setVisibility(View.GONE);

            }
        });

        // Month switches do nothing here. Marked days come only from the loadCalendarDays request
        // in loadVideos.
        calendarDelegate.setOnMonthSwitchListener(new CalendarDelegate.OnMonthSwitchListener() {
            @Override
            public void onPreviousMonth(int year, int month) {
            }

            @Override
            public void onNextMonth(int year, int month) {
            }
        });

        calendarView.setDelegate(calendarDelegate);
        calendarView.show();
    }

    /**
     * Steps the date with EventTracker.addDays using an offset of 1, then makes the result the new
     * currentDate. It moves the calendar selection to that day and reloads, with no lower bound on
     * the date.
     */
    private void showPreviousDay() {
        long cloudTime = EventTracker.addDays(currentDate, 1);
        Date date = new Date(cloudTime);

        currentDate = date;

        dateText.setText(CalendarUtils.formatDate(cloudTime));
        // The delegate is set in initCalendar, so this guard only skips syncing the calendar if
        // that has not run.
        if (null != calendarDelegate) {
            calendarDelegate.setSelectedDay(CalendarUtils.getDay(date));
            calendarDelegate.setSelectedYear(CalendarUtils.getYear(date));
            calendarDelegate.setSelectedMonth(CalendarUtils.getMonth(date));
            calendarView.refresh();
        }

        loadVideos(date);
    }

    private void showNextDay() {
        // Uses an offset of 2 with EventTracker.addDays. currentDate is changed before the check
        // below, so a rejected step must put it back.
        long cloudTime = EventTracker.addDays(currentDate, 2);
        Date date = new Date(cloudTime);

        currentDate = date;
        // A step past the current time is refused: the user sees a toast, currentDate is reset to
        // now, and the label, calendar and list are left unchanged.
        if (currentDate.getTime() > System.currentTimeMillis()) {
            ToastUtils.showToast(this, getString(R.string.yj_text_play_nomore));
            currentDate = new Date();
            return; // 最近不能点击
        }

        dateText.setText(CalendarUtils.formatDate(cloudTime));
        if (null != calendarDelegate) {
            calendarDelegate.setSelectedDay(CalendarUtils.getDay(date));
            calendarDelegate.setSelectedYear(CalendarUtils.getYear(date));
            calendarDelegate.setSelectedMonth(CalendarUtils.getMonth(date));
            calendarView.refresh();
        }

        loadVideos(date);
    }

    @Override
    public void playVideo(CloudVideo video) {
        // Only onVideoUrlFailed and onVideoUrl react; the list and calendar callbacks of this
        // shared interface are unused here.
        fileLogic.queryVideoUrl(new CloudFileLogic.CloudFileCallback() {
            public void onLoadStart(String msg) {}

            @Override
            public void onVideoListFailed(String msg) {}

            @Override
            public void onVideoUrlFailed(String msg) {
                ToastUtils.showToast(CharacterManageActivity.this, msg);
            }

            @Override
            public void onVideoList(List<CloudVideo> videos) {

            }

            @Override
            public void onCalendarDays(List<CalendarDay> days) {

            }

            @Override
            public void onVideoUrl(String playUrl, String previewUrl, String coverUrl) {
                // The player gets its key and vector in one of two ways, depending on whether
                // DeviceUtils reports the device online.
                if (DeviceUtils.isDeviceOnline(CharacterManageActivity.this, device.deviceCode)) {
                    short[] key = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}; // placeholder key
                    // For an online device, the fixed short arrays declared here are passed
                    // straight to the player.
                    short[] vector = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

                    PlayerViewActivity.start(CharacterManageActivity.this, playUrl, previewUrl,
                                             key,
                                             vector, coverUrl, device.deviceCode,
                                             device.cameraNickName, video.size,
                                             device.shareFlag == 1);
                }
                else {
                    // Otherwise two codec-decoded fragments are each prefixed with a part from
                    // NetworkUtils.getKeyPart and encoded, giving the key and IV. CipherUtils then
                    // uses them to encrypt the device's secretKey and vector, and those results
                    // are decoded with NetworkUtils.decodeValue before they go to the player.
                    String key = StringCodec.decode("T2xKZGxO");
                    String vect = StringCodec.decode("RkpqbEZh");
                    key = NetworkUtils.getKeyPart(0) + key;
                    vect = NetworkUtils.getKeyPart(1) + vect;
                    key = NetworkUtils.encodeValue(key);
                    vect = NetworkUtils.encodeValue(vect);
                    String secretKey = CipherUtils.encrypt(device.secretKey, key, vect);
                    String vector = CipherUtils.encrypt(device.vector, key, vect);

                    PlayerViewActivity.start(CharacterManageActivity.this, playUrl, previewUrl,
                                             NetworkUtils.decodeValue(secretKey),
                                             NetworkUtils.decodeValue(vector), coverUrl,
                                             device.deviceCode, device.cameraNickName,
                                             video.size, device.shareFlag == 1);
                }
                // Runs after either branch, so every successful URL lookup is counted as one play.
                EventTracker.trackEvent("yj_history_cloud_play");
            }
        }, device.getDdnsName(), video.fileId, video.filename, "");
    }

    @Override
    public void showEmptyState(String msg) {
        videoGridView.setVisibility(View.GONE);
        // A null or empty message falls back to the default no-video text.
        if (TextUtils.isEmpty(msg)) {
            stateView.setText(getString(R.string.yj_character_no_video));
        }
        else {
            stateView.setText(msg);
        }
        stateView.setEmptyImg(CommStateView.EmptyStyle.video);
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVideos(List<CloudVideo> vds) {
        Log.i(">>>>>", "showFileList data," + vds.size());
        // Scrolls back to the top so a new day's list does not open at the previous day's scroll
        // offset.
        videoGridView.scrollToPosition(0);
        videoGridView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.GONE);
        // Only the field reference changes; the adapter receives the new list through setVideos.
        videos = vds;
        adapter.setVideos(videos);
    }

    @Override
    public void showError(String msg) {
        stateView.setVisibility(View.VISIBLE);
        stateView.showServerError();
        // The refresh button reloads currentDate, so a retry asks again for the day already on
        // screen.
        stateView.setButton(getString(R.string.yj_comm_refresh), refreshListener);
        videoGridView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(msg)) {
            stateView.setText(msg);
        }
        else {
            stateView.setText(getString(R.string.yj_comm_server_error));
        }
    }

    @Override
    public void showCalendarDays(List<CalendarDay> days) {
        calendarDays = days;
        // The loading flag is cleared only when days arrive; the calendar is then redrawn to show
        // the marks.
        calendarDelegate.setMarkedDays(calendarDays);
        calendarDelegate.setLoading(false);
        calendarView.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(">>>>>", "onActivityResult, " + requestCode + ", " + resultCode + ", ");
        // Other result codes are ignored. action 1 means the member was renamed, and action 2
        // means this screen should close as well.
        if (Activity.RESULT_OK == resultCode) {
            int action = data.getIntExtra("action", -1);
            if (1 == action) {
                FamilyMemberInfo memberInfo = (FamilyMemberInfo) data.getSerializableExtra(
                    "memberInfo");
                // Only the nickname is copied into the existing member object. The video count and
                // photo shown in the header are not refreshed.
                member.nickname = memberInfo.nickname;
                nameText.setText(member.nickname);

                // RESULT_OK is passed on so the screen that opened this one can refresh its member
                // data too.
                setResult(Activity.RESULT_OK);
            }
            else if (2 == action) {
                setResult(Activity.RESULT_OK);
                finish();
            }

        }
    }

    private View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadVideos(currentDate);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Set only by branches that should be tracked. Back, calendar toggling and taps outside
        // the calendar leave it null.
        String tagId = null;
        if (R.id.header_back == id) {
            finish();
        }
        else if (R.id.edit_btn == id) {

            if (null != member && null != device) {
                CharacterEditActivity.start(this, member, device.deviceCode);
            }
            else {
                CharacterEditActivity.start(this, null, null);
            }
            tagId = "yj_history_head_edit_click";
        }
        else if (R.id.yj_local_preDay == id) {
            // An open calendar is closed before stepping, so it does not stay on screen showing a
            // stale selection.
            if (calendarPane.getVisibility() == View.VISIBLE)
                calendarPane.setVisibility(View.GONE);
            showPreviousDay();
            tagId = "yj_history_cloud_pre";
        }
        else if (R.id.yj_local_dateText == id) {
            // The date label toggles the calendar. Closing it returns at once and skips tracking.
            if (calendarPane.getVisibility() != View.VISIBLE)
                calendarPane.setVisibility(View.VISIBLE);
            else {
                calendarPane.setVisibility(View.GONE);
                return;
            }
        }
        else if (R.id.yj_local_nextDay == id) {

            if (calendarPane.getVisibility() == View.VISIBLE)
                calendarPane.setVisibility(View.GONE);
            showNextDay();
            tagId = "yj_history_cloud_next";
        }
        else if (R.id.calendar_pane == id) {

            // Taps on the open pane itself close it, which dismisses the calendar when the user
            // taps outside it.
            if (calendarPane.getVisibility() != View.VISIBLE)
                return;
            else
                calendarPane.setVisibility(View.GONE);
        }

        if (tagId != null)
            EventTracker.trackEvent(tagId);
    }

}
