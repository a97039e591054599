/*
 * Runs group searches and icon downloads as tasks tied to the activity. Searches run on the
 * activity's JIT executor and icon loads on its picture executor. Each started task is handed to
 * autoCancel, and outcomes reach the callbacks from the tasks' onPostExecute.
 */
package com.cn21.ecloud.activity.groupsearch;

import com.cn21.ecloud.base.BaseActivity;

public class GroupSearchDataSourceImpl implements GroupSearchDataSource {
    BaseActivity activity;

    public GroupSearchDataSourceImpl(BaseActivity activity) {
        this.activity = activity;
    }

    public void searchGroups(String key, int startPosition, int length, SearchResultCallback callback) {
        // The execute arguments are (key, start position, length), in the order
        // GroupSearchTask.searchGroupList reads them.
        activity.autoCancel(new GroupSearchTask(this, activity, callback, key).executeOnExecutor(activity.getJITExcutor(), key, Integer.valueOf(startPosition), Integer.valueOf(length)));
    }

    public void loadGroupIcon(int position, long groupSpaceId, String url, IconCallback callback) {
        // position and groupSpaceId travel with the task, so the callback can tell which row the
        // icon belongs to.
        activity.autoCancel(new IconLoadTask(this, activity, callback, position, groupSpaceId).executeOnExecutor(activity.getPicExcutor(), url));
    }
}
