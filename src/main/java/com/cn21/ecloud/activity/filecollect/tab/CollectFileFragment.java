package com.cn21.ecloud.activity.filecollect.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.CloudFileActivity;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.api.OpenFileProcess;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.adapter.DataBaseAdapter;
import com.cn21.ecloud.common.adapter.Selectable;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.common.base.FileListModeListener.FileListMode;
import com.cn21.ecloud.display.header.FileListAdapter;
import com.cn21.ecloud.filemanage.request.FileListParams;
import com.cn21.ecloud.filemanage.request.FileListRequest;
import com.cn21.ecloud.filemanage.ui.FileListFragmentBase;
import com.cn21.ecloud.filemanage.ui.FileMenuUtils;
import com.cn21.ecloud.filemanage.ui.listworker.CloudFileListWorker;
import com.cn21.ecloud.ui.widget.XListView;
import com.cn21.ecloud.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the collection screen: the collected (starred) files of one space, paged with pull to
 * refresh and load more, in the star list of CloudFileListWorker. A long press or the header's menu
 * enters select mode, where the tab lends its host the select header and the footer that takes the
 * selected files out of the collection.
 */
public abstract class CollectFileFragment extends FileListFragmentBase {

    protected final List<FolderOrFile> files = new ArrayList<FolderOrFile>();
    protected FileListRequest requestParam = new FileListRequest();
    protected XListView listView;
    protected LinearLayout emptyLayout;
    protected View networkErrorLayout;
    protected View serviceErrorLayout;
    protected CloudFileListWorker listWorker;
    protected DataBaseAdapter adapter;
    protected Selectable selectionState;
    protected ActionModeProvider actionModeProvider = createActionModeProvider();

    public CollectFileFragment() {
        requestParam.fileType = 0;
        requestParam.listType = 13;
        requestParam.pageNum = 1;
        requestParam.pageSize = 30;
    }

    /** Loads one page of the collected files of this tab's space. */
    protected abstract void loadFiles(FileListRequest request, BaseAsyncTask<FileList> callback);

    /** Takes the files out of the collection and then runs done. */
    protected abstract void cancelCollect(List<FolderOrFile> selected, Runnable done);

    protected ActionModeProvider createActionModeProvider() {
        return new ActionModeProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.file_list, null);
        listView = (XListView) rootView.findViewById(R.id.listview);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        networkErrorLayout = rootView.findViewById(R.id.network_error_layout);
        serviceErrorLayout = rootView.findViewById(R.id.service_error_layout);
        ((TextView) rootView.findViewById(R.id.empty_txt)).setText("还没有收藏文件哦");
        View.OnClickListener reload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        };
        rootView.findViewById(R.id.refresh_btn).setOnClickListener(reload);
        rootView.findViewById(R.id.network_refresh_btn).setOnClickListener(reload);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.ListViewListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                FileListRequest request = requestParam.copy();
                request.pageNum++;
                loadFiles(request, new PageCallback(request));
            }
        });
        notifyDataSetChanged();
        refresh();
        return rootView;
    }

    public void refresh() {
        FileListRequest request = requestParam.copy();
        request.pageNum = 1;
        loadFiles(request, new PageCallback(request));
    }

    /** Puts a loaded page in the list: the first page replaces it, later pages append. */
    class PageCallback extends BaseAsyncTask<FileList> {
        private final FileListRequest request;

        PageCallback(FileListRequest request) {
            this.request = request;
        }

        @Override
        public void onPostExecute(FileList result) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            listView.stopRefresh();
            listView.stopLoadMore();
            List<FolderOrFile> page = FileMenuUtils.toFolderOrFileList(result);
            if (request.pageNum == 1) {
                files.clear();
            }
            if (page != null) {
                files.addAll(page);
            }
            requestParam = request.copy();
            listView.setPullLoadEnable(page != null && page.size() >= request.pageSize);
            notifyDataSetChanged();
            listView.setEmptyView(emptyLayout);
        }

        @Override
        public void onError(Exception exception) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setEmptyView(NetworkUtils.isNetworkException(exception) ? networkErrorLayout : serviceErrorLayout);
        }
    }

    protected void notifyDataSetChanged() {
        if (adapter == null) {
            listWorker = new CloudFileListWorker(getActivity(), files, new ItemListener());
            listWorker.setStarList(files);
            adapter = new DataBaseAdapter(listWorker);
            selectionState = listWorker.getSelectionManager();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(listWorker);
            listView.setOnItemLongClickListener(listWorker);
        } else {
            listWorker.setStarList(files);
            adapter.notifyDataSetChanged();
        }
    }

    protected boolean isEditMode() {
        return selectionState != null && selectionState.isSelectMode();
    }

    protected void enterEditMode() {
        if (selectionState != null) {
            selectionState.setSelectedState(true);
            notifyDataSetChanged();
            listView.setPullRefreshEnable(false);
            setFileListMode(FileListMode.EDIT);
        }
    }

    protected void exitEditMode() {
        if (selectionState != null) {
            selectionState.setAllSelected(false);
            selectionState.setSelectedState(false);
            notifyDataSetChanged();
            listView.setPullRefreshEnable(true);
            setFileListMode(FileListMode.NORMAL);
        }
    }

    protected void openFolder(Folder folder) {
        FileListParams param = new FileListParams();
        param.folderId = folder.id;
        param.folderName = folder.name;
        param.isRootFolder = false;
        param.isStarFolder = true;
        param.pageNum = 1;
        param.pageSize = 30;
        param.listType = 15;
        Intent intent = new Intent(getActivity(), CloudFileActivity.class);
        intent.putExtra("request_param", param);
        intent.putExtra("folder", folder);
        startActivity(intent);
    }

    @Override
    public FileListAdapter getFileListAdapter() {
        return actionModeProvider;
    }

    class ItemListener implements CloudFileListWorker.FileActionListener {
        @Override
        public void onItemClick(FolderOrFile file, int position) {
            if (isEditMode()) {
                if (selectionState.isSelectable(position)) {
                    selectionState.setItemChecked(position, !selectionState.isItemChecked(position));
                    notifyDataSetChanged();
                    actionModeProvider.updateSelectHeader();
                }
            } else if (file.isFile) {
                OpenFileProcess.getInstance().openFile(getActivity(), file.nfile, new OpenFileProcess.OpenMenuParam());
            } else {
                openFolder(file.nfolder);
            }
        }

        @Override
        public void onItemLongClick(FolderOrFile file, int position) {
            if (!isEditMode()) {
                enterEditMode();
            }
            if (selectionState.isSelectable(position)) {
                selectionState.setItemChecked(position, !selectionState.isItemChecked(position));
                notifyDataSetChanged();
            }
            actionModeProvider.updateSelectHeader();
        }

        @Override
        public void onItemSelect(FolderOrFile file, int position, boolean selected) {
            listWorker.setOpenedPosition(selected ? position : -1);
            notifyDataSetChanged();
        }

        @Override
        public void onUnstarClick(FolderOrFile file) {
            List<FolderOrFile> selected = new ArrayList<FolderOrFile>();
            selected.add(file);
            removeCollected(selected);
        }

        @Override public void onDownloadClick(FolderOrFile file, boolean isOpenFile, int position) {}
        @Override public void onMoreClick(FolderOrFile file, CloudFileListWorker.ListWorkerType listType) {}
        @Override public void onSaveClick(FolderOrFile file) {}
        @Override public void onRenameClick(FolderOrFile file) {}
        @Override public void onMoveClick(FolderOrFile file) {}
        @Override public void onSavePersonClick(FolderOrFile file) {}
        @Override public void onShareClick(FolderOrFile file) {}
        @Override public void onLockClick(FolderOrFile file) {}
        @Override public void onDlnaClick(FolderOrFile file) {}
        @Override public void onDeleteClick(FolderOrFile file) {}
    }

    /** Takes the files out of the collection, then out of the list. */
    protected void removeCollected(final List<FolderOrFile> selected) {
        cancelCollect(selected, new Runnable() {
            @Override
            public void run() {
                files.removeAll(selected);
                if (isEditMode()) {
                    exitEditMode();
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /** The select header and the footer this tab lends the collection screen in select mode. */
    class ActionModeProvider implements FileListAdapter {
        private View selectHeader;
        private View footerView;

        @Override
        public View getHeaderView(LayoutInflater inflater, ViewGroup container) {
            return null;
        }

        @Override
        public View getSelectHeaderView(LayoutInflater inflater, ViewGroup container) {
            if (selectHeader == null) {
                selectHeader = inflater.inflate(R.layout.header_show_count, null);
                selectHeader.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitEditMode();
                    }
                });
                selectHeader.findViewById(R.id.select_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectionState.setAllSelected(!selectionState.isAllSelected());
                        notifyDataSetChanged();
                        updateSelectHeader();
                    }
                });
            }
            return selectHeader;
        }

        @Override
        public View getFooterView(LayoutInflater inflater, ViewGroup container) {
            footerView = inflater.inflate(R.layout.footer_star_tab, null);
            footerView.findViewById(R.id.download_llyt).setVisibility(View.GONE);
            footerView.findViewById(R.id.unstar_llyt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<FolderOrFile> selected = listWorker.getSelectedFiles();
                    if (!selected.isEmpty()) {
                        removeCollected(new ArrayList<FolderOrFile>(selected));
                    }
                }
            });
            updateSelectHeader();
            return footerView;
        }

        /** Shows how many files are selected and whether all are. */
        void updateSelectHeader() {
            if (selectHeader == null || listWorker == null) {
                return;
            }
            List<FolderOrFile> selected = listWorker.getSelectedFiles();
            ((TextView) selectHeader.findViewById(R.id.title_tv)).setText(
                    selected.isEmpty() ? "选择文件" : String.format("已选择%d个", selected.size()));
            ((TextView) selectHeader.findViewById(R.id.select_tv)).setText(
                    selectionState.isAllSelected() ? R.string.unselect_all : R.string.select_all);
            if (footerView != null) {
                footerView.findViewById(R.id.unstar_llyt).setEnabled(!selected.isEmpty());
            }
        }
    }
}
