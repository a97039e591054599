/*
 * Retries moving files into albums for the album panel, one album per run. onPreExecute marks the
 * panel as retrying and shows a cancellable loading dialog. doInBackground takes the first entry
 * of panel.taskIds and moves each of its files, removing the entry only if every move succeeded.
 * onPostExecute closes the dialog, hides the panel view only when the run succeeded and nothing is
 * left, resets the panel and posts a refresh on success. Cancelling from the dialog stops the loop
 * between files.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.album.loader.AlbumFileMover;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.ui.dialog.LoadingDialog;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.simple.eventbus.EventBus;

class AlbumRetryTask extends AsyncJob<Void, Void, Boolean> {

    private LoadingDialog dialog;

    final AlbumPanel panel;

    AlbumRetryTask(AlbumPanel panel) {
        this.panel = panel;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onPreExecute() {
        panel.showRetrying();
        dialog = new LoadingDialog(panel.activity);
        dialog.setMessage("重试中");
        dialog.setOnCancelListener(new RetryCancelListener(this));
        dialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean success = true;
        // A null task map counts as success, so onPostExecute hides the tip and posts a refresh.
        if (panel.taskIds == null) {
            return success;
        }
        //每次重试一个相册
        Set<Map.Entry<Long, Set<Long>>> entrySet = panel.taskIds.entrySet();
        Iterator<Map.Entry<Long, Set<Long>>> i = entrySet.iterator();
        // An if, not a while: only one entry is handled per run, and the map's iteration order
        // decides which album comes first.
        if (i.hasNext()) {
            Map.Entry<Long, Set<Long>> entry = i.next();
            long albumId = entry.getKey();
            Set<Long> fileIds = entry.getValue();
            Logger2.d("album_retry", "retry album id: " + albumId + " file ids: " + fileIds);
            for (Long fileId : fileIds) {
                // Checked before each file, so a cancel takes effect after the current move, and
                // the album stays in the map.
                if (isCancelled()) {
                    success = false;
                    break;
                }
                try {
                    AlbumFileMover.moveToAlbum(albumId, fileId);
                } catch (Exception e) {
                    CommonUtils.logException(e);
                    // A failed move does not stop the loop; the remaining files are still tried,
                    // but the entry is kept, so the whole album is retried next time.
                    success = false;
                }
            }
            if (success) {
                // Removing through the iterator edits panel.taskIds itself, which onPostExecute
                // then reads to decide visibility.
                i.remove();
            }

        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (panel.activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // After a failure, or while other albums remain, the tip stays visible so the user can
        // retry. After success, the album's picture list is told to refresh.
        boolean allDone = result && (panel.taskIds == null || panel.taskIds.isEmpty());
        panel.view.setVisibility(allDone ? View.GONE : View.VISIBLE);
        panel.reset();
        if (result) {
            EventBus.getDefault().post("refreshList:" + panel.uploadId, "AlbumPics");
        }
    }
}
