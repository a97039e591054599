package com.cn21.ecloud.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.EditDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;

/**
 * Asks for a new album name and renames the album on the server; the listener hears the new name
 * once the server took it.
 */
public class RenameAlbumDialog {

    public interface RenameListener {
        void onRenamed(String albumName);
    }

    private final BaseActivity activity;
    private final long albumId;
    private final String albumName;
    private final RenameListener listener;

    public RenameAlbumDialog(BaseActivity activity, long albumId, String albumName, RenameListener listener) {
        this.activity = activity;
        this.albumId = albumId;
        this.albumName = albumName;
        this.listener = listener;
    }

    public void showDialog() {
        final EditDialog dialog = new EditDialog(activity);
        dialog.setTexts("相册重命名", albumName, "取消", "确定");
        // As in the file rename dialog, the right button ("确定") renames and the left one cancels.
        dialog.setOnNagetiveClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = dialog.getEditText().trim();
                if (TextUtils.isEmpty(name)) {
                    CommonUtils.showToast(activity, "相册名称不能为空");
                    return;
                }
                dialog.dismiss();
                if (!name.equals(albumName)) {
                    rename(name);
                }
            }
        });
        dialog.setOnPositiveClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void rename(final String name) {
        activity.autoCancel(new BaseAsyncTask<Void, Void, Exception>(activity) {
            private LoadingDialog loading;

            @Override
            protected void onPreExecute() {
                loading = new LoadingDialog(activity);
                loading.setMessage("正在修改...");
                loading.show();
            }

            @Override
            protected Exception doInBackground(Void... params) {
                try {
                    initDefaultPlatformService();
                    mPlatformService.updateAlbum(albumId, name, null);
                    return null;
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Exception error) {
                loading.dismiss();
                if (activity.isFinishing()) {
                    return;
                }
                if (error == null) {
                    if (listener != null) {
                        listener.onRenamed(name);
                    }
                } else {
                    CommonUtils.showToast(activity, "修改失败，请重试");
                }
            }
        }.executeOnExecutor(activity.getMainExecutor()));
    }
}
