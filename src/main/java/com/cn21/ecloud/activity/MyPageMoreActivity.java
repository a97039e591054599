/*
 * Shows a "more" page whose title bar and four entries share one click listener, and offers
 * helpers to open another app, fall back to a browser, or load the corporate space. onCreate sets
 * the layout, starts checkTelcomMobile with a MyPageMoreOrderCallback, and then wires the views.
 * runWithSession copies the current cloud session into the corporate SDK's SessionManager before
 * CorpListLoader loads corps. Load results come back through the shared corpTaskCallback.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.cn21.ecloud.R;
import com.cn21.ecloud.api.FamilyServiceProcess;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.corp.task.CorpListLoader;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.corp.netapi.Session;

/**
 *
 * 说明：从这个activity可以跳转多个activity
 *
 */
public class MyPageMoreActivity extends BaseActivity {
    private FamilyServiceProcess dataLoader = new FamilyServiceProcess();
    int pendingFlag;
    DebouncedClickListener moreItemClickListener = new MyPageMoreClickListener(this);
    private TitleBar titleBar;

    /**
     * getLaunchIntentForPackage returns null when the package has no launchable entry, for example
     * when the app is not installed; addFlags then throws, and the catch opens a download page in
     * the browser instead.
     */
    final void launchAppByPackage(String packageName) {

        try {

            Intent intent2Other = getPackageManager().getLaunchIntentForPackage(packageName);
            intent2Other.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent2Other);

        } catch (Exception ex){
            CommonUtils.logException(ex);
            openUrlInBrowser("https://downloads.mailclient.example/webmail/d/mail-client.apk"); // 打开网页接手
        }

    }

    /**
     * Failures such as no app handling ACTION_VIEW are only logged, so the user sees nothing.
     */
    private void openUrlInBrowser(String url) {
        try {
            Intent intent2Browser = new Intent(Intent.ACTION_VIEW);
            intent2Browser.setData(Uri.parse(url));
            startActivity(intent2Browser);
        } catch (Exception ex) {
            CommonUtils.logException(ex);
        }
    }

    /**
     * actionType is passed unchanged to CorpListLoader.loadCorps; with no session the user gets a
     * toast and no load starts.
     */
    final void runWithSession(int actionType) {
        ApiSession session = SessionHolder.getInstance().getSession();
        if (session != null) {
            Session corpSession = new Session(session.getAccount(), session.getSessionKey(), session.getSessionSecret());
            // Set before runCorpAction so the corporate session exists by the time loading begins.
            SessionManager.getInstance().setSession(corpSession);
            runCorpAction(actionType);
        }
        else {
            Toast.makeText(this, "Session为空，请重新登录", Toast.LENGTH_SHORT).show();
        }
    }

    private CorpListLoader.Callback2 corpTaskCallback = new CorpEntryCallback(this);

    private void runCorpAction(int actionType) {
        // A new loader is made for each call, and results return through corpTaskCallback, which
        // all loads share.
        CorpListLoader tcloader = new CorpListLoader(this, corpTaskCallback);
        tcloader.loadCorps(actionType);
    }

    private void initView() {
        titleBar = new TitleBar(this);
        titleBar = new TitleBar(this);
        // The title bar's left area uses the same listener as the four entries below.
        titleBar.mHLeftRlyt.setOnClickListener(moreItemClickListener);
        titleBar.mHRightView.setVisibility(View.GONE);
        titleBar.mHRightExtraView.setVisibility(View.GONE);
        titleBar.mHTitle.setText("更多");
        findViewById(R.id.mypage_school_layout).setOnClickListener(moreItemClickListener);//校园空间
        findViewById(R.id.mypage_corp_layout).setOnClickListener(moreItemClickListener);//传统企业群
        findViewById(R.id.mypage_mail189_layout).setOnClickListener(moreItemClickListener);//189邮箱
        findViewById(R.id.mypage_more_dataflow_pack).setOnClickListener(moreItemClickListener);//更多流量包
    }

    private void loadUserInfo() {
        dataLoader.checkTelcomMobile(mContext, new MyPageMoreOrderCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or its findViewById calls return null.
        setContentView(R.layout.mypage_more_layout);
        loadUserInfo();
        initView();
    }

}
