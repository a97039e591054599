/*
 * Shows the first page of a photo search in a scrolling view: a grid of up to eight matching
 * photos, plus up to three entries each for location, date, people, custom and smart tags.
 * searchPhotoAndTag clears every section and sends two requests. Their observers,
 * PhotoSearchCallback and TagSearchCallback, fill the sections and switch their visibility. The
 * two observers also share the photoSearchDone and tagSearchDone flags, which tell the
 * OnSearchPhotoListener when both results came back empty. A tap on an entry or a view-all row
 * splits the keywords stored by setKeywords into tag slots and free text, then launches
 * SearchPhotoListActivity or SearchTagListActivity. setSpaceToken must run before a search for
 * familyId and the thumbnail URLs to reflect the current space.
 */
package com.cn21.ecloud.domain.search.view;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.com.chinatelecom.account.lib.utils.Logger;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.SearchStructure;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.manager.opener.FileOpener;
import com.cn21.ecloud.domain.search.SearchPhotoListActivity;
import com.cn21.ecloud.domain.search.SearchTagListActivity;
import com.cn21.ecloud.domain.search.bean.SearchPhotoFileList;
import com.cn21.ecloud.domain.search.bean.SearchPhotoResult;
import com.cn21.ecloud.domain.search.bean.SearchTagResult;
import com.cn21.ecloud.domain.search.bean.SearchTagStructure;
import com.cn21.ecloud.file.thumbnail.ThumbnailUrls;
import com.cn21.ecloud.netapi.request.rxjava.impl.SearchPhotoRequest;
import com.cn21.ecloud.netapi.request.rxjava.impl.SearchTagRequest;
import com.cn21.ecloud.net.rx.ApiObserver;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.ui.RoundTransformation;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.utils.ClientInfoUtils;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoSearchTagView extends ScrollView {
    private static final String TAG = PhotoSearchTagView.class.getSimpleName();

    /**
     * Section containers, shown or hidden by the callbacks depending on whether their part of the
     * response has data.
     */
    protected LinearLayout photoLayout;
    protected LinearLayout customLayout;
    protected LinearLayout dateLayout;
    protected LinearLayout locationLayout;
    protected LinearLayout humanLayout;
    protected LinearLayout intelligenceLayout;
    /**
     * View-all rows. initView wires each one to itemClickListener, and each is made visible only
     * when the server's total count exceeds what its section draws (8 photos, 3 tags).
     */
    private LinearLayout photoViewAllLayout;
    private LinearLayout customViewAllLayout;
    private LinearLayout dateViewAllLayout;
    private LinearLayout locationViewAllLayout;
    private LinearLayout humanViewAllLayout;
    private LinearLayout intelligenceViewAllLayout;

    /**
     * Child containers that receive the inflated item views; searchPhotoAndTag empties them before
     * each search so results do not pile up.
     */
    protected LinearLayout photoResultLayout;
    protected LinearLayout customResultLayout;
    protected LinearLayout locationResultLayout;
    protected LinearLayout dateResultLayout;
    protected LinearLayout humanResultLayout;
    protected LinearLayout intelligenceResultLayout;

    /**
     * The hosting activity, cast from the constructor's context; it serves inflation, Glide,
     * resources, the AutoDispose lifecycle scope and the activities started from taps.
     */
    private BaseActivity activity;
    /**
     * Observers of the most recent requests, kept so cancelSearch can reach them; each new search
     * replaces them.
     */
    private PhotoSearchCallback photoSearchCallback;
    private TagSearchCallback tagSearchCallback;
    /**
     * Passed into the search analytics event by reportSearch.
     */
    private int accessPoint = 0;//来源
    /**
     * Written only by PhotoSearchCallback: the start time on subscribe, the end time on completion
     * or error.
     */
    private long searchStartTime = 0L;//开始时间
    private long searchEndTime = 0L;//结束时间
    /**
     * Holds the trimmed keyword of the last search. openTagList and openPhotoList later overwrite
     * it with the free text left after tag values are removed.
     */
    private String keyword;//搜索的关键字
    /**
     * Sent with both search requests; stays null unless setSpaceToken found a family space.
     */
    private Long familyId = null;//亲情账号id
    /**
     * Replaced by setKeywords only with non-empty values; read when an entry or view-all row is
     * tapped, to rebuild the query.
     */
    private List<String> keywords;//上一次搜索的关键字
    /**
     * Maps the keys city, date, human, userTag and things to the tag values of the previous
     * search.
     */
    private Map<String, String> tagParams;//上一次搜索的标签列表
    private SpaceToken spaceToken;
    private boolean familySpace;//当前所在的空间类型
    /**
     * Each flag is cleared in its callback's onSubscribe and set true when that response is empty;
     * onSearchCompleted receives true only when both are true.
     */
    private boolean photoSearchDone;//照片搜索结果是否为空
    private boolean tagSearchDone;//标签搜索结果是否为空
    private OnSearchPhotoListener searchListener;//搜索的结果监听类

    /**
     * The context is cast to BaseActivity, so inflating this view from any other context throws
     * ClassCastException. The itemClickListener field initializer has already run when initView
     * reads it, because Java runs field initializers right after super returns.
     */
    public PhotoSearchTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity = (BaseActivity) context;
        initView();
        init();
    }

    /**
     * Uses the color resource as the placeholder drawable for tag and photo thumbnails.
     */
    private Drawable getImagesBackgroud() {
        return activity.getResources().getDrawable(R.color.day_view_bg_2);
    }

    public void setAccessPoint(int accessPoint) {
        this.accessPoint = accessPoint;
    }

    public void setOnSearchPhotoListener(OnSearchPhotoListener listener) {
        this.searchListener = listener;
    }

    /**
     * A null token leaves familySpace as it was. When familySpace is true, the family id is read
     * from FamilyService2 and later sent as familyId with both requests. ThumbnailUrls also
     * receives this token when building every thumbnail URL.
     */
    public void setSpaceToken(SpaceToken spaceToken) {
        this.spaceToken = spaceToken;
        //spaceToken 可能为null
        if (this.spaceToken != null) {
            if (this.spaceToken.isFamilySpace()) {
                familySpace = true;
            }
        }
        if (familySpace) {
            familyId = FamilyService2.getInstance().getFamilyId();
        }
    }

    /**
     * Inflates the layout into this view and looks up every section, result container and view-all
     * row; all later methods assume these ids exist in photo_search_tag_result.
     */
    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.photo_search_tag_result, this);

        //布局
        photoLayout = findViewById(R.id.photo_search_tag_photo_layout);
        customLayout = findViewById(R.id.photo_search_tag_custom_layout);
        dateLayout = findViewById(R.id.photo_search_tag_date_layout);
        locationLayout = findViewById(R.id.photo_search_tag_location_layout);
        humanLayout = findViewById(R.id.photo_search_tag_human_layout);
        intelligenceLayout = findViewById(R.id.photo_search_tag_Intelligence_layout);

        //布局结果列表
        photoResultLayout = findViewById(R.id.photo_search_tag_photo_result_layout);
        customResultLayout = findViewById(R.id.photo_search_tag_custom_result_layout);
        locationResultLayout = findViewById(R.id.photo_search_tag_location_result_layout);
        dateResultLayout = findViewById(R.id.photo_search_tag_date_result_layout);
        humanResultLayout = findViewById(R.id.photo_search_tag_human_result_layout);
        intelligenceResultLayout = findViewById(R.id.photo_search_tag_Intelligence_result_layout);

        //全部
        photoViewAllLayout = findViewById(R.id.photo_search_tag_photo_view_all_layout);
        photoViewAllLayout.setOnClickListener(itemClickListener);

        customViewAllLayout = findViewById(R.id.photo_search_tag_custom_view_all_layout);
        customViewAllLayout.setOnClickListener(itemClickListener);

        dateViewAllLayout = findViewById(R.id.photo_search_tag_date_view_all_layout);
        dateViewAllLayout.setOnClickListener(itemClickListener);

        locationViewAllLayout = findViewById(R.id.photo_search_tag_location_view_all_layout);
        locationViewAllLayout.setOnClickListener(itemClickListener);

        humanViewAllLayout = findViewById(R.id.photo_search_tag_human_view_all_layout);
        humanViewAllLayout.setOnClickListener(itemClickListener);

        intelligenceViewAllLayout = findViewById(R.id.photo_search_tag_Intelligence_view_all_layout);
        intelligenceViewAllLayout.setOnClickListener(itemClickListener);
    }

    /**
     * Runs a fresh search from the keyword and the five tag filters. Only the keyword is trimmed;
     * the filters are tested for emptiness as given. If all six are empty, nothing changes, and
     * the previous results stay on screen.
     */
    public void searchPhotoAndTag(String keyword, String location, String dateRange,
                                  String human, String customLabel, String intelligenceLabel) {
        // A null keyword stays null and counts as empty in the check below.
        if (keyword != null) {
            keyword = keyword.trim();
        }
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(location) && TextUtils.isEmpty(dateRange) && TextUtils.isEmpty(human)
                && TextUtils.isEmpty(customLabel) && TextUtils.isEmpty(intelligenceLabel)) {
            Logger.debug(TAG, "搜索关键字和标签均为空，不执行搜索照片和标签列表的操作");
            return;
        }

        // Stores the trimmed keyword. A keyword of spaces only becomes an empty string here, yet
        // the search still runs when any filter is set.
        this.keyword = keyword;

        // Hides every section before the requests run; each section reappears only when its
        // callback finds data. The photo request then asks for page 1 with 8 items, matching the
        // grid cap in addPhotoResults. The tag request passes 3 as tagListWords, the same three
        // entries each tag section draws.
        photoLayout.setVisibility(View.GONE);
        dateLayout.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        humanLayout.setVisibility(View.GONE);
        customLayout.setVisibility(View.GONE);
        intelligenceLayout.setVisibility(View.GONE);

        //清空结果布局
        photoResultLayout.removeAllViews();
        locationResultLayout.removeAllViews();
        dateResultLayout.removeAllViews();
        humanResultLayout.removeAllViews();
        customResultLayout.removeAllViews();
        intelligenceResultLayout.removeAllViews();

        //搜索照片
        searchPhotoResult(true, keyword, location, dateRange, human, customLabel,
                intelligenceLabel, familyId, 1, 8);
        //搜索标签
        searchTagResult(true, keyword, location, dateRange, human, customLabel,
                intelligenceLabel, familyId, 1, 1, 1, 1, 1, 3);
    }

    /**
     * 取消照片和标签的搜索
     */
    public void cancelSearch() {
        Logger.info(TAG, "调用了 cancelSearchPhotoAndTag() 取消搜索该关键字符合的图片和标签");
        // Only the observers of the latest search are cancelled. Both fields stay null until the
        // first search, hence the null checks.
        if (photoSearchCallback != null) {
            photoSearchCallback.cancel();
        }
        if (tagSearchCallback != null) {
            tagSearchCallback.cancel();
        }
    }

    /**
     * A null or empty argument leaves the stored value unchanged, so the previous keywords or tag
     * map survive; callers must pass non-empty data to replace them.
     */
    public void setKeywords(List<String> keywords, Map<String, String> tagParams) {
        if (keywords != null && !keywords.isEmpty()) {
            this.keywords = keywords;
        }
        if (tagParams != null && !tagParams.isEmpty()) {
            this.tagParams = tagParams;
        }
    }

    private void searchPhotoResult(boolean isShowDiaLog, String keyword, String location, String dateRange,
                                   String human, String customLabel, String intelligenceLabel, Long familyId,
                                   Integer pageNumber, Integer pageSize) {
        ApiSession session = SessionHolder.getInstance().getSession();
        // With no session or an empty session key, the request is skipped. The photo section stays
        // hidden and photoSearchDone keeps its previous value, because no observer is subscribed.
        if (session == null || TextUtils.isEmpty(session.getSessionKey())) {
            Logger.error(TAG, "session为空，不执行searchPhotoResult请求");
            return;
        }

        Observable<SearchPhotoResult> observable = new SearchPhotoRequest(session, keyword, location, dateRange,
                human, customLabel, intelligenceLabel, familyId, pageNumber, pageSize).toObservable();

        // A new observer per request, kept for cancelSearch. It captures the keyword, so the
        // analytics report names the keyword this request used even if another search starts.
        photoSearchCallback = new PhotoSearchCallback(activity, isShowDiaLog, keyword);
        // AutoDispose ties the subscription to the activity and disposes it on ON_DESTROY, so no
        // callback touches these views after the activity is destroyed.
        observable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))).subscribe(photoSearchCallback);
    }

    private void searchTagResult(boolean isShowDiaLog, String keyword, String location, String dateRange,
                                 String human, String customLabel, String intelligenceLabel, Long familyId,
                                 Integer pageNumber, Integer pageSize, Integer tagCityPageNum,
                                 Integer tagDatePageNum, Integer tagHumanPageNum, int tagListWords) {
        ApiSession session = SessionHolder.getInstance().getSession();
        // Same session guard as searchPhotoResult.
        if (session == null || TextUtils.isEmpty(session.getSessionKey())) {
            Logger.error(TAG, "session为空，不执行searchTagResult请求");
            return;
        }

        Observable<SearchTagResult> observable = new SearchTagRequest(session, keyword,
                location, dateRange, human, customLabel,
                intelligenceLabel, familyId, pageNumber, pageSize,
                tagCityPageNum, tagDatePageNum, tagHumanPageNum, tagListWords).toObservable();

        // Kept for cancelSearch; this observer sends no analytics and records no times.
        tagSearchCallback = new TagSearchCallback(activity, isShowDiaLog);
        observable.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))).subscribe(tagSearchCallback);
    }

    /**
     * @param structure 数据
     * @param type      数据类型 1-地点  2-时间  4-自定义标签  5-智能标签
     */
    private void addTagResults(SearchTagStructure structure, int type) {
        // Renders one non-people tag section. When the structure or its list is null or empty,
        // nothing is drawn and the view-all row keeps its prior visibility.
        if (structure == null) {
            Logger.debug(TAG, "地点或时间标签列表为空，不执行添加操作");
            return;
        }

        if (structure.structure == null || structure.structure.isEmpty()) {
            Logger.debug(TAG, "地点或时间标签列表为空，不执行添加操作");
            return;
        }

        // The view-all row depends on structure.count, the server's total, not on the list size. A
        // count of 5 with 3 items returned shows it; a count of 3 hides it.
        if (1 == type) {
            Logger.debug(TAG, "地点标签列表的大小为：" + structure.structure.size());
            if (structure.count > 3) {
                locationViewAllLayout.setVisibility(View.VISIBLE);
            } else {
                locationViewAllLayout.setVisibility(View.GONE);
            }
        } else if (2 == type) {
            Logger.debug(TAG, "时刻标签列表的大小为：" + structure.structure.size());
            if (structure.count > 3) {
                dateViewAllLayout.setVisibility(View.VISIBLE);
            } else {
                dateViewAllLayout.setVisibility(View.GONE);
            }
        } else if (4 == type) {
            Logger.debug(TAG, "自定义标签列表的大小为：" + structure.structure.size());
            if (structure.count > 3) {
                customViewAllLayout.setVisibility(View.VISIBLE);
            } else {
                customViewAllLayout.setVisibility(View.GONE);
            }
        } else if (5 == type) {
            Logger.debug(TAG, "智能标签列表的大小为：" + structure.structure.size());
            if (structure.count > 3) {
                intelligenceViewAllLayout.setVisibility(View.VISIBLE);
            } else {
                intelligenceViewAllLayout.setVisibility(View.GONE);
            }
        }

        // At most three entries are drawn, and the index cap also counts null items. A list [a,
        // null, b, c] draws a and b, then stops before c.
        for (int i = 0; i < structure.structure.size(); i++) {
            if (3 == i) {
                break;
            }

            final SearchStructure item = structure.structure.get(i);
            if (item == null) {
                continue;
            }

            View tagItemView = View.inflate(activity, R.layout.photo_search_tag_normal_item, null);
            ImageView iconIv = tagItemView.findViewById(R.id.photo_search_tag_normal_item_icon_iv);
            TextView nameTv = tagItemView.findViewById(R.id.photo_search_tag_normal_item_name_tv);
            TextView countTv = tagItemView.findViewById(R.id.photo_search_tag_normal_item_count_tv);
            // The thumbnail URL is written back into the response's PhotoFile before loading;
            // entries without a photoFile keep the layout's default icon.
            PhotoFile photoFile = item.photoFile;
            if (photoFile != null) {
                photoFile.thumbnailUrl = ThumbnailUrls.getThumbnailUrl(photoFile.phFileId, spaceToken);
                loadThumbnail(iconIv, photoFile.thumbnailUrl, photoFile.phFileId);
            }
            nameTv.setText(item.key);
            countTv.setText(String.valueOf(item.count));

            // The analytics tagType codes (location 3, date 2, custom 1, smart 5) differ from the
            // section type passed to openPhotoList, which keeps 1, 2, 4 and 5.
            tagItemView.findViewById(R.id.photo_search_tag_normal_item_layout).setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    Map<String, Object> params = new HashMap<>();
                    // cloudType is 1, with the family id added, in a family space; otherwise it is
                    // 0.
                    if (spaceToken != null && spaceToken.isFamilySpace()) {
                        params.put("cloudType", 1);
                        params.put("familyId", FamilyService2.getInstance().getFamilyId());
                    } else {
                        params.put("cloudType", 0);
                    }
                    if (1 == type) {
                        ToastUtils.trackEvent("image_search_result_city_secondary");
                        params.put("tagType", 3);
                        ToastUtils.trackEventWithParams("ViewSearchResult", params);
                        openPhotoList(item, 1);//地点标签
                    } else if (2 == type) {
                        ToastUtils.trackEvent("image_search_result_date_secondary");
                        params.put("tagType", 2);
                        ToastUtils.trackEventWithParams("ViewSearchResult", params);
                        openPhotoList(item, 2);//时间标签
                    } else if (4 == type) {
                        ToastUtils.trackEvent("image_search_result_userTag_secondary");
                        params.put("tagType", 1);
                        ToastUtils.trackEventWithParams("ViewSearchResult", params);
                        openPhotoList(item, 4);//自定义标签
                    } else if (5 == type) {
                        ToastUtils.trackEvent("image_search_result_things_secondary");
                        params.put("tagType", 5);
                        ToastUtils.trackEventWithParams("ViewSearchResult", params);
                        openPhotoList(item, 5);//智能标签
                    }
                }
            });

            // A type other than 1, 2, 4 or 5 builds the item but attaches it nowhere.
            if (1 == type) {//地点标签
                locationResultLayout.addView(tagItemView);
            } else if (2 == type) {//时间标签
                dateResultLayout.addView(tagItemView);
            } else if (4 == type) {//自定义标签
                customResultLayout.addView(tagItemView);
            } else if (5 == type) {//智能标签
                intelligenceResultLayout.addView(tagItemView);
            }
        }
    }

    /**
     * @param type 1-地点  2-时刻   3-人物   4-自定义标签  5-智能标签
     */
    private void openTagList(int type) {
        // Splits the stored keywords into tag slots and free text, then opens the full tag list of
        // the chosen type. keywords must have been set through setKeywords before any view-all
        // tap, because the loop reads its size directly.
        String currentCity = getTagParam("city");
        String currentDate = getTagParam("date");
        String currentHuman = getTagParam("human");
        String currentUserTag = getTagParam("userTag");
        String currentIntelligence = getTagParam("things");

        String city = null;
        String date = null;
        String human = null;
        String userTag = null;
        String tagIntelligence = null;
        String keyWord = null;
        // A keyword equal to the current city, date, human, userTag or things value fills that
        // slot. The checks run in that order, so a word equal to two values lands in the first.
        // Other words are joined with single spaces. For example, keywords [sunset, Paris] with
        // city Paris give city Paris and free text sunset.
        for (int i = 0; i < keywords.size(); i++) {
            String keyword = keywords.get(i);
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }

            if (!TextUtils.isEmpty(currentCity) && keyword.equals(currentCity)) {
                city = currentCity;
            } else if (!TextUtils.isEmpty(currentDate) && keyword.equals(currentDate)) {
                date = currentDate;
            } else if (!TextUtils.isEmpty(currentHuman) && keyword.equals(currentHuman)) {
                human = currentHuman;
            } else if (!TextUtils.isEmpty(currentUserTag) && keyword.equals(currentUserTag)) {
                userTag = currentUserTag;
            } else if (!TextUtils.isEmpty(currentIntelligence) && keyword.equals(currentIntelligence)) {
                tagIntelligence = currentIntelligence;
            } else {
                if (TextUtils.isEmpty(keyWord)) {
                    keyWord = keyword;
                } else {
                    keyWord = keyWord + " " + keyword;
                }
            }
        }
        // Replaces the stored keyword with the free-text part, which is null when every keyword
        // was a tag value.
        this.keyword = keyWord;
        SearchTagListActivity.start(activity, spaceToken, keyWord, city, date, human, userTag, tagIntelligence, type);
    }

    /**
     * @param structure 单位（搜索标签）
     * @param type      tagType列表类型 1-地点    2-时刻    3-人物   4-自定义    5-智能标签   -1-全部照片
     */
    private void openPhotoList(SearchStructure structure, int type) {
        // Starts from the previous search's tag values. The capacity 3 only sizes the map, which
        // may hold all five keys.
        Map<String, String> currentKeyword = new HashMap<>(3);
        if (tagParams != null) {
            currentKeyword.put("date", tagParams.get("date"));
            currentKeyword.put("city", tagParams.get("city"));
            currentKeyword.put("human", tagParams.get("human"));
            currentKeyword.put("userTag", tagParams.get("userTag"));
            currentKeyword.put("things", tagParams.get("things"));
        }

        // The tapped entry overrides the slot named by its tagType. Tapping a date entry replaces
        // the old date and keeps the other tags. A null structure, as from the photo view-all row,
        // keeps the previous tags untouched.
        if (structure != null) {
            if ("date".equals(structure.tagType)) {
                currentKeyword.put("date", structure.key);
            } else if ("city".equals(structure.tagType)) {
                currentKeyword.put("city", structure.key);
            } else if ("human".equals(structure.tagType)) {
                currentKeyword.put("human", structure.key);
            } else if ("userTag".equals(structure.tagType)) {
                currentKeyword.put("userTag", structure.key);
            } else if ("things".equals(structure.tagType)) {
                currentKeyword.put("things", structure.key);
            }
        }

        // The tapped key is appended to the non-empty stored keywords, so the split below places
        // it in its tag slot. For example, keywords [sunset] and a tapped city entry Paris give
        // the list [sunset, Paris], city Paris and free text sunset.
        List<String> keywordList = new ArrayList<>();
        if (keywords != null) {
            for (String keyword : keywords) {
                if (TextUtils.isEmpty(keyword)) {
                    continue;
                }
                keywordList.add(keyword);
            }
        }
        if (structure != null) {
            keywordList.add(structure.key);
        }

        String city = null;
        String date = null;
        String human = null;
        String userTag = null;
        String intelligenceTag = null;
        String keyWord = null;
        String tagCity = currentKeyword.get("city");
        String tagDate = currentKeyword.get("date");
        String tagHuman = currentKeyword.get("human");
        String tagUserTag = currentKeyword.get("userTag");
        String tagIntelligence = currentKeyword.get("things");
        // Same split as in openTagList, but checked against the merged tag values; a keyword equal
        // to none of them goes into the free text.
        for (int i = 0; i < keywordList.size(); i++) {
            String keyword = keywordList.get(i);
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }

            if (!TextUtils.isEmpty(tagCity) && keyword.equals(tagCity)) {
                city = tagCity;
            } else if (!TextUtils.isEmpty(tagDate) && keyword.equals(tagDate)) {
                date = tagDate;
            } else if (!TextUtils.isEmpty(tagHuman) && keyword.equals(tagHuman)) {
                human = tagHuman;
            } else if (!TextUtils.isEmpty(tagUserTag) && keyword.equals(tagUserTag)) {
                userTag = tagUserTag;
            } else if (!TextUtils.isEmpty(tagIntelligence) && keyword.equals(tagIntelligence)) {
                intelligenceTag = tagIntelligence;
            } else {
                if (TextUtils.isEmpty(keyWord)) {
                    keyWord = keyword;
                } else {
                    keyWord = keyWord + " " + keyword;
                }
            }
        }

        // The free text replaces the view's keyword and is what SearchPhotoListActivity receives.
        this.keyword = keyWord;

        // Types 1 to 5 pass through unchanged, and any other value, such as the -1 from the photo
        // view-all row, becomes -1.
        if (1 == type) {
            SearchPhotoListActivity.launch(activity, spaceToken, this.keyword, city, date, human,
                    userTag, intelligenceTag, 1);
        } else if (2 == type) {
            SearchPhotoListActivity.launch(activity, spaceToken, this.keyword, city, date, human,
                    userTag, intelligenceTag, 2);
        } else if (3 == type) {
            SearchPhotoListActivity.launch(activity, spaceToken, this.keyword, city, date, human,
                    userTag, intelligenceTag, 3);
        } else if (4 == type) {
            SearchPhotoListActivity.launch(activity, spaceToken, this.keyword, city, date, human,
                    userTag, intelligenceTag, 4);
        } else if (5 == type) {
            SearchPhotoListActivity.launch(activity, spaceToken, this.keyword, city, date, human,
                    userTag, intelligenceTag, 5);
        } else {
            SearchPhotoListActivity.launch(activity, spaceToken, this.keyword, city, date, human,
                    userTag, intelligenceTag, -1);
        }
    }

    /**
     * @param tagType 返回当前不同类型的搜索标签  city-地点   date-日期   human-人物    userTag-自定义标签    things-智能标签
     */
    private String getTagParam(String tagType) {
        // Returns null for an unknown key as well as when no tag map was set, so callers treat
        // both as having no tag.
        if (tagParams == null || tagParams.isEmpty()) {
            Logger.debug(TAG, "已搜索标签的map集合为空，不执行根据搜索标签的类型返回当前的搜索标签的操作");
            return null;
        } else {
            return tagParams.get(tagType);
        }
    }

    private void addHumanTags(SearchTagStructure structure) {
        // People entries share a single inflated row with three fixed slots. That row is added to
        // humanResultLayout before the loop fills it.
        if (structure == null) {
            Logger.debug(TAG, "人物标签列表为空，不执行添加操作");
            return;
        }

        if (structure.structure == null || structure.structure.isEmpty()) {
            Logger.debug(TAG, "人物标签列表为空，不执行添加操作");
            return;
        }

        Logger.debug(TAG, "人物标签列表的大小为：" + structure.structure.size());
        // As for the other tags, the view-all row follows the server total: more than three people
        // shows it.
        if (structure.count > 3) {
            humanViewAllLayout.setVisibility(View.VISIBLE);
        } else {
            humanViewAllLayout.setVisibility(View.GONE);
        }

        View containerView = View.inflate(activity, R.layout.photo_search_tag_human_item, null);
        humanResultLayout.addView(containerView);
        // Up to three entries fill slots 0 to 2 of the same container; a null entry leaves its
        // slot with the layout's default content.
        for (int i = 0; i < structure.structure.size(); i++) {
            if (3 == i) {
                break;
            }

            final SearchStructure item = structure.structure.get(i);
            if (item == null) {
                continue;
            }

            //根据人物数量显示子项
            HumanViewHolder viewHolder = new HumanViewHolder(containerView);
            // Slot visibility follows the list size, not the number of non-null entries. One item
            // shows slot 1, two show slots 1 and 2, and three or more show all three. A fresh
            // holder is bound to the same container on each pass.
            if (structure.structure.size() == 1) {
                viewHolder.icon1Layout.setVisibility(VISIBLE);
                viewHolder.icon2Layout.setVisibility(GONE);
                viewHolder.icon3Layout.setVisibility(GONE);
            } else if (structure.structure.size() == 2) {
                viewHolder.icon1Layout.setVisibility(VISIBLE);
                viewHolder.icon2Layout.setVisibility(VISIBLE);
                viewHolder.icon3Layout.setVisibility(GONE);
            } else {
                viewHolder.icon1Layout.setVisibility(VISIBLE);
                viewHolder.icon2Layout.setVisibility(VISIBLE);
                viewHolder.icon3Layout.setVisibility(VISIBLE);
            }

            PhotoFile photoFile = item.photoFile;
            if (photoFile != null) {
                photoFile.thumbnailUrl = ThumbnailUrls.getThumbnailUrl(photoFile.phFileId, spaceToken);

                // People thumbnails have their own placeholder. They are center-cropped and then
                // passed through RoundTransformation with 40, unlike the tag and photo thumbnails
                // loaded by loadThumbnail.
                DrawableTypeRequest<String> requestBuilder = Glide.with(activity).load(photoFile.thumbnailUrl);
                requestBuilder.placeholder(activity.getResources().getDrawable(R.drawable.photo_search_human_default));
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                requestBuilder.transform(new CenterCrop(activity), new RoundTransformation(activity, 40));
                requestBuilder.dontAnimate();
                requestBuilder.into(viewHolder.getIconView(i));
            }
            viewHolder.getNameView(i).setText(item.key);
            viewHolder.getCountView(i).setText(String.valueOf(item.count));

            // Each slot opens the photo list with type 3, while the analytics tagType for people
            // is 4.
            viewHolder.getIconLayout(i).setOnClickListener(new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    ToastUtils.trackEvent("image_search_result_human_secondary");
                    Map<String, Object> params = new HashMap<>();
                    if (spaceToken != null && spaceToken.isFamilySpace()) {
                        params.put("cloudType", 1);
                        params.put("familyId", FamilyService2.getInstance().getFamilyId());
                    } else {
                        params.put("cloudType", 0);
                    }
                    params.put("tagType", 4);
                    ToastUtils.trackEventWithParams("ViewSearchResult", params);
                    openPhotoList(item, 3);
                }
            });
        }
    }

    /**
     * Binds the three icon, slot, name and count views of one people row through ButterKnife. Each
     * getter maps positions 0 to 2 to slots 1 to 3 and falls back to slot 1 for any other
     * position.
     */
    public class HumanViewHolder {
        @InjectView(R.id.photo_search_tag_human_item_icon1_iv)
        ImageView icon1Iv;

        @InjectView(R.id.photo_search_tag_human_item_icon2_iv)
        ImageView icon2Iv;

        @InjectView(R.id.photo_search_tag_human_item_icon3_iv)
        ImageView icon3Iv;

        @InjectView(R.id.photo_search_tag_human_item_icon1_layout)
        LinearLayout icon1Layout;

        @InjectView(R.id.photo_search_tag_human_item_icon2_layout)
        LinearLayout icon2Layout;

        @InjectView(R.id.photo_search_tag_human_item_icon3_layout)
        LinearLayout icon3Layout;

        @InjectView(R.id.photo_search_tag_human_item_name1_tv)
        TextView name1Tv;

        @InjectView(R.id.photo_search_tag_human_item_name2_tv)
        TextView name2Tv;

        @InjectView(R.id.photo_search_tag_human_item_name3_tv)
        TextView name3Tv;

        @InjectView(R.id.photo_search_tag_human_item_count1_tv)
        TextView count1Tv;

        @InjectView(R.id.photo_search_tag_human_item_count2_tv)
        TextView count2Tv;

        @InjectView(R.id.photo_search_tag_human_item_count3_tv)
        TextView count3Tv;

        public HumanViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        LinearLayout getIconLayout(int position) {
            switch (position) {
                case 0:
                    return icon1Layout;
                case 1:
                    return icon2Layout;
                case 2:
                    return icon3Layout;
                default:
                    return icon1Layout;
            }
        }

        ImageView getIconView(int position) {
            switch (position) {
                case 0:
                    return icon1Iv;
                case 1:
                    return icon2Iv;
                case 2:
                    return icon3Iv;
                default:
                    return icon1Iv;
            }
        }

        TextView getNameView(int position) {
            switch (position) {
                case 0:
                    return name1Tv;
                case 1:
                    return name2Tv;
                case 2:
                    return name3Tv;
                default:
                    return name1Tv;
            }
        }

        TextView getCountView(int position) {
            switch (position) {
                case 0:
                    return count1Tv;
                case 1:
                    return count2Tv;
                case 2:
                    return count3Tv;
                default:
                    return count1Tv;
            }
        }
    }

    /**
     * Loads a thumbnail without animation, caching the source data on disk. The color placeholder
     * shows while loading, and album_error_photo shows if the load fails.
     */
    private void loadThumbnail(ImageView iv, String thumbnailUrl, long fileId) {
        Drawable placeHolder = getImagesBackgroud();

        DrawableTypeRequest<String> requestBuilder = Glide.with(activity).load(thumbnailUrl);
        requestBuilder.dontAnimate();
        requestBuilder.error(R.drawable.album_error_photo);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        requestBuilder.placeholder(placeHolder);

        requestBuilder.into(iv);
    }

    private void reportSearch(String keyword, int statusCode, String errorCode) {
        // Sends one Search analytics event only when AppConfig.analyticsEnabled is set, using the
        // times last written by PhotoSearchCallback.
        if (AppConfig.analyticsEnabled) {
            Map<String, Object> params = new HashMap<>();
            params.put("accessPoint", accessPoint);//来源
            params.put("keyword", keyword);
            params.put("startTime", searchStartTime);
            params.put("endTime", searchEndTime);

            String netWorkState = NetworkUtils.getNetworkType(activity);
            // Network type mapping: UNKNOWN or NOT CONNECT gives 4, WIFI gives 1, and any other
            // value gives 2.
            if ("UNKNOWN".equals(netWorkState) || "NOT CONNECT".equals(netWorkState)) {
                params.put("netWorkType", 4);//未知
            } else if ("WIFI".equals(netWorkState)) {
                params.put("netWorkType", 1);
            } else {
                params.put("netWorkType", 2);
            }
            params.put("operatorInfo", ClientInfoUtils.getOperatorInfo(activity));
            params.put("statusCode", 0);
            params.put("errorCode", statusCode);//自定义的错误码
            params.put("serverErrorCode", errorCode);
            ToastUtils.trackEventWithParams("Search", params);
        }
    }

    /*
     *添加搜索的照片结果
     * */
    private void addPhotoResults(SearchPhotoFileList fileList) {
        // Builds the photo grid from the response. Null or empty input draws nothing and leaves
        // the view-all row as it was.
        if (fileList == null) {
            Logger.debug(TAG, "照片搜索数据为空，不执行添加操作");
            return;
        }

        if (fileList.photoFile == null || fileList.photoFile.isEmpty()) {
            Logger.debug(TAG, "搜索照片列表为空，不执行添加操作");
            return;
        }

        Logger.debug(TAG, "搜索照片列表的大小为：" + fileList.photoFile.size());
        // The view-all row follows the server total: a count of 20 with 8 returned shows it, and a
        // count of 8 hides it.
        if (fileList.count > 8) {
            photoViewAllLayout.setVisibility(View.VISIBLE);
        } else {
            photoViewAllLayout.setVisibility(View.GONE);
        }

        //每行4张照片，最多8张
        int position = 0;
        // position counts the slots used in the current row. A value of 0 opens a new row, and
        // after the fourth photo it is set to -1 so the increment brings it back to 0. Six
        // non-null photos give rows of 4 and 2. The cap of 8 counts indices, nulls included, so
        // there are at most two rows.
        List<PhotoFile> data;
        final List<List<PhotoFile>> photoFilesList = new ArrayList<>();
        for (int i = 0; i < fileList.photoFile.size(); i++) {
            if (8 == i) {
                break;
            }

            PhotoFile photoFile = fileList.photoFile.get(i);
            if (photoFile == null) {
                continue;
            }

            if (position == 0) {
                data = new ArrayList<>();
                photoFilesList.add(data);
            } else {
                data = photoFilesList.get(photoFilesList.size() - 1);
            }

            position = (3 == position) ? -1 : position;

            data.add(photoFile);
            position++;
        }

        // Each row inflates its own four-slot item; a row with fewer photos leaves its remaining
        // slots as inflated.
        for (List<PhotoFile> item : photoFilesList) {
            if (item == null) {
                continue;
            }

            View tagItemView = View.inflate(activity, R.layout.photo_search_tag_photo_item, null);
            for (int i = 0; i < item.size(); i++) {
                final PhotoFile photoFile = item.get(i);
                if (photoFile == null) {
                    continue;
                }

                // The holder is rebuilt for every photo on the same row view, and getPhotoIcon
                // maps index 0 to 3 to the four slots.
                PhotoViewHolder viewHolder = new PhotoViewHolder(tagItemView);
                ImageView photoIv = viewHolder.getPhotoIcon(i);
                // Each cell is square, with side (screenWidth - 3) / 4 in integer division; a
                // 1080-pixel screen gives 1077 / 4 = 269.
                int width = (AppConstants.screenWidth - 3) / 4;
                int height = (AppConstants.screenWidth - 3) / 4;
                ViewGroup.LayoutParams params = photoIv.getLayoutParams();
                params.width = width;
                params.height = height;
                photoIv.setLayoutParams(params);

                photoFile.thumbnailUrl = ThumbnailUrls.getThumbnailUrl(photoFile.phFileId, spaceToken);
                loadThumbnail(photoIv, photoFile.thumbnailUrl, photoFile.phFileId);

                // A tap hands FileOpener the whole returned list, not only the eight shown, after
                // filterFileList with 1, along with the tapped file. The numeric argument is 7 in
                // a family space and 4 otherwise.
                viewHolder.getPhotoIcon(i).setOnClickListener(new NoMultiClickListener() {
                    @Override
                    public void onNoMultiClick(View v) {
                        ArrayList<File> filesInCurrentAlbum = ToastUtils.filterFileList(PhotoFile.translateToFileList(fileList.photoFile), 1);
                        if (familySpace) {
                            FileOpener.getInstance().openFiles(activity, filesInCurrentAlbum, PhotoFile.translateToFile(photoFile), spaceToken, 7, null);
                        } else {
                            FileOpener.getInstance().openFiles(activity, filesInCurrentAlbum, PhotoFile.translateToFile(photoFile), spaceToken, 4, null);
                        }
                    }
                });
            }
            photoResultLayout.addView(tagItemView);
        }
    }

    /**
     * Binds the four image slots of one grid row; positions outside 0 to 3 fall back to the first
     * slot.
     */
    public class PhotoViewHolder {
        @InjectView(R.id.photo_search_tag_photo_item_icon1_iv)
        ImageView icon1Iv;

        @InjectView(R.id.photo_search_tag_photo_item_icon2_iv)
        ImageView icon2Iv;

        @InjectView(R.id.photo_search_tag_photo_item_icon3_iv)
        ImageView icon3Iv;

        @InjectView(R.id.photo_search_tag_photo_item_icon4_iv)
        ImageView icon4Iv;

        public PhotoViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

        ImageView getPhotoIcon(int position) {
            switch (position) {
                case 0:
                    return icon1Iv;
                case 1:
                    return icon2Iv;
                case 2:
                    return icon3Iv;
                case 3:
                    return icon4Iv;
                default:
                    return icon1Iv;
            }
        }
    }

    /**
     * Shared by all six view-all rows and dispatched by view id. The photo row calls openPhotoList
     * with no entry and type -1. Each tag row calls openTagList with its type: location 1, date 2,
     * people 3, custom 4, smart 5. As a field initializer, it exists before initView attaches it.
     */
    private View.OnClickListener itemClickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View v) {
            switch (v.getId()) {
                case R.id.photo_search_tag_photo_view_all_layout://照片全部搜索结果
                    ToastUtils.trackEvent("image_search_result_more");
                    openPhotoList(null, -1);
                    break;
                case R.id.photo_search_tag_date_view_all_layout://时刻所有标签
                    ToastUtils.trackEvent("image_search_result_date_more");
                    openTagList(2);
                    break;
                case R.id.photo_search_tag_location_view_all_layout://地点所有标签
                    ToastUtils.trackEvent("image_search_result_city_more");
                    openTagList(1);
                    break;
                case R.id.photo_search_tag_human_view_all_layout://人物所有标签
                    ToastUtils.trackEvent("image_search_result_human_more");
                    openTagList(3);
                    break;
                case R.id.photo_search_tag_custom_view_all_layout://自定义标签所有标签
                    ToastUtils.trackEvent("image_search_result_userTag_more");
                    openTagList(4);
                    break;
                case R.id.photo_search_tag_Intelligence_view_all_layout://智能标签所有标签
                    ToastUtils.trackEvent("image_search_result_things_more");
                    openTagList(5);
                    break;
            }
        }
    };

    private void init() {

    }

    /**
     * Observer of one photo request. Besides filling the grid, it records timing and sends the
     * analytics report, which the tag observer does not.
     */
    private class PhotoSearchCallback extends ApiObserver<SearchPhotoResult> {
        private String keyword;

        public PhotoSearchCallback(Context context, boolean isShowDiaLog, String keyword) {
            super(context, isShowDiaLog);
            this.keyword = keyword;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            // Subscription happens inside searchPhotoResult, so both flags are already cleared
            // before either response arrives.
            photoSearchDone = false;
            searchStartTime = System.currentTimeMillis();
        }

        @Override
        public void onNext(SearchPhotoResult result) {
            super.onNext(result);
            // When photos exist, they are drawn and the method returns without setting the flag or
            // notifying the listener. From this side, the listener hears of completion only for an
            // empty result.
            if (result == null || result.photoFileList == null || result.photoFileList.photoFile == null
                    || result.photoFileList.photoFile.isEmpty()) {
                photoLayout.setVisibility(View.GONE);
            } else {
                photoLayout.setVisibility(View.VISIBLE);
                addPhotoResults(result.photoFileList);
                return;
            }

            photoSearchDone = true;
            if (searchListener != null) {
                // Equivalent to photoSearchDone && tagSearchDone: true only if the tag side has
                // already reported an empty result. Otherwise the later tag callback delivers the
                // final answer.
                searchListener.onSearchCompleted(!photoSearchDone || !tagSearchDone ? false : true);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            searchEndTime = System.currentTimeMillis();
            reportSearch(keyword, 400, "失败" + e);
            // UnknownHostException goes to onNetworkError and any other error to onSearchFailed;
            // when both requests fail, the listener is notified twice.
            if (e instanceof UnknownHostException) {
                if (searchListener != null) {
                    searchListener.onNetworkError(true);
                }
            } else {
                if (searchListener != null) {
                    searchListener.onSearchFailed(true);
                }
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // The end time and a 200 report are recorded when the stream completes; an error
            // records them with 400 instead.
            searchEndTime = System.currentTimeMillis();
            reportSearch(keyword, 200, "成功");
        }
    }

    /**
     * Observer of one tag request that fills the five tag sections and keeps tagSearchDone.
     */
    private class TagSearchCallback extends ApiObserver<SearchTagResult> {
        public TagSearchCallback(Context context, boolean isShowDiaLog) {
            super(context, isShowDiaLog);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            // Cleared on subscribe so a value left from an earlier search cannot finish the new
            // one.
            tagSearchDone = false;
        }

        @Override
        public void onNext(SearchTagResult result) {
            super.onNext(result);

            // A null result or data structure counts as an empty tag search and hides all tag
            // sections.
            if (result == null || result.dataStructure == null) {
                locationLayout.setVisibility(View.GONE);
                dateLayout.setVisibility(View.GONE);
                humanLayout.setVisibility(View.GONE);
                customLayout.setVisibility(View.GONE);
                intelligenceLayout.setVisibility(View.GONE);
                tagSearchDone = true;
            } else {
                //地点
                List<SearchStructure> locationList = null;
                // Each list is pulled out only to decide emptiness; addTagResults and addHumanTags
                // receive the whole structure, including its count.
                if (result.dataStructure.location != null) {
                    locationList = result.dataStructure.location.structure;
                }
                //时刻
                List<SearchStructure> dateList = null;
                if (result.dataStructure.date != null) {
                    dateList = result.dataStructure.date.structure;
                }
                //人物
                List<SearchStructure> humanList = null;
                if (result.dataStructure.human != null) {
                    humanList = result.dataStructure.human.structure;
                }
                //自定义
                List<SearchStructure> userTagList = null;
                if (result.dataStructure.userTag != null) {
                    userTagList = result.dataStructure.userTag.structure;
                }
                //智能标签
                List<SearchStructure> intelligenceTagList = null;
                if (result.dataStructure.things != null) {
                    intelligenceTagList = result.dataStructure.things.structure;
                }

                boolean locationEmpty = false;
                if (locationList == null || locationList.isEmpty()) {
                    locationEmpty = true;
                    locationLayout.setVisibility(View.GONE);
                } else {
                    locationLayout.setVisibility(View.VISIBLE);
                    // Section types passed to addTagResults are 1 location, 2 date, 4 custom and 5
                    // smart; people go through addHumanTags instead.
                    addTagResults(result.dataStructure.location, 1);
                }

                boolean dateEmpty = false;
                if (dateList == null || dateList.isEmpty()) {
                    dateEmpty = true;
                    dateLayout.setVisibility(View.GONE);
                } else {
                    dateLayout.setVisibility(View.VISIBLE);
                    addTagResults(result.dataStructure.date, 2);
                }

                boolean humanEmpty = false;
                if (humanList == null || humanList.isEmpty()) {
                    humanEmpty = true;
                    humanLayout.setVisibility(View.GONE);
                } else {
                    humanLayout.setVisibility(View.VISIBLE);
                    addHumanTags(result.dataStructure.human);
                }

                boolean customDataEmpty = false;
                if (userTagList == null || userTagList.isEmpty()) {
                    customDataEmpty = true;
                    customLayout.setVisibility(View.GONE);
                } else {
                    customLayout.setVisibility(View.VISIBLE);
                    addTagResults(result.dataStructure.userTag, 4);
                }

                boolean intelligenceEmpty = false;
                if (intelligenceTagList == null || intelligenceTagList.isEmpty()) {
                    intelligenceEmpty = true;
                    intelligenceLayout.setVisibility(View.GONE);
                } else {
                    intelligenceLayout.setVisibility(View.VISIBLE);
                    addTagResults(result.dataStructure.things, 5);
                }

                // The tag side counts as empty only when all five sections are empty; one
                // non-empty section keeps tagSearchDone false.
                tagSearchDone = locationEmpty && dateEmpty && humanEmpty && customDataEmpty && intelligenceEmpty;
            }
            if (searchListener != null) {
                // Unlike the photo callback, this one notifies the listener on every result, empty
                // or not. It passes true only when the photo side was also empty.
                searchListener.onSearchCompleted(!photoSearchDone || !tagSearchDone ? false : true);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Same error routing as the photo observer, without timing or analytics.
            super.onError(e);
            if (e instanceof UnknownHostException) {
                if (searchListener != null) {
                    searchListener.onNetworkError(true);
                }
            } else {
                if (searchListener != null) {
                    searchListener.onSearchFailed(true);
                }
            }
        }
    }

    /**
     * Receives the outcome of a search started by searchPhotoAndTag.
     */
    public interface OnSearchPhotoListener {
        /**
         * Called with true only when both photos and tags came back empty; when photos were found,
         * only the tag observer calls it, and with false.
         */
        void onSearchCompleted(boolean isEmpty);

        /**
         * Both failure callbacks are always passed true.
         */
        void onSearchFailed(boolean hadError);

        void onNetworkError(boolean hadError);
    }
}
