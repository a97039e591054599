package com.cn21.ecloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.touch.GestureSelectListener;
import com.cn21.ecloud.ui.listworker.PictureDateListWorker;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.PinnedSectionListView;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileArrayUtils;
import com.cn21.ecloud.utils.FileArrayUtils.LocalFileItem;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ManualImageHelperActivity extends BaseActivity {

	@InjectView(R.id.local_image_listview)
	PinnedSectionListView mLocImageListView;
    @InjectView(R.id.local_bottom_llyt)
    LinearLayout mLocBottomLayout;
    @InjectView(R.id.btn_manual_delete)
    TextView mBtnManualDelete;
    @InjectView(R.id.btn_manual_restore)
    TextView mBtnManualRestore;

    PictureDateListWorker dateListWorker;
    DataBaseAdapter adapter;
    List<LocalFileItem> images = new ArrayList<LocalFileItem>();

    private String folderName;
    private int fileType;

    private TitleBar titleBar = null;
    private GestureSelectListener touchListener;

    class SelectionListener implements GestureSelectListener.GestureCallback {
        @Override
        public void selectItem(int index) {
            if (dateListWorker.getSelectionManager().isSelectMode()) {
                dateListWorker.getSelectionManager().setItemChecked(index,
                        !dateListWorker.getSelectionManager().isItemChecked(index));
                refreshSelection();
            }
        }

        @Override
        public void refreshSelection() {
            if (dateListWorker != null && dateListWorker.getSelectionManager().isSelectMode()) {
                refreshList();
                updateSelectionUi();
            }
        }
    }

    private View.OnClickListener mOnClickListener = new ManualImageClickListener(this);

    private ConfirmDialog2 mBottomPopupMenu;

    void showImagePreview(final LocalFileItem image) {
        ApplicationEx app = (ApplicationEx)getApplication();
        List<File> files = toFileBeans(images);
        app.setInternalActivityParam(DisplayMyPic.class.getName(), files);

        final Intent intent = new Intent();
        intent.putExtra("activeImageIndex", images.indexOf(image));
        intent.putExtra("imageListKey", DisplayMyPic.class.getName());
        intent.putExtra("isBottomMenuDisable", true);
        intent.setClass(this, DisplayMyPic.class);
        try {
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e);
            app.receiveInternalActivityParam(DisplayMyPic.class.getName());
        }
    }

    void collectImages(List<LocalFileItem> images, List<String> ids) {
        if (ids == null) return;

        for (String id : ids) {
            LocalFileItem lfi = FileArrayUtils.getLocalFileItem(this, id);
            if (lfi != null)
                images.add(lfi);
        }
    }

    /**
     * 载入手动备份的图片
     *
     * @param type 手动备份的种类
     */
    private void loadImages(int type) {
        startLoadTask(type);
    }

    private void startLoadTask(int type) {
        autoCancel(new ManualImageLoadTask(this, this, type).executeOnExecutor(getMainExecutor()));
    }

    void dismiss() {
        if (mBottomPopupMenu != null) {
            mBottomPopupMenu.dismiss();
            mBottomPopupMenu = null;
        }
    }

    private void readIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            folderName = extras.getString("manualFolderName");
            fileType = extras.getInt("manualFileType", 0);
        }
    }

    private void initView() {
        titleBar = new TitleBar(this);

        if (fileType == 0) {
            titleBar.mHLeftButton.setOnClickListener(mOnClickListener);
            titleBar.mHRightRlyt.setVisibility(View.GONE);
            titleBar.mHSecondRightRlyt.setVisibility(View.GONE);

            titleBar.mHTitle.setText(folderName);

            mLocBottomLayout.setVisibility(View.GONE);
        }
        else {
            titleBar.mHLeftButton.setOnClickListener(mOnClickListener);
            titleBar.mHRightRlyt.setVisibility(View.GONE);
            titleBar.mHSecondRightRlyt.setVisibility(View.GONE);
            titleBar.mHRightTextRlyt.setVisibility(View.VISIBLE);
            titleBar.mHRightText.setText(R.string.select_all);
            titleBar.mHRightText.setOnClickListener(mOnClickListener);

            titleBar.mHTitle.setText("已选0个");

            mLocBottomLayout.setVisibility(View.VISIBLE);
            mBtnManualDelete.setOnClickListener(mOnClickListener);
            mBtnManualRestore.setOnClickListener(mOnClickListener);
        }

        touchListener = new GestureSelectListener(new SelectionListener(), mLocImageListView);
        mLocImageListView.setOnTouchListener(touchListener);
    }

    private void refreshList() {
        List<LocalFileItem> items = images;
        // group consecutive items sharing the same creation date
        SortedMap<String, List<LocalFileItem>> group = new TreeMap<String, List<LocalFileItem>>(new ReverseStringComparator(this));
        if (items != null && items.size() > 0) {
            List<LocalFileItem> values = new ArrayList<LocalFileItem>();
            String currentDate = items.get(0).createDate;
            for (int i = 0; i < items.size(); i++) {
                LocalFileItem currentItem = items.get(i);
                String itemDate = currentItem.createDate;
                if (itemDate.equals(currentDate)) {
                    values.add(currentItem);
                } else {
                    group.put(currentDate, values);
                    values = new ArrayList<LocalFileItem>();
                    values.add(currentItem);
                    currentDate = itemDate;
                }
            }
            group.put(currentDate, values);
        }
        if (dateListWorker == null) {
            dateListWorker = new PictureDateListWorker(this, group, new PictureSelectionListener(this));
            adapter = new DataBaseAdapter(dateListWorker);
            mLocImageListView.setAdapter(adapter);
            dateListWorker.getSelectionManager().setSelectedState(fileType == 1);
            mLocImageListView.setOnItemClickListener(dateListWorker);
            touchListener.setSelection(dateListWorker.getSelectionManager());
            touchListener.setIndexResolver(dateListWorker.createScrollListener(mLocImageListView));
        } else {
            dateListWorker.setDateGroups(group);
            adapter.notifyDataSetChanged();
        }
    }

    void updateSelectionUi() {
        if (dateListWorker != null) {
            if (dateListWorker.getSelectionManager().isAllSelected()) {
                titleBar.mHRightText.setText(R.string.unselect_all);
            } else {
                titleBar.mHRightText.setText(R.string.select_all);
            }
            int selected = dateListWorker.getSelectedItems().size();
            titleBar.mHTitle.setText("已选" + selected + "个");

            mBtnManualDelete.setEnabled(selected > 0);
            mBtnManualRestore.setEnabled(selected > 0);
        }
    }

    void selectAll() {
        refreshList();
        if (dateListWorker.getSelectionManager().isSelectMode()) {
            dateListWorker.getSelectionManager().setAllSelected(true);
            refreshList();
            updateSelectionUi();
        }
    }

    List<String> getFilePaths(List<LocalFileItem> items){
        List<String> paths = new ArrayList<String>();
        for (LocalFileItem item : items) {
            paths.add(item.filePath);
        }
        return paths;
    }

    void removeImages(List<LocalFileItem> items) {
        images.removeAll(items);
        dateListWorker.getSelectionManager().setAllSelected(false);
        refreshList();
        updateSelectionUi();
    }

    private List<File> toFileBeans(List<LocalFileItem> items) {
        List<File> files = new ArrayList<File>();
        for (LocalFileItem item : items) {
            File file = new File();
            file.name = FileUtils.getFileName(item.filePath);
            file.locationname = item.filePath;
            files.add(file);
        }
        return files;
    }

    void showDeleteDialog(final List<LocalFileItem> items) {
        mBottomPopupMenu = new ConfirmDialog2(this, getWindow().getDecorView());
        mBottomPopupMenu.setHeader("会同时删除本地文件，是否继续？", null);

        ConfirmDialog2.ActionSheetItem item = new ConfirmDialog2.ActionSheetItem();
        item.label = "删除" + items.size() + "张图片";
        item.textColor = "#f01614";
        mBottomPopupMenu.addItem(item, new ManualDeleteConfirmListener(this, items));

        mBottomPopupMenu.setCancelItem(null, new ManualDismissClickListener(this));

        mBottomPopupMenu.show();
    }

    void showRestoreDialog(final List<LocalFileItem> items) {
        mBottomPopupMenu = new ConfirmDialog2(this, getWindow().getDecorView());
        mBottomPopupMenu.setHeader("是否还原所选文件?", null);

        ConfirmDialog2.ActionSheetItem item = new ConfirmDialog2.ActionSheetItem();
        item.label = "确定";
        item.textColor = "#f01614";
        mBottomPopupMenu.addItem(item, new ManualRestoreConfirmListener(this, items));

        mBottomPopupMenu.setCancelItem(null, new ManualCancelClickListener(this));

        mBottomPopupMenu.show();
    }

    @Override
    public void onBackPressed() {
        if (mBottomPopupMenu != null && mBottomPopupMenu.isShowing())
            dismiss();
        else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.manual_image_list);
        ButterKnife.inject(this);

        readIntentExtras();
        initView();

        loadImages(fileType);
    }

}
