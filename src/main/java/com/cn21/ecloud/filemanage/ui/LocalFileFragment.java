/*
 * Shows a file list in an XListView and lets the back key leave multi-selection before the host
 * handles it. newInstance stores a fragment type and a data type in the arguments Bundle, and
 * onCreate reads that Bundle back. onCreateView inflates the file_list layout, binds mXListView
 * through ButterKnife, configures the list, and then inflates an empty-state layout. Scroll events
 * go on to the base class's onListScroll and onListScrollStateChanged, and pull-to-refresh goes to
 * loadFiles with a RefreshCallback. Selection state comes from the CloudFileListWorker built in
 * updateList, and back and exitSelectionMode act only once it exists.
 */
package com.cn21.ecloud.filemanage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.fragment.BackHandledFragment;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.AsyncCallback;
import com.cn21.ecloud.common.base.ScrollListener;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.ui.widget.TitleBar;
import com.cn21.ecloud.ui.widget.XListView;

import java.util.ArrayList;

public class LocalFileFragment extends FileListFragmentBase implements BackHandledFragment {
    /**
     * Filled by ButterKnife.inject in onCreateView and null before that, so initView and anything
     * else that touches the list must run after injection.
     */
    @InjectView(R.id.listview)
    protected XListView mXListView;
    /**
     * Created in updateList, where it also becomes the list's item click and long-click listener.
     */
    protected CloudFileListWorker listWorker;
    protected DataBaseAdapter listAdapter;
    /**
     * Selection manager taken from listWorker. It stays null until updateList builds the worker,
     * which is why back and exitSelectionMode check it first.
     */
    private Selectable selectionState;
    private View rootView;
    private View emptyView;
    private ArrayList<FolderOrFile> folderOrFiles = new ArrayList<FolderOrFile>();

    public LocalFileFragment() {
    }

    /**
     * Wires the refresh and scroll listeners, turns off load-more pulling, and leaves the list
     * with no adapter; it relies on rootView and mXListView already being set.
     */
    private void initView() {
        // Needs rootView, so initView must follow the inflate in onCreateView.
        new TitleBar(this.rootView);
        this.mXListView.setXListViewListener(new XListRefreshListener());
        this.mXListView.setScrollListener(new XListScrollListener());
        this.mXListView.setPullLoadEnable(false);
        this.mXListView.setItemsCanFocus(true);
        this.mXListView.setAdapter(null);
        this.mXListView.setFooterViewEnable(true);
        this.mXListView.setFooterDividersEnabled(false);
        this.mXListView.setFooterBlankShow(true);
    }

    /**
     * Relies on the Bundle that newInstance attaches; a fragment made with the bare constructor
     * has no arguments here.
     */
    private void readArguments() {
        Bundle bl = this.getArguments();
        // Bundle.getInt yields 0 for an absent key, both through the explicit default here and for
        // fragmentType on the next line.
        int dataType = bl.getInt("data_type", 0);
        int fragmentType = bl.getInt("fragmentType");
    }

    private void loadFiles(AsyncCallback<FileList> callback) {
    }

    /**
     * While listAdapter is null, builds the worker over folderOrFiles, takes its selection
     * manager, and makes the worker the click and long-click handler; once an adapter is present,
     * it only tells the adapter to redraw.
     */
    private void updateList() {
        if (this.listAdapter == null) {
            this.listWorker = new CloudFileListWorker(this.getActivity(), this.folderOrFiles, new FileItemCallback());
            this.selectionState = this.listWorker.getSelectionManager();
            this.mXListView.setOnItemClickListener(this.listWorker);
            this.mXListView.setOnItemLongClickListener(this.listWorker);
            this.mXListView.setAdapter(this.listAdapter);
        } else {
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Consumes the back press only while selection mode is on, leaving that mode and returning
     * true; otherwise it returns false so the caller handles the press as usual.
     */
    @Override
    public boolean back() {
        if (this.selectionState != null && this.selectionState.isSelectMode()) {
            this.exitSelectionMode();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getActivity();
        this.readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.getActivity();

        // Inflated with a null parent, so the container passed in is not used and the root's
        // layout parameters are not resolved against a parent.
        this.rootView = inflater.inflate(R.layout.file_list, (ViewGroup)null);
        // Must come before initView, which reads mXListView.
        ButterKnife.inject(this, rootView);
        this.initView();
        this.initEmptyView(inflater);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Turns off the selection state, deselects every item, redraws through updateList and
     * re-enables pull-to-refresh; when no worker has been built yet, it does nothing.
     */
    protected void exitSelectionMode() {
        if(this.selectionState != null) {
            this.selectionState.setSelectedState(false);
            this.selectionState.setAllSelected(false);
            this.updateList();
            this.enablePullRefresh(true);
        }

    }

    /**
     * Keys must match those in readArguments. For example, newInstance(2, 5) stores fragmentType=2
     * and data_type=5, and onCreate later reads them back.
     */
    public static LocalFileFragment newInstance(int fragmentType, int dataType) {
        LocalFileFragment fragment = new LocalFileFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("fragmentType", fragmentType);
        arguments.putInt("data_type", dataType);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void enablePullRefresh(boolean enable) {
        this.mXListView.setPullRefreshEnable(enable);
    }

    private void initEmptyView(LayoutInflater inflater) {
        this.emptyView = inflater.inflate(R.layout.new_empty_tip_layout, (ViewGroup)null);
        TextView emptyBtn = (TextView)this.emptyView.findViewById(R.id.btn_upload_file);
        TextView emptyTxt = (TextView)this.emptyView.findViewById(R.id.tv_empty_tip);
        ImageView emptyImage = (ImageView)this.emptyView.findViewById(R.id.empty_image);
    }

    @Override
    public FileListAdapter getFileListAdapter() {
        return null;
    }

    /**
     * Passes raw scroll offsets and scroll-state changes unchanged to the base class handlers.
     */
    class XListScrollListener implements ScrollListener {
        XListScrollListener() {
        }

        @Override
        public void onScrollDistance(float offset) {
            LocalFileFragment.this.onListScroll(offset);
        }

        @Override
        public void onScrollStateChanged(ScrollListener.ScrollState state) {
            LocalFileFragment.this.onListScrollStateChanged(state);
        }
    }

    /**
     * Routes each pull-to-refresh to loadFiles with a new RefreshCallback.
     */
    class XListRefreshListener implements XListView.ListViewListener {
        XListRefreshListener() {
        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onRefresh() {
            loadFiles(new RefreshCallback() {});
        }
    }

    /**
     * Receives the item and action events that CloudFileListWorker reports.
     */
    class FileItemCallback implements CloudFileListWorker.FileActionListener {
        FileItemCallback() {
        }

        @Override
        public void onItemClick(FolderOrFile folderOrFile, int position) {
        }

        @Override
        public void onItemLongClick(FolderOrFile folderOrFile, int position) {
        }

        @Override
        public void onItemSelect(FolderOrFile folderOrFile, int position, boolean selected) {
        }

        @Override
        public void onDownloadClick(FolderOrFile folderOrFile, boolean isOpenFile, int position) {
        }

        @Override
        public void onMoreClick(FolderOrFile folderOrFile, CloudFileListWorker.ListWorkerType listType) {
        }

        @Override
        public void onSaveClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onRenameClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onUnstarClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onMoveClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onSavePersonClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onShareClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onLockClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onDlnaClick(FolderOrFile folderOrFile) {
        }

        @Override
        public void onDeleteClick(FolderOrFile folderOrFile) {
        }
    }

    class RefreshCallback extends AsyncCallback<FileList> {
        RefreshCallback() {
        }
    }
}
