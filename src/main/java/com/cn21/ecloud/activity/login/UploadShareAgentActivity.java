/*
 * Collects files for upload and lets the user confirm where they go, either from a share or view
 * intent sent by another app or from an UploadParam and path list passed in by an in-app caller.
 * onCreate picks the mode from the "isFromOutSide" extra, builds or reads uploadParam and
 * filePaths, then sets up the views, the family switch and the title bar in a fixed order.
 * parseIntent, handleStreamUri and copyUriToCache turn shared URIs into local paths, using
 * MediaStore lookups or a copy into the cache directory. The switch, the family list and the path
 * picker all change shared fields (saveToFamily, selectedIndex, uploadParam), and saveUploadTarget
 * folds them into uploadParam just before the upload starts. Shares from outside are handed to
 * MainPageActivity through AppConstants.pendingFilePaths, and in-app requests go straight to
 * UploadDispatcher in doUpload.
 */
package com.cn21.ecloud.activity.login;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.MainPageActivity;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.logic.UploadDispatcher;
import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.transfer.TransferListHelper;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.common.pathpicker.PathPicker;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.home.adapter.FamilyAdapter;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.ui.dialog.VerticalItemConfirmDialog;
import com.cn21.ecloud.ui.widget.SilentSwitch;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.utils.ClickGuard;
import com.cn21.sdk.family.netapi.bean.Family;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.simple.eventbus.EventBus;

import com.cn21.base.util.common.Logger2;

/**
 * Registers itself on the default EventBus in onCreate and unregisters in onDestroy, so both calls
 * must stay paired.
 */
public class UploadShareAgentActivity extends BaseActivity {

    private static final String TAG = UploadShareAgentActivity.class.getSimpleName();

    /**
     * Built in setupTitleBar and never used before that call.
     */
    private TitleBar titleBar;
    /**
     * Built in onCreate for outside shares or read from the intent for in-app calls; later changed
     * by the path picker and saveUploadTarget, then passed to MainPageActivity or
     * UploadDispatcher.
     */
    private UploadParam uploadParam;
    /**
     * Holds the last path segment of the content URI most recently given to copyUriToCache, which
     * is then used as the MediaStore _ID filter.
     */
    private String fileId;


    @InjectView(R.id.path_tv)
    TextView pathTv;

    /**
     * The adapter wraps the families list object itself, so onSuccess refills that same list and
     * only needs to notify the adapter.
     */
    private FamilyAdapter adapter;
    private List<Family> families = new ArrayList<Family>();
    /**
     * Kept hidden unless the switch is on and this is not a family upload; its height comes from
     * measureFamilyList.
     */
    @InjectView(R.id.listview)
    XListView failyListView;

    /**
     * What this switch means depends on isFamilyUpload; setupFamilySwitch defines both meanings.
     */
    @InjectView(R.id.if_save_to_family_cloud_switch)
    SilentSwitch saveToFamilyCloudSwitch;
    @InjectView(R.id.if_save_to_family_cloud)
    ImageView saveToFamilyCloudImageSwitch;

    @InjectView(R.id.save_to_tips)
    TextView saveToTips;
    @InjectView(R.id.save_to_ly)
    LinearLayout saveToLy;
    @InjectView(R.id.tip_text)
    TextView topTipText;
    @InjectView(R.id.save_to_personal_tips)
    TextView saveToPersonalTips;
    @InjectView(R.id.to_home_cloud_ly)
    LinearLayout toHomeCloudLy;

    @InjectView(R.id.to_pick_path_btn)
    TextView toPickPathBtn;
    @InjectView(R.id.to_upload)
    Button toUpload;


    /**
     * Folder path shown in pathTv: the last stored upload path for outside shares, or
     * uploadParam.folderPath otherwise.
     */
    private String fileFragment = "";
    /**
     * Defaults to true, the same default onCreate uses when it reads the "isFromOutSide" extra.
     */
    private boolean fromOutside = true;
    private boolean fromSplicePic = false;
    private boolean fromWeChat = false;
    /**
     * Stays -1 when the intent has no "WeChatSelectedCount" extra; the only reader is the
     * analytics event in uploadShareFile.
     */
    private int weChatSelectedCount = -1;
    /**
     * Filled only for WeChat requests whose device name matches the stored custom name; doUpload
     * walks this list.
     */
    private ArrayList<UploadParam> uploadParams;
    private ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Shared with the query methods: copyUriToCache sets selectionArgs, and the query method then
     * sets projection and reads selectionArgs, so selectionArgs must be assigned before each
     * query.
     */
    private String[] projection;
    private String[] selectionArgs;
    /**
     * Maps each UploadParam's pathsKey to its own file list for the per-parameter WeChat dispatch
     * in doUpload.
     */
    private HashMap<Integer, ArrayList<String>> pathsMap;
    /**
     * Passed unchanged to UploadDispatcher and forwarded to MainPageActivity for outside shares.
     */
    private boolean isPending = false;
    /**
     * True means also save a copy to the other space: a family for personal uploads, the personal
     * space for family uploads. setupFamilySwitch always resets it to false.
     */
    boolean saveToFamily = true;
    /**
     * folderId captured in onCreate for matching WeChat requests; doUpload compares the current
     * folderId with it to choose per-parameter dispatch.
     */
    private long wechatSpaceId;
    /**
     * Prefix for the upload button label; onCreate sets it from the speed privileges.
     */
    private String categoryName = "上传";
    /**
     * -1 means no row was tapped yet; saveUploadTarget reads -1 as 0, which matches the row
     * onSuccess preselects.
     */
    private int selectedIndex = -1;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // XListView positions count header views, so they are subtracted: with one header,
            // tapping the first family gives position 1 and index 0.
            selectedIndex = position - failyListView.getHeaderViewsCount();
            adapter.setSelectedPosition(selectedIndex);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Shared by every FamilyManager that getFamilyList creates, so a single loading dialog is
     * reused across loads and cleared on each terminal callback.
     */
    FamilyManager.FamilyManagerListener familyCallback = new FamilyManager.FamilyManagerListener() {

        LoadingDialog loadingDialog;

        @Override
        public void onPreExecute() {
            // Skips showing a dialog on an activity that is already finishing.
            if (isFinishing()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(UploadShareAgentActivity.this);
            }
            loadingDialog.show();
        }

        @Override
        public void onFailure(Throwable t) {
            if (isFinishing()) {
                return;
            }

            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            // A failed load turns the option off and saves that choice; setupFamilySwitch then
            // unchecks the switch silently and installs the listener again.
            saveToFamily = false;
            AccountUtils.setSaveToFamily(UploadShareAgentActivity.this, saveToFamily);
            setupFamilySwitch();
            failyListView.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess() {
            if (isFinishing()) {
                return;
            }

            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            // Copies the shared AppConstants.familyList into the list the adapter already holds.
            families.clear();
            families.addAll(AppConstants.familyList);
            // With no families there is nothing to save into, so the flag is cleared and
            // saveUploadTarget falls back to the cleared target.
            if (families.size() <= 0) {
                failyListView.setVisibility(View.GONE);
                saveToFamily = false;
            } else {
                failyListView.setVisibility(View.VISIBLE);
                // Highlights the first family; selectedIndex may stay -1, which saveUploadTarget
                // treats as the same row 0.
                adapter.setSelectedPosition(0);
                adapter.notifyDataSetChanged();
                // Gives the list a fixed height tall enough for every row; it only runs here,
                // where the list is known to be non-empty.
                measureFamilyList();
            }
        }

        @Override
        public void onCreateFamilyFailed(Throwable t) {
            if (isFinishing()) {
                return;
            }

            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            // A failed family creation clears the flag and leaves the list and switch as they are.
            saveToFamily = false;
        }

        @Override
        public void onCreateSuccess(Family family, int selectedPosition) {
            if (isFinishing()) {
                return;
            }

            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    };

    /**
     * Entry point for both dialog buttons and the direct path in uploadShareFile; repeated fast
     * clicks are dropped before any check.
     */
    private void uploadFile() {
        if (ClickGuard.isFastClick()) {
            return;
        }

        // Only the splice-picture flow checks for a network first and stops with a toast when none
        // is available.
        if (fromSplicePic && !NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, "网络异常，请稍后重试", getResources().getColor(R.color.mine_item_text_color));
            return;
        }

        TransferListHelper transferListHelper = new TransferListHelper();
        transferListHelper.setFiles(FileUtils2.toFileList(filePaths));
        transferListHelper.confirm(this, new TransferListHelper.TransferListListener() {
            @Override
            public void onResult(boolean isNotWifiMode) {
                // Only a true result continues; on false the screen stays open so the user can
                // change settings.
                if (isNotWifiMode) {
                    // Must run before either branch so the chosen extra space is written into
                    // uploadParam before it is sent on.
                    saveUploadTarget();
                    if (fromOutside) {
                        Intent intent = new Intent(UploadShareAgentActivity.this, MainPageActivity.class);
                        // The paths go through a static field instead of intent extras; the in-app
                        // branch of onCreate reads this field and clears it.
                        AppConstants.pendingFilePaths = filePaths;
                        intent.putExtra("isPending", isPending);
                        intent.putExtra("isPending", isPending);
                        intent.putExtra("mUploadParam", uploadParam);
                        intent.putExtra("isFromOutSide", fromOutside);
                        startActivity(intent);
                    } else {
                        doUpload();
                    }
                    // Closes this screen in both branches once the upload has been handed off.
                    finish();
                }
            }
        });
    }

    /**
     * Shortens the path shown to at most three lines once the text view has laid out. It keeps the
     * text up to 8 characters before the end of line three, then "...", then the last 8
     * characters. Example: a 200-character path on 5 lines whose third line ends at offset 90
     * becomes characters 0–81, "..." and characters 192–199.
     */
    private void wrapPathText() {
        pathTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so it runs only once per call; the setText below starts another
                // layout that would otherwise fire it again.
                pathTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int textLineNums = pathTv.getLineCount();
                if (textLineNums > 3) {
                    String pathText = pathTv.getText().toString();
                    String endStr = pathText.substring(pathText.length() - 8);
                    int subIndex = pathTv.getLayout().getLineEnd(2) - 8;
                    CharSequence subString = pathTv.getText().subSequence(0, subIndex);
                    String allText = subString + "..." + endStr;
                    pathTv.setText(allText);
                }
            }
        });
    }

    /**
     * Fills filePaths from the launching intent: one stream or text for ACTION_SEND, several
     * streams for ACTION_SEND_MULTIPLE, the data URI for ACTION_VIEW. Paths that cannot be
     * resolved may be added as null or empty, and onCreate only checks whether the list is empty.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Logger2.debug(TAG, "Action Name:----------------- " + action);
        if (intent != null) {
            Logger2.info(TAG, intent.toString());
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Logger2.info(TAG, bundle.toString());
            }
        }
        if (Intent.ACTION_SEND.equals(action)) {
            Uri streamUri = null;
            // A stream is preferred over text. Shared plain text is written to a new .txt file in
            // the cache directory, named after the current time in milliseconds.
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                streamUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            } else if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                CharSequence txt = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
                String newDirPath = StorageManager2.getInstance().getCacheDirPath();

                File newFolder = new File(newDirPath);
                if (!newFolder.exists()) {
                    newFolder.mkdirs();
                }
                // The cache directory path is joined by plain concatenation, so it is expected to
                // end with a separator.
                newDirPath = newDirPath + System.currentTimeMillis() + ".txt";
                try {
                    FileUtils2.writeText(newDirPath, txt.toString());
                } catch (IOException e) {
                    ToastUtils.logException(e);
                }
                filePaths.add(newDirPath);
            }
            if (streamUri != null) {
                // The URI is decoded before the prefix checks, so percent-encoded file paths turn
                // into plain filesystem paths.
                String scheme = streamUri.toString();
                scheme = Uri.decode(scheme);
                if (scheme.startsWith("file://")) {
                    filePaths.add(scheme.substring("file://".length()));
                } else if (scheme.startsWith("content://")) {
                    String type = intent.getType();
                    // Images and videos are looked up in MediaStore by copyUriToCache, contact
                    // cards are copied to the cache, and any other content URI is resolved by
                    // FileUtils2.getPathFromUri.
                    if (scheme.contains("image") || type.contains("image")) {
                        filePaths.add(copyUriToCache(streamUri, 0));
                    } else if (scheme.contains("video") || type.contains("video")) {
                        filePaths.add(copyUriToCache(streamUri, 1));
                    } else if (scheme.contains("as_vcard") || scheme.contains("as_multi_vcard")) {
                        filePaths.add(copyUriToCache(streamUri, 2));
                    } else {
                        filePaths.add(FileUtils2.getPathFromUri(streamUri, UploadShareAgentActivity.this));
                    }
                } else if (scheme.startsWith("content://com.huawei.hidisk.fileprovider/root/")) {
                    filePaths.add(scheme.substring("content://com.huawei.hidisk.fileprovider/root/".length()));
                }
            }
        }
        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            ArrayList<Uri> streamUris = null;
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                streamUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            }
            if (streamUris != null) {
                // Every non-null URI is resolved by the same rules as a single share, keeping the
                // order in which they arrived.
                for (int i = 0; i < streamUris.size(); i++) {
                    if (streamUris.get(i) != null) {
                        boolean last = i == streamUris.size() - 1 ? true : false;
                        handleStreamUri(streamUris.get(i), intent, last);
                    }
                }
            }
        }
        if (Intent.ACTION_VIEW.equals(action)) {
            // For a view intent, an empty path triggers a second try with getRealPathFromUri; a
            // null path is not added.
            Uri fileUri = intent.getData();
            String filePath = FileUtils2.getPathFromUri(fileUri, UploadShareAgentActivity.this);
            if (filePath != null) {
                if (filePath.equals("")) {
                    filePath = FileUtils2.getRealPathFromUri(fileUri, UploadShareAgentActivity.this);
                }
            }
             if (filePath != null) {
                filePaths.add(filePath);
            }
        }
        Log.v(TAG, "File Path:----------------- " + filePaths.toString());
    }

    /**
     * Sets up the title bar and then the header block: its height, its tip texts and whether the
     * extra-save row shows, all chosen from the album space type or isFamilyUpload. It reads
     * uploadParam, so it must run after onCreate has set it.
     */
    private void setupTitleBar() {
        titleBar = new TitleBar(this);
        LinearLayout.LayoutParams layoutParams;
        titleBar.rightIcon.setVisibility(View.GONE);
        // Outside shares have no back button and cancel just closes. In-app cancel also posts the
        // "finfishFromSystemFileShare" event and returns result code 1 to WeChat callers.
        if (fromOutside) {
            titleBar.titleText.setText("上传到天翼云盘");
            titleBar.backButton.setVisibility(View.GONE);
            titleBar.rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            titleBar.titleText.setText("上传设置");
            titleBar.backButton.setVisibility(View.VISIBLE);
            titleBar.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            titleBar.rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post("", "finfishFromSystemFileShare");
                    if (fromWeChat) {
                        setResult(1);
                    }
                    finish();
                }
            });
        }
        titleBar.rightLayout.setVisibility(View.VISIBLE);
        titleBar.rightText.setText("取消");
        layoutParams = (LinearLayout.LayoutParams) saveToLy.getLayoutParams();
        // An album's spaceType picks the layout. 2 shows the current family name and matches what
        // saveUploadTarget writes with a family id; 1 matches the value it writes for the personal
        // target.
        if (uploadParam.album != null) {
            int type = uploadParam.album.spaceType;
            if (type == 1) {
                layoutParams.height = (int) getResources().getDimension(R.dimen.video_player_header_height);
                saveToPersonalTips.setVisibility(View.GONE);
                topTipText.setText("上传至个人云");
                saveToTips.setText("同时转存到家庭云");
                // In every branch, when isHomeCloudHidden is true the extra-save row is hidden and
                // the header shrinks to the shorter height with the plain tip text.
                toHomeCloudLy.setVisibility(View.VISIBLE);
                if (isHomeCloudHidden(uploadParam)) {
                    toHomeCloudLy.setVisibility(View.GONE);
                    topTipText.setText("上传至");

                    layoutParams.height = (int) getResources().getDimension(R.dimen.video_player_header_height);
                    saveToPersonalTips.setVisibility(View.GONE);
                }
            } else if (type == 2) {
                saveToPersonalTips.setVisibility(View.VISIBLE);
                layoutParams.height = (int) getResources().getDimension(R.dimen.transfer_item_height);
                topTipText.setText("上传至" + FamilyService2.getInstance().getCurrentFamilyName());
                saveToTips.setText("同时转存到个人云");
                toHomeCloudLy.setVisibility(View.VISIBLE);
                if (isHomeCloudHidden(uploadParam)) {
                    toHomeCloudLy.setVisibility(View.GONE);
                    topTipText.setText("上传至");

                    layoutParams.height = (int) getResources().getDimension(R.dimen.video_player_header_height);
                    saveToPersonalTips.setVisibility(View.GONE);
                }
            } else if (isFamilyUpload(uploadParam)) {
                if (uploadParam.spaceToken.isFamilySpace()) {
                    saveToPersonalTips.setVisibility(View.VISIBLE);
                    layoutParams.height = (int) getResources().getDimension(R.dimen.transfer_item_height);
                    topTipText.setText("上传至" + FamilyService2.getInstance().getCurrentFamilyName());
                    saveToTips.setText("同时转存到个人云");
                    toHomeCloudLy.setVisibility(View.VISIBLE);
                    if (isHomeCloudHidden(uploadParam)) {
                        toHomeCloudLy.setVisibility(View.GONE);
                        topTipText.setText("上传至");

                        layoutParams.height = (int) getResources().getDimension(R.dimen.video_player_header_height);
                        saveToPersonalTips.setVisibility(View.GONE);
                    }
                } else {
                    if (isHomeCloudHidden(uploadParam)) {
                        toHomeCloudLy.setVisibility(View.GONE);
                    } else {
                        toHomeCloudLy.setVisibility(View.VISIBLE);
                    }
                    layoutParams.height = (int) getResources().getDimension(R.dimen.video_player_header_height);
                    saveToPersonalTips.setVisibility(View.GONE);
                    topTipText.setText("上传至");
                }
            } else {
                layoutParams.height = (int) getResources().getDimension(R.dimen.video_player_header_height);
                saveToPersonalTips.setVisibility(View.GONE);
                topTipText.setText("上传至个人云");
                saveToTips.setText("同时转存到家庭云");
                toHomeCloudLy.setVisibility(View.VISIBLE);
                if (isHomeCloudHidden(uploadParam)) {
                    toHomeCloudLy.setVisibility(View.GONE);
                    topTipText.setText("上传至");

                    layoutParams.height = (int) getResources().getDimension(R.dimen.video_player_header_height);
                    saveToPersonalTips.setVisibility(View.GONE);
                }
            }

        } else {
            if (isFamilyUpload(uploadParam)) {
                if (uploadParam.spaceToken.isFamilySpace()) {
                    saveToPersonalTips.setVisibility(View.VISIBLE);
                    layoutParams.height = (int) getResources().getDimension(R.dimen.transfer_item_height);
                    topTipText.setText("上传至" + FamilyService2.getInstance().getCurrentFamilyName());
                    saveToTips.setText("同时转存到个人云");
                    toHomeCloudLy.setVisibility(View.VISIBLE);
                    if (isHomeCloudHidden(uploadParam)) {
                        toHomeCloudLy.setVisibility(View.GONE);
                        topTipText.setText("上传至");

                        layoutParams.height = (int) getResources().getDimension(R.dimen.video_player_header_height);
                        saveToPersonalTips.setVisibility(View.GONE);
                    }
                } else {
                    if (isHomeCloudHidden(uploadParam)) {
                        toHomeCloudLy.setVisibility(View.GONE);
                    } else {
                        toHomeCloudLy.setVisibility(View.VISIBLE);
                    }
                    layoutParams.height = (int) getResources().getDimension(R.dimen.video_player_header_height);
                    saveToPersonalTips.setVisibility(View.GONE);
                    topTipText.setText("上传至");
                }
            } else {
                layoutParams.height = (int) getResources().getDimension(R.dimen.video_player_header_height);
                saveToPersonalTips.setVisibility(View.GONE);
                topTipText.setText("上传至个人云");
                saveToTips.setText("同时转存到家庭云");
                toHomeCloudLy.setVisibility(View.VISIBLE);
                if (isHomeCloudHidden(uploadParam)) {
                    toHomeCloudLy.setVisibility(View.GONE);
                    topTipText.setText("上传至");

                    layoutParams.height = (int) getResources().getDimension(R.dimen.video_player_header_height);
                    saveToPersonalTips.setVisibility(View.GONE);
                }
            }
        }
        // The layout params object was changed in place; setting it again applies the new height.
        saveToLy.setLayoutParams(layoutParams);
    }

    /**
     * Always starts with the switch off, whatever preference is stored. The listener is attached
     * after setCheckedSilent so this reset does not fire it. Turning it on for a personal upload
     * loads families the first time and shows the list. For family uploads the list stays hidden
     * and the switch stands for saving to the personal space, which is stored under a separate
     * preference.
     */
    private void setupFamilySwitch() {
        saveToFamily = false;
        saveToFamilyCloudSwitch.setCheckedSilent(false);
        saveToFamilyCloudSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean isChecked) {
                saveToFamily = isChecked;
                if (saveToFamily) {
                     if (!isFamilyUpload(uploadParam)) {
                        if (families.size() == 0) {
                            getFamilyList();
                        }
                        failyListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    failyListView.setVisibility(View.GONE);
                }

                if (!isFamilyUpload(uploadParam)) {
                    AccountUtils.setSaveToFamily(UploadShareAgentActivity.this, saveToFamily);
                } else {
                    AccountUtils.setSaveToPersonal(UploadShareAgentActivity.this, saveToFamily);
                }
            }
        });
    }

    /**
     * Writes the extra save target into uploadParam. When off, it clears the target to type 0, id
     * 0 and an empty name. A personal upload gets the selected family (type 2). A family upload
     * gets the personal target (type 1) with id -11, the same root id onCreate uses for the
     * personal root.
     */
    private void saveUploadTarget() {
        if (!saveToFamily) {
            uploadParam.spaceType = 0;
            uploadParam.spaceId = 0;
            uploadParam.spaceName = "";
            return;
        }

        if (selectedIndex == -1) {
            selectedIndex = 0;
        }
        if (!isFamilyUpload(uploadParam)) {
            // If the family list is still empty, for example while a load is running, the target
            // fields are left unchanged.
            if (families != null && selectedIndex < families.size()) {
                uploadParam.spaceType = 2;
                uploadParam.spaceId = families.get(selectedIndex).id;
                uploadParam.spaceName = families.get(selectedIndex).remarkName;
            }
        } else {
            uploadParam.spaceType = 1;
            uploadParam.spaceId = -11l;
            uploadParam.spaceName = "个人云";
        }
    }

    /**
     * Creates a new manager on each call; all results come back through the shared familyCallback.
     */
    private void getFamilyList() {
        new FamilyManager(this, familyCallback).getFamilyList();
    }

    /**
     * Must run before anything can call getFamilyList, because onSuccess and the item click
     * listener use the adapter; onCreate calls it before setupFamilySwitch.
     */
    private void initData() {
        adapter = new FamilyAdapter(UploadShareAgentActivity.this, families);
        failyListView.setOnItemClickListener(itemClickListener);
        failyListView.setAdapter(adapter);
    }

    /**
     * Builds the button label with the file count, e.g. 3 files gives categoryName + "(3)". The
     * splice-picture flow uses its own fixed label instead.
     */
    private void initView() {
        if (fromSplicePic) {
            toUpload.setText("保存图片");
        } else {
            toUpload.setText(categoryName + "(" + String.valueOf(filePaths.size()) + ")");
        }

        if (fromOutside) {
            fileFragment = AccountUtils.getLastUploadPath(this);
            AccountUtils.getLastUploadFolderId(this);
        } else {
            // In-app calls show the folder path carried in uploadParam.
            fileFragment = uploadParam.folderPath;
            long folderId = uploadParam.folderId;
        }
        pathTv.setText(fileFragment);
        wrapPathText();
    }

    /**
     * Queries external images for the row whose _ID equals selectionArgs[0]. Column 1 of the
     * projection is DATA, which copyUriToCache reads. Returns null if the query throws.
     */
    public Cursor queryImageCursor() {
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selectId = MediaStore.Images.ImageColumns._ID + " =?";
        Cursor cursor = null;
        ContentResolver cr = this.getContentResolver();
        projection = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA
        };
        try {
            cursor = cr.query(baseUri, projection, selectId, selectionArgs, null);
        } catch (Exception e) {
            ToastUtils.logException(e);
        }
        return cursor;
    }

    /**
     * Same lookup as queryImageCursor, against the external video table.
     */
    public Cursor queryVideoCursor() {
        Cursor cursor = null;
        ContentResolver cr = this.getContentResolver();
        projection = new String[]{
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA
        };
        String selectId = MediaStore.Video.VideoColumns._ID + " =?";
        try {
            cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selectId, selectionArgs, null);
        } catch (Exception e) {
            ToastUtils.logException(e);
        }
        return cursor;
    }

    /**
     * Adds up each row's height, measured with unspecified specs, and the dividers between rows,
     * so the list shows every family without scrolling. Example: 3 rows of 120 px with a 2 px
     * divider gives 360 + 2 × 2 = 364.
     */
    public void measureFamilyList() {
        int listHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, failyListView);
            listItem.measure(0, 0);
            listHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = failyListView.getLayoutParams();
        layoutParams.height = listHeight + failyListView.getDividerHeight() * (adapter.getCount() - 1);
        failyListView.setLayoutParams(layoutParams);
    }

    /**
     * Sorts the paths and removes duplicates through a TreeSet, then picks a dispatcher call.
     * uploadToFolder is used when folderId is at most 0, not -1, and both extra path fields are
     * empty; every other case uses uploadToParent with the album's space type, or -1 without an
     * album.
     */
    public void doUpload() {
        TreeSet<String> paths = new TreeSet<String>();
        for (String s : filePaths) {
            paths.add(s);
        }
        UploadDispatcher.UploadCallback uploadCallback = new UploadDispatcher.UploadCallback() {
            @Override
            public void onUploadConfirmed() {
                // RESULT_OK is set only when the dispatcher reports the upload as confirmed.
                setResult(RESULT_OK);
            }
        };

        UploadDispatcher uploadDispatcher = new UploadDispatcher();
        if (uploadParam.folderId <= 0 && uploadParam.folderId != -1 && TextUtils.isEmpty(uploadParam.pathExtraA) && TextUtils.isEmpty(uploadParam.pathExtraB)) {
            // For matching WeChat requests still aimed at the original folder, each UploadParam is
            // sent with its own sorted path set from pathsMap instead of the combined list.
            if(fromWeChat && uploadParam.folderId == wechatSpaceId){
                for(UploadParam param:uploadParams){
                    ArrayList<String> tempPaths = pathsMap.get(param.pathsKey);
                    TreeSet<String> tempPathSet = new TreeSet<String>();
                    for (String s : tempPaths) {
                        tempPathSet.add(s);
                    }
                    uploadDispatcher.uploadToFolder(this, param, tempPathSet, uploadCallback, isPending, -1);
                }
            }else {
                uploadDispatcher.uploadToFolder(this, uploadParam, paths, uploadCallback, isPending, -1);
            }
        } else {
            int spaceType = -1;
            if(uploadParam.album != null){
                spaceType = uploadParam.album.spaceType;
            }
            uploadDispatcher.uploadToParent(this, uploadParam, paths, uploadCallback, isPending, spaceType);
        }

        // Both events are posted right after dispatch, without waiting for the confirmation
        // callback.
        EventBus.getDefault().post(uploadParam.sourceTag, "confirmUpload");
        EventBus.getDefault().post("", "finfishFromSystemFileShare");

        // Splice-picture and WeChat callers get RESULT_OK right away; other flows get an upload
        // toast instead.
        if (fromSplicePic || fromWeChat) {
            setResult(RESULT_OK);
        } else {
            ToastUtils.showUploadTip(mContext, uploadParam.spaceToken, false);
        }

    }

    /**
     * Order matters here: mode and files first, then views, adapter, switch, title bar and pick
     * button, and only then the session check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_file_share_layout);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        fromOutside = getIntent().getBooleanExtra("isFromOutSide", true);

        // The high-speed label wins when high speed is on or when both auto-backup settings are
        // enabled; the extreme-speed label is used only if neither holds.
        if (PrivilegeManager.getInstance().isHighSpeedOn() || (Settings.getAutoBackupImageSetting()&&Settings.getAutoBackupSetting())) {
            categoryName = "高速上传";
        } else if (PrivilegeManager.getInstance().isExtremeSpeedOn()) {
            categoryName = "极速上传";
        } else {
            categoryName = "上传";
        }

        if (fromOutside) {
            String action = getIntent().getAction();
            parseIntent();
            // With no files found, the screen shows a toast that depends on the action and closes
            // before any view is set up.
            if (filePaths.isEmpty()) {
                if (Intent.ACTION_VIEW.equals(action)) {
                    ToastUtils.showShortToast(this, "不支持预览此类型文件");
                } else {
                    ToastUtils.showShortToast(this, "不支持此类型分享");
                }
                finish();
                return;
            }
            // Outside shares always start as uploadType 1 into the personal root with id -11,
            // aimed at the last used upload folder.
            uploadParam = new UploadParam();
            uploadParam.uploadType = 1;
            uploadParam.rootFolderId = -11l;
            uploadParam.rootFolderName = "个人云";
            uploadParam.spaceToken = new PlatformSpaceToken();

            uploadParam.folderId = AccountUtils.getLastUploadFolderId(this);
            uploadParam.folderPath = AccountUtils.getLastUploadPath(this);
        } else {
            uploadParam = (UploadParam) getIntent().getSerializableExtra("mUploadParam");
            // uploadType 3 is always given the personal root, whatever root the caller sent.
            if (uploadParam.uploadType == 3) {
                uploadParam.rootFolderName = "个人云";
                uploadParam.rootFolderId = -11l;
            }
            // Only personal uploads update the remembered last folder, so family targets never
            // become the default for later outside shares.
            if (!isFamilyUpload(uploadParam)) {
                AccountUtils.setLastUploadPath(this, uploadParam.folderPath);
                AccountUtils.setLastUploadFolderId(this, uploadParam.folderId);
            }

            isPending = getIntent().getBooleanExtra("isPending", false);
            fromSplicePic = getIntent().getBooleanExtra("isFromSplicePic", false);
            fromWeChat = getIntent().getBooleanExtra("isFromWeChat", false);
            weChatSelectedCount = getIntent().getIntExtra("WeChatSelectedCount", -1);
            if(fromWeChat){
                // The per-parameter WeChat data is read only when the request's device name equals
                // the stored custom device name.
                if(uploadParam.deviceName.equals(Settings.getCustomedDeviceNameSetting())) {
                    uploadParams = (ArrayList<UploadParam>) getIntent().getSerializableExtra("uploadParams");
                    pathsMap = (HashMap<Integer, ArrayList<String>>) getIntent().getSerializableExtra("pathsMap");
                    wechatSpaceId = uploadParam.folderId;
                }
            }

            // Paths parked by uploadFile or by the session check below take priority over the
            // intent extra. The field is cleared after it is read so a later launch uses its own
            // extras.
            if(AppConstants.pendingFilePaths == null) {
                filePaths = getIntent().getStringArrayListExtra("fileArray");
            }else {
                filePaths = AppConstants.pendingFilePaths;
                AppConstants.pendingFilePaths = null;
            }
        }
        initView();
        initData();
        setupFamilySwitch();
        setupTitleBar();
        updatePickButton(uploadParam);

        // Without a session, or with an empty session key, the prepared parameters and paths are
        // parked in AppConstants and StartActivity opens instead of this screen.
        if (SessionHolder.getInstance().getSession() == null
                || ("".equals(SessionHolder.getInstance().getSession().getSessionKey()))) {
            AppConstants.pendingUploadParam = uploadParam;
            AppConstants.pendingFilePaths = filePaths;
            Intent intent = new Intent();
            intent.setClass(this, StartActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the folder picker. Private-space uploads use root -10, type 6 uses the group picker
     * with the group space id, and every other type uses the cloud picker. The chosen folder
     * updates the text and uploadParam, and it is remembered as the last folder only for outside
     * shares.
     */
    @OnClick(R.id.to_pick_path_btn)
    public void toPickPath() {
        PathPicker.PathPickerConfig params = new PathPicker().new PathPickerConfig();
        params.context = mContext;
        params.prefixText = "UPLOAD";

        params.buttonText = "确定";
        params.title = "title";
        if (uploadParam.isPrivateSpace) {
            params.rootFolderId = -10l;
            params.rootFolderName = "私密空间";
        } else {
            params.rootFolderId = uploadParam.rootFolderId;
            params.rootFolderName = uploadParam.rootFolderName;
        }
        params.platformSpace = uploadParam.spaceToken;
        params.num = String.valueOf(filePaths.size());
        switch (uploadParam.uploadType) {
            case 1:
            case 3:
            case 4:
            case 5:
                params.pathType = PathPicker.PathPickerType.CLOUD;
                break;
            case 6:
                params.pathType = PathPicker.PathPickerType.GROUP;
                params.groupSpaceId = uploadParam.groupSpaceId;
                break;
            default:
                params.pathType = PathPicker.PathPickerType.CLOUD;
                break;
        }

        PathPicker.launch(params, new PathPicker.PathPickerCallback() {
            @Override
            public void onResult(Object dstFolder) {
                if (dstFolder != null) {
                    Folder tempFolder = (Folder) dstFolder;
                    pathTv.setText(tempFolder.path);
                    wrapPathText();
                    uploadParam.folderPath = tempFolder.path;
                    uploadParam.folderId = tempFolder.id;
                    if (fromOutside) {
                        AccountUtils.setLastUploadPath(UploadShareAgentActivity.this, tempFolder.path);
                        AccountUtils.setLastUploadFolderId(UploadShareAgentActivity.this, uploadParam.folderId);
                    }
                }
            }
        });
    }

    /**
     * Sends an analytics event for WeChat uploads. It offers a speed choice at most once per day,
     * and only when high speed is available and image auto-backup is off. Both choices continue to
     * uploadFile, and the high-speed choice also turns high speed on. The prompt time is saved
     * when the dialog opens, not when a choice is made.
     */
    @OnClick(R.id.to_upload)
    public void uploadShareFile() {
        if (fromWeChat){
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("filesCount",weChatSelectedCount);
            stringObjectMap.put("actionType",1);
            if (saveToFamilyCloudSwitch.isChecked()){
                stringObjectMap.put("filesSpace",1);
            }else {
                stringObjectMap.put("filesSpace",0);
            }
            ToastUtils.reportEvent("WechatManualBackup", stringObjectMap);
        }
        // Compares the saved prompt time with now; a time on the same calendar day suppresses the
        // dialog.
        long lastTime = AccountUtils.getSpeedUpPromptTime(this);
        boolean isSameDate = DateUtils.isSameDay(new Date(), new Date(lastTime));
        if (isSameDate) {
            Logger2.error("gotoDownloadFile", "isSameDate!!!!");
        }

        if (PrivilegeManager.getInstance().isHighSpeedAvailable() && !Settings.getAutoBackupImageSetting() && !isSameDate) {
            new VerticalItemConfirmDialog(this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.reportClick("determine_upload_select_high_speed", null);
                            ToastUtils.setHighSpeedUpload(UploadShareAgentActivity.this, true);
                            uploadFile();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.reportClick("determine_upload_select_normal_speed", null);
                            uploadFile();
                        }
                    }, 1).show();
            AccountUtils.saveSpeedUpPromptTime(this);
        } else {
            uploadFile();
        }
    }

    /**
     * Hidden when the token is neither a personal nor a family space. A private space returns
     * hidden at once, ignoring uploadType. Otherwise uploadType 3 or 4 forces the row visible and
     * 6 forces it hidden. Example: a group token with uploadType 4 gives visible.
     */
    private boolean isHomeCloudHidden(UploadParam uploadParam) {
        boolean isHidden;

        if (!uploadParam.spaceToken.isPersonalSpace() && !uploadParam.spaceToken.isFamilySpace()) {
            isHidden = true;
        } else {
            if (uploadParam.isPrivateSpace) {
                return true;
            } else {
                isHidden = false;
            }
        }

        int upType = uploadParam.uploadType;
        if (upType == 3 || upType == 4) {
            isHidden = false;
        } else if (upType == 6) {
            isHidden = true;
        }

        return isHidden;
    }


    /**
     * True for a family-space token, or for any uploadType other than 1, 3 or 4. For example,
     * uploadType 6 with a personal token counts as a family upload.
     */
    private boolean isFamilyUpload(UploadParam params) {

        if (params.spaceToken.isFamilySpace()) {
            return true;
        }

        int upType = params.uploadType;
        return !(upType == 1 || upType == 3 || upType == 4);
    }

    /**
     * Returns the text after the last '/', or the whole string when there is none.
     */
    private String fileName(String filePath) {
        return filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
    }

    /**
     * Resolves one URI from a multiple share like parseIntent does for one. Here the specific
     * file-provider prefix is checked inside the content branch and stripped to give a raw path
     * before falling back to getPathFromUri.
     */
    private void handleStreamUri(Uri fileUri, Intent intent, boolean updateBackupTag) {
        String scheme = fileUri.toString();
        scheme = Uri.decode(scheme);
        if (scheme.startsWith("file://")) {
            filePaths.add(scheme.substring("file://".length()));
        } else if (scheme.startsWith("content://")) {
            String type = intent.getType();
            if (scheme.contains("image") || type.contains("image")) {
                filePaths.add(copyUriToCache(fileUri, 0));
            } else if (scheme.contains("video") || type.contains("video")) {
                filePaths.add(copyUriToCache(fileUri, 1));
            } else if (scheme.contains("as_vcard") || scheme.contains("as_multi_vcard")) {
                filePaths.add(copyUriToCache(fileUri, 2));
            } else {
                if (scheme.startsWith("content://com.huawei.hidisk.fileprovider/root/")) {
                    filePaths.add(scheme.substring("content://com.huawei.hidisk.fileprovider/root/".length()));
                } else {
                    filePaths.add(FileUtils2.getPathFromUri(fileUri, UploadShareAgentActivity.this));
                }
            }
        }
    }

    /**
     * Turns a content URI into a local path. Type 0 (image) and type 1 (video) look up the DATA
     * column in MediaStore, using the URI's last segment as _ID. Type 2 copies the contact card
     * into the cache under its display name. An empty result falls back to
     * FileUtils2.getPathFromUri.
     */
    private String copyUriToCache(Uri srcUri, int typeCode) {
        Logger2.debug("uri..", "" + srcUri);
        fileId = fileName(srcUri.toString());
        Logger2.debug("_ID..", "" + fileId);

        // The query methods read this field, so it has to be set before they run.
        selectionArgs = new String[]{fileId};

        Cursor cursor = null;
        String filePath = "";

        if (typeCode == 0) {
            cursor = queryImageCursor();
        } else if (typeCode == 1) {
            cursor = queryVideoCursor();
        } else if (typeCode == 2) {
            /*联系人名片。*/
            String name = null;
            ContentResolver cr = getContentResolver();
            InputStream is = null;
            FileOutputStream os = null;
            Cursor cursorTemp = cr.query(srcUri, new String[]{"_display_name", "_size"}, null, null, null);
            if (cursorTemp != null) {
                try {
                    if (cursorTemp.moveToFirst()) {
                        name = cursorTemp.getString(0);
                    }
                } finally {
                    cursorTemp.close();
                }
            }
            if (name != null) {
                // Keeping only the last name part means a display name that contains directories
                // still writes directly inside the cache directory.
                name = new File(name).getName();
            }
            try {
                is = cr.openInputStream(srcUri);

                String newDirPath = StorageManager2.getInstance().getCacheDirPath();
                File newFolder = new File(newDirPath);
                if (!newFolder.exists()) {
                    newFolder.mkdirs();
                }
                newDirPath = StorageManager2.getInstance().getCacheDirPath() + name;
                File newFile = new File(newDirPath);
                os = new FileOutputStream(newFile);

                // Copies in 256-byte chunks until read returns -1.
                byte[] buffer = new byte[256];
                while (true) {
                    int len = is.read(buffer);
                    if (len < 0)
                        break;
                    os.write(buffer, 0, len);
                }
                os.flush();
                // Returns straight away after a copy; after an I/O error the code falls through
                // with a null cursor and an empty path, which leads to the getPathFromUri
                // fallback.
                return newDirPath;
            } catch (FileNotFoundException e) {
                ToastUtils.logException(e);
            } catch (IOException e) {
                ToastUtils.logException(e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        ToastUtils.logException(e);
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        ToastUtils.logException(e);
                    }
                }
            }
        }

        // Column 1 is DATA in both query projections; a missing row leaves the path empty.
        if (cursor != null && cursor.moveToPosition(0) && cursor.getColumnCount() > 1) {
            filePath = cursor.getString(1);
        }

        Logger2.debug("path..", "" + filePath);

        if (TextUtils.isEmpty(filePath)) {
            filePath = FileUtils2.getPathFromUri(srcUri, UploadShareAgentActivity.this);
        }
        return filePath;
    }

    /**
     * The folder button is hidden for uploadType 3 or 4, or when a fixed target is set, so the
     * user cannot change the destination in those cases.
     */
    private void updatePickButton(UploadParam param) {
        boolean isGone = false;

        if (param.uploadType == 4 || param.uploadType == 3) {
            isGone = true;
        }
        if (param.fixedTarget != null) {
            isGone = true;
        }

        if (isGone) {
            toPickPathBtn.setVisibility(View.GONE);
        } else {
            toPickPathBtn.setVisibility(View.VISIBLE);
        }
    }
}
