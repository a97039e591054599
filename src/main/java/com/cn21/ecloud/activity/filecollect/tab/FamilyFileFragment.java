package com.cn21.ecloud.activity.filecollect.tab;

import com.cn21.ecloud.activity.filecollect.CollectLogger;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.common.base.BaseAsyncTask;
import com.cn21.ecloud.filemanage.request.FileListRequest;
import com.cn21.ecloud.netapi.agent.FamilyConverter;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The family tab of the collection screen: the favourite files of the current family cloud.
 */
public class FamilyFileFragment extends CollectFileFragment {

    @Override
    protected void loadFiles(final FileListRequest request, final BaseAsyncTask<FileList> callback) {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.autoCancel(new com.cn21.ecloud.utils.BaseAsyncTask<Void, Void, FileList>(activity) {
            private Exception exception;

            @Override
            protected FileList doInBackground(Void... params) {
                try {
                    createFamilyService();
                    // The request takes mediaType, iconOption, orderBy, descending, pageNum and
                    // pageSize in this order: all types, with thumbnails, by last change, newest first.
                    return FamilyConverter.toFileListFromListFiles(mFamilyService.getFamilyFavoriteFileList(
                            FamilyService2.getInstance().getFamilyId(), null, 1, 3, true,
                            request.pageNum, request.pageSize));
                } catch (Exception e) {
                    exception = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(FileList result) {
                if (exception != null) {
                    callback.onError(exception);
                } else {
                    callback.onPostExecute(result);
                }
            }
        }.executeOnExecutor(activity.getSerialExecutor()));
    }

    @Override
    protected void cancelCollect(List<FolderOrFile> selected, final Runnable done) {
        CollectLogger.report(1, 1, 2);
        final List<FolderOrFile> files = new ArrayList<FolderOrFile>(selected);
        BaseActivity activity = (BaseActivity) getActivity();
        activity.autoCancel(new com.cn21.ecloud.utils.BaseAsyncTask<Void, Void, Boolean>(activity) {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    createFamilyService();
                    long familyId = FamilyService2.getInstance().getFamilyId();
                    for (FolderOrFile file : files) {
                        mFamilyService.cancelFamilyFavoriteFile(familyId, file.getFileId());
                    }
                    return true;
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (success) {
                    CommonUtils.showToast(getActivity(), "已取消收藏");
                    done.run();
                } else {
                    CommonUtils.showToast(getActivity(), "取消收藏失败");
                }
            }
        }.executeOnExecutor(activity.getSerialExecutor()));
    }
}
