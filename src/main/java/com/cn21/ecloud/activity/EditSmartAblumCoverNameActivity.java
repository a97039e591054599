/*
 * Lets the user change a person's name shown on a smart album cover and send the new name to the
 * server. initData copies the intent extras into fields. initView then uses them to fill the cover
 * editor with the name, face thumbnail and count, and adds a text watcher that turns the confirm
 * button on or off. A confirm click checks the name and calls requestRename. Its RenameCallback
 * either hands the new name back to the caller and finishes, or shows a message chosen by the kind
 * of failure.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.net.rx.ApiObserver;
import com.cn21.ecloud.domain.smartalbum.AnalysisRemainChecker;
import com.cn21.ecloud.domain.smartalbum.event.AlbumUpdateEvent;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.AlbumCoverEditor;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.smartphoto.netapi.SmartPhotoConstants;
import sdk.core.api.exception.ApiException;
import com.uber.autodispose.AutoDispose;

import org.simple.eventbus.EventBus;

public class EditSmartAblumCoverNameActivity extends BaseActivity {
    private static final String TAG = EditSmartAblumCoverNameActivity.class.getSimpleName();
    private LinearLayout headerLayout;
    private AlbumCoverEditor nameEditor;
    private SpaceToken space;
    private long coverId;
    private String albumName;
    private long coverNum;
    private String classId;
    private String newName;
    private long fileId = -1;
    /**
     * initData overwrites this with getStringExtra, which returns null when the extra is absent,
     * so the empty default does not survive a missing extra.
     */
    private String faceData = "";
    private TextView confirmView;

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 right after finishing turns off the exit transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_person_edit_activity);
        // Must run before initView, which reads space, albumName, coverId, coverNum, fileId and
        // faceData.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // Without the extra, space stays null, and later code checks for that: the thumbnail URL
        // uses space id 0 and tracking counts the edit as personal.
        if (intent.getSerializableExtra("spaceToken") != null) {
            space = (SpaceToken) intent.getSerializableExtra("spaceToken");
        }
        // -1 marks a missing coverId or coverNum; initView skips setting the cover or count when
        // it sees that value.
        coverId = intent.getLongExtra("coverId", -1);
        albumName = intent.getStringExtra("albumName");
        coverNum = intent.getLongExtra("coverNum", -1);
        classId = intent.getStringExtra("classId");
        fileId = intent.getLongExtra("fileId", -1);
        faceData = intent.getStringExtra("faceData");
    }

    private void initView() {
        headerLayout = findViewById(R.id.detail_dynamic_edit_headerView);
        TextView cancelTv = headerLayout.findViewById(R.id.cancle_tv);
        cancelTv.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                finish();
            }
        });
        cancelTv.setTextColor(getResources().getColor(R.color.blue_normal));
        TextView titleTv = headerLayout.findViewById(R.id.title_tv);
        titleTv.setText("修改人名");
        confirmView = headerLayout.findViewById(R.id.select_tv);
        confirmView.setText("完成");
        nameEditor = new AlbumCoverEditor(this, findViewById(R.id.album_cover), true);
        // With no existing name the confirm button starts grey with no click listener, and the
        // editor shows a hint instead of text.
        if (TextUtils.isEmpty(albumName)) {
            confirmView.setTextColor(getResources().getColor(R.color.gray_c4));
            setConfirmEnabled(false);
            nameEditor.setName("");
            nameEditor.getNameEditText().setHint("TA叫什么？");
        } else {
            nameEditor.setName(albumName);
            confirmView.setTextColor(getResources().getColor(R.color.blue_normal));
            setConfirmEnabled(true);
        }
        // The face URL is built even when coverId is -1, but it is only used if a cover id was
        // supplied.
        String thumbnailUrl = ThumbnailUrls.getFaceUrl(
                space != null ? space.getSpaceId() : 0,
                fileId,
                faceData
        );
        if (coverId != -1) {
            nameEditor.setCover(thumbnailUrl, coverId);
        }
        if (coverNum != -1) {
            nameEditor.setCoverCount(String.valueOf(coverNum));
        }
        nameEditor.getNameEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    setConfirmEnabled(true);
                    confirmView.setTextColor(getResources().getColor(R.color.blue_normal));
                } else {
                    setConfirmEnabled(false);
                    confirmView.setTextColor(getResources().getColor(R.color.gray_c4));
                }
            }
        });
        if (!TextUtils.isEmpty(albumName)) {
            // Puts the cursor after the prefilled name; for a 4-character name the selection index
            // is 4.
            nameEditor.getNameEditText().setSelection(albumName.length());
        }
    }

    // The confirm button only reacts to clicks while a name has been entered
    private void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            // Each call installs a new listener that replaces the old one, so repeated calls from
            // the text watcher never stack listeners.
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before the rename request starts.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    // Stored in a field because RenameCallback reads newName both for the result
                    // intent and for the special-character check on error.
                    newName = nameEditor.getNameEditText().getText().toString();
                    if (!TextUtils.isEmpty(newName)) {
                        // A name rejected locally shows an error dialog, and no request is sent.
                        if (FileUtils2.isValidName(newName)) {
                            Logger2.e(TAG, "调接口修改名字");
                            requestRename();
                        } else {
                            ToastUtils.showErrorDialog(EditSmartAblumCoverNameActivity.this, "相册重命名失败", getString(R.string.rename_failed_with_invalid_charter));
                        }
                    }
                }
            });
        } else {
            confirmView.setOnClickListener(null);
        }
    }

    private void requestRename() {
        AnalysisRemainChecker checker = new AnalysisRemainChecker(space);
        // The subscription is disposed when the activity reaches ON_DESTROY, so the callback does
        // not run against a destroyed activity.
        checker.renamePerson(SmartPhotoConstants.BIG_CLASS_PERSON, classId, newName)
                .as(AutoDispose.<Void>autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new RenameCallback(mContext, true));
    }

    /**
     * Handles the rename response; the context and showLoading flag are passed straight to
     * ApiObserver.
     */
    class RenameCallback extends ApiObserver<Void> {
        public RenameCallback(Context context, boolean showLoading) {
            super(context, showLoading);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            Logger2.e(TAG, "修改名字成功");
            ToastUtils.showToast(EditSmartAblumCoverNameActivity.this, "修改成功");
            // Posts under the "updateAlbumEvent" tag so subscribers registered for that tag learn
            // that album data changed.
            EventBus.getDefault().post(new AlbumUpdateEvent(1, "true"), "updateAlbumEvent");
            // The analytics key depends on the space type; a null space counts as personal.
            if (space != null && space.isFamilySpace()) {
                ToastUtils.trackEvent("albumtab_family_person_edit_completed", null);
            } else {
                ToastUtils.trackEvent("albumtab_personal_person_edit_completed", null);
            }
            Intent intent = new Intent();
            // The caller receives the new name under the "name" extra, together with RESULT_OK.
            intent.putExtra("name", newName);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A null error or one that is not an ApiException is treated as a local failure: it is
            // either a network problem or a name with special characters, and anything else gets a
            // generic retry message.
            if (e == null || !(e instanceof ApiException)) {
                if (NetworkUtils.isNetworkException(e)) {
                    ToastUtils.showToast(EditSmartAblumCoverNameActivity.this, "网络开小差了");
                } else {
                    if (FileUtils2.containsSpecialChar(newName)) {
                        Logger2.e(TAG, "特殊字符");
                        ToastUtils.showErrorDialog(EditSmartAblumCoverNameActivity.this, "相册重命名失败", getString(R.string.rename_failed_with_invalid_charter));
                    } else {
                        Logger2.e(TAG, "没有特殊字符，修改失败，请稍后再试");
                        ToastUtils.showToast(EditSmartAblumCoverNameActivity.this, "修改失败，请稍后再试");
                    }
                }
            } else {
                Logger2.e(TAG, "修改名字异常：" + e.getMessage());
                ApiException error = (ApiException) e;
                // Error code 9 from the server gets its own invalid-name toast; every other server
                // code gets the generic retry message.
                if (error.getErrorCode() == 9) {
                    ToastUtils.showToast(EditSmartAblumCoverNameActivity.this, "无效的相册名字，请修改再试");
                } else {
                    ToastUtils.showToast(EditSmartAblumCoverNameActivity.this, "修改失败，请稍后再试");
                }
            }
        }
    }
}
