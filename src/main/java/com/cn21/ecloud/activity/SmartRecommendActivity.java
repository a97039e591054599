/*
 * Shows recommendation cards for one space once the classify feature is known to be enabled. The
 * enabled state comes from stored preferences or, if never checked, from a server query, and the
 * user can apply for it when it is off. A fetched page is kept whole in allCards, but at most six
 * cards are shown at once (topCards/currentCards), and the change action swaps in cards outside
 * the current batch, topping up with random picks from it. Exactly one layout is visible at a
 * time, chosen through updateViewState codes. Event-bus messages mark data for reload on the next
 * resume, close the page, or drop a deleted card from every list. The adapter also shows one-time
 * guide notices on person and home cards, recorded in account preferences.
 */
package com.cn21.ecloud.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.base.ecloud.ClientInfo;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.RecommendCardsBean;
import com.cn21.ecloud.analysis.bean.RecommendCardsBean.CardsBean.CardBean;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.UploadIRAlbumEvent;
import com.cn21.ecloud.domain.smartalbum.AnalysisRemainChecker;
import com.cn21.ecloud.netapi.request.rxjava.impl.recommend.RecommendCardsRequest;
import com.cn21.ecloud.net.rx.ApiObserver;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.ui.widget.SmartRecommendCardView;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.RecyclerScrollHelper;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.cn21.base.util.common.Logger2;
import lib.core.net.exception.ServiceException;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 智能推荐
 */
public class SmartRecommendActivity extends BaseActivity implements RecyclerScrollHelper.ScrollListener {
    private static final String TAG = SmartRecommendActivity.class.getSimpleName();
    private TitleBar titleBar;
    /**
     * Set to the failure of the last classify-status query and reset to null when a status
     * arrives.
     */
    private Exception lastError;
    /**
     * Built from spaceToken in initData; it runs both the classify-status query and the apply
     * request.
     */
    private AnalysisRemainChecker albumService;
    /**
     * Holds "-1" (never queried), "0" (not enabled) or any other value treated as enabled, as
     * merged by resolveClassifyStatus.
     */
    private String classifyStatus;
    private SpaceToken spaceToken;
    private RecommendAdapter adapter;
    @InjectView(R.id.top_layout) protected View topLayout;

    @InjectView(R.id.change_recommend_layout) protected RelativeLayout changeRecommendLayout;
    @InjectView(R.id.change_recommend) protected TextView changeRecommendTv;
    @InjectView(R.id.cancel_apply_btn) protected Button cancelApplyBtn;
    @InjectView(R.id.apply_btn) protected Button applyBtn;
    @InjectView(R.id.smart_recommend_listview) protected RecyclerView mRecyclerView;
    @InjectView(R.id.apply_tip_layout) protected LinearLayout mNoClassifyStatusLayout;
    @InjectView(R.id.applying_tip_layout) protected LinearLayout mApplyingClassifyLayout;
    @InjectView(R.id.network_error_layout) protected LinearLayout mNetworkErrorLayout;
    @InjectView(R.id.empty_layout) protected LinearLayout mEmptyLayout;
    @InjectView(R.id.generate_fail_layout) protected LinearLayout mFailLayout;
    @InjectView(R.id.refresh_btn) protected Button refreshBtn;
    /**
     * Per-batch counters so only one person guide and one home guide notice is shown while
     * binding; changeRecommendCards resets both to zero.
     */
    private int personNoticeCount = 0;
    private int homeNoticeCount = 0;
    /**
     * Tells the second-notice pass which guide to show next: 1 means home was clicked so show
     * person, 2 the reverse.
     */
    private int noticeTarget = 0;    // 1 家庭空间引导已点击 2 个人空间引导已点击

    /**
     * Key for the per-user classify status stored through AccountUtils.
     */
    private long userId;

    /**
     * Guards against overlapping card requests: set true in onSubscribe, false again in onNext,
     * onComplete and onError.
     */
    boolean loading = false;
    /**
     * The list currently handed to the adapter; after a load or batch change it is the same object
     * as topCards.
     */
    ArrayList<RecommendCardsBean.CardsBean.CardBean> currentCards = new ArrayList<>();
    /**
     * The batch of at most six cards on screen, used by getUnseenCards to decide what has already
     * been seen.
     */
    ArrayList<RecommendCardsBean.CardsBean.CardBean> topCards = new ArrayList<>();
    /**
     * The whole card page from the last successful fetch; a batch change picks from it but never
     * refetches.
     */
    ArrayList<RecommendCardsBean.CardsBean.CardBean> allCards = new ArrayList<>();

    /**
     * Set by event-bus handlers and consumed once in onResume, so reloads happen only while the
     * page is in front.
     */
    private boolean needRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_recommend_activity);
        ButterKnife.inject(this);
        // Must run before initView, because initView triggers checkClassifyStatus, which needs
        // albumService and spaceToken.
        initData();
        initView();
    }

    private void initData() {
        if (getIntent() != null) {
            // The space to show comes from the "spaceToken" intent extra when the caller supplies
            // one.
            spaceToken = (SpaceToken) getIntent().getSerializableExtra("spaceToken");
        }
        if (spaceToken == null) {
            // Without an extra, a token is built from the current user id so spaceToken is never
            // null afterwards.
            spaceToken = new SpaceToken(1, FamilyService2.getInstance().getUserId());
        }
        userId = FamilyService2.getInstance().getUserId();
        albumService = new AnalysisRemainChecker(spaceToken);
    }

    private void initView() {
        titleBar = new TitleBar(topLayout);
        titleBar.headRightLayout.setVisibility(View.GONE);
        titleBar.headLeft.setOnClickListener(clickListener);
        titleBar.headTitle.setText("为你推荐");
        titleBar.headRightText.setVisibility(View.GONE);
        titleBar.headRightImage.setVisibility(View.GONE);

        changeRecommendLayout = (RelativeLayout) findViewById(R.id.change_recommend_layout);
        // Kept hidden until a fetch returns more than six cards.
        changeRecommendLayout.setVisibility(View.GONE);
        changeRecommendLayout.setOnClickListener(clickListener);
        mRecyclerView = (RecyclerView) findViewById(R.id.smart_recommend_listview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new RecommendAdapter();
        mRecyclerView.setAdapter(adapter);

        // 检查是否开通分类
        checkClassifyStatus();

        // By default the refresh button reloads cards; a failed status query later replaces this
        // listener with a status retry.
        refreshBtn.setOnClickListener(clickListener);

        applyBtn.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                ToastUtils.trackEvent("intelligent_album_number", null);
                // Sends the apply request with this device's client id; the subscription is
                // disposed at ON_DESTROY and ApplyObserver handles the outcome.
                albumService.applyClassify(ClientInfo.getClientId(mContext))
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(SmartRecommendActivity.this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new ApplyObserver(SmartRecommendActivity.this, true));
            }
        });

        cancelApplyBtn.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                exitPage();
            }
        });

        // Attaches a scroll helper whose callback is onScrolled, which does nothing here.
        RecyclerScrollHelper scrollHelper = new RecyclerScrollHelper(this);
        scrollHelper.attach(mRecyclerView);
    }

    private void checkClassifyStatus() {
        classifyStatus = resolveClassifyStatus(this);
        // "-1" appears only when neither stored value has ever been set, so the server must be
        // asked.
        if ("-1".equals(classifyStatus)) {
            // 未进行查询是否开通分类的资格
            Logger2.e(TAG, "未进行查询是否开通分类的资格");
            // ClassifyStatusObserver saves the answer and then shows either the apply prompt or
            // the cards.
            albumService.checkStatus()
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(SmartRecommendActivity.this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ClassifyStatusObserver(SmartRecommendActivity.this, true));
        } else if ("0".equals(classifyStatus)) {
            // 未开通
            Logger2.e(TAG, "未开通，提示开通分类资格");
            // 16 is the not-enabled code, showing the apply prompt layout.
            updateViewState(16L);
        } else {
            // 已开通
            Logger2.e(TAG, "已开通，加载数据");
            showContent();
            // Passes true for the wifi check flag handed to the observer.
            reloadRecommendCards(true);
        }
    }

    // 1 列表, 2 无数据, 4 网络错误, 8 申请中, 16 未开通, 32 生成失败
    private void updateViewState(long state) {
        // Keeps the low six bits, one per layout, but each layout is matched by equality on a
        // single code, so combined codes show nothing. For example 3 & 63 = 3 matches no branch
        // and hides every layout, while 16L gives 16 and shows only the apply prompt.
        int mask = 0b00111111;
        int status = (int)(state&mask);
        if (status == 16) {
            mNoClassifyStatusLayout.setVisibility(View.VISIBLE);
        } else {
            mNoClassifyStatusLayout.setVisibility(View.GONE);
        }

        if (status == 8) {
            mApplyingClassifyLayout.setVisibility(View.VISIBLE);
        } else {
            mApplyingClassifyLayout.setVisibility(View.GONE);
        }

        if (status == 4) {
            mNetworkErrorLayout.setVisibility(View.VISIBLE);
        } else {
            mNetworkErrorLayout.setVisibility(View.GONE);
        }

        if (status == 2) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }

        if (status == 32) {
            mFailLayout.setVisibility(View.VISIBLE);
        } else {
            mFailLayout.setVisibility(View.GONE);
        }

        if (status == 1) {
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void reloadRecommendCards(boolean isCheckWifi){
        // 重新获取推荐卡片数据
        loadRecommendCards(isCheckWifi);
    }

    private void loadRecommendCards(boolean isCheckWifi){
        // A request is still in flight, so this call is dropped rather than queued.
        if (loading) {
            return;
        }
        // Fetches cards for the current space on an IO thread and delivers them on the main
        // thread; AutoDispose ends the subscription at ON_DESTROY.
        new RecommendCardsRequest(SessionHolder.getInstance().getSession())
                .getRecommendCards(spaceToken.spaceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new RecommendCardsObserver(this, true));
    }

    private class RecommendCardsObserver extends ApiObserver<RecommendCardsBean> {
        /**
         * Kept from onSubscribe so the subscription can be disposed once it ends.
         */
        Disposable disposable;

        public RecommendCardsObserver(Context context, boolean checkWifi) {
            super(context, checkWifi);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Clearing loading lets the refresh button start a new request.
            loading = false;

            disposeRequest();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            loading = false;
            disposeRequest();

            // Server errors are sorted by code before the generic handling below.
            if (e != null && e instanceof ServiceException){
                ServiceException error = (ServiceException)e;
                // 10: 未开通智能相册
                if (error.getErrorCode() == 10){
                    saveClassifyStatus("0");
                    updateViewState(16L);
                    return;
                }
                Logger2.d(TAG, "load smart album failed:"+error.getReason());
                // Any other service error shows the network-error layout, which showErrorState
                // then sets again.
                updateViewState(4L);
            }

            // A toast appears only when cards are already on screen, so the user learns the
            // refresh failed while the old cards stay listed.
            if (currentCards.size()>0){
                if (e!=null&&NetworkUtils.isNetworkException(e)) {
                    ToastUtils.showToast(ApplicationEx.app,getString(R.string.network_exception));
                } else {
                    ToastUtils.showToast(ApplicationEx.app, "加载失败");
                }
            }

            // For any non-null exception this ends in state 4, the network-error layout.
            showErrorState((Exception) e);
            ToastUtils.reportException((Exception) e);
        }

        private void disposeRequest() {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        @Override
        public void onNext(RecommendCardsBean data) {
            super.onNext(data);
            // Results that are not marked succeeded are ignored and only clear the loading flag.
            if (data != null && data.succeeded()) {
                RecommendCardsBean.CardsBean cardsBean = data.getCards();
                if (cardsBean != null){
                    List<RecommendCardsBean.CardsBean.CardBean> cards = cardsBean.getCard();
                    if (cards != null) {
                        // The change button appears only when a batch change can bring new cards:
                        // 7 cards show it, 6 hide it.
                        if (cards.size()>6){
                            setChangeLayoutVisible(true);
                        } else {
                            setChangeLayoutVisible(false);
                        }
                        // 拼接新加载的数据
                        currentCards = appendCards((ArrayList<RecommendCardsBean.CardsBean.CardBean>) cards);
                        if (currentCards != null) {
                            adapter.setCards(currentCards);
                            adapter.notifyDataSetChanged();
                            // Switches from whatever layout was showing to the list.
                            showContent();
                        }

                        // Runs after showContent, so an empty page ends on the empty layout
                        // instead.
                        if (currentCards == null || currentCards.isEmpty()) {
                            showEmptyState();
                        }
                    }
                }
            }

            loading = false;
        }

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            disposable = d;
            // Marks the load as running from subscription time, which is what the guard in
            // loadRecommendCards checks.
            loading = true;
        }
    }

    private void setChangeLayoutVisible(boolean isVisible) {
        if (isVisible) {
            changeRecommendLayout.setVisibility(View.VISIBLE);
        } else {
            changeRecommendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces allCards with the whole fetched page and keeps only its first six cards as the
     * visible top batch.
     */
    private ArrayList<RecommendCardsBean.CardsBean.CardBean> appendCards(ArrayList<RecommendCardsBean.CardsBean.CardBean> currentCards) {
        // 存储所有加载到的数据
        allCards.clear();
        // The parameter shadows the currentCards field, so this copies the fetched page, not the
        // shown list.
        allCards.addAll(currentCards);
        // 顶部卡片
        ArrayList<RecommendCardsBean.CardsBean.CardBean> temp = new ArrayList<>();
        // With 10 cards, allCards holds all 10 and temp holds indexes 0 to 5. With 4 cards, temp
        // holds all 4.
        if (currentCards.size()<=6){
            temp.addAll(currentCards);
        } else {
            for (int i=0; i<6; i++){
                temp.add(currentCards.get(i));
            }
        }

        // The same list object is stored here and returned, so the caller's currentCards and
        // topCards refer to one list.
        topCards = temp;
        return temp;
    }

    private NoMultiClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View view) {
            // One shared listener serves the back button, the change layout and the refresh
            // button, dispatched by view id.
            switch (view.getId()) {
                case R.id.head_left:
                    exitPage();
                    break;
                case R.id.change_recommend_layout:
                    changeRecommendCards();
                    ToastUtils.trackEvent("smart_recommend_change", null);
                    break;
                case R.id.refresh_btn:
                    // Retries the card fetch with the wifi check flag set; a failed status query
                    // replaces this listener.
                    loadRecommendCards(true);
                    break;
            }
        }
    };

    private void changeRecommendCards(){
        // Six or fewer cards means every card is already shown, so the change button is hidden and
        // nothing changes.
        if (allCards.size() <= 6){
            setChangeLayoutVisible(false);
        } else {
            // Example: 10 cards with 6 on screen leave 4 unseen, so the new batch is those 4 plus
            // 2 picked at random from the old batch.
            currentCards = mergeCards(getUnseenCards(), topCards);
            // The new batch becomes the seen set for the next change, so repeated taps keep
            // cycling through the page.
            topCards = currentCards;

            // 卡片多于6张时显示换一批
            if (allCards.size()>6){
                setChangeLayoutVisible(true);
            } else {
                setChangeLayoutVisible(false);
            }

            if (currentCards != null) {
                adapter.setCards(currentCards);
                adapter.notifyDataSetChanged();
                showContent();
            }

            if (currentCards == null || currentCards.isEmpty()) {
                showEmptyState();
            }
        }

        // Resetting the counters lets the guide notices appear again on the new batch.
        personNoticeCount = 0;
        homeNoticeCount = 0;
    }

    private void exitPage() {
        finish();
    }

    /**
     * Returns a copy of allCards without the cards whose ids match a card in topCards. Cards with
     * an empty id are never removed.
     */
    private ArrayList<RecommendCardsBean.CardsBean.CardBean> getUnseenCards(){
        ArrayList<RecommendCardsBean.CardsBean.CardBean>  nulls = new ArrayList<>();
        ArrayList<RecommendCardsBean.CardsBean.CardBean>  original = new ArrayList<>();
        ArrayList<RecommendCardsBean.CardsBean.CardBean>  tops = new ArrayList<>();
        original.addAll(allCards);
        tops.addAll(topCards);
        // 还未显示过的卡片
        nulls.addAll(original);
        ArrayList<Integer> removeIndexes = new ArrayList<>();
        // 已经显示过的卡片，需要移除
        int len = original.size();
        RecommendCardsBean.CardsBean.CardBean node = null;
        RecommendCardsBean.CardsBean.CardBean top_node = null;
        // First pass records the allCards index of each card matched by a top card. A matched top
        // card is removed from tops, so each top card accounts for only one removal even if ids
        // repeat.
        for (int i=0; i<len; i++){
            node = original.get(i);
            if (node == null) continue;
            int size = tops.size();
            for (int j = 0; j<size; j++){
                top_node = tops.get(j);
                if (!TextUtils.isEmpty(node.getCardId()) && node.getCardId().equals(top_node.getCardId())){
                    removeIndexes.add(i);
                    tops.remove(j);
                    break;
                }
            }
        }

        RecommendCardsBean.CardsBean.CardBean node1 = null;
        // Second pass removes, for each recorded index, the first remaining entry in nulls with
        // the same id.
        for (Integer index: removeIndexes){
            if (index == null) continue;
            // Skips indexes past the end of allCards.
            if (index.intValue() >= allCards.size()) continue;
            node1 = allCards.get(index);
            int len1 = nulls.size();
            for (int i=0; i< len1; i++){
                node = nulls.get(i);
                if (node == null) continue;
                if (!TextUtils.isEmpty(node.getCardId()) && node.getCardId().equals(node1.getCardId())) {
                    nulls.remove(i);
                    break;
                }
            }
        }
        return nulls;
    }

    /**
     * Builds the next batch of six whenever enough cards exist. Under 6 unseen cards: all of them
     * plus random fill from the current batch. Exactly 6: all of them. More than 6: a random six
     * of them.
     */
    private ArrayList<RecommendCardsBean.CardsBean.CardBean> mergeCards(ArrayList<RecommendCardsBean.CardsBean.CardBean> nulls, ArrayList<RecommendCardsBean.CardsBean.CardBean> topCards){
        ArrayList<RecommendCardsBean.CardsBean.CardBean> ret = new ArrayList<>();
        // A null unseen list yields an empty batch, which the caller shows as the empty layout.
        if (nulls == null) return ret;
        if (nulls.size() < 6){
            ret.addAll(nulls);
            // 随機选取n个
            ArrayList<RecommendCardsBean.CardsBean.CardBean> selected = pickRandomCards(topCards, 6-nulls.size());
            ret.addAll(selected);
        } else if (nulls.size() == 6){
            ret.addAll(nulls);
        } else {
            ArrayList<RecommendCardsBean.CardsBean.CardBean> selected = pickRandomCards(nulls, 6);
            ret.addAll(selected);
        }
        return ret;
    }

    /**
     * Picks n distinct cards using a partial Fisher-Yates shuffle of indexes. n must not exceed
     * cards.size(), otherwise nextInt gets a bound of zero or less and throws
     * IllegalArgumentException.
     */
    private ArrayList<RecommendCardsBean.CardsBean.CardBean> pickRandomCards(ArrayList<RecommendCardsBean.CardsBean.CardBean> cards, int 选取数量) {
        ArrayList<RecommendCardsBean.CardsBean.CardBean> ret = new ArrayList<>();
        int size = cards.size();
        int[] original = new int[size];
        for (int i=0; i<size; i++) {
            original[i] = i;
        }

        // 从0~size-1中随机选取n个不重复的下标
        int n = 选取数量;
        int[] result = new int[n];
        Random rnd=new Random();
        int random;
        int temp;
        // Each step picks from the unused prefix and swaps the pick to the tail. Example, size 4,
        // n 2: [0,1,2,3], pick 1, result 1, array [0,3,2,1]; then pick index 1 from the first 3,
        // result 3, array [0,2,3,1]; result [1,3] has no repeats.
        for (int i=0; i<n; i++) {
            random = rnd.nextInt(original.length-i);
            result[i] = original[random];
            temp = original[random];
            original[random] = original[original.length-1-i];
            original[original.length-1-i] = temp;
        }

        for (int i=0; i<n; i++) {
            ret.add(cards.get(result[i]));
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Consumes the flag before reloading, so one burst of events causes a single reload, here
        // without the wifi check flag.
        if(needRefresh){
            needRefresh = false;
            reloadRecommendCards(false);
        }

    }

    /**
     * An upload into an album marks the list to be refetched on the next resume.
     */
    @Subscriber(tag = "EVENT_BUS_TAG_UPLOAD_IR_ALBUM")
    public void uploadIRAlbumEvent(UploadIRAlbumEvent uploadIRAlbumEvent) {
        // 标识需要刷新数据
        needRefresh = true;
    }

    /**
     * A deletion carrying album ids marks the list to be refetched on the next resume.
     */
    @Subscriber(tag = "EVENT_BUS_TAG_DELETE_IR_ALBUM")
    private void receiveDeleteSuccessEvent(List<Long> delIRAlbumIds) {
        // 标识需要刷新数据
        needRefresh = true;
    }

    /**
     * Saving as an album closes this page unless it is already finishing.
     */
    @Subscriber(tag = "EVENT_BUS_TAG_SAVE_AS_IR_ALBUM")
    public void saveIRAlbumEvent(UploadIRAlbumEvent uploadIRAlbumEvent) {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * A deletion carrying a card id marks the list for refetch on the next resume.
     */
    @Subscriber(tag = "EVENT_BUS_TAG_DELETE_IR_ALBUM")
    public void onDeletePhotoEvent(String cardId) {
        // 标识需要刷新数据
        needRefresh = true;
    }

    /**
     * Removes the first card with this id from allCards, topCards and currentCards in place; the
     * temp variables are the same list objects as the fields.
     */
    @Subscriber(tag = "deleteRecommendCard")
    public void onDeleteEvent(String cardId) {
        int index = 0;
        ArrayList<RecommendCardsBean.CardsBean.CardBean> allCardsTemp = allCards;
        ArrayList<RecommendCardsBean.CardsBean.CardBean> topCardsTemp = topCards;
        ArrayList<RecommendCardsBean.CardsBean.CardBean> currentCardsTemp = currentCards;
        for (CardBean cardBean : allCardsTemp) {
            if (cardBean != null && !TextUtils.isEmpty(cardId)) {
                if (cardId.equals(cardBean.getCardId())) {
                    // Removing inside the for-each is followed at once by break, which ends the
                    // loop before the iterator is used again, so no
                    // ConcurrentModificationException is thrown.
                    allCardsTemp.remove(index);
                    break;
                }
            }
            index++;
        }
        allCards = allCardsTemp;

        index = 0;
        for (CardBean cardBean : topCardsTemp) {
            if (cardBean != null && !TextUtils.isEmpty(cardId)) {
                if (cardId.equals(cardBean.getCardId())) {
                    topCardsTemp.remove(index);
                    break;
                }
            }
            index++;
        }
        topCards = topCardsTemp;

        index = 0;
        // When currentCards and topCards are the same list, the card is already gone and this loop
        // finds nothing.
        for (CardBean cardBean : currentCardsTemp) {
            if (cardBean != null && !TextUtils.isEmpty(cardId)) {
                if (cardId.equals(cardBean.getCardId())) {
                    currentCardsTemp.remove(index);
                    break;
                }
            }
            index++;
        }
        currentCards = currentCardsTemp;

        // The last card removed switches to the empty layout instead of an empty list.
        if (currentCards != null && currentCards.size() > 0) {
            adapter.setCards(currentCards);
            adapter.notifyDataSetChanged();
            showContent();
        } else {
            showEmptyState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onScrolled(int dx, int dy, int oldDx, int oldDy) {

    }

    /**
     * Holds its own copy of the batch and adds a footer row after it when six or more cards are
     * shown.
     */
    class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.CardViewHolder> {
        public ArrayList<RecommendCardsBean.CardsBean.CardBean> cards = new ArrayList<>();

        @Override
        public void onBindViewHolder(CardViewHolder holder, int position) {
            // The footer row has no card data and its holder has no cardView.
            if (getItemViewType(position)==TYPE_FOOTER) return;
            CardBean card = cards.get(position);
            holder.cardView.setData(card);
            holder.cardView.setSpaceToken(spaceToken);

            holder.cardView.findViewById(R.id.recommend_card_notice_person).setVisibility(View.GONE);
            holder.cardView.findViewById(R.id.recommend_card_notice_home).setVisibility(View.GONE);

            // First guide: shown only on the top card and only until it is recorded as shown;
            // account type 1 gets the person notice, 2 the home notice.
            if (position == 0) {
                if (!AccountUtils.isFirstNoticeShown(SmartRecommendActivity.this)) {
                    if (card.getAccountType() == 1) {
                        if (personNoticeCount == 0) {
                            holder.cardView.findViewById(R.id.recommend_card_notice_person).setVisibility(View.VISIBLE);
                            personNoticeCount++;
                            holder.cardView.findViewById(R.id.recommend_card_notice_person).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder.cardView.findViewById(R.id.recommend_card_notice_person).setVisibility(View.GONE);
                                    // Clicking records the first guide as shown and sets
                                    // noticeTarget to the other space type.
                                    AccountUtils.setFirstNoticeShown(mContext, true);
                                    noticeTarget = 2;
                                    // Setting the adapter again rebinds every row, so the
                                    // second-guide pass below runs at once with the new
                                    // noticeTarget.
                                    mRecyclerView.setAdapter(adapter);
                                }
                            });
                        }
                    } else if (card.getAccountType() == 2) {
                        if (homeNoticeCount == 0) {
                            holder.cardView.findViewById(R.id.recommend_card_notice_home).setVisibility(View.VISIBLE);
                            homeNoticeCount++;
                            holder.cardView.findViewById(R.id.recommend_card_notice_home).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder.cardView.findViewById(R.id.recommend_card_notice_home).setVisibility(View.GONE);
                                    AccountUtils.setFirstNoticeShown(mContext, true);
                                    noticeTarget = 1;
                                    mRecyclerView.setAdapter(adapter);
                                }
                            });
                        }
                    }
                }
            }

            // Second guide: on the first card of the other type bound since the counters were
            // reset, shown once, marked shown at once, and hidden on click or after 5000 ms.
            if (!AccountUtils.isSecondNoticeShown(SmartRecommendActivity.this)) {
                if (noticeTarget == 1) {
                    // 家庭空间引导已点击，显示个人空间引导
                    if (card.getAccountType() == 1) {
                        // 个人空间
                        if (personNoticeCount == 0) {
                            personNoticeCount++;
                            AccountUtils.setSecondNoticeShown(mContext, true);
                            holder.cardView.findViewById(R.id.recommend_card_notice_person).setVisibility(View.VISIBLE);
                            holder.cardView.findViewById(R.id.recommend_card_notice_person).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder.cardView.findViewById(R.id.recommend_card_notice_person).setVisibility(View.GONE);
                                }
                            });
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.cardView.findViewById(R.id.recommend_card_notice_person).setVisibility(View.GONE);
                                }
                            }, 5000);
                        }
                    }
                } else if (noticeTarget == 2) {
                    // 个人空间引导已点击，显示家庭空间引导
                    if (card.getAccountType() == 2) {
                        // 家庭空间
                        if (homeNoticeCount == 0) {
                            homeNoticeCount++;
                            AccountUtils.setSecondNoticeShown(mContext, true);
                            holder.cardView.findViewById(R.id.recommend_card_notice_home).setVisibility(View.VISIBLE);
                            holder.cardView.findViewById(R.id.recommend_card_notice_home).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    holder.cardView.findViewById(R.id.recommend_card_notice_home).setVisibility(View.GONE);
                                }
                            });
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.cardView.findViewById(R.id.recommend_card_notice_home).setVisibility(View.GONE);
                                }
                            }, 5000);
                        }
                    }
                }
            }

            // Called after data, space token and notice visibility are set.
            holder.cardView.bindCard();
        }

        /**
         * Copies into the adapter's own list, so later edits to the caller's list are not seen
         * until the next setCards.
         */
        public void setCards(ArrayList<RecommendCardsBean.CardsBean.CardBean> cards) {
            this.cards.clear();
            this.cards.addAll(cards);
        }

        @Override
        public int getItemCount() {
            // 6 cards give 7 rows with the footer; 5 cards give 5 rows and no footer.
            if (cards.size()>=6) {
                return cards.size() + ((hasFooter()) ? 1 : 0);
            }
            return cards.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is the last row, and only when at least six cards are shown.
            if(hasFooter() && (cards.size() >= 6) && (position == getItemCount() - 1)) {
                return TYPE_FOOTER;
            } else {
                return 0;
            }
        }

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CardViewHolder holder = null;
            // View type 0 builds a card view in code; the footer is inflated from its own layout.
            if (viewType==0) {
                SmartRecommendCardView cardView = new SmartRecommendCardView(parent.getContext());
                holder = new CardViewHolder(cardView, viewType);
            } else if (viewType == TYPE_FOOTER){
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_recommend_footer, parent, false);
                holder = new CardViewHolder(footerView, viewType);
            }

            return holder;
        }

        // 是否有footer
        private boolean hasFooter() {
            return true;
        }

        // footer数据类型
        private static final int TYPE_FOOTER = -1;

        class CardViewHolder extends RecyclerView.ViewHolder {
            public SmartRecommendCardView cardView;

            public CardViewHolder(View itemView, int viewType) {
                super(itemView);
                // Only card rows keep a SmartRecommendCardView; for the footer cardView stays
                // null.
                if (viewType == 0) {
                    cardView = (SmartRecommendCardView) itemView;
                }
            }
        }
    }

    /**
     * Handles the server's classify-status answer: 0 means not enabled, 1 means enabled; any other
     * code only updates the global value.
     */
    private class ClassifyStatusObserver extends ApiObserver<Integer> {

        public ClassifyStatusObserver(Context mContext, boolean checkWifiConnected) {
            super(mContext, checkWifiConnected);
        }

        @Override
        public void onNext(Integer code) {
            super.onNext(code);
            // The code is also stored in a global on ApplicationEx.
            ApplicationEx.hasCheckClassifyStatus = code;
            if (ApplicationEx.hasCheckClassifyStatus == 0) {
                updateViewState(16L);
                saveClassifyStatus("0");
            } else if (ApplicationEx.hasCheckClassifyStatus == 1) {
                saveClassifyStatus("1");
                showContent();
                // Saving "1" first means later visits skip the query and load cards directly.
                reloadRecommendCards(true);
            }
            lastError = null;
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Logger2.e(TAG, "查询开通资格出错: " + e.getMessage());
            // The retry reruns the status query instead of a card load and replaces the refresh
            // button's earlier behaviour.
            NoMultiClickListener retryListener = new NoMultiClickListener() {
                @Override
                public void onNoMultiClick(View v) {
                    albumService.checkStatus()
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(SmartRecommendActivity.this, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(new ClassifyStatusObserver(SmartRecommendActivity.this, true));
                }
            };
            lastError = (Exception) e;
            // Both service and network failures show the same error layout with the retry; other
            // errors leave the current layout in place.
            if (e instanceof ServiceException) {
                updateViewState(4L);
                refreshBtn.setOnClickListener(retryListener);
                Logger2.e(TAG, "===============>查询开通资格出错：mServiceErrorLayout");
            } else if (NetworkUtils.isNetworkException(e)) {
                updateViewState(4L);
                refreshBtn.setOnClickListener(retryListener);
                Logger2.e(TAG, "================>查询开通资格出错：mNetworkErrorLayout");
            }
        }
    }

    /**
     * Handles the apply request. Completion counts as success: status saved as "1", the applying
     * layout shown, then cards reloaded without the wifi check flag.
     */
    class ApplyObserver extends ApiObserver<Void> {

        public ApplyObserver(Context mContext, boolean checkWifiConnected) {
            super(mContext, checkWifiConnected);
        }

        @Override
        public void onNext(Void code) {
            super.onNext(code);
            Logger2.e(TAG, "onNext");
        }

        @Override
        public void onComplete() {
            super.onComplete();
            Logger2.e(TAG, "申请开通成功");
            saveClassifyStatus("1");
            ToastUtils.showToast(SmartRecommendActivity.this.mContext,"申请成功");
            // A successful card load afterwards switches from the applying layout to the list.
            updateViewState(8L);
            reloadRecommendCards(false);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Logger2.e(TAG, "申请开通出错");
            if (e instanceof ServiceException) {
                ServiceException error = (ServiceException)e;
                // 12: 已经申请过
                if (error.getErrorCode() == 12) {
                    saveClassifyStatus("1");
                    ToastUtils.showToast(SmartRecommendActivity.this.mContext,"申请成功");
                    showContent();
                    reloadRecommendCards(true);
                }
            } else {
                ToastUtils.showToast(SmartRecommendActivity.this.mContext,"申请失败，请重试");
            }
        }
    }

    private void saveClassifyStatus(String status) {
        // Writes both the per-user value and the global one, so resolveClassifyStatus sees the
        // same answer from either.
        AccountUtils.setUserClassifyStatus(mContext, String.valueOf(userId), status);
        AccountUtils.setClassifyStatus(mContext, status);
    }

    /**
     * "0" in either stored value wins; "-1" comes back only when both are "-1"; any other
     * combination counts as enabled. For example, global "1" and per-user "-1" give "1".
     */
    private String resolveClassifyStatus(BaseActivity mContext) {
        // 0 未开通, 1 已开通, -1 还未查询过
        String tempStatus = AccountUtils.getClassifyStatus(mContext);
        String spaceStatus = AccountUtils.getUserClassifyStatus(mContext, String.valueOf(userId));
        String classifyStatus;
        if ("0".equals(tempStatus) || "0".equals(spaceStatus)) {
            classifyStatus = "0";
        } else if ("-1".equals(tempStatus) && "-1".equals(spaceStatus)) {
            classifyStatus = "-1";
        } else {
            classifyStatus = "1";
        }
        return classifyStatus;
    }

    private void showContent() {
        updateViewState(1L);
    }

    private void showEmptyState() {
        updateViewState(2L);
    }

    /**
     * A null error shows the empty layout only if no cards are listed; every non-null error ends
     * in state 4.
     */
    private void showErrorState(Exception e) {
        if (e == null) {
            Logger2.e(TAG, "=========================>mEmptyLayout");
            if (currentCards == null || currentCards.isEmpty()) {
                showEmptyState();
            }
        } else if (e instanceof ServiceException) {
            updateViewState(4L);
            Logger2.e(TAG, "=========================>mServiceErrorLayout");
        } else if (currentCards.size() == 0 && NetworkUtils.isNetworkException(e)) {
            updateViewState(4L);
            Logger2.e(TAG, "=========================>mNetworkErrorLayout");
        } else {
            updateViewState(4L);
        }
    }
}
