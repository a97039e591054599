package com.cn21.ecloud.activity.filecollect.tab;

import android.os.Bundle;

import com.cn21.ecloud.activity.filecollect.CollectActions;
import com.cn21.ecloud.activity.filecollect.CollectLogger;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.filemanage.cache.BaseListAgent;
import com.cn21.ecloud.filemanage.request.FileListRequest;
import com.cn21.ecloud.filemanage.request.FileOperator;

import java.util.List;

/**
 * The personal tab of the collection screen: the starred files of the personal cloud (list type
 * 13, as the star list loads them). Its list view answers the header's menu button by entering
 * select mode, and back leaves select mode before it closes the screen.
 */
public class PersonalFileFragment extends CollectFileFragment {

    private FileOperator fileLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity base = (BaseActivity) getActivity();
        fileLoader = new BaseListAgent(base.getSerialExecutor(), base.getAutoCancelController());
    }

    @Override
    protected void loadFiles(FileListRequest request, BaseAsyncTask<FileList> callback) {
        fileLoader.loadFileList(request, callback);
    }

    @Override
    protected void cancelCollect(List<FolderOrFile> selected, Runnable done) {
        CollectLogger.report(0, 1, 2);
        CollectActions.cancelCollect(getActivity(), selected, done);
    }

    @Override
    protected ActionModeProvider createActionModeProvider() {
        return new EditableProvider();
    }

    /**
     * True when the screen may close; in select mode back only leaves it.
     */
    public boolean back() {
        if (isEditMode()) {
            exitEditMode();
            return false;
        }
        return true;
    }

    class EditableProvider extends ActionModeProvider implements EditableFileView {
        @Override
        public void onMenuClick() {
            if (!isEditMode()) {
                enterEditMode();
            }
        }

        @Override
        public void onEditMode() {
            updateSelectHeader();
        }
    }
}
