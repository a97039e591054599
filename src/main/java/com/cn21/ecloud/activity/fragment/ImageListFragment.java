/*
 * Shows local images grouped by their createDate string in a pinned-section list, newest key
 * first. The user can select images by tapping items, date headers or swiping, and the parent
 * activity's upload button shows the current count. The list is built only once both the list view
 * from onCreateView and a non-empty image list from setImages exist, whichever arrives last. A tap
 * opens a preview activity: the image list goes through the application object, and the selection
 * manager goes as an intent extra. When the preview returns, its selection is copied back into the
 * worker.
 */
package com.cn21.ecloud.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.LocalImageList2Activity;
import com.cn21.ecloud.activity.LocalImageUploadPreviewActivity;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.GroupSelectable;
import com.cn21.ecloud.common.adapter.SelectionUtils;
import com.cn21.ecloud.common.touch.GestureSelectListener;
import com.cn21.ecloud.filemanage.request.UploadParam;
import com.cn21.ecloud.ui.listworker.PictureDateListWorker;
import com.cn21.ecloud.ui.widget.PinnedSectionListView;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.utils.FileArrayUtils.LocalFileItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ImageListFragment extends BaseTrackedFragment {
    private PinnedSectionListView mLocImageListView;
    private DataBaseAdapter adapter;
    private GestureSelectListener swipeHandler;
    private List<LocalFileItem> imageList;
    /**
     * Package-visible so that PictureItemListener and the gesture callbacks can reach the
     * selection manager. It stays null until updateList first runs with a view and a non-empty
     * list.
     */
    PictureDateListWorker worker;

    /**
     * Comes from the host activity's layout, not from this fragment's view, so several fragments
     * in one activity may update the same button.
     */
    private TextView uploadButton;

    /**
     * Bridges swipe-selection gestures to this fragment: a single-item gesture opens the preview,
     * and a selection refresh updates the upload button.
     */
    class LocalImageListCallbacks implements GestureSelectListener.GestureCallback {
        @SuppressWarnings("unchecked")
        public void selectItem(int index) {
            openPreview(index);
        }

        public void refreshSelection() {
            //根据当前预选区刷新图片选中状态
            if (worker != null && worker.getSelectionManager().isSelectMode()) {
                //选中状态更新后，刷新上传按钮状态
                updateUploadButton();
            }
        }
    }

    /**
     * Precondition: lastImages is non-empty, because get(0) is read first, and updateList checks
     * this. Each run of adjacent items sharing a createDate becomes one list. For example, dates
     * [X, X, Y] give X to two items and Y to one, and a descending comparator orders the keys. If
     * the same date appears again later, not next to its first run, put replaces the earlier list
     * with the later run.
     */
    @NonNull
    private SortedMap<String, List<LocalFileItem>> groupByDate(List<LocalFileItem> lastImages) {
        // 按日期倒序分组，假定列表中同一日期的项相邻
        SortedMap<String, List<LocalFileItem>> groups = new TreeMap<>(new DateDescComparator(this));
        String date = lastImages.get(0).createDate;
        List<LocalFileItem> imageList1 = new ArrayList<>();
        for (LocalFileItem item : lastImages) {
            String date2 = item.createDate;
            if (date2.equals(date)) {
                imageList1.add(item);
            } else {
                // Closes the finished run before starting a new list with the item whose date
                // differs.
                groups.put(date, imageList1);
                imageList1 = new ArrayList<>();
                imageList1.add(item);
                date = date2;
            }
        }
        // The loop only stores a run when the date changes, so the final run is stored here.
        groups.put(date, imageList1);

        return groups;
    }

    private TitleBar callback = null;
    /**
     * Read from the "fragmentType" argument in onCreateView, defaulting to 1.
     */
    private int fragmentType = 1;

    /**
     * The image list is stored in the application under this class's name, and the intent carries
     * only that key plus the start index. The selection manager is cast to Serializable and sent
     * as "Selector". The result comes back to onActivityResult with request code 823.
     */
    final void openPreview(int index) {
        ApplicationEx app = (ApplicationEx) getActivity().getApplication();
        app.setInternalActivityParam(ImageListFragment.class.getName(), imageList);

        Intent intent = new Intent(getActivity(), LocalImageUploadPreviewActivity.class);
        intent.putExtra("imageListKey", ImageListFragment.class.getName());
        intent.putExtra("index", index);
        intent.putExtra("Selector", (Serializable) worker.getSelectionManager());
        FragmentActivity parent = getActivity();
        // UploadParam is attached only when the host is LocalImageList2Activity.
        if (parent instanceof LocalImageList2Activity) {
            intent.putExtra("UploadParam", ((LocalImageList2Activity)parent).getUploadParam());
        }
        intent.putExtra("FileType", dataType);
        startActivityForResult(intent, 823);
    }

    /**
     * Puts the button in its idle state: plain label, disabled and grey. The null check covers
     * calls before onCreateView has looked the button up.
     */
    private void resetUploadButton(){
        if(null !=  uploadButton){
            uploadButton.setText("上传");
            uploadButton.setEnabled(false);
            uploadButton.setTextColor(getResources().getColor(R.color.make_video_buttom_button));
        }
    }

    /**
     * Read from the "data_type" argument and passed to the preview as "FileType".
     */
    private int dataType = 1;

    /**
     * Returns without doing anything until both the view and a non-empty list are present. The
     * first successful call builds the worker and adapter and wires click, selection and swipe
     * handling. Later calls only replace the date groups and refresh, so the existing selection
     * manager and its state are kept.
     */
    private void updateList() {
        if (null == mLocImageListView || imageList == null
                || imageList.isEmpty()) {
            return;
        }

        SortedMap<String, List<LocalFileItem>> grouped = groupByDate(imageList);
        if (worker == null) {
            worker = new PictureDateListWorker(getActivity(), grouped, new PictureItemListener(this));
            adapter = new DataBaseAdapter(worker);

            mLocImageListView.setAdapter(adapter);

            // The selection manager's selected state is switched on once, when the worker is first
            // created.
            worker.getSelectionManager().setSelectedState(true);

            mLocImageListView.setOnItemClickListener(worker);

            // swipeHandler was created in onCreateView together with the list view, so it exists
            // here. It needs the selection manager to change and a resolver that maps touch
            // positions to item indexes.
            swipeHandler.setSelection(worker.getSelectionManager());
            swipeHandler.setIndexResolver(worker.createScrollListener(mLocImageListView));
        } else {
            worker.setDateGroups(grouped);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The two values are stored as arguments under "fragmentType" and "data_type", and
     * onCreateView reads them back with a default of 1.
     */
    public static ImageListFragment newInstance(int type, int dataType) {
        ImageListFragment f = new ImageListFragment();

        Bundle args = new Bundle();

        args.putInt("fragmentType", type);
        args.putInt("data_type", dataType);

        f.setArguments(args);

        return f;
    }

    public void setImages(List<LocalFileItem> list){
        // A null or empty list is ignored, so the previously shown images stay in place.
        if(list != null && !list.isEmpty()){
            imageList = list;
            updateList();
        }
    }

    public void setCallback(TitleBar callback) {
        this.callback = callback;
    }

    /**
     * Has no effect before the worker exists. Otherwise it leaves selection mode and refreshes the
     * button so the count reflects the change.
     */
    public void clearSelection() {
        if (worker != null) {
            worker.setSelectionMode(false);
            updateUploadButton();
        }
    }

    public List<LocalFileItem> getSelectedImages(){
        // Callers get null, not an empty list, before any images have been shown.
        if (worker == null) {
            return null;
        }
        return worker.getSelectedItems();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where setImages ran before the view existed. The button is then put back
        // into its idle state.
        updateList();
        resetUploadButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 823 is the request code used by openPreview.
        if (requestCode == 823) {
            if (data != null) {
                // The preview may have changed the upload parameters, so they are pushed back into
                // the host activity and its upload directory display is refreshed.
                UploadParam uploadParam = (UploadParam) data.getSerializableExtra("UploadParam");
                FragmentActivity parent = getActivity();
                if (parent instanceof LocalImageList2Activity) {
                    ((LocalImageList2Activity)parent).setUploadParam(uploadParam);
                    ((LocalImageList2Activity)parent).updateUploadDir();
                }
                // 更新选择集
                GroupSelectable selector = (GroupSelectable) data.getSerializableExtra("Selector");
                if (selector != null && worker != null) {
                    // Replaces the worker's selection with the one edited in the preview, then
                    // updates the count shown on the button.
                    SelectionUtils.copySelection(worker.getSelectionManager(), selector, true);
                    updateUploadButton();
                }
                // RESULT_OK from the preview starts the upload by clicking the button
                // programmatically.
                if (resultCode == Activity.RESULT_OK) {
                    uploadButton.performClick();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentType = getArguments().getInt("fragmentType", 1);
        dataType = getArguments().getInt("data_type", 1);
        uploadButton = (TextView) getActivity().findViewById(R.id.local_upload_txt);
        // The inflated list view itself is this fragment's root view. It is inflated with no
        // parent.
        mLocImageListView = (PinnedSectionListView) inflater.inflate(R.layout.local_img_list_fragment, null);
        mLocImageListView.setPullRefreshEnable(false);
        mLocImageListView.setPullLoadEnable(false);
        // The same listener handles touch on the list so that swipe gestures can select ranges of
        // items.
        swipeHandler = new GestureSelectListener(new LocalImageListCallbacks(), mLocImageListView);
        mLocImageListView.setOnTouchListener(swipeHandler);
        return mLocImageListView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean b) {
        super.onHiddenChanged(b);
        // Each time the fragment becomes visible again, the button returns to its idle state
        // whatever the current selection is.
        if (!b) {
            resetUploadButton();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The label is capped for counts of 100 or more. For example, 5 selected gives "上传(5)",
     * enabled with white text; 150 gives "上传(99+)"; 0 falls back to the idle state. The host's
     * bottom bar is animated in when anything is selected and out otherwise. The adapter is
     * refreshed so check marks redraw.
     */
    final void updateUploadButton() {
        if (worker != null) {
            int selected = worker.getSelectedItems().size();
            FragmentActivity from = getActivity();
            if (from instanceof LocalImageList2Activity) {
                ((LocalImageList2Activity) from).animateBottomBar(selected > 0);
            }

            if(selected > 0 && selected < 100){
                uploadButton.setText("上传(" + selected + ")");
                uploadButton.setEnabled(true);
                uploadButton.setTextColor(getResources().getColor(R.color.white));
            }else if(selected >= 100) {
                uploadButton.setText("上传(99+)");
                uploadButton.setEnabled(true);
                uploadButton.setTextColor(getResources().getColor(R.color.white));
            }else{
                resetUploadButton();
            }
            adapter.notifyDataSetChanged();
        }
    }
}
