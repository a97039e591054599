/*
 * Shows the photos of one smart-album class and lets the user rename that class. onCreate reads
 * the intent extras and builds the title bar, then wires the rename panel. It then hands a
 * ConcreteTagPhotoListFragment the title bar, footer and header, together with a bundle and a
 * first-page request built from those extras. The confirm button or the keyboard's Done action
 * sends newName through requestRename. RenameSubscriber then either updates albumName and the
 * title, closes the panel and posts an album-update event, or shows an error message. Leaving by
 * the back key or the title bar's back button sets result code 2001 for a caller that used
 * launch's request code 1001.
 */
package com.cn21.ecloud.domain.smartalbum;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.widget.TitleBarLayout;
import com.cn21.ecloud.utils.FileUtils2;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.ecloud.net.rx.ApiObserver;
import com.cn21.ecloud.smartalbum.ConcreteTagPhotoListFragment;
import com.cn21.ecloud.smartalbum.request.PhotoListRequestParam;
import com.cn21.ecloud.smartphoto.netapi.SmartPhotoConstants;
import com.cn21.ecloud.domain.smartalbum.event.AlbumUpdateEvent;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import com.cn21.base.util.common.Logger2;
import sdk.core.api.exception.ApiException;
import com.uber.autodispose.AutoDispose;

import org.simple.eventbus.EventBus;

/**
 * 智能相册二级页面
 */
public class ConcreteTagPhotoListActivity extends BaseActivity {
    /**
     * The seven injected views are null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.cloud_headerView)
    FrameLayout mHeadRootContainer;
    @InjectView(R.id.footer_container)
    FrameLayout mFooterContainer;
    @InjectView(R.id.edit_name_rl)
    RelativeLayout mEditNameRl;
    @InjectView(R.id.edit_confirm_text)
    TextView mConfirmText;
    @InjectView(R.id.edit_name_text)
    EditText mEditText;
    @InjectView(R.id.edit_cancel_text)
    TextView mCancelText;
    @InjectView(R.id.clear_layout)
    View mTransLayout;
    /**
     * Class category from the intent. initHeader compares it with
     * SmartPhotoConstants.BIG_CLASS_PERSON, and it goes into both the photo request and the rename
     * request.
     */
    private String bigClassId;
    /**
     * Starts as "", but initData overwrites it with getStringExtra's result, which is null when
     * the extra is absent. initHeader's TextUtils.isEmpty treats null and "" alike, while
     * bindListeners tests for null only.
     */
    private String albumName = "";
    private String classId = "";
    /**
     * coverId, coverNum and fileId hold -1 when their extras are missing, as after start(), and
     * are forwarded unchanged to the fragment.
     */
    private long coverId = -1;
    private long coverNum = -1;
    /**
     * Name last taken by the confirm button or the Done action. requestRename sends it;
     * RenameSubscriber copies it into albumName on success, or checks it for special characters on
     * failure.
     */
    private String newName = "";
    private long fileId = -1;
    private String faceData = "";

    /**
     * Null unless the intent carries a token. RenameSubscriber treats null like a personal space
     * when it picks the tracking event.
     */
    private SpaceToken spaceToken;
    private TitleBarLayout titleBar;
    private ConcreteTagPhotoListFragment photoListFragment;

    /**
     * Does nothing before initHeader has created titleBar, or when titleStr is null or empty, so
     * the current title stays. Otherwise it makes the title visible even where initHeader hid it.
     */
    public void setHeaderTitle(String titleStr) {
        if (titleBar == null || titleBar.titleTv == null || TextUtils.isEmpty(titleStr))
            return;
        titleBar.titleTv.setVisibility(View.VISIBLE);
        titleBar.titleTv.setText(titleStr);
    }

    /**
     * The photo list calls this when it leaves selection mode; the selection actions at the
     * bottom go away with it.
     */
    public void onSelectionModeExited() {
        hideFooter();
    }

    public void hideFooter() {
        // The container is null before ButterKnife.inject has run.
        if (mFooterContainer == null) {
            return;
        }
        mFooterContainer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity. The title bar's
        // back button sets the same 2001, so the caller sees one code for either way out.
        setResult(2001);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_person_activity);
        // Injection needs the content view already set, because every bound id is required.
        ButterKnife.inject(this);

        mContext = this;

        // Order matters here. initHeader reads bigClassId and albumName, bindListeners reads
        // albumName, and initView passes titleBar to the fragment. So initData must come first,
        // and initHeader must run before initView.
        initData();
        initHeader();
        bindListeners();
        initView();
    }

    public void initHeader() {
        // Wraps the injected header container; the title, more, back and right views used below
        // all come from this object.
        titleBar = new TitleBarLayout(mHeadRootContainer);

        // Example: with bigClassId equal to BIG_CLASS_PERSON and albumName "Beach", the title
        // shows "Beach" and the more button is visible. Another class with "Trip" shows "Trip" and
        // hides the more button. A null or empty name takes the first branch in any class, hiding
        // the title but still showing the more button.
        if (SmartPhotoConstants.BIG_CLASS_PERSON.equals(bigClassId) || TextUtils.isEmpty(albumName)) {
            if (!TextUtils.isEmpty(albumName)) {
                titleBar.titleTv.setVisibility(View.VISIBLE);
                titleBar.titleTv.setText(albumName);
            } else {
                titleBar.titleTv.setVisibility(View.INVISIBLE);
            }
            titleBar.moreLayout.setVisibility(View.VISIBLE);
            titleBar.getMoreIv().setImageResource(R.drawable.header_more_selector);
        } else {
            titleBar.titleTv.setText(albumName);
            titleBar.moreLayout.setVisibility(View.GONE);
        }
        // The title text view is disabled and stays so. setHeaderTitle and RenameSubscriber later
        // change only its text and visibility.
        titleBar.titleTv.setEnabled(false);
        titleBar.backLayout.setVisibility(View.VISIBLE);
        titleBar.backIv.setVisibility(View.VISIBLE);
        // Same exit as onBackPressed: sets result 2001, then finishes.
        titleBar.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(2001);
                finish();
            }
        });

        // The right-side area is made visible while its text view stays hidden.
        titleBar.rightLayout.setVisibility(View.VISIBLE);
        titleBar.rightTv.setVisibility(View.GONE);
    }

    private void initView() {
        photoListFragment = new ConcreteTagPhotoListFragment();
        // Must follow initHeader, since titleBar is null until then.
        photoListFragment.bindViews(this, titleBar, mFooterContainer, mHeadRootContainer);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // Bundle keys are string literals, and each value reaches the fragment only under exactly
        // this key.
        bundle.putString("mClassId", classId);
        bundle.putSerializable("spaceToken", spaceToken);
        bundle.putLong("coverId", coverId);
        bundle.putLong("coverNum", coverNum);
        bundle.putString("albumName", albumName);
        bundle.putLong("fileId", fileId);
        bundle.putString("faceData", faceData);

        PhotoListRequestParam requestParam = new PhotoListRequestParam();
        requestParam.spaceToken = spaceToken;
        requestParam.bigClassId = bigClassId;
        requestParam.classId = classId;
        // The first request asks for page 1 with 100 items per page.
        requestParam.pageNum = 1;
        requestParam.pageSize = 100;
        // The family of a family space travels in the space token; a null token or a personal
        // token means a personal-space request.
        bundle.putSerializable("RequestParam", requestParam);
        photoListFragment.setArguments(bundle);

        // commit only schedules the transaction, so the fragment is not yet attached in
        // cloud_photos_content_frame when onCreate returns.
        ft.replace(R.id.cloud_photos_content_frame, photoListFragment);
        ft.commit();
    }

    private void initData() {
        Intent i = getIntent();
        // getStringExtra returns null for a missing key, so bigClassId, albumName, classId and
        // faceData may all end up null, replacing their "" defaults.
        bigClassId = i.getStringExtra("bigClassId");
        albumName = i.getStringExtra("albumName");
        classId = i.getStringExtra("classId");
        // The cast runs only when the extra is present; otherwise spaceToken keeps its null
        // default.
        if (i.getSerializableExtra("spaceToken") != null) {
            spaceToken = (SpaceToken) i.getSerializableExtra("spaceToken");
        }
        // -1 is the fallback for each missing long extra, and start() supplies none of these
        // three.
        coverId = i.getLongExtra("coverId", -1);
        coverNum = i.getLongExtra("coverNum", -1);
        fileId = i.getLongExtra("fileId", -1);
        faceData = i.getStringExtra("faceData");
    }

    private void bindListeners() {
        // This sets the confirm button's state before any typing. Only a null albumName disables
        // it and greys it with the hint color; an empty string leaves it enabled.
        if (albumName == null) {
            mConfirmText.setEnabled(false);
            mConfirmText.setTextColor(getResources().getColor(R.color.editText_color_hint));
        } else {
            mConfirmText.setEnabled(true);
            mConfirmText.setTextColor(getResources().getColor(R.color.text_color));
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. An empty box disables confirm, and any other text, even just
                // spaces, enables it with the normal color.
                if ("".equals(s.toString())) {
                    mConfirmText.setEnabled(false);
                    mConfirmText.setTextColor(getResources().getColor(R.color.editText_color_hint));
                } else {
                    mConfirmText.setEnabled(true);
                    mConfirmText.setTextColor(getResources().getColor(R.color.text_color));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action is handled. "input_method" is the value of
                // Context.INPUT_METHOD_SERVICE, and the keyboard is hidden before newName is read.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ((InputMethodManager) textView.getContext().getSystemService("input_method"))
                            .hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    newName = textView.getText().toString();

                    // On this path only emptiness is checked before requestRename. The confirm
                    // button also runs FileUtils2.isValidName.
                    if (!TextUtils.isEmpty(newName)) {
                        Logger2.e("ConcreteTagPhotoListActivity", "调接口修改名字");
                        requestRename();
                    }
                    // Returning true marks Done as handled even for an empty name, so the editor's
                    // default handling of the action is skipped.
                    return true;
                }
                return false;
            }
        });
        mConfirmText.getPaint().setFakeBoldText(true);
        mConfirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) view.getContext().getSystemService("input_method"))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
                newName = mEditText.getText().toString();

                // An empty box does nothing. A name that fails FileUtils2.isValidName gets an
                // alert and sends no request.
                if (TextUtils.isEmpty(newName)) {
                    return;
                } else {
                    //重命名校验
                    boolean isValid = FileUtils2.isValidName(newName);
                    if (!isValid) {
                        ToastUtils.showAlert(ConcreteTagPhotoListActivity.this, "相册重命名失败", ConcreteTagPhotoListActivity.this.getString(R.string.rename_failed_with_invalid_charter));
                        return;
                    }

                    Logger2.e("ConcreteTagPhotoListActivity", "调接口修改名字");
                    requestRename();
                }
            }
        });
        mCancelText.getPaint().setFakeBoldText(true);
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) view.getContext().getSystemService("input_method"))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Cancel throws away the typed text by restoring albumName into the box, then
                // hides the panel and the overlay, the same two views hideEditPanel hides.
                if (mEditNameRl != null) {
                    mEditText.setText(albumName);
                    mEditNameRl.setVisibility(View.GONE);
                }
                if (mTransLayout != null) {
                    mTransLayout.setVisibility(View.GONE);
                }
            }
        });
        // The empty listener makes the overlay clickable, so taps on it are consumed and do not
        // reach the views beneath it.
        mTransLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 名称修改请求
     */
    private void requestRename() {
        // AutoDispose disposes this request at ON_DESTROY. RenameSubscriber's callbacks touch
        // titleBar and the panel views, so they do not run after the activity is destroyed.
        new AnalysisRemainChecker(spaceToken)
                .renamePerson(bigClassId, classId, newName)
                .as(AutoDispose.<Void>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new RenameSubscriber(mContext, true));
    }

    /**
     * As an inner class it reads and writes the activity's albumName, newName and titleBar
     * directly. The constructor's showProgress flag goes to ApiObserver, and requestRename passes
     * true.
     */
    class RenameSubscriber extends ApiObserver<Void> {

        public RenameSubscriber(Context context, boolean showProgress) {
            super(context, showProgress);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            Logger2.e("ConcreteTagPhotoListActivity", "修改名字成功");
            ToastUtils.showToast(ConcreteTagPhotoListActivity.this, "修改成功");
            // albumName changes only after the request completes, so a later Cancel restores the
            // new name.
            albumName = newName;
            titleBar.titleTv.setVisibility(View.VISIBLE);
            titleBar.titleTv.setText(albumName);
            // Closes the panel and overlay, then posts AlbumUpdateEvent under the tag
            // "updateAlbumEvent". With this EventBus, only subscribers registered for that tag
            // receive it.
            hideEditPanel();

            //修改成功，通知相册更新
            EventBus.getDefault().post(new AlbumUpdateEvent(1, "true"), "updateAlbumEvent");

            //埋点
            if (spaceToken != null && spaceToken.isFamilySpace()) {
                // A null spaceToken counts as personal, so the family event is tracked only when
                // isFamilySpace returns true.
                ToastUtils.trackEvent("albumtab_family_person_edit_completed", null);
            } else {
                ToastUtils.trackEvent("albumtab_personal_person_edit_completed", null);
            }
        }

        @Override
        public void onError(Throwable e) {
            // The branches below are tried in order. An ApiException shows the generic failure
            // toast even when newName has special characters, and the special-character alert is
            // reached only for errors that are neither ApiException nor network errors.
            super.onError(e);

            if (e != null && e instanceof ApiException) {
                Logger2.e("ConcreteTagPhotoListActivity", "修改名字异常：" + e.getMessage());
                ToastUtils.showToast(ConcreteTagPhotoListActivity.this, "修改失败，请稍后再试");
            } else if (NetworkUtils.isNetworkError(e)) {
                ToastUtils.showToast(ConcreteTagPhotoListActivity.this, "网络开小差了");
            } else if (FileUtils2.hasSpecialChar(newName)) {
                Logger2.e("ConcreteTagPhotoListActivity", "特殊字符");
                ToastUtils.showAlert(ConcreteTagPhotoListActivity.this, "相册重命名失败", ConcreteTagPhotoListActivity.this.getString(R.string.rename_failed_with_invalid_charter));
            } else {
                Logger2.e("ConcreteTagPhotoListActivity", "没有特殊字符，修改失败，请稍后再试");
                ToastUtils.showToast(ConcreteTagPhotoListActivity.this, "修改失败，请稍后再试");
            }
        }
    }

    private void hideEditPanel() {
        // Each view is null-checked on its own, so either one missing does not stop the other from
        // being hidden.
        if (mEditNameRl != null) {
            mEditNameRl.setVisibility(View.GONE);
        }
        if (mTransLayout != null) {
            mTransLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the photos of a class from a cover of the cover list. The cover and face extras are
     * left out, so initData gives them their defaults.
     */
    public static void start(Context context, SpaceToken spaceToken, String bigClassId, String albumName, String classId) {
        Intent intent = new Intent(context, ConcreteTagPhotoListActivity.class);
        intent.putExtra("bigClassId", bigClassId);
        intent.putExtra("albumName", albumName);
        intent.putExtra("classId", classId);
        intent.putExtra("spaceToken", spaceToken);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; from an Activity, the new screen joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Activity mContext, SpaceToken mSpaceToken, String bigClassID, String albumName,
                              String classId, long coverId, long coverNum, long fileId, String faceData) {
        // Puts every extra initData reads and starts for a result with request code 1001; this
        // activity answers with result code 2001 when the user leaves by back.
        Intent intent = new Intent(mContext, ConcreteTagPhotoListActivity.class);
        intent.putExtra("bigClassId", bigClassID);
        intent.putExtra("albumName", albumName);
        intent.putExtra("classId", classId);
        intent.putExtra("spaceToken", mSpaceToken);
        intent.putExtra("coverId", coverId);
        intent.putExtra("coverNum", coverNum);
        intent.putExtra("fileId", fileId);
        intent.putExtra("faceData", faceData);
        mContext.startActivityForResult(intent, 1001);
    }
}
