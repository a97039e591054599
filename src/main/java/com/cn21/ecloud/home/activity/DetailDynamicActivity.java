/*
 * Hosts a detail screen for one family-space dynamic. The launching intent carries the dynamic id
 * and a multi-file flag, and a DetailDynamicFragment placed into the content frame lists the
 * entries. The header select button switches into a selection mode, in which the edit header
 * title, the select-all text and a footer of file menus follow the counts reported by the
 * fragment's adapter listeners; exitSelectMode restores the normal header. Menu taps from the
 * footer or the more dialog all end in handleMenuAction, which dispatches to FileOperator,
 * download confirmation or collect actions. EventBus subscribers react to rename, collect, cancel
 * and kickout events by leaving selection mode, refreshing the fragment or finishing.
 */
package com.cn21.ecloud.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.SplicePictureActivity;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.DynamicAdapterSelectdController;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.bean.KickoutEventBean;
import com.cn21.ecloud.api.DownloadManager;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.logic.task.CloudFileLoader;
import com.cn21.ecloud.home.adapter.DynamicAdapter;
import com.cn21.ecloud.home.adapter.DynamicFileAdapter;
import com.cn21.ecloud.home.fragment.DetailDynamicFragment;
import com.cn21.ecloud.activity.filecollect.CollectActions;
import com.cn21.ecloud.activity.filecollect.CollectLogger;
import com.cn21.ecloud.operation.file.FileOperator;
import com.cn21.ecloud.space.SpaceToken;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.ui.dialog.ConfirmDialog;
import com.cn21.ecloud.ui.dialog.FileBottomDialog;
import com.cn21.ecloud.ui.menu.FileMenuItem;
import com.cn21.ecloud.ui.menu.FileMenuType;
import com.cn21.ecloud.ui.menu.FooterBar;
import com.cn21.ecloud.ui.widget.NoMultiClickListener;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.NetworkUtils;
import com.cn21.ecloud.utils.ToastUtils;
import com.cn21.sdk.family.netapi.bean.FileDynamicV2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 这里是详情页
 */
public class DetailDynamicActivity extends BaseActivity {



    /**
     * Id of the dynamic being shown. It is read from the DynamicId extra, passed to the fragment
     * and to delete, and stays 0 when the extra is absent.
     */
    private long dynamicId = 0;
    /**
     * These four fields are filled by the generated injector during onCreate and are null before
     * ButterKnife.inject runs.
     */
    @InjectView(R.id.detail_dynamic_normal_headerView)
    FrameLayout mNormalHeader;
    @InjectView(R.id.detail_dynamic_edit_headerView)
    LinearLayout mEditHeader;
    @InjectView(R.id.detail_dynamic_footer_container)
    LinearLayout mFootView;

    @InjectView(R.id.detail_dynamic_footer)
    LinearLayout mFooter;
    /**
     * Wraps mNormalHeader. Its back and select buttons are hidden while selecting and shown again
     * by exitSelectMode.
     */
    private TitleBar headerHolder;
    private FooterBar footerBar;
    /**
     * Views inside mEditHeader, looked up in initHeader. titleText shows the selection count and
     * selectText offers select all or select none.
     */
    private TextView cancelText, titleText, selectText;
    /**
     * Inflated footer layout that holds the FooterBar container; it is added into mFooter.
     */
    private View footerView;


    private DetailDynamicFragment contentFragment;

    private FileOperator fileOperator;

    /**
     * Footer menus computed from the current selection by updateMenuItems. The first three can
     * appear in the footer, and showMoreMenu offers the entries from index 3 on.
     */
    private final List<FileMenuItem> menuItems = new ArrayList<FileMenuItem>();

    /**
     * allSelected mirrors the last all flag reported by an adapter and decides which way the
     * select text toggles. isMultiFile chooses whether the fragment shows files.
     */
    private boolean isMultiFile = false, allSelected = false;
    /**
     * Handed to FileOperator.setMoveMode before each move.
     */
    private int moveMode = 5;

    /**
     * Shows the normal header with its buttons, hides the edit header and the footer, and tells
     * the fragment to leave edit mode and clear select-all. It runs on cancel, after many menu
     * actions and on several bus events.
     */
    private void exitSelectMode() {
        mNormalHeader.setVisibility(View.VISIBLE);
        mEditHeader.setVisibility(View.GONE);

        headerHolder.backButton.setVisibility(View.VISIBLE);
        headerHolder.selectButton.setVisibility(View.VISIBLE);

        mFootView.setVisibility(View.GONE);
        if (contentFragment != null) {
            contentFragment.setEditMode(false);
            contentFragment.setSelectAll(false);
        }
    }
    /**
     * Inflates the footer tab layout, wraps its container in a FooterBar and places it in mFooter.
     * The menus themselves are set later by refreshFooter.
     */
    private void initFooter() {
        footerView = getLayoutInflater().inflate(R.layout.footer_cloud_tab, null);
        LinearLayout footerContainer = (LinearLayout) footerView.findViewById(R.id.footer_llyt_container);
        footerBar = new FooterBar(footerContainer);
        footerBar.setListener(new FooterBar.FooterListener() {
            @Override
            public void onMenuClick(FileMenuType menuTye) {
                // The fragment's selection is read and converted at tap time, so the action works
                // on the selection as it stands when the menu is tapped.
                List<FolderOrFile> froList = new ArrayList<FolderOrFile>();
                List<FileDynamicV2> files = contentFragment.getSelectedFileDynamics();
                for (FileDynamicV2 file : files) {
                    froList.add(DetailDynamicFragment.toFolderOrFile(file));
                }
                handleMenuAction(froList, menuTye);
            }
        });
        // Clearing first leaves mFooter with only the newly inflated footer.
        mFooter.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mFooter.addView(footerView,layoutParams);
    }
    /**
     * Shows the edit header and hides the back and select buttons. It then installs the same
     * selection handling on both the dynamic adapter and the file adapter, since the fragment may
     * list either kind.
     */
    private void enterSelectMode() {
        mEditHeader.setVisibility(View.VISIBLE);
        headerHolder.backButton.setVisibility(View.GONE);
        headerHolder.selectButton.setVisibility(View.GONE);

        if (contentFragment != null) {
            contentFragment.setAdapterListener(new DynamicAdapter.AdapterListener() {
                @Override
                public void onSelectChanged(int selectSize, boolean all) {
                    // Zero or fewer selected hides the footer and resets the title. Otherwise the
                    // count fills the %d in the title format; for example, 3 selected items puts 3
                    // into the title.
                    if (selectSize <= 0) {
                        mFootView.setVisibility(View.GONE);
                        titleText.setText("选择文件");
                    } else {
                        mFootView.setVisibility(View.VISIBLE);
                        titleText.setText(String.format("已选择%d个", selectSize));
                    }

                    allSelected = all;
                    // Select none is offered only when everything is selected and at least one
                    // item exists. An empty list that reports all still shows select all.
                    if (allSelected && selectSize > 0) {
                        selectText.setText("全不选");
                    } else {
                        selectText.setText("全选");
                    }
                    // Rebuilds the footer menus for the new selection on every change.
                    refreshFooter();
                }




                @Override
                public void onCancel() {
                    exitSelectMode();
                }

                @Override
                public void onEditModeChanged(boolean editMode) {

                }
            });

            // Same handling as above, for the file adapter that is used when the fragment shows
            // files.
            contentFragment.setFileAdapterListener(new DynamicFileAdapter.FileAdapterListener() {
                @Override
                public void onSelectChanged(int selectSize, boolean all) {
                    if (selectSize <= 0) {
                        mFootView.setVisibility(View.GONE);
                        titleText.setText("选择文件");
                    } else {
                        mFootView.setVisibility(View.VISIBLE);
                        titleText.setText(String.format("已选择%d个", selectSize));
                    }

                    allSelected = all;
                    if (allSelected && selectSize > 0) {
                        selectText.setText("全不选");
                    } else {
                        selectText.setText("全选");
                    }
                    refreshFooter();
                }


                @Override
                public void onCancel() {
                    exitSelectMode();
                }

                @Override
                public void onEditModeChanged(boolean editMode) {

                }
            });
        }
    }
    /**
     * Opens a bottom dialog with the menus the footer does not show. It does nothing without a
     * fragment or without a selection. For example, with six menu items, indices 3 to 5 go into
     * the dialog. Choices come back through handleMenuAction, either for the whole list or for a
     * single file.
     */
    private void showMoreMenu() {
        List<FolderOrFile> froList = new ArrayList<FolderOrFile>();
        List<FileMenuItem> mmenuItems = new ArrayList<FileMenuItem>();
        if (contentFragment == null) {
            return;
        }

        List<FileDynamicV2> files = contentFragment.getSelectedFileDynamics();
        if (files == null || files.isEmpty()) {
            return;
        }
        for (FileDynamicV2 file : files) {
            froList.add(DetailDynamicFragment.toFolderOrFile(file));
        }
        // the first three menus are already shown in the footer
        for (int i = 3; i < menuItems.size(); i++) {
            FileMenuItem item = menuItems.get(i);
            // New items carrying only the menu type are built rather than reusing the footer's own
            // items.
            mmenuItems.add(new FileMenuItem(item.menuType));
        }

        // The space token is built the same way as elsewhere in this class, from 1 and the current
        // family id.
        SpaceToken spaceToken = new SpaceToken(1, FamilyService2.getInstance().getFamilyId());
        FileBottomDialog dialog = new FileBottomDialog(mContext, froList,  mmenuItems, spaceToken, CloudFileListWorker.ListWorkerType.CLOUD_FILE_LISTWORKER);
        dialog.setMultiSelect(true);
        dialog.setFolderSelectListener(new FileBottomDialog.FolderSelectListener() {
            @Override
            public void onFoldersSelected(List<FolderOrFile> selectList, FileMenuType menuTye) {
                handleMenuAction(selectList, menuTye);
            }
        });
        dialog.setFileSelectListener(new FileBottomDialog.FileSelectListener() {
            @Override
            public void onFileSelected(FolderOrFile selectFile, FileMenuType menuTye) {
                List<FolderOrFile> froList = new ArrayList<FolderOrFile>();
                froList.add(selectFile);
                handleMenuAction(froList, menuTye);
            }
        });
        dialog.show();
    }

    /**
     * Recomputes menuItems from the fragment's current selection through
     * FileMenuUtils.getFooterMenus. It has no null checks, so contentFragment must be set and must
     * return a list.
     */
    private void updateMenuItems() {

        List<FolderOrFile> froList = new ArrayList<FolderOrFile>();
        List<FileDynamicV2> files = contentFragment.getSelectedFileDynamics();
        for (FileDynamicV2 file : files) {
            froList.add(DetailDynamicFragment.toFolderOrFile(file));
        }
        menuItems.clear();
        List<FileMenuItem> menus = FileMenuUtils.getFooterMenus(froList);
        menuItems.addAll(menus);

    }
    /**
     * Reads the dynamic id and the multi-file flag from the intent, defaulting to 0 and false, and
     * creates the FileOperator for the family space that every menu action uses.
     */
    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            dynamicId = intent.getLongExtra("DynamicId", 0);
            isMultiFile = intent.getBooleanExtra("IsMultiFile", false);
        }
        new CloudFileLoader.Task(getSerialExecutor(), getAutoCancelController(),
                new SpaceToken(1, FamilyService2.getInstance().getFamilyId()));
        fileOperator = new FileOperator(this, new SpaceToken(1, FamilyService2.getInstance().getFamilyId()));
    }
    /**
     * Creates the content fragment and passes the multi-file flag through a setter and the dynamic
     * id through its arguments bundle. It then replaces the content frame with the fragment.
     * initData must run first so that both values are set.
     */
    private void initView() {
        contentFragment = new  DetailDynamicFragment();
        contentFragment.setShowFiles(isMultiFile);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putLong("DynamicId",dynamicId);

        contentFragment.setArguments(bundle);
        ft.replace(R.id.detail_dynamic_content_frame, contentFragment);
        ft.commit();
    }
    /**
     * Sets up the normal title bar and the edit header. Back finishes the activity. Select enters
     * selection mode only when the fragment exists and isNoErrorShowing returns true. Cancel
     * leaves selection mode.
     */
    public void initHeader() {
        headerHolder = new TitleBar(mNormalHeader);
        headerHolder.centerView.setVisibility(View.GONE);
        headerHolder.backButton.setImageResource(R.drawable.header_back_selector);
        headerHolder.backButton.setVisibility(View.VISIBLE);
        headerHolder.rightImage.setImageResource(R.drawable.dynamic_header_select_normal);
        headerHolder.rightImage.setVisibility(View.VISIBLE);
        headerHolder.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        headerHolder.selectButton.setVisibility(View.VISIBLE);
        headerHolder.selectButton.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View view) {
                // Selection is refused while the fragment is absent or while isNoErrorShowing is
                // false.
                if (contentFragment == null || !contentFragment.isNoErrorShowing()) {
                    return;
                }
                if (contentFragment != null) {
                    contentFragment.setEditMode(true);
                }
                enterSelectMode();
            }
        });
        headerHolder.rightExtraView.setVisibility(View.GONE);
        headerHolder.rightTextView.setVisibility(View.GONE);
        // These lookups need mEditHeader injected, which is why ButterKnife.inject precedes
        // initHeader in onCreate.
        cancelText = (TextView) mEditHeader.findViewById(R.id.cancle_tv);
        titleText = (TextView) mEditHeader.findViewById(R.id.title_tv);
        titleText.setText("选择文件");
        TextPaint tp = titleText.getPaint();
        tp.setFakeBoldText(true);
        selectText = (TextView) mEditHeader.findViewById(R.id.select_tv);
        tp = selectText.getPaint();
        tp.setFakeBoldText(true);
        selectText.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View view) {
                if (contentFragment != null) {
                    // When the adapters last reported all selected, this asks for none; otherwise
                    // it asks for all.
                    contentFragment.setSelectAll(!allSelected);
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSelectMode();
            }
        });

    }

    /**
     * Four or fewer menus are shown as they are. Above four, the first three are shown plus a more
     * entry; for example, six menus become three plus more, and showMoreMenu then offers the other
     * three.
     */
    public void refreshFooter() {
        updateMenuItems();
        List<FileMenuItem> menus = menuItems;
        if (menuItems.size() <= 4) {
            menus = menuItems;
        } else {
            // show three menus plus a "more" entry
            menus = new ArrayList<FileMenuItem>();
            menus.addAll(menuItems.subList(0, 3));
            menus.add(FileMenuItem.create(FileMenuType.MENU_FOOTER_MORE));
        }
        footerBar.setMenus(menus);
    }

    /**
     * A posted true leaves selection mode and a posted false does nothing. It is also called
     * directly after a file rename and after go to parent.
     */
    @Subscriber(tag = "cancelSelectStatus")
    public void cancelUpdate(boolean UpdateItemList) {
        if(UpdateItemList){
            exitSelectMode();
        }
    }
    //收藏功能
    @Subscriber(tag = "EVENT_BUS_TAG_COLLECT_CANCEL_FILE")
    public void collectCancelFileSuccess(List<FolderOrFile> carSelectFileList) {
        // Posted by the cancel-collect callback in handleMenuAction. Selection mode ends before
        // the fragment updates the affected items.
        exitSelectMode();
        if (contentFragment != null) {
            contentFragment.collectCancelFileSuccess(carSelectFileList);
        }

    }
    /**
     * Counterpart for a finished collect, posted from handleMenuAction with the same selected
     * list.
     */
    @Subscriber(tag = "EVENT_BUS_TAG_COLLECT_FILE")
    public void collectFileSuccess(List<FolderOrFile> carSelectFileList) {
        exitSelectMode();
        if (contentFragment != null) {
            contentFragment.collectFileSuccess(carSelectFileList);
        }

    }
    /**
     * The order matters. Views must be injected before initFooter and initHeader use the
     * containers, and initData must run before initView so the fragment receives the id and the
     * flag. The EventBus registration here is paired with the unregister call in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_dynamic_layout);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        initData();
        initFooter();
        initHeader();
        initView();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
    /**
     * Back goes to the fragment first, and the activity finishes only when the fragment's back
     * returns false. The key counts as handled in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back
            if (!contentFragment.back()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any kickout event closes the screen unless it is already finishing.
     */
    @Subscriber
    public void onKickOutEvent(KickoutEventBean kickoutEventBean) {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * A file rename only ends selection mode, while a folder rename below also refreshes the
     * fragment.
     */
    @Subscriber(tag = "EVENT_BUS_TAG_RENAME_FILE")
    public void renameFileSuccess(File renameFile) {
        cancelUpdate(true);
    }

    @Subscriber(tag = "EVENT_BUS_TAG_RENAME_FOLDER")
    public void renameFolder(Folder renameFolder) {
            exitSelectMode();
        if (contentFragment != null) {
            contentFragment.onRefresh();
        }

    }
    /**
     * Enters selection mode from an event carrying the current count. The title and footer are
     * updated as in the adapter callbacks, but the select-all text is left unchanged.
     */
    @Subscriber(tag = "switchSelectState")
    public void switchSelectState(DynamicAdapterSelectdController dynamicAdapterSelectdController) {
        enterSelectMode();
        int selectSize = dynamicAdapterSelectdController.selectSize;
        if (selectSize <= 0) {
            titleText.setText("选择文件");
            mFootView.setVisibility(View.GONE);
        } else {
            titleText.setText(String.format("已选择%d个", selectSize));
            mFootView.setVisibility(View.VISIBLE);
        }

        refreshFooter();
    }

    /**
     * Asks before downloading. Confirming hands the files to DownloadConfirmListener, which checks
     * the transfer list and calls back into startDownload. fileName is passed through unchanged.
     */
    private   void confirmDownload(List<File> files, String fileName){
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContent(R.drawable.confirm_dialog_icon, "是否下载", null);

             confirmDialog.setConfirmButton(null, new DownloadConfirmListener(this,confirmDialog,files,fileName));
        confirmDialog.setCancelButton(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }
    /**
     * Sets downloadType to 3 on every file and starts the download in the family space. When
     * pending is true, the files are queued without starting. The callback shows a tip or a
     * failure toast, and it leaves selection mode on success and on failure.
     */
    final void startDownload(List<File> files, String fileName, final boolean pending) {

        Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
            File downloadFile = (File) iterator.next();
            downloadFile.downloadType = 3L;
        }
        DownloadManager.DownloadCallback downloadCallback = new DownloadManager.DownloadCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    String tip = "";
                    // The save-directory tip is built every time but shown only for a download
                    // that is not pending.
                    String path = "文件下载完成后将保存到"+StorageManager2.getInstance().getDownloadDir(null) + "目录";

                    if (pending) {
                        tip = "添加到传输列表，未开始下载";
                    } else {
                        tip =  path;
                    }
                    ToastUtils.showTip(DetailDynamicActivity.this, tip);
                    exitSelectMode();
                } else {
                    Toast.makeText(DetailDynamicActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    exitSelectMode();
                }
            }
        };
        DownloadManager.getInstance().download(DetailDynamicActivity.this, files, fileName, DownloadManager.toPlatformSpaceToken(new SpaceToken(1, FamilyService2.getInstance().getFamilyId())), downloadCallback, pending);
    }

    /**
     * Dispatches one menu choice and ignores a null or empty selection. The first item decides the
     * shape: if it is a file, file holds it and files collects nfile of every item; if it is a
     * folder, only folderOrFile wraps it and files stays empty. Single-item actions such as
     * rename, edit and go to parent use only the first item.
     */
    public void handleMenuAction(final List<FolderOrFile> selectFroList, FileMenuType menuTye){
        if(selectFroList  == null || selectFroList.isEmpty()){
            return;
        }
        File file = null;
        List<File> files = new ArrayList<File>();
        FolderOrFile folderOrFile = null;
        FolderOrFile firstSelectItem = selectFroList.get(0);
        if(firstSelectItem.isFile){
            file = firstSelectItem.nfile;
            for (FolderOrFile item : selectFroList) {
                files.add(item.nfile);
            }
            folderOrFile = new FolderOrFile(null, file, true);
        }else {
            Folder folder = firstSelectItem.nfolder;
            folderOrFile = new FolderOrFile(folder, null, false);
        }
        // More is handled before the network check, so the dialog opens even without a network.
        if(FileMenuType.MENU_FOOTER_MORE == menuTye){
            // 更多
            showMoreMenu();
            return;
        }

        // Every other action needs a network. Without one, a toast is shown and nothing runs.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.network_exception), 0);
            return;
        }
        switch (menuTye) {
            case MENU_PIC_SPLICE:
                // Splicing takes the fragment's selected files rather than selectFroList, and it
                // ends selection mode only when SplicePictureActivity.start returns true.
                List imagefiles = new ArrayList<FileDynamicV2>();
                if(contentFragment != null){
                     imagefiles = contentFragment.getSelectedFiles();
                }
                SpaceToken spaceToken = new SpaceToken(1,  FamilyService2.getInstance().getFamilyId());
                if (SplicePictureActivity.start(this, (ArrayList) imagefiles, null,spaceToken)) {
                    exitSelectMode();
                }
                break;
            case MENU_ADD_TO_MEMORY_ALBUM:
                fileOperator.addToMemoryAlbum(selectFroList);
                // Selection mode ends at once for 200 items or fewer. A larger selection keeps it.
                if (selectFroList.size() <= 200) {
                    exitSelectMode();
                }
                break;
            case MENU_PIC_EDIT:
                if(file != null){
                    fileOperator.editPicture(file, null);
                }
                break;
            case MENU_EXPORT_SEND:
                ToastUtils.logMenuEvent(5);
                if(file != null ){
                    fileOperator.exportSend(file);
                }

                break;
            case MENU_GOTO_PARENT:
                ToastUtils.logMenuEvent(7);
                fileOperator.gotoParent(folderOrFile);
                // cancelUpdate(true) here does the same as calling exitSelectMode.
                cancelUpdate(true);
                break;

            case MENU_DEL:
                // 删除
                ToastUtils.logMenuEvent(4);

                // Delete also receives this dynamic's id and the family id along with the
                // selection.
                fileOperator.delete(selectFroList, dynamicId, FamilyService2.getInstance().getFamilyId());

                break;
            case MENU_RENAME:
                //重命名
                ToastUtils.logMenuEvent(6);
                fileOperator.rename(folderOrFile);
                break;
            case MENU_MOVE:
                ToastUtils.logMenuEvent(2);
                // The move mode is set on the shared operator right before each move.
                fileOperator.setMoveMode(moveMode);
                fileOperator.move(selectFroList, false);
                break;
            case MENU_SAVE_TO_PERSONAL_CLOUD:
                ToastUtils.logMenuEvent(8);
                fileOperator.saveToPersonalCloud(selectFroList,new FileOperator.FinishCallback() {
                    @Override
                    public void onFinish() {
                        // Selection mode ends only once the operator reports that saving has
                        // finished.
                        exitSelectMode();
                    }
                });
                break;

            case MENU_DOWNLOAD:
                ToastUtils.logMenuEvent(3);

                // Download uses files, which is filled only when the first selected item is a
                // file. A selection that starts with a folder passes an empty list.
                confirmDownload(files, null);
                break;
            case MENU_COLLECTED:
                ToastUtils.logMenuEvent(11);
                CollectLogger.log(1, 0, 2);
                // The callbacks post the selection on tags this activity subscribes to, and those
                // handlers end selection mode and update the fragment.
                CollectActions.cancelCollect(mContext, selectFroList,
                        () -> EventBus.getDefault().post(selectFroList, "EVENT_BUS_TAG_COLLECT_CANCEL_FILE"));
                break;
            case MENU_UN_COLLECTED:
                ToastUtils.logMenuEvent(9);
                CollectLogger.log(1, 0, 1);
                CollectActions.collect(mContext, true, selectFroList,
                        () -> EventBus.getDefault().post(selectFroList, "EVENT_BUS_TAG_COLLECT_FILE"));
                break;
            default:
                break;


        }
    }
}
