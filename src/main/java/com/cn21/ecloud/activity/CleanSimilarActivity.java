/*
 * Shows groups of similar photos from either the personal album or a family album, lets the user
 * select photos in those groups, and sends the selection to a batch delete service. reloadList
 * resets paging, clears the photo list and the selection, then calls loadSimilarPhotos; each
 * non-empty page is appended to photoList, handed to listWorker, and the request parameters move
 * to the next page. setViewState switches between the loading, data, empty, failed and analysing
 * panels. The smart-select switch, drag gestures, the delete button and the full-screen picker all
 * share the selection held by the ListWorker's selector. Deleted ids arrive over EventBus and are
 * pruned from photoList, and whether family is null decides which album every request and delete
 * targets.
 */
package com.cn21.ecloud.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.CleanSimilarRequestParam;
import com.cn21.ecloud.analysis.bean.SimilarPhotoList;
import com.cn21.ecloud.analysis.bean.UserPrivilege;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.base.AppConstants;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.list.ItemSelector;
import com.cn21.ecloud.common.list.ListAdapter;
import com.cn21.ecloud.common.list.SelectionState;
import com.cn21.ecloud.common.adapter.SelectionUtils;
import com.cn21.ecloud.net.rx.ApiObserver;
import com.cn21.ecloud.gesture.touch.GestureTouchListener;
import com.cn21.ecloud.netapi.request.rxjava.impl.GetSimilarPhotoListResponse;
import com.cn21.ecloud.netapi.request.rxjava.impl.SimilarPhotoRequest;
import com.cn21.ecloud.service.batch.BatchProcessService2;
import com.cn21.ecloud.service.PrivilegeManager;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.DialogStyle;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.ui.listworker.similar.ListWorker;
import com.cn21.ecloud.ui.listworker.similar.ListWorkerCallback;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.SilentSwitch;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.AccountUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.sdk.family.netapi.bean.Family;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Registers on EventBus in onCreate and unregisters in onDestroy, so the two Subscriber methods
 * only receive batch and privilege events while the screen exists.
 */
public class CleanSimilarActivity extends BaseActivity {

    /**
     * Holds every page loaded since the last reloadList. The same list object goes to listWorker
     * and, whole, to the photo picker.
     */
    private List<SimilarPhotoList> photoList = new ArrayList<>();

    /**
     * Paging state. reloadList resets it, loadSimilarPhotos parses its page number and size
     * strings with Integer.parseInt, and it only advances after a non-empty page arrives.
     */
    private CleanSimilarRequestParam requestParam = new CleanSimilarRequestParam();

    private ListWorker listWorker;
    private ListAdapter listAdapter;

    private LinearLayout switchLayout;
    private TextView switchHintText;
    private TextView switchNameText;

    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private TextView refreshText;

    private View dataView;
    private View emptyView;
    private View failedView;
    private View analyseView;

    private TextView failedText;
    private ImageView analyseImage;

    private XListView listView;
    private SilentSwitch smartSwitch;
    private TextView deleteText;
    private LinearLayout hintLayout;
    private ImageView closeHintImage;

    private LoadingDialog progressDialog;

    /**
     * Null means the personal album is shown; otherwise this is the family whose photos are loaded
     * and deleted. isPersonalAlbum reads only this field.
     */
    private Family family;

    /**
     * Redraws the list and the delete button from the current data and selection, and shows the
     * footer blank only when at least one group is loaded. Every data or selection change ends
     * with this call.
     */
    public void refreshList() {
        listView.setFooterBlankShow(photoList != null && !photoList.isEmpty());
        listAdapter.notifyDataSetChanged();
        updateDeleteCount(listWorker.getSelector());
    }

    /**
     * Asks for the personal album when any of the three privilege checks passes, and for the
     * family album otherwise; updateAccountState may still fall back to personal. Clicking the
     * switch flips the album, scrolls to the top and reloads with the loading panel.
     */
    private void setupSwitch() {
        PrivilegeManager accountManager2 = PrivilegeManager.getInstance();
        if(accountManager2.hasPersonalCloud() || accountManager2.hasFamilyCloud() || accountManager2.hasBothClouds()) {
            updateAccountState(true);
        } else {
            updateAccountState(false);
        }
        switchLayout.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // updateAccountState may override the requested album, so the reload uses whatever
                // family it settles on.
                updateAccountState(!isPersonalAlbum());
                listView.setSelection(0);
                reloadList(true);
            }
        });
    }

    /**
     * States: -1 loading, 0 data, 1 empty, 2 failed, 3 analysing. Any other value leaves every
     * panel hidden.
     */
    private void setViewState(int curState) {
        // all gone first
        loadingLayout.setVisibility(View.GONE);
        dataView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        failedView.setVisibility(View.GONE);
        analyseView.setVisibility(View.GONE);

        switch (curState) {
            case -1:
                loadingLayout.setVisibility(View.VISIBLE);
                // The loading GIF goes through Glide with disk caching off, and it is loaded again
                // each time this state is entered.
                GifTypeRequest<Integer> builder = Glide.with(mContext)
                        .load(Integer.valueOf(R.drawable.clean_similar_loading)).asGif();
                builder.diskCacheStrategy(DiskCacheStrategy.NONE);
                builder.into(loadingImage);
                break;
            case 0:
                dataView.setVisibility(View.VISIBLE);
                break;
            case 1:
                emptyView.setVisibility(View.VISIBLE);
                break;
            case 2:
                failedView.setVisibility(View.VISIBLE);
                break;

            // Reuses the same GIF in a separate image view. onError selects this state when the
            // server reports BeginAnalyzing or PhotoAnalyzing.
            case 3:
                analyseView.setVisibility(View.VISIBLE);
                GifTypeRequest<Integer> builder1 = Glide.with(mContext)
                        .load(Integer.valueOf(R.drawable.clean_similar_loading)).asGif();
                builder1.diskCacheStrategy(DiskCacheStrategy.NONE);
                builder1.into(analyseImage);
                break;
        }
    }

    /**
     * Sets family and the switch labels for the requested album. A family request from a user with
     * no family falls back to personal and shows a notice. A family request from a user who does
     * not own a family shows a notice and still loads the default family.
     */
    private void updateAccountState(boolean isPersonalAlbum) {
        FamilyService2 familyService = FamilyService2.getInstance();
        boolean hasFamily = familyService.hasFamily();

        // Example: isPersonalAlbum false and hasFamily false: the flag is forced to true, the
        // dialog is shown, and the personal branch below runs, leaving family null.
        if(!isPersonalAlbum && !hasFamily) {
            isPersonalAlbum = true;

            ConfirmDialog confirmDialog = new ConfirmDialog(mContext, DialogStyle.defaultStyle());
            confirmDialog.setContent(null, null, "没有自己创建的家庭云，已为你加载个人云照片");
            confirmDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            confirmDialog.setConfirmButton("我知道了", view -> confirmDialog.dismiss());
            confirmDialog.show();
        }

        if(isPersonalAlbum) {
            switchNameText.setText(AppConstants.currentUser.loginName);
            switchHintText.setText("切换至家庭相册");

            family = null;
        } else {
            if(!familyService.hasOwnFamily()){
                String familyName = familyService.getFamily(mContext).remarkName;

                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, DialogStyle.defaultStyle());
                confirmDialog.setContent(null, null,
                    "用户只能清理自己创建的家庭云照片，" + "已为你加载" + familyName + "家庭云照片");
                confirmDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                confirmDialog.setConfirmButton("我知道了", view -> confirmDialog.dismiss());
                confirmDialog.show();
            }
            // From here on isPersonalAlbum returns false, so loads and deletes use this family's
            // id.
            family = familyService.getDefaultFamily();

            switchNameText.setText(family.remarkName);
            switchHintText.setText("切换至个人相册");
        }
    }

    /**
     * Starts this screen with no extras; createIntent builds the same intent for callers that
     * start it themselves.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, CleanSimilarActivity.class);
        activity.startActivity(intent);
    }

    private boolean isPersonalAlbum() {
        return family == null;
    }

    /**
     * Returns false while the switch is not yet bound.
     */
    private boolean isSmartSelectChecked() {
        return smartSwitch != null && smartSwitch.isChecked();
    }

    /**
     * Requests the page named by requestParam for the current album; familyId stays null for the
     * personal album. Results are appended, never replaced, so a fresh list has to go through
     * reloadList first.
     */
    private void loadSimilarPhotos() {
        Long familyId = null;
        if(!isPersonalAlbum()) {
            familyId = family.id;
        }

        // The flag passed to create is true for a family album, and the parsed page number and
        // size come from requestParam.
        SimilarPhotoRequest.create(!isPersonalAlbum()).query(familyId
                    , Integer.parseInt(requestParam.getPageNum()), Integer.parseInt(requestParam.getPageSize()))
                .subscribe(new ApiObserver<GetSimilarPhotoListResponse>(mContext, false) {

                    private void stopLoadingViews() {
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }

                    @Override
                    public void onNext(GetSimilarPhotoListResponse response) {
                        // A null response, null data and an empty data list all count as empty.
                        boolean empty = response == null || response.getData() == null
                                || response.getData().isEmpty();
                        if(!empty) {
                            setViewState(0);

                            photoList.addAll(response.getData());

                            listWorker.setData(family, photoList);

                            // Runs after setData so that, with smart select on, groups from the
                            // newly loaded page are selected as well.
                            if(isSmartSelectChecked()) {
                                listWorker.selectAll();
                            }

                            refreshList();
                            // The page only advances on a non-empty result, so an error or an
                            // empty result leaves the same page for the next load.
                            requestParam.nextPage();
                        } else if(requestParam.isFirstPage()){
                            showEmptyState();
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        // Stops both the refresh and the load-more indicators, whichever one
                        // started this request.
                        stopLoadingViews();
                    }

                    // Shows the data panel with whatever photoList holds (nothing after a fresh
                    // reload) and turns off load-more. It never switches to the separate empty
                    // panel of state 1.
                    private void showEmptyState() {
                        setViewState(0);

                        listWorker.setData(family, photoList);
                        refreshList();

                        listView.setPullLoadEnable(false);
                    }

                    private void showError(String msg) {
                        setViewState(2);
                        failedText.setText(msg);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        ToastUtils.logError(e);

                        // The error message text selects the panel. A null error or an empty
                        // message falls through to the default network error.
                        String errorType = "";
                        if(e != null && !TextUtils.isEmpty(e.getMessage())) {
                            errorType =  e.getMessage();
                        }

                        switch(errorType) {
                            case "BeginAnalyzing":
                            case "PhotoAnalyzing":
                                setViewState(3);
                                break;
                            case "NoData":
                                showEmptyState();
                                break;
                            // The "not enabled" message names either the user or the family,
                            // depending on the current album.
                            case "UserApplyNoneError":
                                String msg;
                                if(isPersonalAlbum()) {
                                    msg = "用户没有开通智能相册功能";
                                } else {
                                    msg = "家庭云没有开通智能相册功能";
                                }
                                showError(msg);
                                break;
                            default:
                                showError("网络开小差了");
                                break;
                        }

                        stopLoadingViews();
                    }
                });
    }

    /**
     * Builds a dialog over the decor view with a single red delete button, and the hint text
     * depends on the album. Deletion starts only after the dialog is dismissed.
     */
    private void showDeleteConfirm() {
        ConfirmDialog2 dialog = new ConfirmDialog2(mContext, getWindow().getDecorView());
        dialog.setMessage(ToastUtils.getDeleteHint(!isPersonalAlbum()), null);

        ConfirmDialog2.ButtonConfig button = new ConfirmDialog2.ButtonConfig();
        button.text = "删除";
        button.color = "#FF3B30";

        dialog.addButton(button, new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                dialog.dismiss();
                deleteSelected();
            }
        });
        dialog.show();
    }

    /**
     * Hands the selected files to the batch service; personal and family deletes differ only by
     * the family id. Nothing is removed locally here, because the list is pruned when
     * onBatchCallback reports the deleted ids. Does nothing when the worker is missing or nothing
     * is selected.
     */
    private void deleteSelected() {
        if(listWorker == null) {
            return;
        }

        List<FolderOrFile> list = listWorker.getSelectedFiles();
        if(list == null || list.isEmpty()) {
            return;
        }

        if(isPersonalAlbum()) {
            BatchProcessService2.startDelete(mContext, list, -1L);
        } else {
            BatchProcessService2.startDeleteFamily(mContext, list, -1L, family.id);
        }
    }

    /**
     * Creates a new LoadingDialog only when none is showing, so repeated blocked actions do not
     * stack dialogs.
     */
    private void showProgressDialog() {
        if(progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new LoadingDialog(mContext);
            progressDialog.show();
        }
    }

    /**
     * Checked before every selection change. When it returns false, touches and the smart switch
     * are refused and a loading dialog appears.
     */
    private boolean canToggleSelect() {
        return true;
    }

    /**
     * Wires the list worker, its selector and a drag-select gesture listener to listView. It must
     * run after listView is found and before initData, because reloadList uses listWorker.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupListWorker() {
        final ListWorkerCallback callback = new ListWorkerCallback() {
            @Override
            public boolean isSelectBlocked() {
                if(!canToggleSelect()) {
                    showProgressDialog();
                    return true;
                }

                return false;
            }

            // A manual selection change unchecks smart select. This setChecked call does not come
            // from a press, so onSmartSelectChanged returns early and the selection is left as it
            // is.
            @Override
            public void onSelectionCleared() {
                smartSwitch.setChecked(false);
                refreshList();
            }

            // Opens the picker at the tapped index with the whole list, the current selector and
            // the family. Its result comes back through onActivityResult with request code 257.
            public void onPhotoClick(int index) {
                CleanSimilarPhotoSelectActivity.start(mContext,
                        index, photoList, listWorker.getSelector(), family);
            }
        };

        listWorker = new ListWorker(mContext, callback);

        final ItemSelector selector = listWorker.getSelector();
        selector.setSelectMode(true);

        listAdapter = new ListAdapter(listWorker);

        GestureTouchListener gestureTouchListener = new GestureTouchListener(
                new GestureTouchListener.ListTouchListener() {
            @Override
            public void onItemTouched(int index) {
                // Inverts the selection of the single touched item.
                selector.setSelected(index, !selector.isSelected(index));
            }

            @Override
            public void onSelectionChanged() {
                // A drag selection clears the smart-select switch, because a manual selection no
                // longer matches "select all".
                callback.onSelectionCleared();
            }
        }, listView) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While selection is blocked the touch is not consumed, and the gesture listener's
                // own handling never runs.
                if (callback.isSelectBlocked()) {
                    return false;
                }

                return super.onTouch(v, event);
            }
        };
        gestureTouchListener.setSelector(selector);
        // The worker supplies the hit tester that the gesture listener uses against listView.
        gestureTouchListener.setHitTester(listWorker.createListener(listView));

        listView.setOnTouchListener(gestureTouchListener);
        listView.setAdapter(listAdapter);
        // Item clicks are routed to listWorker, which is itself the click listener.
        listView.setOnItemClickListener(listWorker);
    }
    
    /**
     * Pull-to-refresh reloads without the full-screen loading panel, while load-more fetches the
     * page currently held in requestParam.
     */
    private void setupListView() {
        listView.setItemsCanFocus(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setFooterViewEnable(true);
        listView.setFooterDividersEnabled(false);
        listView.setFooterBlankShow(true);
        listView.setXListViewListener(new XListView.ListViewListener() {
            @Override
            public void onRefresh() {
                reloadList(false);
            }

            @Override
            public void onLoadMore() {
                loadSimilarPhotos();
            }
        });
    }
    
    /**
     * Smart select is pre-checked for users without the personal-cloud privilege. Because this
     * happens before the first load, the groups of that first page are all selected as they
     * arrive.
     */
    private void initData() {
        hintLayout.setVisibility(AccountUtils.shouldShowHint() ?
                View.VISIBLE : View.GONE);
        
        if(!PrivilegeManager.getInstance().hasPersonalCloud()){
            // This is not a press, so onSmartSelectChanged returns early and only the switch state
            // changes.
            smartSwitch.setChecked(true);
        }

        setupSwitch();

        reloadList(true);
    }

    /**
     * Order matters: views are looked up and listeners attached first, then setupListView,
     * setupListWorker and initData, each needing fields set by the earlier steps.
     */
    private void initView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.titleText.setText("清理相似图片");
        titleBar.backLayout.setOnClickListener(clickListener);
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.menuButton.setVisibility(View.GONE);
        
        switchLayout = (LinearLayout) findViewById(R.id.ll_switch);
        switchHintText = (TextView) findViewById(R.id.tv_switch_hint);
        switchNameText = (TextView) findViewById(R.id.tv_switch_name);
        
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        refreshText = (TextView) findViewById(R.id.tv_refresh);
        
        dataView = findViewById(R.id.v_data);
        emptyView = findViewById(R.id.v_empty);
        failedView = findViewById(R.id.v_failed);
        failedText = (TextView) findViewById(R.id.tv_failed);
        analyseView = findViewById(R.id.v_analyse);
        analyseImage = (ImageView) findViewById(R.id.iv_analyse);

        listView = (XListView) findViewById(R.id.lv_list);
        
        smartSwitch = (SilentSwitch) findViewById(R.id.ss_smart_select);
        deleteText = (TextView) findViewById(R.id.tv_del);
        
        hintLayout = (LinearLayout) findViewById(R.id.ll_hint);
        closeHintImage = (ImageView) findViewById(R.id.iv_close_hint);
        // Every check change is routed here, including programmatic ones, and onSmartSelectChanged
        // filters out those that are not user presses.
        smartSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSmartSelectChanged(isChecked));
        deleteText.setOnClickListener(clickListener);
        hintLayout.setOnClickListener(clickListener);
        closeHintImage.setOnClickListener(clickListener);
        refreshText.setOnClickListener(clickListener);
        
        setupListView();
        
        setupListWorker();
        
        initData();
    }
    
    /**
     * Acts only when the switch is being pressed. Checked selects every loaded photo through
     * listWorker, and unchecked clears the selector. With no groups loaded, the switch is reset to
     * unchecked through setCheckedSilent.
     */
    private void onSmartSelectChanged(boolean isChecked) {
        if(!smartSwitch.isPressed()) {
            return;
        }

        if(!canToggleSelect()) {
            smartSwitch.setCheckedSilent(false);
            showProgressDialog();
            return;
        }

        if(photoList == null || photoList.isEmpty()) {
            smartSwitch.setCheckedSilent(false);
            return;
        }

        SelectionState selector = listWorker.getSelector();
        if(selector == null) {
            return;
        }

        if(isChecked) {
            listWorker.selectAll();
        } else {
            selector.selectAll(false);
        }

        refreshList();
    }

    /**
     * Resets requestParam and clears photoList before loadSimilarPhotos, because loads append and
     * use the current page. It also clears the selection so old selections do not carry over, and
     * turns load-more back on after an earlier empty page turned it off.
     */
    private void reloadList(boolean displayLoading) {
        if(displayLoading) {
            setViewState(-1);
        }
        requestParam.reset();
        photoList.clear();
        listView.setPullLoadEnable(true);
        listWorker.clearSelection();
        loadSimilarPhotos();
    }

    /**
     * Removes each reported id from the group lists and drops any group left with fewer than two
     * photos. Matched ids are also removed from the caller's fileIds, and the walk stops once that
     * list is empty. Example: fileIds [5,7] and groups [[5,6,7],[8,9]]: the first group becomes
     * [6] and is dropped; the second group is unchanged, fileIds is now empty, and the loop
     * breaks.
     */
    private void removeDeletedPhotos(List<Long> fileIds) {
        if(fileIds == null || fileIds.isEmpty()) {
            return;
        }

        Iterator<SimilarPhotoList> iterator = photoList.iterator();
        while(iterator.hasNext()) {
            SimilarPhotoList list = iterator.next();
            ArrayList<String> photos = list.getFileIdList();
            // Groups with no id list are dropped outright.
            if(photos == null || photos.isEmpty()) {
                iterator.remove();
                continue;
            }

            Iterator<String> idIterator = photos.iterator();
            while(idIterator.hasNext()) {
                String idString = idIterator.next();
                // Ids are stored as strings. The parsed long is boxed to Long for contains and
                // remove(Object), so matching compares values and not list indexes.
                long id = Long.parseLong(idString);
                if(fileIds.contains(id)) {
                    fileIds.remove(Long.valueOf(id));
                    idIterator.remove();
                }
            }

            if(photos.size() < 2) {
                iterator.remove();
                continue;
            }

            if(fileIds.isEmpty()) {
                break;
            }
        }

        // Clears the selection before setData, so no selection from before the removal is applied
        // to the changed list.
        listWorker.clearSelection();

        listWorker.setData(family, photoList);
        refreshList();
    }

    /**
     * Takes the selector returned by the picker (request 257, returned only when the picker
     * changed something) and applies it onto listWorker's selector. The result is now a manual
     * selection, so smart select is unchecked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 257 && resultCode == RESULT_OK
                && data != null) {
            Serializable serializable = data.getSerializableExtra("selector");
            if(serializable == null) {
                return;
            }

            ItemSelector selector = (ItemSelector) serializable;
            if(listWorker == null) {
                return;
            }

            SelectionUtils.applySelection(listWorker.getSelector(), selector, true);
            smartSwitch.setChecked(false);

            refreshList();
        }
    }

    /**
     * Being a field initializer, it exists before onCreate runs initView, which attaches it to
     * several views. The title bar back action arrives under either of two ids.
     */
    private View.OnClickListener clickListener = new NoMultiClickListener() {
        @Override
        public void onNoMultiClick(View view) {
            switch (view.getId()) {
                case R.id.iv_close_hint:
                    hintLayout.setVisibility(View.GONE);
                    //标记已关闭
                    AccountUtils.markHintClosed();
                    break;
                case R.id.tv_del:
                    showDeleteConfirm();
                    break;
                case R.id.tv_refresh:
                    reloadList(true);
                    break;
                case R.id.head_left:
                case R.id.head_left_rlyt:
                    onBackPressed();
                    break;
            }
        }
    };
    
    /**
     * Registers on EventBus before building the views; onDestroy unregisters, so batch callbacks
     * only reach a live instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_similar);

        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "onBatchCallback")
    public void onBatchCallback(Pair<String, List<Long>> result) {
        // The pair holds the action name first and the affected file ids second; only the two
        // delete actions prune the list.
        String action = result.first;
        List<Long> fileIds = result.second;
        switch (action) {
            case "batchDelete":
            case "batchDeleteFamily":
                removeDeletedPhotos(fileIds);
                break;
            default:
                break;
        }
    }

    /**
     * When privileges are refreshed, turns smart select on and selects everything loaded. Does
     * nothing if the activity is finishing or the switch is not bound.
     */
    @Subscriber(tag = "vip_view_refresh")
    public void onVipInfoChange(UserPrivilege privilege) {
        if(isFinishing() || smartSwitch == null) {
            return;
        }

        smartSwitch.setChecked(true);
        if(listWorker != null) {
            listWorker.selectAll();
            refreshList();
        }
    }

    /**
     * The button shows how many positions are selected and is disabled at zero.
     */
    private void updateDeleteCount(ItemSelector selector) {
        int count = selector.getSelectedPositions().size();
        deleteText.setText(String.format(Locale.getDefault(), "删除(%d张)", count));
        deleteText.setEnabled(count > 0);
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CleanSimilarActivity.class);
        return intent;
    }

}
