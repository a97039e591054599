/*
 * Runs a photo search screen where the user types up to three space-separated words, picks typed
 * suggestions (date, city, human, userTag, things) and then searches photos with them. Typing is
 * debounced by 500 ms and sent to SearchPresenter as a tag request, whose callbacks fill a
 * suggestion list or show the empty, service-error or network-error state. Picking a suggestion or
 * pressing the keyboard search key turns the words into fixedTags and shows them as removable
 * chips. Each word is routed to a typed parameter through searchTagMap, and the query goes to
 * PhotoSearchTagView. isEditMode separates the two phases: suggestions are requested and displayed
 * only in edit mode. Search history is shown when the box is empty and is written on every search.
 */
package com.cn21.ecloud.domain.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.chip.Chip;
import android.support.design.chip.ChipDrawable;
import android.support.design.chip.ChipGroup;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.com.chinatelecom.account.lib.utils.Logger;
import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.webview.WebViewSimpleActivity;
import com.cn21.ecloud.analysis.bean.SearchStructure;
import com.cn21.ecloud.api.UrlHelper;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.domain.search.presenter.SearchPresenter;
import com.cn21.ecloud.domain.search.bean.SearchTag;
import com.cn21.ecloud.domain.search.bean.UpdatePhotoSearchEvent;
import com.cn21.ecloud.domain.search.view.PhotoSearchTagView;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.SearchHistoryManager;
import com.cn21.ecloud.utils.ToastUtils;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Serves as its own query, tag-view and presenter listener, so callbacks from the tag view and
 * from SearchPresenter all land on this instance.
 */
public class PhotoSearchActivity extends BaseActivity implements SearchView.OnQueryTextListener, PhotoSearchTagView.OnSearchPhotoListener, SearchPresenter.SearchCallback {

    private static final String TAG = PhotoSearchActivity.class.getSimpleName();
    /**
     * Static, so start writes it before sending the Intent and initData reads it afterwards. Each
     * later start call overwrites it for every instance. Values other than 0 and 1 are reported as
     * 2 but stored unchanged.
     */
    private static int searchType = 0;
    @InjectView(R.id.photo_search_normal_layout)
    protected RelativeLayout mSearchNormalLayout;
    @InjectView(R.id.search_dynamic_tag_cg)
    protected ChipGroup mSearchDynamicTagCG;
    @InjectView(R.id.search_dynamic_tag_layout)
    protected LinearLayout mSearchDynamicTagLayout;
    @InjectView(R.id.search_edittext)
    protected EditText mSearchEdittext;
    @InjectView(R.id.search_input_error_tv)
    protected TextView mSearchInputErrorTv;
    @InjectView(R.id.photo_search_tag_history_layout)
    protected LinearLayout mSearchTagHistoryLayout;
    @InjectView(R.id.photo_search_tag_layout)
    protected RelativeLayout mSearchTagLayout;
    @InjectView(R.id.photo_search_tag_result_layout)
    protected LinearLayout mSearchTagResultLayout;
    @InjectView(R.id.photo_search_empty_layout)
    protected LinearLayout mEmptyLayout;
    @InjectView(R.id.photo_search_network_error_layout)
    protected LinearLayout mNetworkErrorLayout;
    @InjectView(R.id.photo_search_no_content_layout)
    protected LinearLayout mNoContentLayout;
    @InjectView(R.id.photo_search_service_error_layout)
    protected LinearLayout mServiceErrorLayout;
    @InjectView(R.id.photo_search_tag_view)
    protected PhotoSearchTagView mPhotoSearchTagView;
    private TextView serviceErrorTv;
    private TextView serviceErrorHelpTv;
    private ImageView emptyIcon;
    private TextView emptyTv;
    private ImageView headLeftBtn;
    private ImageView closeImg;
    private View rightTopLayout;
    private View menuBtn;
    private View rightSelectBtn;
    /**
     * Read from the Intent and possibly null; null is handled as personal space wherever it is
     * checked.
     */
    private SpaceToken spaceToken;
    private boolean isHomeSpace;
    /**
     * Stays null for personal space. initData fills it with the current family id only for a
     * family-space token, and every tag request passes it on.
     */
    private Long spaceId = null;
    /**
     * Bound to the main looper so the debounced tag request runs on the UI thread and can touch
     * views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Space-joined text of fixedTags, rebuilt by updateEditTextFromTags. setEditMode uses it as
     * the query when returning to editing.
     */
    private String keyword;
    /**
     * Ordered words of the current query, one per chip. parseKeywords rebuilds it from text and
     * addTagFromStructure extends it; applyTag iterates it directly, so it must be non-null by
     * then.
     */
    private List<String> fixedTags;
    /**
     * Maps a tag type such as "city" to the key of the last suggestion of that type the user
     * picked. applyTag uses it to send a matching word as that typed parameter instead of as free
     * text. Only clearSearch empties it.
     */
    private Map<String, String> searchTagMap;
    /**
     * True while the result layout is shown; onBackPressed uses it to return to editing instead of
     * closing.
     */
    private boolean isTagLayout;
    /**
     * True while the user edits the query. requestTags and onTagLoaded do nothing when it is
     * false, so once a search is applied, new suggestion requests and late suggestion responses
     * are both ignored.
     */
    private boolean isEditMode;
    /**
     * The pending debounced tag request, kept so a newer keystroke or onDestroy can cancel it.
     */
    private Runnable searchRunnable;
    private SearchPresenter searchPresenter;
    /**
     * Handles the keyboard search action: it hides the keyboard if one is active, then runs search
     * with the current text. It returns true only for IME_ACTION_SEARCH, so other actions keep
     * their default handling. If the input method service is unavailable it returns false without
     * searching.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return false;
                }

                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                String keywords = v.getText().toString();
                // Empty text runs no search but the action is still consumed.
                if (TextUtils.isEmpty(keywords)) {
                    Logger.warn(TAG, "当前输入框的文字为空，不执行点击搜索的操作");
                } else {
                    search(keywords);
                }
                return true;
            }
            return false;
        }
    };
    /**
     * Dispatches every click that initViews registers, by view id.
     */
    private View.OnClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            int id = v.getId();
            if (id == R.id.search_head_left) {
                onBackPressed();

            } else if (id == R.id.closeImg) {
                clearSearch();

            } else if (id == R.id.search_box_menu_btn || id == R.id.search_right_select_btn) {
                // The menu and select buttons have no action on this screen.
            } else if (R.id.photo_search_service_error_tv == v.getId()) {
                // The service-error and network-error retry actions both reset the screen to an
                // empty edit state; they do not repeat the last query.
                clearSearch();

            } else if (R.id.photo_search_service_error_help_tv == v.getId()) {
                ToastUtils.openFeedback(mContext);

            } else if (R.id.photo_search_network_error_click_tv == v.getId()) {
                clearSearch();

            } else if (R.id.search_dynamic_tag_layout == v.getId() || R.id.search_dynamic_tag_cg_layout == v.getId()) {
                Logger.debug(TAG, "点击标签的空白状态了");
                // Tapping the chip area leaves the result view and reopens the text box with the
                // chips' words.
                setEditMode(true);
            } else if (R.id.photo_search_empty_help_layout == v.getId()) {
                // The help link and the tips link below open the same web view activity with
                // different URLs under the same title.
                String url = UrlHelper.buildUrl(mContext.getString(R.string.photo_search_url));
                Intent intent = new Intent(mContext, WebViewSimpleActivity.class);
                intent.putExtra("loadUrl", url);
                intent.putExtra("title", mContext.getString(R.string.help_and_feedback));
                mContext.startActivity(intent);
            } else if (R.id.photo_search_tips_layout == v.getId()) {
                String labelUrl = UrlHelper.buildUrl(mContext.getString(R.string.photo_search_label_url));
                Intent labelIntent = new Intent(mContext, WebViewSimpleActivity.class);
                labelIntent.putExtra("loadUrl", labelUrl);
                labelIntent.putExtra("title", mContext.getString(R.string.help_and_feedback));
                mContext.startActivity(labelIntent);
            } else if (R.id.new_usertag_guide_img == v.getId()) {
                // Writing the flag makes it non-empty, and initViews shows the guide only while
                // the flag is empty, so it is not shown again.
                findViewById(R.id.new_usertag_guide_img).setVisibility(View.INVISIBLE);
                AccountUtils.setUserTagGuideFlag("false");
            }
        }
    };

    /**
     * Entry point. It records an analytics event for family or personal space, reports and stores
     * searchType, and launches the screen with the token under "space_token". Example: searchType
     * 5 is reported as 2 but stored as 5.
     */
    public static void start(Context context, SpaceToken spaceToken, int searchType) {
        if (spaceToken != null && spaceToken.isFamilySpace()) {
            ToastUtils.trackEvent("family_image_search", null);
        } else {
            ToastUtils.trackEvent("cloud_image_search", null);
        }
        Map<String, Object> params = new HashMap<>();
        if (searchType == 0) {
            params.put("searchType", 0);
        } else if (1 == searchType) {

            params.put("searchType", 1);
        } else {
            params.put("searchType", 2);
        }
        ToastUtils.reportEvent("AbumTabSearch", params);

        PhotoSearchActivity.searchType = searchType;
        Intent intent = new Intent(context, PhotoSearchActivity.class);
        intent.putExtra("space_token", spaceToken);
        context.startActivity(intent);
    }

    /**
     * Order matters here. Views must be injected before initViews uses them, the token must be
     * read before initData checks the space type, and the presenter must exist before any text
     * change can reach requestTags.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_search);
        ButterKnife.inject(this);
        readIntentExtras();
        searchPresenter = new SearchPresenter(this, this);
        initViews();
        initData();
        // Registration enables onUpdatePhotoSearch; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Sets the starting state: edit mode on, family id resolved for family space, hint chosen by
     * space type, and the tag view wired to this activity. It shows the history list if there is
     * one, otherwise the no-content layout. The query fields are created here, after initViews has
     * registered the listeners that read them.
     */
    private void initData() {
        isEditMode = true;
        if (spaceToken != null && spaceToken.isFamilySpace()) {
            isHomeSpace = true;
        }
        if (isHomeSpace) {
            spaceId = FamilyService2.getInstance().getCurrentFamilyId();
        }
        if (hasHistory()) {
            if (isHomeSpace) {
                mSearchEdittext.setHint(R.string.photo_search_hint_home);
            } else {
                mSearchEdittext.setHint(R.string.photo_search_hint_personal);
            }
            List<SearchStructure> searchStructures = loadHistoryStructures();
            renderTagList(searchStructures, true);
            mNoContentLayout.setVisibility(View.GONE);
        } else {
            if (isHomeSpace) {
                mSearchEdittext.setHint(R.string.photo_search_hint_home);
            } else {
                mSearchEdittext.setHint(R.string.photo_search_hint_personal);
            }
            mNoContentLayout.setVisibility(View.VISIBLE);
        }
        if (mPhotoSearchTagView != null) {
            mPhotoSearchTagView.setSpaceToken(spaceToken);
            mPhotoSearchTagView.setAccessPoint(searchType);
            mPhotoSearchTagView.setOnSearchPhotoListener(this);
        }
        keyword = "";
        fixedTags = new ArrayList<>();
        searchTagMap = new HashMap<>(3);
    }

    /**
     * Wraps each stored history string as a SearchStructure marked isHistory with no tagType, so
     * renderTagList gives it the history icon and a close button. Returns null, not an empty list,
     * when there is no history.
     */
    private List<SearchStructure> loadHistoryStructures() {
        List<String> histortList = SearchHistoryManager.getInstance().getHistoryList();
        if (histortList == null || histortList.isEmpty()) {
            Logger.warn(TAG, "历史搜索记录为空");
            return null;
        }
        List<SearchStructure> searchStructures = new ArrayList<>();
        for (String tag : histortList) {
            SearchStructure st = new SearchStructure();
            st.isHistory = true;
            st.key = tag;
            searchStructures.add(st);
        }
        return searchStructures;
    }

    /**
     * Decides whether the history list or the no-content layout is shown.
     */
    private boolean hasHistory() {
        return SearchHistoryManager.getInstance().getHistoryList().size() > 0;
    }

    /**
     * Looks up the views that ButterKnife does not inject, attaches clickListener to the clickable
     * ones and hides the unused top-right controls. It also installs the text watcher that
     * validates input and debounces tag requests. The new-tag guide image is shown only while the
     * stored guide flag is empty.
     */
    private void initViews() {
        rightTopLayout = findViewById(R.id.search_right_top_layout);
        menuBtn = findViewById(R.id.search_box_menu_btn);
        rightSelectBtn = findViewById(R.id.search_right_select_btn);
        menuBtn.setOnClickListener(clickListener);
        rightSelectBtn.setOnClickListener(clickListener);
        rightTopLayout.setVisibility(View.GONE);
        serviceErrorTv = mServiceErrorLayout.findViewById(R.id.photo_search_service_error_tv);
        serviceErrorTv.setOnClickListener(clickListener);
        serviceErrorHelpTv = mServiceErrorLayout.findViewById(R.id.photo_search_service_error_help_tv);
        serviceErrorHelpTv.setOnClickListener(clickListener);
        TextView networkTv = mNetworkErrorLayout.findViewById(R.id.photo_search_network_error_click_tv);
        networkTv.setOnClickListener(clickListener);
        emptyTv = mEmptyLayout.findViewById(R.id.empty_txt);
        emptyTv.setText(R.string.photo_search_no_result);
        emptyIcon = mEmptyLayout.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.photo_search_no_result_icon);
        mEmptyLayout.findViewById(R.id.empty_btn).setVisibility(View.GONE);
        closeImg = findViewById(R.id.closeImg);
        closeImg.setOnClickListener(clickListener);
        mSearchDynamicTagLayout.setOnClickListener(clickListener);
        findViewById(R.id.search_dynamic_tag_cg_layout).setOnClickListener(clickListener);
        mSearchDynamicTagLayout.setVisibility(View.GONE);
        mSearchEdittext.setVisibility(View.VISIBLE);
        showSoftInputDelayed();
        mSearchEdittext.addTextChangedListener(new TextWatcher() {
            // previousText and the selection hold the state just before an edit so a rejected edit
            // can be undone. restoring marks that undo so it is neither validated nor recorded
            // again.
            private String previousText = "";
            private int selectionStart = 0;
            private int selectionEnd = 0;
            private boolean restoring = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (restoring) {
                    return;
                }
                previousText = charSequence.toString();
                // The caret goes back to where the edit started; for example, a space typed at
                // index 11 restores the caret to 11.
                selectionStart = start;
                selectionEnd = start;
                Logger.debug(TAG, "beforeTextChanged:charSequence = " + charSequence);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
                String s = charSequence.toString();
                Logger.debug(TAG, "onTextChanged:charSequence = " + s);
                boolean inputFlag = true;
                if (!restoring) {
                    // At most three space-separated keywords, no leading or double spaces
                    if (s.startsWith(" ") || (s.indexOf("  ") >= 0)) {
                        // Leading or doubled spaces are refused silently; the error text
                        // visibility is left unchanged.
                        inputFlag = false;
                    } else {
                        String[] tokens = s.split(" ");
                        int count = 0;
                        if (tokens != null) {
                            for (String token : tokens) {
                                if (token != null && !token.isEmpty()) {
                                    count++;
                                }
                            }
                        }
                        // Three words followed by a space would start a fourth, so that space is
                        // refused; "cat dog sky " counts 3 because split drops the trailing empty
                        // string.
                        if (3 == count && s.endsWith(" ")) {
                            inputFlag = false;
                            mSearchInputErrorTv.setVisibility(View.VISIBLE);
                        } else {
                            // More than three words, for example from a paste, is refused the same
                            // way.
                            if (count > 3) {
                                inputFlag = false;
                                mSearchInputErrorTv.setVisibility(View.VISIBLE);
                            } else {
                                inputFlag = true;
                                mSearchInputErrorTv.setVisibility(View.GONE);
                            }
                        }
                    }

                    if (!inputFlag) {
                        // setText calls this watcher again synchronously. restoring makes that
                        // nested call skip validation and snapshotting, but it still runs the
                        // empty or non-empty handling below for the restored text. The return then
                        // stops the rejected text from being processed.
                        restoring = true;
                        mSearchEdittext.setText(previousText);
                        mSearchEdittext.setSelection(selectionStart, selectionEnd);
                        restoring = false;
                        return;
                    }
                }

                // Empty text falls back to the history view. A request already posted still runs
                // but does nothing, because its runnable rechecks the box.
                if (TextUtils.isEmpty(s)) {
                    closeImg.setVisibility(View.GONE);
                    showHistoryLayout(true);

                } else {
                    closeImg.setVisibility(View.VISIBLE);
                    mNoContentLayout.setVisibility(View.GONE);
                    // Debounce: each keystroke cancels the pending request and posts a new one, so
                    // only text left unchanged for 500 ms is sent.
                    if (searchRunnable != null) {
                        handler.removeCallbacks(searchRunnable);
                    }
                    searchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Reads the box at run time rather than capturing s, so the latest
                            // text is what gets requested.
                            String keywords = mSearchEdittext.getText().toString();
                            if (TextUtils.isEmpty(keywords)) {
                                Logger.warn(TAG, "当前输入框的文字为空，不执行搜索标签请求");
                            } else {
                                showHistoryLayout(false);
                                Logger.debug(TAG, String.format("当前搜索标签的关键字为%s", keywords));
                                // requestTags still refuses when edit mode is off or more than
                                // three fixed tags are set.
                                requestTags(keywords, null, null, null, spaceId);
                            }
                        }
                    };
                    handler.postDelayed(searchRunnable, 500);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Logger.debug(TAG, "afterTextChanged");
            }
        });
        mSearchEdittext.setOnEditorActionListener(editorActionListener);
        headLeftBtn = findViewById(R.id.search_head_left);
        headLeftBtn.setOnClickListener(clickListener);
        // The screen starts in the normal layout, not the result layout.
        setTagLayoutMode(false);
        if (TextUtils.isEmpty(AccountUtils.getUserTagGuideFlag())) {
            findViewById(R.id.new_usertag_guide_img).setVisibility(View.VISIBLE);
            findViewById(R.id.new_usertag_guide_img).setOnClickListener(clickListener);
        }
        findViewById(R.id.photo_search_empty_help_layout).setOnClickListener(clickListener);
        findViewById(R.id.photo_search_tips_layout).setOnClickListener(clickListener);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        spaceToken = (SpaceToken) intent.getSerializableExtra("space_token");
    }

    /**
     * Resets to a fresh edit state: it clears the chips, the cached typed tags and the status
     * layouts, shows history and requests the keyboard. Setting the empty text also fires the
     * watcher, which shows the history layout again.
     */
    private void clearSearch() {
        Logger.debug(TAG, "点击清空搜索框，清空历史标签Map和List");
        showSoftInputDelayed();
        showHistoryLayout(true);
        isEditMode = true;
        keyword = "";
        searchTagMap.clear();
        mSearchEdittext.setText("");
        closeImg.setVisibility(View.GONE);
        fixedTags.clear();
        setTagLayoutMode(false);
        mServiceErrorLayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mNetworkErrorLayout.setVisibility(View.GONE);
        mSearchDynamicTagLayout.setVisibility(View.GONE);
        mSearchDynamicTagCG.removeAllViews();
        mSearchEdittext.setVisibility(View.VISIBLE);
    }

    /**
     * Requests focus and the soft keyboard 300 ms after the call, through the EditText's message
     * queue. Returns at once if the view is not bound yet.
     */
    private void showSoftInputDelayed() {
        if (mSearchEdittext == null) {
            return;
        }
        mSearchEdittext.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                mSearchEdittext.setFocusable(true);
                mSearchEdittext.setFocusableInTouchMode(true);
                mSearchEdittext.requestFocus();
                imm.showSoftInput(mSearchEdittext, 0);
            }
        }, 300);
    }

    /**
     * Joins the non-empty fixedTags with single spaces into keyword and puts it in the box with
     * the caret at the end; ["sun","beach"] gives "sun beach". The text passes through the input
     * watcher like typed text, so in edit mode it also schedules a debounced tag request.
     */
    private void updateEditTextFromTags() {
        if (fixedTags == null) {
            Logger.warn(TAG, "当前已经在输入框的固化标签集合为空，不执行更新搜索关键字的操作");
            return;
        }
        keyword = "";
        for (int i = 0; i < fixedTags.size(); i++) {
            String key = fixedTags.get(i);
            if (!TextUtils.isEmpty(key)) {
                if (TextUtils.isEmpty(keyword)) {
                    keyword = key;
                } else {
                    keyword += " " + key;
                }
            }
        }
        try {
            mSearchEdittext.setText(keyword);
            mSearchEdittext.setSelection(mSearchEdittext.getText().length());
        } catch (Exception e) {
            ToastUtils.logException(e);
        }
    }

    /**
     * Replaces the text box with one chip per non-empty fixed tag. Tapping a chip or its close
     * icon removes that chip and its word. Removing the last word resets the screen through
     * clearSearch; otherwise refreshSearch reruns the search with the remaining words. With no
     * tags the layout is left unchanged.
     */
    private void showDynamicTagChips() {
        if (fixedTags == null || fixedTags.isEmpty()) {
            Logger.warn(TAG, "当前已经在输入框的固化标签集合为空，不执行操作");
            return;
        }

        mSearchDynamicTagLayout.setVisibility(View.VISIBLE);
        mSearchEdittext.setVisibility(View.GONE);
        mSearchDynamicTagCG.removeAllViews();
        for (final String tag : fixedTags) {
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            ChipDrawable chipDrawble = ChipDrawable.createFromResource(this, R.xml.search_tag_chip_drawble);
            final Chip chip = new Chip(this);
            chip.setChipDrawable(chipDrawble);
            getBaseContext().getResources().getColorStateList(R.color.search_tag_chip_bg_color);
            chip.setTextAppearanceResource(R.style.Search_Tag_Text_Style);
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) chip.getLayoutParams();
            if (llParams != null) {
                llParams.setMargins(0, 0, 4, 0);
                chip.setLayoutParams(llParams);
            }
            chip.setClickable(true);
            chip.setCloseIconVisible(true);
            chip.setCloseIcon(getResources().getDrawable(R.drawable.photo_search_close_icon));
            chip.setCloseIconTintResource(R.color.white);
            chip.setText(tag);


            NoMultiClickListener listener = new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    Logger.debug(TAG, "点击删除" + tag + "的标签");
                    mSearchDynamicTagCG.removeView(chip);
                    // remove(Object) drops only the first equal entry. addTagFromStructure
                    // deduplicates fixedTags, but parseKeywords does not.
                    fixedTags.remove(tag);
                    if (fixedTags.isEmpty()) {
                        clearSearch();
                    } else {
                        refreshSearch();
                    }
                }
            };
            chip.setOnClickListener(listener);
            chip.setOnCloseIconClickListener(listener);

            mSearchDynamicTagCG.addView(chip);
        }
    }


    /**
     * Replaces fixedTags with the space-separated words of the input, in order. Empty input
     * empties the previous list.
     */
    private void parseKeywords(String keywords) {
        if (TextUtils.isEmpty(keywords)) {
            Logger.warn(TAG, "标签为空，不执行生成固化的标签列表List的操作");
            if (fixedTags != null) {
                fixedTags.clear();
            }
            return;
        }
        if (fixedTags == null) {
            fixedTags = new ArrayList<>();
        }
        fixedTags.clear();
        if (!keywords.contains(" ")) {
            fixedTags.add(keywords);
        } else {
            // Example: "sun beach" gives ["sun","beach"]; split drops trailing empty strings, so
            // "sun " gives ["sun"].
            String[] keywordArray = keywords.split(" ");
            for (int i = 0; i < keywordArray.length; i++) {
                String key = keywordArray[i];
                if (key != null) {
                    fixedTags.add(key);
                }
            }
        }
    }

    /**
     * Returns null both when no typed tag has been picked yet and when none of this type was
     * picked.
     */
    private String getTagByType(String type) {
        if (searchTagMap == null || searchTagMap.isEmpty()) {
            Logger.warn(TAG, "已搜索标签的map集合为空，不执行根据搜索标签的类型返回当前的搜索标签的操作");
            return null;
        }
        return searchTagMap.get(type);
    }

    /**
     * true rebuilds the history list from storage, or shows the no-content layout when there is no
     * history. false hides history and shows the suggestion area. Both branches clear the history
     * container first, because renderTagList appends to it without clearing.
     */
    private void showHistoryLayout(boolean isHistory) {
        if (isHistory) {
            mSearchTagResultLayout.removeAllViews();
            mSearchTagHistoryLayout.removeAllViews();
            if (hasHistory()) {
                List<SearchStructure> searchStructures = loadHistoryStructures();
                renderTagList(searchStructures, true);
                mSearchTagHistoryLayout.setVisibility(View.VISIBLE);
                mSearchTagResultLayout.setVisibility(View.GONE);
                mNoContentLayout.setVisibility(View.GONE);
            } else {
                mSearchTagHistoryLayout.setVisibility(View.GONE);
                mSearchTagResultLayout.setVisibility(View.VISIBLE);
                mNoContentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mSearchTagHistoryLayout.removeAllViews();
            mSearchTagHistoryLayout.setVisibility(View.GONE);
            mSearchTagResultLayout.setVisibility(View.VISIBLE);
            mNoContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * isEditMode is set before requestTags, which refuses when it is false. Entering edit mode
     * stops the tag view's search, writes the chips' words back into the box (scheduling a
     * debounced request as well) and requests suggestions for them directly. Leaving edit mode
     * only swaps the box for the chip row.
     */
    private void setEditMode(boolean enterEditMode) {
        isEditMode = enterEditMode;
        if (enterEditMode) {
            mPhotoSearchTagView.cancelSearch();
            showSoftInputDelayed();
            updateEditTextFromTags();
            requestTags(keyword, null, null, null, spaceId);
            mSearchDynamicTagLayout.setVisibility(View.GONE);
            mSearchEdittext.setVisibility(View.VISIBLE);
            setTagLayoutMode(false);
            mServiceErrorLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
            mSearchTagResultLayout.setVisibility(View.VISIBLE);
            mSearchTagHistoryLayout.setVisibility(View.GONE);
            mNetworkErrorLayout.setVisibility(View.GONE);
        } else {
            mSearchDynamicTagLayout.setVisibility(View.VISIBLE);
            mSearchEdittext.setVisibility(View.GONE);
        }
    }

    /**
     * Switches between the normal layout (history, suggestions, status layouts) and the result
     * layout; the stored flag drives onBackPressed.
     */
    private void setTagLayoutMode(boolean isTagLayout) {
        Logger.debug(TAG, "当前是否为搜索标签的布局:" + isTagLayout);
        this.isTagLayout = isTagLayout;
        if (isTagLayout) {
            mSearchNormalLayout.setVisibility(View.GONE);
            mSearchTagLayout.setVisibility(View.VISIBLE);
        } else {
            mSearchNormalLayout.setVisibility(View.VISIBLE);
            mSearchTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Submit reports as handled and does no work; onQueryTextChange likewise does nothing and
     * returns false.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }

    /**
     * Reruns applyTag over the current fixedTags with no new tag, so the free-text words are saved
     * to history again.
     */
    public void refreshSearch() {
        applyTag((SearchStructure) null, false);
    }

    @Override
    public void onSearchCompleted(boolean isEmpty) {

        if (isEmpty) {
            mServiceErrorLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mSearchTagResultLayout.removeAllViews();
            mSearchTagHistoryLayout.removeAllViews();
            setTagLayoutMode(false);
            mNetworkErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSearchFailed(boolean onFail) {
        if (onFail) {
            mServiceErrorLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mSearchTagResultLayout.removeAllViews();
            mSearchTagHistoryLayout.removeAllViews();
            setTagLayoutMode(false);
            mNetworkErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkError(boolean isNetworkError) {
        if (isNetworkError) {
            mServiceErrorLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
            mSearchTagResultLayout.removeAllViews();
            mSearchTagHistoryLayout.removeAllViews();
            setTagLayoutMode(false);
            mNetworkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (isTagLayout) {
            setEditMode(true);
        } else {
            finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        setTagLayoutMode(false);
        if (e instanceof UnknownHostException) {
            mServiceErrorLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
            mSearchTagResultLayout.setVisibility(View.GONE);
            mNetworkErrorLayout.setVisibility(View.VISIBLE);
        } else {
            mServiceErrorLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mSearchTagResultLayout.setVisibility(View.GONE);
            mNetworkErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (searchRunnable != null) {
            handler.removeCallbacks(searchRunnable);
            searchRunnable = null;
        }
        if (searchPresenter != null) {
            searchPresenter.destroy();
            searchPresenter = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes results when an update event with isUpdate set arrives; null or false events are
     * ignored.
     */
    @Subscriber(tag = "event_bus_tag_update_photo_search")
    public void onUpdatePhotoSearch(UpdatePhotoSearchEvent event) {
        if (event == null) {
            return;
        }
        if (event.isUpdate) {
            Logger.debug(TAG, "接收到Event事件，更新照片搜索结果页");
            refreshSearch();
        }
    }

    /**
     * Keyboard search: it replaces fixedTags with the typed words and runs the search.
     * searchTagMap is kept, so a typed word equal to an earlier picked tag is still sent as that
     * tag's type.
     */
    public void search(String keywords) {
        if (TextUtils.isEmpty(keywords)) {
            Logger.warn(TAG, "标签为空，不执行搜索照片和标签列表的操作");
        } else {
            parseKeywords(keywords);
            applyTag((SearchStructure) null, false);
        }
    }

    /**
     * Adds a picked suggestion or history row to the query. Example: box "sun bea", tag "beach"
     * gives ["sun","bea","beach"], overlap replacement gives ["sun","beach","beach"], and
     * deduplication gives ["sun","beach"]. The tag is then cached by type and the search runs with
     * its key saved to history.
     */
    private void addTagFromStructure(SearchStructure tag) {
        if (tag == null || TextUtils.isEmpty(tag.key)) {
            Logger.warn(TAG, "搜索的标签对象或者标签字符串为空，不执行操作");
            return;
        }
        parseKeywords(mSearchEdittext.getText().toString());
        if (fixedTags == null || fixedTags.isEmpty()) {
            if (fixedTags == null) {
                fixedTags = new ArrayList<>();
            }
            fixedTags.add(tag.key);
        } else {
            fixedTags.add(tag.key);
            // A typed keyword that overlaps the chosen tag is replaced by the tag
            for (int i = 0; i < fixedTags.size(); i++) {
                String keyString = fixedTags.get(i);
                if (!TextUtils.isEmpty(keyString)) {
                    if (tag.key.contains(keyString)) {
                        fixedTags.set(i, tag.key);
                    } else if (keyString.contains(tag.key)) {
                        fixedTags.set(i, tag.key);
                    }
                }
            }
        }


        // Drops empty words and duplicates while keeping first-seen order.
        if (fixedTags != null && !fixedTags.isEmpty()) {
            List<String> newFixedTags = new ArrayList<>();
            for (String key : fixedTags) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (!newFixedTags.contains(key)) {
                    newFixedTags.add(key);
                }
            }
            fixedTags = newFixedTags;
        }
        // History rows have no tagType, so nothing is cached for them. Their key, which may
        // contain spaces, stays one free-text entry.
        cacheTagByType(tag);
        applyTag(tag, true);
    }

    /**
     * Asks the presenter for suggestions, which come back through onTagLoaded. Every call in this
     * class passes null for city, date and custom.
     */
    private void requestTags(String keywords, String city, String date, String custom, Long spaceId) {
        if (!isEditMode) {
            Logger.warn(TAG, "当前非编辑模式，不执行获取标签的操作");
            return;
        }
        if (fixedTags != null && fixedTags.size() > 3) {
            Logger.warn(TAG, "当前固化标签List大于3个，不执行搜索标签的操作");
            mSearchTagResultLayout.removeAllViews();
            return;
        }
        searchPresenter.searchTags(keywords, city, date, custom, spaceId);
    }

    /**
     * Builds one row per entry, with an icon chosen by tagType and the key as text; rows of other
     * types keep the layout's default icon. Tapping a row adds its tag. A suggestion list replaces
     * earlier suggestions, but a history list is appended, so callers clear that container first.
     */
    private void renderTagList(final List<SearchStructure> tags, boolean isHistoryList) {
        if (tags == null || tags.isEmpty()) {
            Logger.debug(TAG, "标签列表为空，不执行添加操作");
            return;
        }
        if (!isHistoryList) {
            mSearchTagResultLayout.removeAllViews();
        }
        for (final SearchStructure st : tags) {
            if (st == null) {
                continue;
            }
            final View itemView = LayoutInflater.from(this).inflate(R.layout.photo_search_tag_list_item, null);
            ImageView icon = itemView.findViewById(R.id.photo_search_list_item_tag_iv);
            TextView text = itemView.findViewById(R.id.photo_search_list_item_tag_tv);
            if (st.isHistory) {
                icon.setImageResource(R.drawable.photo_search_history_icon);
            } else {
                if (!TextUtils.isEmpty(st.tagType)) {
                    if ("date".equals(st.tagType)) {
                        icon.setImageResource(R.drawable.photo_search_date_icon);
                    } else if ("city".equals(st.tagType)) {
                        icon.setImageResource(R.drawable.photo_search_location_icon);
                    } else if ("human".equals(st.tagType)) {
                        icon.setImageResource(R.drawable.photo_search_human_icon);
                    } else if ("userTag".equals(st.tagType)) {
                        icon.setImageResource(R.drawable.photo_search_custom_icon);
                    } else if ("things".equals(st.tagType)) {
                        icon.setImageResource(R.drawable.photo_search_intelligence_icon);
                    }
                }
            }
            text.setText(st.key);
            itemView.setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    addTagFromStructure(st);
                }
            });
            ImageView closeImg = itemView.findViewById(R.id.photo_search_list_item_close_iv);
            // Only history rows get a close icon. It deletes the entry from storage and from the
            // list, and acts only when the row sits in the history list.
            if (!st.isHistory) {
                closeImg.setVisibility(View.GONE);
            } else {
                closeImg.setVisibility(View.VISIBLE);

                closeImg.setOnClickListener(new NoMultiClickListener() {
                    @Override
                    public void onNoMultiClick(View v) {
                        if (isHistoryList) {
                            mSearchTagHistoryLayout.removeView(itemView);
                            SearchHistoryManager.getInstance().removeHistory(st.key);
                        }
                    }
                });
            }
            if (isHistoryList) {
                mSearchTagHistoryLayout.addView(itemView);
            } else {
                mSearchTagResultLayout.addView(itemView);
            }

        }
    }

    /**
     * Stores the key under its tagType. Unknown or missing types are not stored, and a second pick
     * of the same type overwrites the first.
     */
    private void cacheTagByType(SearchStructure tag) {
        if (tag == null || TextUtils.isEmpty(tag.key)) {
            Logger.warn(TAG, "搜索的标签对象或者标签字符串为空，不执行添加固化搜索的标签操作");
            return;
        }
        if (searchTagMap == null) {
            searchTagMap = new HashMap<>(5);
        }

        if ("date".equals(tag.tagType)) {
            searchTagMap.put("date", tag.key);
        } else if ("city".equals(tag.tagType)) {
            searchTagMap.put("city", tag.key);
        } else if ("human".equals(tag.tagType)) {
            searchTagMap.put("human", tag.key);
        } else if ("userTag".equals(tag.tagType)) {
            searchTagMap.put("userTag", tag.key);
        } else if ("things".equals(tag.tagType)) {
            searchTagMap.put("things", tag.key);
        }
    }

    /**
     * Turns fixedTags into a photo search. isEditMode is cleared first so neither the text written
     * by updateEditTextFromTags nor a tag response still in flight reopens suggestions. Each word
     * equal to a cached typed tag goes to that parameter, checked in the order city, date, human,
     * userTag, things. The remaining words are space-joined as keywords; for example,
     * ["sun","beach"] with {city=beach} gives keywords "sun" and city "beach".
     */
    private void applyTag(SearchStructure tag, boolean isHistory) {
        isEditMode = false;
        showDynamicTagChips();
        String city = null;
        String date = null;
        String human = null;
        String userTag = null;
        String things = null;
        String keywords = null;
        String cityTag = getTagByType("city");
        String dateTag = getTagByType("date");
        String humanTag = getTagByType("human");
        String customTag = getTagByType("userTag");
        String intelligenceTag = getTagByType("things");
        for (int i = 0; i < fixedTags.size(); i++) {
            String tagKey = fixedTags.get(i);
            if (TextUtils.isEmpty(tagKey)) {
                continue;
            }
            if (!TextUtils.isEmpty(cityTag) && tagKey.equals(cityTag)) {
                city = cityTag;
            } else if (!TextUtils.isEmpty(dateTag) && tagKey.equals(dateTag)) {
                date = dateTag;
            } else if (!TextUtils.isEmpty(humanTag) && tagKey.equals(humanTag)) {
                human = humanTag;
            } else if (!TextUtils.isEmpty(customTag) && tagKey.equals(customTag)) {
                userTag = customTag;
            } else if (!TextUtils.isEmpty(intelligenceTag) && tagKey.equals(intelligenceTag)) {
                things = intelligenceTag;
            } else {
                if (!TextUtils.isEmpty(keywords)) {
                    keywords += " " + tagKey;
                } else {
                    keywords = tagKey;
                }
            }
        }
        if (mPhotoSearchTagView != null) {
            Logger.debug(TAG, String.format("当前搜索标签的关键字为%s，city为%s，date为%s，human为%s，custom为%s，intelligence为%s", keywords, city, date, human, userTag, things));
            mPhotoSearchTagView.searchPhotoAndTag(keywords, city, date, human, userTag, things);
            mPhotoSearchTagView.setKeywords(fixedTags, searchTagMap);
        }
        // History stores the picked tag's key, or for a refresh or keyboard search the free-text
        // words. keywords is null when every word was routed to a type.
        if (isHistory) {
            SearchHistoryManager.getInstance().saveHistory(tag.key);
        } else {
            SearchHistoryManager.getInstance().saveHistory(keywords);
        }
        // Shows the result layout, then writes the words back into the hidden box so setEditMode
        // can restore them.
        setTagLayoutMode(true);
        updateEditTextFromTags();
    }

    @Override
    public void onTagLoaded(SearchTag temp) {
        if (!isEditMode) {
            Logger.warn(TAG, "当前非编辑模式，不更新界面");
            return;
        }
        if (temp == null || temp.tagstructure == null) {
            setTagLayoutMode(false);
            mServiceErrorLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mSearchTagResultLayout.removeAllViews();
            mSearchTagHistoryLayout.removeAllViews();
            mSearchTagResultLayout.setVisibility(View.GONE);
            mNetworkErrorLayout.setVisibility(View.GONE);
        } else if (temp.tagstructure.isEmpty()) {
            setTagLayoutMode(false);
            mServiceErrorLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
            mSearchTagResultLayout.removeAllViews();
            mSearchTagHistoryLayout.removeAllViews();
            mSearchTagResultLayout.setVisibility(View.GONE);
            mNetworkErrorLayout.setVisibility(View.GONE);
        } else {
            setTagLayoutMode(false);
            mServiceErrorLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
            mSearchTagResultLayout.setVisibility(View.VISIBLE);
            mSearchTagHistoryLayout.setVisibility(View.GONE);
            mNetworkErrorLayout.setVisibility(View.GONE);
            renderTagList(temp.tagstructure, false);
        }
    }

}
