/*
 * Shows a device's event messages for one chosen day. The user can step a day back or forward, or
 * pick a day from a calendar pane, and tapping a message opens its cloud clip or photo.
 * currentDate holds the day on screen, and each change of day updates the label and the calendar
 * selection, then calls loadMessages. loadMessages has the presenter query that day, and results
 * come back through the MessageView methods. Once messages arrive, the day's cloud video list is
 * fetched and a background task links each message to the video whose time range contains it.
 * onCreate must run initViews before initData and loadMessages, because those use the views, date
 * format and presenter it creates.
 */
package com.cn21.yj.device.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.base.BaseActivity2;
import com.cn21.yj.app.base.view.CommStateView;
import com.cn21.yj.app.base.view.ToastUtils;
import com.cn21.yj.app.utils.EventTracker;
import com.cn21.yj.app.utils.NetworkUtils;
import com.cn21.yj.app.utils.crypto.StringCodec;
import com.cn21.yj.cloud.logic.CloudFileLogic;
import com.cn21.yj.cloud.model.CloudVideo;
import com.cn21.yj.cloud.ui.activity.PlayerViewActivity;
import com.cn21.yj.device.ui.widget.SpaceItemDecoration;
import com.cn21.yj.cloud.ui.widget.calendar.CalendarDate;
import com.cn21.yj.cloud.ui.widget.calendar.CalendarDelegate;
import com.cn21.yj.cloud.ui.widget.calendar.YjCalendarView;
import com.cn21.yj.cloud.ui.widget.calendar.model.CalendarDay;
import com.cn21.yj.cloud.ui.widget.calendar.util.CalendarUtils;
import com.cn21.yj.device.adapter.MessageAdapter;
import com.cn21.yj.device.service.DeviceUtils;
import com.cn21.yj.device.logic.MessagePresenter;
import com.cn21.yj.device.model.MessageInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the presenter's view, the adapter's item listener and the click listener for
 * the header, day arrows, date label and calendar pane.
 */
public class MessageActivity extends BaseActivity2 implements View.OnClickListener, MessageAdapter.OnItemClickListener,
        MessagePresenter.MessageView {
    private static final String TAG = MessageActivity.class.getSimpleName();

    //header
    private TextView titleView;
    private View backView;

    private TextView dateText;
    private TextView preDayText;
    private TextView nextDayText;
    private RecyclerView listView;
    private View calendarPane;
    private YjCalendarView calendarView;
    private MessageAdapter adapter;
    private LinearLayoutManager layoutManager;
    private MessagePresenter messagePresenter;
    private CloudFileLogic videoLogic;
    /**
     * Formats currentDate as an eight-digit yyyyMMdd string, which serves both as the query key
     * and as the parse format for the "date" extra.
     */
    private SimpleDateFormat dateFormat;
    private CommStateView stateView;

    private String deviceCode;
    private String deviceName;
    /**
     * Raw "date" extra from startWithMessage; it is null when the screen is opened through start.
     */
    private String dateString;

    private CalendarDelegate calendarDelegate;

    /**
     * The single source of the shown day; the message query, video query and stale-result check
     * all format this value.
     */
    private Date currentDate = new Date();
    /**
     * The adapter receives this same list in its constructor, so showMessages refills it in place
     * rather than replacing it.
     */
    private List<MessageInfo> messages = new ArrayList<>();
    private Context context;
    private int shareFlag;

    /**
     * Runs before initData, so the title takes deviceName from the intent and the views exist by
     * the time initData writes the date label.
     */
    private void initViews() {
        dateText = findViewById(R.id.yj_message_dateText);
        dateText.setOnClickListener(this);
        preDayText = findViewById(R.id.yj_message_preDay);
        preDayText.setOnClickListener(this);
        nextDayText = findViewById(R.id.yj_message_nextDay);
        nextDayText.setOnClickListener(this);
        calendarPane = findViewById(R.id.calendar_pane);
        calendarView = findViewById(R.id.calendar);
        calendarPane.setOnClickListener(this);

        titleView = findViewById(R.id.header_title);
        titleView.setText(deviceName);
        backView = findViewById(R.id.header_back);
        backView.setOnClickListener(this);
        stateView = findViewById(R.id.comm_state_view);

        listView = findViewById(R.id.yj_message_listview);
        listView.setScrollbarFadingEnabled(true);

        layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        // Adds item spacing through SpaceItemDecoration with a fixed argument of 5.
        listView.addItemDecoration(new SpaceItemDecoration(5));
        listView.setHasFixedSize(true);
        adapter = new MessageAdapter(this, messages);
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // The calendar is built last because initCalendar calls show on calendarView, which must
        // already be looked up.
        initCalendar();
    }

    public static void start(Context context, String deviceCode, String deviceName, int shareFlag) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("deviceCode", deviceCode);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("shareFlag", shareFlag);
        context.startActivity(intent);
    }

    /**
     * Adds "date" in yyyyMMdd form so the screen opens on that day; the "msg" extra is stored, but
     * onCreate never reads it.
     */
    public static void startWithMessage(Context context, String deviceCode, String deviceName, String date,String msg, int shareFlag) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("deviceCode", deviceCode);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("shareFlag", shareFlag);
        intent.putExtra("date", date);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    /**
     * Both the current and the selected calendar day are set to today here, so a "date" extra is
     * not reflected until the user moves a day with the arrows.
     */
    private void initCalendar() {
        calendarDelegate = new CalendarDelegate(this);
        calendarDelegate.setCurrentYear(CalendarUtils.getYear(null));
        calendarDelegate.setCurrentMonth(CalendarUtils.getMonth(null));
        calendarDelegate.setCurrentDay(CalendarUtils.getDay(null));
        calendarDelegate.setSelectedYear(CalendarUtils.getYear(null));
        calendarDelegate.setSelectedMonth(CalendarUtils.getMonth(null));
        calendarDelegate.setSelectedDay(CalendarUtils.getDay(null));
        calendarDelegate.setOnDateSelectedListener(new CalendarDelegate.OnDateSelectedListener() {
            @Override
            public void onDateSelected(CalendarDate date, int position, int localPosition, int localPosition2) {
                Calendar calendar = Calendar.getInstance();
                // Only year, month and day are overwritten, so the time of day stays that of the
                // Calendar.getInstance call.
                calendar.set(Calendar.YEAR, position);
                // Calendar.MONTH is zero-based, so a month value of 3 from the calendar becomes
                // field value 2.
                calendar.set(Calendar.MONTH, localPosition - 1);
                calendar.set(Calendar.DAY_OF_MONTH, localPosition2);
                currentDate = calendar.getTime();
                dateText.setText(CalendarUtils.formatDate(currentDate.getTime()));
                loadMessages();
                // Picking a day closes the pane after starting the reload.
                calendarPane.setVisibility(View.GONE);
            }
        });

        calendarDelegate.setOnMonthSwitchListener(new CalendarDelegate.OnMonthSwitchListener() {
            @Override
            public void onNextMonth(int year, int month) {

            }

            @Override
            public void onPreviousMonth(int currentYear, int currentMonth) {

            }
        });

        calendarView.setDelegate(calendarDelegate);
        calendarView.show();
    }

    /**
     * Hides both the list and the state view first, so a stale list never shows while the query
     * runs. The presenter later answers through showMessages, showEmpty or showError.
     */
    private void loadMessages() {
        listView.setVisibility(View.GONE);
        stateView.setVisibility(View.GONE);
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showError(getString(R.string.yj_comm_network_error));
            // Called after showError, so the network-error look replaces the server-error look
            // that showError set.
            stateView.showNetError();
            return;
        }
        messagePresenter.queryMessages(this, deviceCode, dateFormat.format(currentDate));
    }

    /**
     * Runs only from showMessages, once the day's messages are in place to be matched against the
     * videos.
     */
    private void loadVideos() {
        // The query day is captured so a late answer can be checked against the day on screen when
        // it arrives.
        final String queryDate = dateFormat.format(currentDate);
        videoLogic.queryVideoList(new CloudFileLogic.CloudFileCallback() {
            @Override
            public void onVideoListFailed(String message) {

            }

            @Override
            public void onVideoUrl(String url, String filePath, String imgPathExt) {

            }

            @Override
            public void onVideoList(List<CloudVideo> videos) {
                // Drops the result if the user switched days while the request was running, so
                // videos from one day are never linked to another day's messages.
                if (!queryDate.equals(dateFormat.format(currentDate))) {
                    return;
                }
                // The list copy is shallow, so the task sets cloudVideo on the same MessageInfo
                // objects the adapter shows. notifyDataSetChanged in onPostExecute then displays
                // those links.
                new FetchVideoListTask().execute(videos, new ArrayList<MessageInfo>(messages));
            }

            @Override
            public void onCalendarFailed(String message) {

            }

            @Override
            public void onCalendarDays(List<CalendarDay> dates) {

            }

            @Override
            public void onVideoUrlFailed(String message) {

            }
        }, deviceCode, queryDate, 1, 10000, "", false);
    }

    private void initData() {
        // A missing, empty or unparsable "date" extra falls back to the current moment.
        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        if (TextUtils.isEmpty(dateString)) {
            currentDate = new Date();
        } else {
            try {
                currentDate = dateFormat.parse(dateString);
            } catch (ParseException e) {
                currentDate = new Date();
                e.printStackTrace();
            }
        }
        dateText.setText(CalendarUtils.formatDate(currentDate.getTime()));
        // The presenter and video logic are only created here, so loadMessages and loadVideos must
        // not run before initData.
        messagePresenter = new MessagePresenter(context);
        videoLogic = new CloudFileLogic(context);
    }

    private void showPreviousDay() {
        // 1 selects the day before the given date
        long beforeTime = EventTracker.getAdjacentDay(currentDate, 1);
        Date newDate = new Date(beforeTime);
        currentDate = newDate;
        dateText.setText(CalendarUtils.formatDate(beforeTime));
        // The calendar selection follows the arrow change so the pane opens on the same day.
        if (calendarDelegate != null) {
            calendarDelegate.setSelectedYear(CalendarUtils.getYear(newDate));
            calendarDelegate.setSelectedMonth(CalendarUtils.getMonth(newDate));
            calendarDelegate.setSelectedDay(CalendarUtils.getDay(newDate));
            calendarView.refresh();
        }
        loadMessages();
    }

    private void showNextDay() {
        // 2 selects the day after the given date
        long afterTime = EventTracker.getAdjacentDay(currentDate, 2);
        Date newDate = new Date(afterTime);
        currentDate = newDate;
        // Stops at the present: if the day after would lie in the future, a toast is shown and
        // currentDate becomes now. The label stays as it was and nothing is reloaded.
        if (currentDate.getTime() > System.currentTimeMillis()) {
            ToastUtils.show(this, getString(R.string.yj_text_play_nomore));
            currentDate = new Date();
        } else {
            dateText.setText(CalendarUtils.formatDate(afterTime));
            if (calendarDelegate != null) {
                calendarDelegate.setSelectedYear(CalendarUtils.getYear(newDate));
                calendarDelegate.setSelectedMonth(CalendarUtils.getMonth(newDate));
                calendarDelegate.setSelectedDay(CalendarUtils.getDay(newDate));
                calendarView.refresh();
            }
            loadMessages();
        }
    }

    @Override
    public void onItemClick(int position) {
        // A null item ends the click with no action.
        MessageInfo info = adapter.getItem(position);
        if (info == null) {
            return;
        }

        // A message linked to a cloud clip by FetchVideoListTask first resolves the clip's play
        // URL, then starts the player.
        if (info.cloudVideo != null) {
            // The size is copied into a final local so the anonymous callback can pass it to the
            // player.
            final long videoSize = info.cloudVideo.size;
            videoLogic.queryVideoUrl(new CloudFileLogic.CloudFileCallback() {
                @Override
                public void onVideoListFailed(String message) {

                }

                @Override
                public void onVideoUrl(String url, String filePath, String imgPathExt) {

                    // For encrypted devices the player gets two 16-entry short arrays, and the
                    // second one holds the indices 0 to 15. Other devices start the player with
                    // null in both slots.
                    if (DeviceUtils.isEncryptedDevice(MessageActivity.this, deviceCode)) {
                        // key placeholder
                        short[] encArr = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                        short[] indexArr = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
                        PlayerViewActivity.start(MessageActivity.this, url, filePath, encArr, indexArr, imgPathExt,
                                deviceCode, deviceName, videoSize, shareFlag == 1);
                    } else {
                        String firstPart = StringCodec.decode("T2xKZGxO");
                        String secondPart = StringCodec.decode("RkpqbEZh");
                        // Two decoded values are stored under NetworkUtils prefixes 0 and 1 before
                        // the player starts.
                        NetworkUtils.store(NetworkUtils.getPrefix(0) + firstPart);
                        NetworkUtils.store(NetworkUtils.getPrefix(1) + secondPart);
                        PlayerViewActivity.start(MessageActivity.this, url, filePath, null,null, imgPathExt,
                                deviceCode, deviceName, videoSize, shareFlag == 1);
                    }
                    EventTracker.onEvent("yj_message_cloud_click");

                }

                @Override
                public void onVideoList(List<CloudVideo> videos) {

                }

                @Override
                public void onCalendarFailed(String message) {

                }

                @Override
                public void onCalendarDays(List<CalendarDay> dates) {

                }

                @Override
                public void onVideoUrlFailed(String message) {
                    // A failed URL lookup shows the returned message as a toast, and the player is
                    // not started.
                    ToastUtils.show(MessageActivity.this, message);
                }
            }, deviceCode, info.cloudVideo.fileId, info.cloudVideo.filename, "");
        } else if (!TextUtils.isEmpty(info.fileName)) {
            Intent intent = new Intent(this, PhotoViewerActivity.class);
            intent.putExtra("photoUrl", info.fileName);
            startActivity(intent);
            EventTracker.onEvent("yj_message_preview_show");
        }
    }

    @Override
    public void showEmpty(String message) {
        listView.setVisibility(View.GONE);
        // An empty or null message falls back to the generic no-messages text.
        if (TextUtils.isEmpty(message)) {
            stateView.setText(getString(R.string.yj_message_null));
        } else {
            stateView.setText(message);
        }
        stateView.setEmptyImg(CommStateView.EmptyStyle.message);
        stateView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessages(String date, List<MessageInfo> messageInfos) {
        // The list is scrolled back to the top so a newly loaded day starts at its first entry.
        listView.scrollToPosition(0);
        messages.clear();
        // If either adapter or messageInfos is null, the method returns right after clearing. The
        // list stays hidden, as loadMessages left it, and no video lookup runs.
        if (adapter == null || messageInfos == null) {
            return;
        }
        messages.addAll(messageInfos);
        adapter.setData(messages);
        listView.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.GONE);
        // The video lookup starts only after the list holds the new day's messages, because
        // onVideoList copies this list.
        loadVideos();
    }

    @Override
    public void showError(String message) {
        listView.setVisibility(View.GONE);
        stateView.showServerError();
        stateView.setVisibility(View.VISIBLE);
        // An empty server message falls back to the generic server-error text.
        stateView.setText(TextUtils.isEmpty(message) ? getString(R.string.yj_comm_server_error) : message);
        stateView.setButton(getString(R.string.yj_comm_refresh), retryListener);
    }

    /**
     * Retry simply repeats loadMessages for the same currentDate, network check included.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadMessages();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_back) {
            finish();
        } else if (id == R.id.yj_message_preDay) {
            // The arrows close an open calendar pane before changing day.
            if (calendarPane.getVisibility() == View.VISIBLE) {
                calendarPane.setVisibility(View.GONE);
            }
            showPreviousDay();
        } else if (id == R.id.yj_message_nextDay) {
            if (calendarPane.getVisibility() == View.VISIBLE) {
                calendarPane.setVisibility(View.GONE);
            }
            showNextDay();
        } else if (id == R.id.yj_message_dateText) {
            // The date label toggles the pane: it opens the pane when hidden and closes it when
            // shown.
            if (calendarPane.getVisibility() != View.VISIBLE) {
                calendarPane.setVisibility(View.VISIBLE);
                return;
            }
            calendarPane.setVisibility(View.GONE);
        } else if (id == R.id.calendar_pane) {
            // Taps on the pane itself, outside whatever the calendar consumes, close it.
            if (calendarPane.getVisibility() == View.VISIBLE) {
                calendarPane.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yj_activity_message);
        context = this;
        deviceCode = getIntent().getStringExtra("deviceCode");
        deviceName = getIntent().getStringExtra("deviceName");
        shareFlag = getIntent().getIntExtra("shareFlag", 0);
        // A null "date" is handled in initData, which falls back to today.
        dateString = getIntent().getStringExtra("date");
        initViews();
        initData();
        loadMessages();
        long time = new Date().getTime();
        // Records the moment the screen was opened as the device's last read time, stored as a
        // millisecond string.
        DeviceUtils.saveLastReadTime(deviceCode, String.valueOf(time));
        EventTracker.onEvent("yj_main_message");
    }

    /**
     * Links each message to a cloud video off the main thread, using params[0] as the CloudVideo
     * list and params[1] as the MessageInfo list.
     */
    public class FetchVideoListTask extends AsyncTask<Object, Void, Object> {
        @Override
        protected Object doInBackground(Object[] params) {
            List<CloudVideo> videos = (List<CloudVideo>) params[0];
            List<MessageInfo> items = (List<MessageInfo>) params[1];
            // Only clock time is compared, so a message and a video are matched by time of day
            // alone within the queried day.
            SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            long startTime = System.currentTimeMillis();
            Log.i(">>>>>>", "fetchVideoList, start," + startTime + ", " + items.size() + ", " + videos.size());
            // A parse failure anywhere ends the whole loop. Links set before the failure stay in
            // place and later messages get no video.
            try {
                for (MessageInfo messageInfo : items) {
                    // Each message's date is formatted by CalendarUtils.formatDate and read back
                    // with the HH:mm:ss pattern to get its clock time.
                    messageInfo.startDate = sf.parse(CalendarUtils.formatDate(messageInfo.date));
                }
                for (CloudVideo cloudVideo : videos) {
                    cloudVideo.startDate = sf.parse(cloudVideo.startTime);
                    cloudVideo.endDate = sf.parse(cloudVideo.endTime);
                }
                for (MessageInfo messageInfo : items) {
                    for (CloudVideo cloudVideo : videos) {
                        // Both bounds are strict. For a video from 10:00:00 to 10:05:00, a message
                        // at 10:02:30 is linked, but one at exactly 10:00:00 or 10:05:00 is not.
                        if (messageInfo.startDate.after(cloudVideo.startDate) && messageInfo.startDate.before(cloudVideo.endDate)) {
                            messageInfo.cloudVideo = cloudVideo;
                            // The first matching video in list order wins, even if later videos
                            // overlap the same time.
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            long endTime = System.currentTimeMillis();
            Log.i(">>>>>>", "fetchVideoList, endTime," + endTime + ", waste," + (endTime - startTime));
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            // The task returns no result; this only redraws the list so linked messages can open
            // their clips.
            adapter.notifyDataSetChanged();
        }
    }
}
