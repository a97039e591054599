/*
 * Shows one type of user message in a pull-to-refresh list, with a title-bar button that marks all
 * of them read. onCreate reads the title and message type from the intent, takes mMsgs from the
 * AppConfig2 cache list for that type, builds the views and starts a load task for page 1.
 * onLoadResult takes the outcome of a load: it stores new messages in both the cache and mMsgs,
 * redraws the list and picks an error header, toast or empty view. mMsgs is the same list object
 * that the cache holds, so read-status changes made here also change the cached list. Each change
 * to read status is followed by a local broadcast of whether unread messages remain.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.UserMessage;
import com.cn21.ecloud.analysis.bean.UserMessage.UserMsg;
import com.cn21.ecloud.api.SendMessageProcess;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.ui.listworker.MsgItemListWorker;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.cn21.ecloud.activity.webview.WebViewMessageActivity;

public class MsgCenterShowActivity extends BaseActivity {
    

    private TitleBar mTitlebar;

    private MsgItemListWorker mItemWorker;
    private DataBaseAdapter mListAdapter;

    /**
     * Only page 1 of up to 50 messages is ever requested, because PAGE_NO keeps the value 1 in
     * this class and initView turns off pull-to-load-more.
     */
    private int PAGE_SIZE = 50;
    private int PAGE_NO = 1;
    /**
     * Chooses which AppConfig2 cache list backs mMsgs (1 or 2) and goes with each request.
     * readIntentExtras overwrites it with 0 when the intent has no msgType.
     */
    private int type = 1;

    private String mTitle = "消息";

    /**
     * The list on screen; it is replaced by reference and never copied, so after loadCachedData or
     * a successful load it is the list stored in AppConfig2.
     */
    private List<UserMsg> mMsgs = new ArrayList<UserMsg>(5);

    @InjectView(R.id.empty_layout)
    protected LinearLayout mEmptyLayout;

    @InjectView(R.id.empty_btn)
    protected TextView mEmptyRefreshBtn;

    @InjectView(R.id.empty_txt)
    protected TextView mEmptyTV;

    @InjectView(R.id.feeding_back)
    protected TextView mFeedingBackBtn;

    @InjectView(R.id.net_tip_text)
    protected TextView mNetTipText;

    @InjectView(R.id.network_error_layout)
    protected LinearLayout mNetworkErrorLayout;

    private View.OnClickListener mOnClickListener = new ClickListener(this);

    @InjectView(R.id.network_refresh_btn)
    protected TextView mNetworkRefreshBtn;

    @InjectView(R.id.service_error_layout)
    protected LinearLayout mServiceErrorLayout;

    @InjectView(R.id.refresh_btn)
    protected TextView mServiceRefreshBtn;

    @InjectView(R.id.msg_show_listview)
    XListView mListView;

    /**
     * Set in onPause and never cleared, so after the first pause every onResume reloads the cache
     * and redraws the list.
     */
    private boolean bPaused;
    private View headerView;
    /**
     * Keeps the error header from being added twice or removed when it is not attached.
     */
    private boolean headerShown = false;

    private XListView.ListViewListener mListViewListener = new MsgCenterRefreshListener(this);

    /**
     * The order matters. Views must be injected before initView uses them, type must be read
     * before loadCachedData picks a cache list, and the cache is loaded before initView so the
     * list and read-all button start from cached messages while refresh(true) fetches page 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_center_show);

        ButterKnife.inject(this);

        readIntentExtras(getIntent());
        loadCachedData();

        initView();

        refresh(true);
    }

    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            String title = intent.getStringExtra("title");
            if (title != null)
                this.mTitle = title;
            // A missing msgType gives 0, which matches no case in loadCachedData, so no cached
            // list is used and 0 is sent as the request type.
            this.type = intent.getIntExtra("msgType", 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPaused()) {
            // The cache field may point to a different list object than at create time, so mMsgs
            // is pointed at it again before the redraw.
            loadCachedData();
            refreshList();
        }
    }

    private void showErrorHeader() {
        // Does nothing before initView has inflated headerView, and does nothing while the header
        // is already attached.
        if ((this.mListView != null) && (this.headerView != null) && (!this.headerShown)) {
            this.mListView.addHeaderView(this.headerView);
            this.headerShown = true;
        }
    }

    final void hideErrorHeader() {
        if ((this.mListView != null) && (this.headerView != null) && (this.headerShown)) {
            this.mListView.removeHeaderView(this.headerView);
            this.headerShown = false;
        }
    }

    private boolean isPaused() {
        return this.bPaused;
    }

    private void initView() {
        this.mTitlebar = new TitleBar(this);
        this.mTitlebar.mHTitle.setText(this.mTitle);
        this.mTitlebar.mHOptionView.setVisibility(View.GONE);
        this.mTitlebar.mHExtraView.setVisibility(View.GONE);
        this.mTitlebar.mHRightRlyt.setVisibility(View.VISIBLE);
        this.mTitlebar.mHRightTxt.setText("全部已读");

        // Starts in the disabled look when no cached message is unread; refreshList checks this
        // again after every change.
        updateReadAllButton(CommonUtils.hasUnreadMessage(this.mMsgs));

        this.mTitlebar.mHRightRlyt.setOnClickListener(this.mOnClickListener);
        this.mTitlebar.mHLeftRlyt.setOnClickListener(this.mOnClickListener);
        this.mListView.setPullLoadEnable(false);
        this.mListView.setDivider(null);
        this.mListView.setXListViewListener(this.mListViewListener);
        setupList();

        this.mFeedingBackBtn.setOnClickListener(new MsgShowShareClickListener(this));
        this.mServiceRefreshBtn.setOnClickListener(new MsgShowRefreshClickListener(this));
        this.mNetworkRefreshBtn.setOnClickListener(new MsgShowRefreshClickListener2(this));
        this.mNetTipText.setOnClickListener(new MsgShowGroupClickListener(this));
        this.mEmptyRefreshBtn.setOnClickListener(new MsgShowRefreshClickListener3(this));

        this.mEmptyTV.setText("没有消息哦");

        // Inflated here but attached only by showErrorHeader after a server response error, so the
        // list starts without it.
        this.headerView = LayoutInflater.from(this).inflate(R.layout.error_tip_header, null);
        TextView errorTipTextView = (TextView) this.headerView.findViewById(R.id.error_tip_tv);
        errorTipTextView.setText("文件刷不出来？点击反馈>");
        this.headerView.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.error_tip_head_height));
        this.headerView.setOnClickListener(new MsgShowClearClickListener(this));

        this.headerView.findViewById(R.id.error_tip_closed_btn).setOnClickListener(new MsgShowBackClickListener(this));
    }

    /**
     * Sets every message whose readStatus is 1 to 2 and joins their ids with commas: for ids 7 and
     * 9 the loop builds "7,9," and the substring cuts the trailing comma to give "7,9". The
     * statuses change locally before the request is sent. When no message had status 1, nothing is
     * sent, redrawn or broadcast.
     */
    final void markAllRead() {
        String idList = "";
        for (UserMsg msg : this.mMsgs) {
            if (msg.readStatus == 1L) {
                msg.readStatus = 2L;
                idList = idList + msg.id + ",";
            }
        }

        if (!TextUtils.isEmpty(idList)) {
            String msgIds = idList.substring(0, idList.length() - 1);
            new SendMessageProcess(this).sendMessage(msgIds, null);

            refreshList();

            sendNewMsgBroadcast();
        }
    }

    /**
     * Gives the worker the current mMsgs because mMsgs may have been replaced by another list
     * since the worker was built, then redraws and checks the read-all button again.
     */
    private void refreshList() {
        if (this.mItemWorker != null) {
            this.mItemWorker.setMessages(this.mMsgs);
        }

        if (this.mListAdapter != null) {
            this.mListAdapter.notifyDataSetChanged();
        }

        updateReadAllButton(CommonUtils.hasUnreadMessage(this.mMsgs));
    }

    private void setupList() {
        if (this.mItemWorker == null) {
            // The worker supplies rows to the adapter and also serves as the item-click listener.
            // It is built once, and a later call only refreshes.
            this.mItemWorker = new MsgItemListWorker(this, this.mMsgs, new MsgItemClickListener(this));
            this.mListAdapter = new DataBaseAdapter(this.mItemWorker);
            this.mListView.setAdapter(this.mListAdapter);
            this.mListView.setOnItemClickListener(this.mItemWorker);
        } else {
            refreshList();
        }
    }

    private void sendNewMsgBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.cn21.ecloud.ACTION_ACTION_NEW_MSG");
        // The extra comes from the argument-free CommonUtils.hasUnreadMessages, not from mMsgs.
        intent.putExtra("result", CommonUtils.hasUnreadMessages());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void loadCachedData() {
        // Only types 1 and 2 have caches. Any other type, or a null cache, leaves mMsgs unchanged,
        // which is the initial empty list on the first call.
        switch (this.type) {
        case 1:
            if (AppConfig2.userMsgListType1 != null)
                this.mMsgs = AppConfig2.userMsgListType1;
            break;
        case 2:
            if (AppConfig2.userMsgListType2 != null)
                this.mMsgs = AppConfig2.userMsgListType2;
            break;
        }
    }

    /**
     * Always stops the refresh spinner and stamps the current time first, then either stores the
     * messages or reports the error. updateEmptyView runs in both cases, so the empty placeholder
     * matches the outcome.
     */
    final void onLoadResult(int msgType, UserMessage userMessage, Exception exception) {
        this.mListView.stopRefresh();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        this.mListView.setRefreshTime(dateFormat.format(new Date()));

        if (exception == null) {
            onMessagesLoaded(msgType, userMessage);
        } else {
            showLoadError(exception);
        }

        updateEmptyView(exception);
    }

    private void onMessagesLoaded(int type, UserMessage userMessage) {

        // A success with no list leaves mMsgs, the cache and the error header unchanged and sends
        // no broadcast.
        if ((userMessage == null) || (userMessage.userMsgList == null)) {
            return;
        }

        // Caches under msgType, the type reported with the result, not the field. Types other than
        // 1 and 2 are shown but not cached.
        if (type == 1)
            AppConfig2.userMsgListType1 = userMessage.userMsgList;
        else if (type == 2) {
            AppConfig2.userMsgListType2 = userMessage.userMsgList;
        }
        sendNewMsgBroadcast();

        this.mMsgs = userMessage.userMsgList;
        refreshList();
        // A later success removes a service-error header that an earlier failure showed.
        hideErrorHeader();
    }

    private void showLoadError(Exception exception) {
        // On a network failure, a toast appears only when messages are already listed. With an
        // empty list, the network layout that updateEmptyView sets is left to show the error.
        if (NetworkUtils.isNetworkException(exception)) {
            hideErrorHeader();

            if (this.mMsgs.size() > 0){
                CommonUtils.showToast(this, getString(R.string.network_exception));
            }
        } else if ((exception != null) && ((exception instanceof ECloudResponseException))) {
            // A server response error shows the clickable header above the list instead of a
            // toast.
            showErrorHeader();
        } else if ((this.mMsgs != null) && (this.mMsgs.size() > 0)) {
            // Any other failure shows a toast only when messages are already listed.
            CommonUtils.showToast(this, "加载失败");
        }
    }

    private void updateEmptyView(Exception exception) {
        // null picks the no-messages layout, a network failure the network layout, and a response
        // error the service layout. Any other exception keeps the empty view that was set last.
        if (exception == null)
            this.mListView.setEmptyView(this.mEmptyLayout);
        else if (NetworkUtils.isNetworkException(exception))
            this.mListView.setEmptyView(this.mNetworkErrorLayout);
        else if ((exception != null) && ((exception instanceof ECloudResponseException)))
            this.mListView.setEmptyView(this.mServiceErrorLayout);
    }

    private void updateReadAllButton(boolean enabled) {
        // Both the container and its text are toggled, so the grey, disabled state takes no clicks
        // on either view.
        if (enabled) {
            mTitlebar.mHRightTxt.setTextColor(Color.parseColor("#3b8fe5"));
            mTitlebar.mHRightRlyt.setEnabled(true);
            mTitlebar.mHRightTxt.setEnabled(true);
        } else {
            mTitlebar.mHRightTxt.setTextColor(Color.parseColor("#999999"));
            mTitlebar.mHRightRlyt.setEnabled(false);
            mTitlebar.mHRightTxt.setEnabled(false);
        }
    }

    private void requestMessages(int pageNum, int pageSize, int type, boolean showProgress) {
        autoCancel(new MsgLoadTask(this, this, showProgress).execute(
            getJITExcutor(), Integer.valueOf(pageNum), Integer.valueOf(pageSize), Integer.valueOf(type), Boolean.valueOf(showProgress)));
    }

    final void refresh(boolean showProgress) {
        // Always asks for page 1 with 50 items of the current type.
        requestMessages(this.PAGE_NO, this.PAGE_SIZE, this.type, showProgress);
    }

    final void onMessageClick(UserMessage.UserMsg userMsg) {
        com.cn21.ecloud.analysis.bean.UserMessage.UserMsg msg = userMsg;
        if (msg == null) {
            return;
        }

        // Sets status 1 to 2 locally, then redraws and broadcasts. No request for this change is
        // sent except in the source 4 branch.
        if (msg.readStatus == 1L) {
            msg.readStatus = 2L;
            refreshList();
            sendNewMsgBroadcast();
        }

        // The branches are tested in order, so source 2 or 4 wins even when a url is set. For
        // example, a message with source 3 and an empty url opens nothing.
        if (msg.source == 2L) {
            // A null extInfo or a shareId of -1 falls back to the general share screen, which gets
            // no share id.
            if ((msg.extInfo != null) && (-1L != msg.extInfo.shareId)) {
                Intent intent = new Intent(this, ShareMessageWaitingActivity.class);
                intent.putExtra("shId", msg.extInfo.shareId);
                intent.putExtra("pushMsgId", msg.id);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ShareActivityNew.class);
                intent.putExtra("pushMsgId", msg.id);
                startActivity(intent);
            }
        } else if (msg.source == 4L) {
            // Source 4 only sends, for this one id, the same request that markAllRead uses, and
            // opens no screen.
            new SendMessageProcess(this).sendMessage(msg.id, null);
        } else if ((msg.source == 1L) || (!TextUtils.isEmpty(msg.url))) {
            Intent intent = new Intent(this, WebViewMessageActivity.class);
            // With source 1 the url goes through UrlHelper.buildWebUrl even when it is empty.
            intent.putExtra("loadUrl", UrlHelper.buildWebUrl(msg.url));
            intent.putExtra("title", msg.title);
            intent.putExtra("pushMsgId", msg.id);
            startActivity(intent);
        }
    }

}
