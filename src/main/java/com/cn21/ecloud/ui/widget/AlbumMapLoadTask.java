/*
 * Loads in the background the relation map for the album id passed as the first parameter, using
 * the album-relation DAO. When the map arrives, it becomes panel.taskIds, whose keys the retry
 * task uses as album ids and whose values as file ids. The panel view is shown only if the map is
 * non-empty, and then the panel is reset.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.database.dao.AlbumRelateDaoImpl;

import java.util.Map;
import java.util.Set;

class AlbumMapLoadTask extends AsyncJob {

    final AlbumPanel panel;

    AlbumMapLoadTask(AlbumPanel panel) {
        this.panel = panel;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadRelations((Long[]) params);
    }

    protected Map<Long, Set<Long>> loadRelations(Long... params) {
        // Only the first parameter is read. An empty array throws, and a null element fails when
        // it is unboxed.
        long albumId = params[0];
        return AlbumRelateDaoImpl.getInstance(ApplicationEx.app).getAlbumFileRelations(albumId);
    }

    @Override
    protected void onPostExecute(Object result) {
        onRelationsLoaded((Map<Long, Set<Long>>) result);
    }

    protected void onRelationsLoaded(Map<Long, Set<Long>> albumMap) {
        // Skipped while the activity is finishing, so a closing screen's panel is left untouched.
        if (panel.activity.isFinishing()) {
            return;
        }
        panel.taskIds = albumMap;
        panel.view.setVisibility(panel.taskIds.isEmpty() ? View.GONE : View.VISIBLE);
        panel.reset();
    }
}
