/*
 * Shows search tags of one kind (location, date, person, custom or smart category), narrowed by
 * keywords and other tag keys from the launching intent, and opens a photo list when a tag is
 * tapped. onCreate runs initView (title bar, error and empty panels) and then initData, which
 * reads the extras, picks a list worker by search type and starts the first load. initView must
 * come first, because initData writes the title text. requestTags sends one SearchTagResultRequest
 * that is disposed on destroy, and its observer switches between the list, empty, service-error
 * and network-error panels. Pull-to-refresh, both retry buttons and a photo-delete event all
 * reload through loadTags.
 */
package com.cn21.ecloud.domain.search;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.SearchStructure;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.net.rx.ApiObserver;
import com.cn21.ecloud.domain.search.bean.SearchTagResult;
import com.cn21.ecloud.domain.search.bean.SearchTagStructure;
import com.cn21.ecloud.domain.search.listworker.SearchHumanTagListWorker;
import com.cn21.ecloud.domain.search.listworker.SearchNormalTagListWorker;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.request.rxjava.impl.SearchTagResultRequest;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.Disposable;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SearchTagListActivity extends BaseActivity implements SearchHumanTagListWorker.OnImageClickListener, SearchNormalTagListWorker.ItemClickListener, XListView.ListViewListener {
    private static final String logTag = SearchTagListActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate, before initData, and handed to the list workers and the
     * help toast.
     */
    private BaseActivity activity;
    /**
     * Stays null unless the space token is a family space; in that case it holds the family id
     * from FamilyService2 and is sent with every tag request.
     */
    private Long userId = null;
    private SpaceToken spaceToken;

    // 1 location, 2 date, 3 human, 4 custom tag, 5 intelligence
    private int searchType;

    /**
     * Search keywords from the intent; each tag key below also narrows the search, except the key
     * of this page's own kind, which loadTags replaces with null.
     */
    private String keywords;
    private String cityTagKey;
    private String dateTagKey;
    private String humanTagKey;
    private String customTagKey;
    private String intelligenceTagKey;

    /**
     * Current tag groups. initData starts it as an empty list, and each response that carries a
     * section for this type replaces it with the server's list.
     */
    private List<SearchStructure> structures;

    /**
     * Wraps whichever worker searchType selects; it stays null when searchType is outside 1–5.
     */
    private ListAdapter adapter;
    private SearchNormalTagListWorker normalTagListWorker;
    private SearchHumanTagListWorker humanTagListWorker;

    private TextView serviceErrorActionButton;
    private TextView retryButton;
    private TextView emptyTextView;

    /**
     * True from initData until the first request subscribes, so that only the first load hides
     * every panel.
     */
    private boolean initialLoading = false;

    /**
     * True only when the intent carried a family-space token; it decides whether userId is filled.
     */
    private boolean useSpaceToken;

    @InjectView(R.id.search_tag_list_top_layout)
    protected View mTopLayout;

    /**
     * Built in initView from mTopLayout; initData depends on it to set the title.
     */
    private TitleBar titleBar;

    @InjectView(R.id.search_tag_list_xlv)
    protected XListView mXListView;

    @InjectView(R.id.search_human_list_service_error_layout)
    protected LinearLayout mServiceErrorLayout;

    @InjectView(R.id.search_tag_list_network_error_layout)
    protected LinearLayout mNetworkErrorLayout;

    @InjectView(R.id.search_tag_list_empty_layout)
    protected LinearLayout mEmptyLayout;

    /**
     * onNext replaces the structures reference with a new list, so a worker built on the old list
     * must be handed the new one here before the adapter is notified. If no adapter exists yet,
     * the worker and adapter are created instead.
     */
    private void updateListView() {
        if (null == adapter) {
            // Types 1 and 2 use the normal worker and types 3–5 use the human worker; any other
            // type creates neither, so the adapter stays null.
            if (1 == this.searchType || 2 == this.searchType) {
                normalTagListWorker = new SearchNormalTagListWorker(activity, spaceToken, structures, this);
                adapter = new ListAdapter(normalTagListWorker);
                mXListView.setOnItemClickListener(normalTagListWorker);
            } else if (3 == this.searchType || 4 == this.searchType || 5 == this.searchType) {
                humanTagListWorker = new SearchHumanTagListWorker(activity, spaceToken, structures, this);
                adapter = new ListAdapter(humanTagListWorker);
                mXListView.setOnItemClickListener(humanTagListWorker);
            }
            mXListView.setAdapter(adapter);
        } else {
            // Each branch updates only the worker that its type uses; a type outside 1–5 updates
            // no worker but still notifies the adapter.
            if (1 == this.searchType && null != normalTagListWorker) {
                normalTagListWorker.setStructures(this.structures);
            } else if (2 == this.searchType && null != normalTagListWorker) {
                normalTagListWorker.setStructures(this.structures);
            } else if (4 == this.searchType && null != humanTagListWorker) {
                humanTagListWorker.setStructures(this.structures);
            } else if (5 == this.searchType && null != humanTagListWorker) {
                humanTagListWorker.setStructures(this.structures);
            } else if (3 == this.searchType && null != humanTagListWorker) {
                humanTagListWorker.setStructures(this.structures);
            }
            // Makes the list re-read the worker's data, which now includes the new structures.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both retry buttons reload with the loading dialog; the feedback button shows the
     * service-error help instead of reloading.
     */
    private NoMultiClickListener clickListener =
            new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    if (R.id.search_human_service_error_action == v.getId()) {
                        loadTags(true);
                    } else if (R.id.feeding_back == v.getId()) {
                        ToastUtils.showServiceErrorHelp(activity);
                    } else if (R.id.search_human_network_error_action == v.getId()) {
                        loadTags(true);
                    }
                }
            };

    /**
     * Returns without doing anything when the list view field is null, so observer callbacks can
     * call it freely.
     */
    private void stopRefresh() {
        if (mXListView == null) {
            return;
        }
        mXListView.stopRefresh();
    }

    /**
     * Same null guard as stopRefresh, but for the footer's load-more indicator.
     */
    private void stopLoadMore() {
        if (mXListView == null) {
            return;
        }
        mXListView.stopLoadMore();
    }

    /**
     * Sets initialLoading before loadTags, so the first subscription hides every panel while the
     * request runs.
     */
    private void initData() {
        initialLoading = true;
        Intent intent = getIntent();
        // The token may be absent; the workers then receive null and userId stays null.
        spaceToken = (SpaceToken) intent.getSerializableExtra("space_token");
        if (null != spaceToken && spaceToken.isFamilySpace()) {
            useSpaceToken = true;
        }
        keywords = intent.getStringExtra("search_keywords");
        cityTagKey = intent.getStringExtra("search_city_tag_key");
        dateTagKey = intent.getStringExtra("search_date_tag_key");
        humanTagKey = intent.getStringExtra("search_human_tag_key");
        customTagKey = intent.getStringExtra("search_custom_tag_key");
        intelligenceTagKey = intent.getStringExtra("search_intelligence_tag_key");
        // A missing search_type extra falls back to 1, the location page.
        searchType = intent.getIntExtra("search_type", 1);

        if (useSpaceToken) {
            userId = FamilyService2.getInstance().getFamilyId();
        }

        // A type outside 1–5 leaves the title text unchanged.
        if (1 == searchType) {
            titleBar.titleText.setText(R.string.search_location);
        } else if (2 == searchType) {
            titleBar.titleText.setText(R.string.search_date);
        } else if (3 == searchType) {
            titleBar.titleText.setText(R.string.search_human);
        } else if (4 == searchType) {
            titleBar.titleText.setText(R.string.search_custom);
        } else if (5 == searchType) {
            titleBar.titleText.setText(R.string.search_intelligence);
        }

        // Starts empty, so the list shows no rows until the first response arrives.
        structures = new ArrayList<>();

        // Pull-up loading is switched off; onLoadMore only logs.
        mXListView.setPullLoadEnable(false);
        mXListView.setItemsCanFocus(true);
        mXListView.setXListViewListener(this);

        // Worker choice matches updateListView. Because the adapter is already set here,
        // updateListView later always takes its update branch.
        if (1 == searchType || 2 == searchType) {
            normalTagListWorker = new SearchNormalTagListWorker(activity, spaceToken, structures, this);
            adapter = new ListAdapter(normalTagListWorker);
            mXListView.setAdapter(adapter);
            mXListView.setOnItemClickListener(normalTagListWorker);
        } else if (3 == searchType || 5 == searchType || 4 == searchType) {
            humanTagListWorker = new SearchHumanTagListWorker(activity, spaceToken, structures, this);
            adapter = new ListAdapter(humanTagListWorker);
            mXListView.setAdapter(adapter);
            mXListView.setOnItemClickListener(humanTagListWorker);
        }

        mXListView.setFooterViewEnable(true);
        mXListView.setFooterDividersEnabled(false);
        mXListView.setFooterBlankShow(true);

        // The first load shows the loading dialog; refreshes pass false instead.
        loadTags(true);
    }

    /**
     * Hides the title bar's right and more buttons and makes back finish the activity. It then
     * wires the error panels' buttons to the shared clickListener and sets the empty-state text,
     * hiding that panel's action button.
     */
    private void initView() {
        titleBar = new TitleBar(mTopLayout);
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.moreButton.setVisibility(View.GONE);
        titleBar.backButton.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                finish();
            }
        });

        retryButton = (TextView) mServiceErrorLayout.findViewById(R.id.search_human_service_error_action);
        retryButton.setOnClickListener(clickListener);
        serviceErrorActionButton = (TextView) mServiceErrorLayout.findViewById(R.id.feeding_back);
        serviceErrorActionButton.setOnClickListener(clickListener);
        TextView networkErrorActionButton = (TextView) mNetworkErrorLayout.findViewById(R.id.search_human_network_error_action);
        // The network-error retry shares clickListener with the service-error retry, so both
        // reload in the same way.
        mNetworkErrorLayout.findViewById(R.id.search_human_network_error_action).setOnClickListener(clickListener);
        emptyTextView = (TextView) mEmptyLayout.findViewById(R.id.search_human_empty_description);
        emptyTextView.setText(R.string.photo_search_no_result);
        mEmptyLayout.findViewById(R.id.search_human_empty_action).setVisibility(View.GONE);
    }

    /**
     * True when the keywords or any one of the five tag keys is non-empty; TextUtils.isEmpty
     * treats null and "" alike. Example: only dateTagKey set gives true, and all six null gives
     * false.
     */
    private boolean hasSearchKey() {
        return !(TextUtils.isEmpty(keywords) &&
                 TextUtils.isEmpty(cityTagKey) &&
                 TextUtils.isEmpty(dateTagKey) &&
                 TextUtils.isEmpty(humanTagKey) &&
                 TextUtils.isEmpty(customTagKey) &&
                 TextUtils.isEmpty(intelligenceTagKey));
    }

    /**
     * For searchType n it sends null in place of that kind's own key and 1 in the matching return
     * flag, leaves the other flags null, and keeps the size limit at 1000. Example: type 2 sends
     * the city, human, custom and intelligence keys, a null date key and returnDateTags = 1. A
     * type outside 1–5 sends nothing.
     */
    private void loadTags(boolean showLoadingDialog) {
        if (!hasSearchKey()) {
            Logger2.error(logTag, "搜索关键字和搜索标签key为空，不执行获取标签结果操作");
            return;
        }
        Logger2.info(logTag, String.format("当前搜索标签列表的关键字为%s，CityTag为%s，DateTag为%s，HumanTag为%s，UserTag为%s，IntelligenceTag为%s", keywords, cityTagKey, dateTagKey, humanTagKey, customTagKey, intelligenceTagKey));
        if (1 == searchType) {
            requestTags(showLoadingDialog, keywords, null, dateTagKey, humanTagKey, customTagKey, intelligenceTagKey, userId, 1, null, null, null, null, 1000);
        } else if (2 == searchType) {
            requestTags(showLoadingDialog, keywords, cityTagKey, null, humanTagKey, customTagKey, intelligenceTagKey, userId, null, 1, null, null, null, 1000);
        } else if (3 == searchType) {
            requestTags(showLoadingDialog, keywords, cityTagKey, dateTagKey, null, customTagKey, intelligenceTagKey, userId, null, null, 1, null, null, 1000);
        } else if (4 == searchType) {
            requestTags(showLoadingDialog, keywords, cityTagKey, dateTagKey, humanTagKey, null, intelligenceTagKey, userId, null, null, null, 1, null, 1000);
        } else if (5 == searchType) {
            requestTags(showLoadingDialog, keywords, cityTagKey, dateTagKey, humanTagKey, customTagKey, null, userId, null, null, null, null, 1, 1000);
        }
    }
    /**
     * Pull-up loading is disabled in initData, so this only logs.
     */
    @Override
    public void onLoadMore() {
        Logger2.debug(logTag, "标签列表上拉加载");
    }

    /**
     * setContentView has to precede ButterKnife.inject so the ids resolve. Delete events are
     * accepted only after register runs, which is after the first load has started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tag_list);

        ButterKnife.inject(this);
        activity = this;

        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    /**
     * The pending request is disposed separately, through AutoDispose at ON_DESTROY.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Refresh needs keywords or at least one tag key; with neither, the header is stopped
        // and nothing reloads.
        if (!hasSearchKey()) {
            Logger2.error(logTag, "搜索关键字为空，不执行下拉刷新操作");
            stopRefresh();
            return;
        }
        // Reloads without the dialog; the observer callbacks stop the pull header.
        loadTags(false);
    }

    /**
     * Delivered by tag. A null or empty id list is ignored; otherwise the list is reloaded through
     * onRefresh, which also runs the search-key check.
     */
    @Subscriber(tag = "EVENT_TAG_PIC_DISPLAY_DELETE")
    public void receiveDeleteSuccessEvent(List<Long> deleteFileIds) {
        if (null == deleteFileIds || deleteFileIds.isEmpty()) {
            return;
        }

        Logger2.info(logTag, "接收到删除照片的事件，下拉刷新列表");
        onRefresh();
    }

    /**
     * Sets the header's last-refresh text, skipping it when the list view field is null.
     */
    private void updateRefreshTime(String formattedDate) {
        if (mXListView != null) {
            mXListView.setRefreshTime(formattedDate);
        }
    }

    /**
     * Group clicks from the normal worker; only types 1 and 2 act on them. The tapped group's key
     * takes the place of the page's own key: type 1 passes it as the city key and type 2 as the
     * date key, and every other key is forwarded unchanged.
     */
    @Override
    public void onItemClick(SearchStructure structure, int groupPosition) {
        if (3 == searchType) {
            Logger2.warn(logTag, "该页面是人物标签类型，不执行点击操作");
            return;
        } else if (4 == searchType) {
            Logger2.warn(logTag, "该页面是自定义标签类型，不执行点击操作");
            return;
        } else if (5 == searchType) {
            Logger2.warn(logTag, "该页面是智能分类标签类型，不执行点击操作");
            return;
        }
        if (null == structure) {
            Logger2.error(logTag, "要处理的数据为空，不执行点击操作");
            return;
        }
        if (1 == searchType) {
            SearchPhotoListActivity.launch(this, spaceToken, keywords, structure.key, dateTagKey, humanTagKey, customTagKey, intelligenceTagKey, searchType);
        } else if (2 == searchType) {
            SearchPhotoListActivity.launch(this, spaceToken, keywords, cityTagKey, structure.key, humanTagKey, customTagKey, intelligenceTagKey, searchType);
        }
    }

    /**
     * Stores the arguments under the same extra keys that initData reads, so both sides must keep
     * the names in step. A searchType outside 1–5 leaves the page without a worker or a title.
     */
    public static void start(Context context, SpaceToken spaceToken, String keywords, String cityTagKey,
                             String dateTagKey, String humanTagKey, String customTagKey, String intelligenceTagKey, int searchType) {
        Intent intent = new Intent(context, SearchTagListActivity.class);
        intent.putExtra("space_token", spaceToken);
        intent.putExtra("search_keywords", keywords);
        intent.putExtra("search_city_tag_key", cityTagKey);
        intent.putExtra("search_date_tag_key", dateTagKey);
        intent.putExtra("search_human_tag_key", humanTagKey);
        intent.putExtra("search_custom_tag_key", customTagKey);
        intent.putExtra("search_intelligence_tag_key", intelligenceTagKey);
        intent.putExtra("search_type", searchType);
        context.startActivity(intent);
    }

    /**
     * With no session, or an empty session key, it only logs and returns, so no request is sent
     * and no panel changes.
     */
    private void requestTags(boolean showLoadingDialog, String keywords, String cityTagKey, String dateTagKey,
                             String humanTagKey, String customTagKey, String intelligenceTagKey, Long userId,
                             Integer returnLocationTags, Integer returnDateTags, Integer returnHumanTags,
                             Integer returnCustomTags, Integer returnIntelligenceTags, int sizeLimit) {
        ApiSession session = SessionHolder.getInstance().getSession();
        if (null == session || TextUtils.isEmpty(session.getSessionKey())) {
            Logger2.error(logTag, "session为空，不执行searchTagResult请求");
            return;
        }
        new SearchTagResultRequest(session, keywords, cityTagKey, dateTagKey, humanTagKey, customTagKey, intelligenceTagKey, userId, returnLocationTags, returnDateTags, returnHumanTags, returnCustomTags, returnIntelligenceTags, sizeLimit).toObservable()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<SearchTagResult>(this, showLoadingDialog) {
                    @Override
                    public void onNext(SearchTagResult response) {
                        super.onNext(response);
                        // Stops both the footer and the header indicators before reading the
                        // response.
                        mXListView.stopLoadMore();
                        mXListView.stopRefresh();
                        // Picks the response section for this page's type. If that section is
                        // null, structures keeps its previous value; for example, type 3 with a
                        // null human section shows the old list again if it was non-empty.
                        if (null != response && null != response.dataStructure) {
                            if (1 == searchType && null != response.dataStructure.location) {
                                SearchTagStructure searchStructure = response.dataStructure.location;
                                structures = searchStructure.structure;
                            } else if (2 == searchType && null != response.dataStructure.date) {
                                SearchTagStructure searchStructure = response.dataStructure.date;
                                structures = searchStructure.structure;
                            } else if (3 == searchType && null != response.dataStructure.human) {
                                SearchTagStructure searchStructure = response.dataStructure.human;
                                structures = searchStructure.structure;
                            } else if (4 == searchType && null != response.dataStructure.userTag) {
                                SearchTagStructure searchStructure = response.dataStructure.userTag;
                                structures = searchStructure.structure;
                            } else if (5 == searchType && null != response.dataStructure.things) {
                                SearchTagStructure searchStructure = response.dataStructure.things;
                                structures = searchStructure.structure;
                            }

                            // A null or empty list shows only the empty panel and leaves the
                            // refresh time unchanged.
                            if (null == structures || structures.isEmpty()) {
                                mServiceErrorLayout.setVisibility(View.GONE);
                                mEmptyLayout.setVisibility(View.VISIBLE);
                                mXListView.setVisibility(View.GONE);
                                mNetworkErrorLayout.setVisibility(View.GONE);
                                return;
                            }

                            // A non-empty list shows only the list, stamps the refresh time and
                            // passes the data into the adapter.
                            mServiceErrorLayout.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            mXListView.setVisibility(View.VISIBLE);
                            mNetworkErrorLayout.setVisibility(View.GONE);
                            updateRefreshTime(DateUtils.getCurrentTime());
                            updateListView();
                        } else {
                            // A missing response or dataStructure is treated like an empty result.
                            mServiceErrorLayout.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mXListView.setVisibility(View.GONE);
                            mNetworkErrorLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        stopLoadMore();
                        stopRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Panels change only when the adapter has no rows; otherwise the
                        // previously shown list stays on screen.
                        super.onError(e);
                        stopLoadMore();
                        stopRefresh();
                        if (adapter.getCount() == 0) {
                            // UnknownHostException, where the host cannot be resolved, shows the
                            // network panel; any other error shows the service-error panel.
                            if (e instanceof UnknownHostException) {
                                mServiceErrorLayout.setVisibility(View.GONE);
                                mEmptyLayout.setVisibility(View.GONE);
                                mXListView.setVisibility(View.GONE);
                                mNetworkErrorLayout.setVisibility(View.VISIBLE);
                                return;
                            }
                            mServiceErrorLayout.setVisibility(View.VISIBLE);
                            mEmptyLayout.setVisibility(View.GONE);
                            mXListView.setVisibility(View.GONE);
                            mNetworkErrorLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (initialLoading) {
                            mServiceErrorLayout.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.GONE);
                            mXListView.setVisibility(View.GONE);
                            mNetworkErrorLayout.setVisibility(View.GONE);
                            SearchTagListActivity.this.initialLoading = false;
                        }
                    }
                });

    }

    /**
     * Image clicks from the human worker; types 1 and 2 ignore them. The tapped key replaces the
     * page's own key: type 3 passes it as the human key, type 4 as the custom key and type 5 as
     * the intelligence key, with the other keys forwarded unchanged.
     */
    @Override
    public void onImageClick(SearchStructure structure, int childPosition) {
        if (2 == searchType || 1 == searchType) {
            Logger2.warn(logTag, "该页面是时刻或地点标签类型，不执行点击操作");
            return;
        }
        if (null == structure) {
            Logger2.error(logTag, "要处理的数据为空，不执行点击操作");
            return;
        }
        if (3 == searchType) {
            SearchPhotoListActivity.launch(this, spaceToken, keywords, cityTagKey, dateTagKey, structure.key, customTagKey, intelligenceTagKey, searchType);
        } else if (4 == searchType) {
            SearchPhotoListActivity.launch(this, spaceToken, keywords, cityTagKey, dateTagKey, humanTagKey, structure.key, intelligenceTagKey, searchType);
        } else if (5 == searchType) {
            SearchPhotoListActivity.launch(this, spaceToken, keywords, cityTagKey, dateTagKey, humanTagKey, customTagKey, structure.key, searchType);
        }
    }
}
