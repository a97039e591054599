/*
 * Hosts a Flutter page in a fragment, built from the page URL, instance key and parameter map
 * carried by the launching intent. onCreate calls parseIntent before initFragment because the
 * fragment's arguments are read from the fields that parseIntent fills. From creation until
 * destruction the activity listens on the event bus. One event closes it when the popped URL
 * matches its own URL. On the transfer page only, a finished photo upload shows a photo task
 * dialog once.
 */
package com.cn21.ecloud.activity.flutter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.cn21.app.navigation.flutter.FlutterFragmentBase;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.helper.GuideHelper;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.TransferManager;
import com.cn21.ecloud.transfer.UploadContext2;
import com.cn21.ecloud.ui.dialog.TaskShowDialog;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.util.HashMap;

import com.cn21.base.util.common.Logger2;
import com.cn21.transfer.TransferItem;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class FlutterContainerActivity extends BaseActivity {
    public static final String TAG = FlutterContainerActivity.class.getSimpleName();

    private String url;
    private String instanceKey;
    private HashMap<String, Object> params;

    private FlutterFragmentBase flutterFragment;

    /**
     * Lets the content lay out behind the system bars.
     */
    protected void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        if (decorView != null) {
            int flags = decorView.getSystemUiVisibility();
            // The flags are written only when at least one of the two layout flags is missing, so
            // repeated calls leave an already set view untouched.
            boolean noImmersiveFlag = (flags & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) == 0 || (flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0;
            if (noImmersiveFlag) {
                flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(flags);
            }
        }
    }

    /**
     * 传入参数
     */
    void parseIntent() {
        Intent intent = getIntent();
        // The URL serves as the Flutter route and is later compared in both event handlers; it is
        // null when the intent has no data.
        url = intent.getDataString();
        instanceKey = intent.getStringExtra("instanceKey");
        // A missing extra leaves params null, and it is handed to the fragment as is.
        params = (HashMap<String, Object>) intent.getSerializableExtra("params");
    }

    /**
     * 初始化容器
     */
    void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("instanceKey", instanceKey);
        bundle.putSerializable("params", params);
        flutterFragment = new FlutterContainerFragment();
        flutterFragment.setFlutterTag("flutter_tag");
        flutterFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.flutter_container, flutterFragment);
        // The replace still goes through after the state has been saved, but the commit may then
        // be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Once the fragment exists it takes over back handling; the activity's own back behaviour
        // runs only when no fragment was created.
        if (flutterFragment != null) {
            flutterFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The API 21 flag is added before super.onCreate, so the window has it before the content
        // view is set.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flutter_container_layout);
        parseIntent();
        initFragment();
        hideSystemUi();
        // Registration follows parseIntent, so url is set before either handler reads it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 文件上传完成
     *
     * @param context
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "fileUploadComplete")
    public void onEvent(TransferItem context) {
        // The URL is compared ignoring case, and a null url also returns here.
        if (!"/transfer_manage_page".equalsIgnoreCase(url)) {
            return;
        }

        final boolean ifShowNotify = AccountUtils.getIfShowPhotoTaskSendSpaceDialog(this);
        Logger2.debug(TAG, "getIfShowPhotoTaskSendSpaceDialog :" + ifShowNotify);
        // The flag is cleared at the end of this method, so after one dialog, later uploads stop
        // at this check.
        if (!ifShowNotify) return;

        int spaceType = context.getSpaceType();

        Logger2.debug(TAG, "mSpaceType :" + spaceType);
        // Only space type 0 reaches the cast below.
        if (spaceType != 0) {
            return;
        }

        // Assumes every event posted under this tag is an UploadContext2; another TransferItem type
        // would throw ClassCastException.
        File file = ((UploadContext2) context).toFile();

        Logger2.debug(TAG, "upload complete file name :" + file.name);
        boolean isPhoto = FileUtils2.isPhoto(file.name);
        Logger2.debug(TAG, "isPhoto :" + isPhoto);
        if (!isPhoto) return;

        Logger2.debug(TAG, "taskShowDialog show()");
        new TaskShowDialog(FlutterContainerActivity.this.mContext, "photo_task_dialog").show();

        GuideHelper.onTaskDialogShown(this);
        // 不再显示该对话框
        AccountUtils.setIfShowPhotoTaskSendSpaceDialog(this, false);
    }

    /**
     * pop页面
     *
     * @param url
     */
    @Subscriber(tag = "TAG_POP_FLUTTER_PAGE")
    void onPopFlutterPage(String url) {
        // This match is exact and case-sensitive, unlike the check in onEvent, and a null URL in
        // the event is ignored.
        if (url != null && url.equals(this.url)) {
            finish();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The layout flags are applied again on every resume, provided the fragment was created.
        if (flutterFragment != null) {
            hideSystemUi();
        }
        // getInstance() starts the corp transfer manager when it is not running yet.
        TransferManager.getInstance();
    }
}
