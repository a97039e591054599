/*
 * Caches the activity feed of group spaces in three tables. dynamic_list_v2 holds one row per
 * group space keyed by its id, dynamic_v2 rows point back to it through list_id, and
 * dynamic_content_v2 rows point to a dynamic_v2 row through dynamic_id. saveDynamic writes this
 * tree in one transaction, getDynamic rebuilds it with one extra query per dynamic, and
 * removeDynamic deletes it from the bottom up. Each public method opens its own database through
 * GroupSpaceCacheDbHelper and closes it before returning, logging failures and returning false or
 * null.
 */
package com.cn21.ecloud.db.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.analysis.bean.DynamicV2;
import com.cn21.ecloud.analysis.bean.FileDynamicV2;
import com.cn21.ecloud.analysis.bean.GroupSpaceDynamicListV2;
import com.cn21.ecloud.db.GroupSpaceCacheDbHelper;
import com.cn21.ecloud.db.dao.GroupSpaceDynamicDao;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupSpaceDynamicDaoImpl implements
        GroupSpaceDynamicDao {

    private GroupSpaceCacheDbHelper dbHelper;

    public GroupSpaceDynamicDaoImpl(Context context) {
        dbHelper = new GroupSpaceCacheDbHelper(context);
    }

    /**
     * Deletes every cached entry for one group space in a single transaction. Content rows are
     * deleted first, one delete per dynamic found by list_id, because their only link is the
     * dynamic_v2 _id. If dynamic_v2 rows were removed first, those ids could no longer be found
     * and the content rows would remain. Returns true even when nothing was stored.
     */
    @Override
    public boolean removeDynamic(long groupSpaceId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            cursor = db.query("dynamic_v2", null, "list_id = ?",
                    new String[] { groupSpaceId + "" }, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                // 删除动态内容
                db.delete(
                        "dynamic_content_v2",
                        "dynamic_id = ?",
                        new String[] { cursor.getInt(cursor
                                .getColumnIndex("_id"))
                                + "" });
            }
            // 删除动态
            db.delete("dynamic_v2", "list_id = ?",
                    new String[] { groupSpaceId + "" });
            // 删除动态列表
            db.delete("dynamic_list_v2", "_id = ? ",
                    new String[] { String.valueOf(groupSpaceId) });

            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return false;
    }

    /**
     * Writes the list row, then its dynamics and their file entries, inside one transaction, so an
     * exception at any level rolls everything back. A null list returns false before the database
     * is opened.
     */
    @Override
    public boolean saveDynamic(GroupSpaceDynamicListV2 dynamicList) {
        SQLiteDatabase db = null;
        try {
            if (dynamicList == null) {
                return false;
            }
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // The list row's _id is the group space id, which getDynamic and removeDynamic match
            // as both _id and list_id. If this insert fails, it returns -1 without throwing, and
            // the dynamics below are still added.
            ContentValues value = new ContentValues();
            value.put("_id", dynamicList.groupSpaceId);
            value.put("amount", dynamicList.amount);
            db.insert("dynamic_list_v2", null, value);

            insertDynamics(dynamicList.groupSpaceId, dynamicList.dynamicList,
                    db);
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return false;
    }

    /**
     * Inserts one dynamic_v2 row per entry, each tagged with listId; a null list inserts nothing.
     * User columns are written only when the dynamic has a user.
     */
    private void insertDynamics(long listId, List<DynamicV2> dynamicList,
            SQLiteDatabase db) {

        if (dynamicList != null) {

            for (DynamicV2 dynamic : dynamicList) {
                ContentValues value = new ContentValues();
                value.put("list_id", listId);
                value.put("dynamic_id", dynamic.dynamicId);
                value.put("dynamic_type", dynamic.dynamicType);
                value.put("last_operation_time", dynamic.lastOpTime);
                // The column name amout has to match the one readDynamics reads back.
                value.put("amout", dynamic.amount);
                if (dynamic.user != null) {
                    value.put("user_id", dynamic.user.userId);
                    value.put("user_account", dynamic.user.userAccount);
                    value.put("user_headportrail_url",
                            dynamic.user.headPortraitUrl);
                    value.put("user_nickname", dynamic.user.nickname);
                    value.put("user_username",
                            dynamic.user.userName);
                }
                // The row id that insert returns becomes the dynamic_id of this dynamic's file
                // entries, and readDynamics later finds them through the row's _id. When insert
                // returns -1 there is no row to point to, so the file entries are skipped.
                long newId = db.insert("dynamic_v2", null, value);
                if (newId != -1) {
                    insertFileDynamics(newId, dynamic.filedynamicList, db);
                }
            }
        }
    }

    /**
     * Adds one dynamic_content_v2 row per file entry, all sharing newDynamicId; a null list adds
     * nothing.
     */
    private void insertFileDynamics(long newDynamicId,
            List<FileDynamicV2> fileDynamicList, SQLiteDatabase db) {
        if (fileDynamicList != null) {

            for (FileDynamicV2 fileDynamic : fileDynamicList) {
                ContentValues value = new ContentValues();
                value.put("dynamic_id", newDynamicId);
                value.put("file_id", fileDynamic.fileId);
                value.put("file_name", fileDynamic.fileName);
                value.put("parent_folder_id", fileDynamic.parentFolderId);
                value.put("parent_name", fileDynamic.parentName);
                value.put("group_file_path", fileDynamic.groupFilePath);
                value.put("last_operation_time", fileDynamic.lastOpTime);
                value.put("media_type", fileDynamic.mediaType);
                value.put("small_url", fileDynamic.smallUrl);
                value.put("large_url", fileDynamic.largeUrl);
                value.put("is_delete", fileDynamic.isDelete);
                value.put("down_load_url", fileDynamic.downLoadUrl);

                db.insert("dynamic_content_v2", null, value);
            }
        }
    }

    /**
     * Stores time in the last_refresh_time column of the group space's list row. No row is created
     * when none exists, and true is still returned in that case.
     */
    @Override
    public boolean updateName(long groupSpaceId, String time) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues value = new ContentValues();
            value.put("last_refresh_time", time);
            db.update("dynamic_list_v2", value, "_id = ?",
                    new String[] { groupSpaceId + "" });
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return false;
    }

    /**
     * Returns null when no list row exists for groupSpaceId or a query on the list or dynamic
     * tables throws. Otherwise the list holds its dynamics in insert_time order, each with its
     * file entries.
     */
    @Override
    public GroupSpaceDynamicListV2 getDynamic(long groupSpaceId) {
        SQLiteDatabase db = null;
        Cursor cursorList = null;
        Cursor cursorDyns = null;
        GroupSpaceDynamicListV2 ret = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursorList = db.query("dynamic_list_v2", null, "_id = ?",
                    new String[] { String.valueOf(groupSpaceId) }, null, null, null);
            if (cursorList.moveToFirst()) {
                ret = new GroupSpaceDynamicListV2();
                ret.groupSpaceId = cursorList.getLong(cursorList
                        .getColumnIndex("_id"));
                ret.amount = cursorList.getLong(cursorList
                        .getColumnIndex("amount"));

                // insert_time is not among the columns insertDynamics writes, so this order
                // depends on how the table fills that column.
                cursorDyns = db.query("dynamic_v2", null,
                        "list_id = ?", new String[] { ret.groupSpaceId + "" },
                        null, null, "insert_time asc");
                ret.dynamicList = this.readDynamics(cursorDyns, db);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (cursorList != null) {
                cursorList.close();
            }
            if (cursorDyns != null) {
                cursorDyns.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return ret;
    }

    /**
     * Turns each dynamic_v2 row into a DynamicV2 and runs readFileDynamics with the row's _id, so
     * n dynamics cost n extra queries on the same open database. A User object is attached to
     * every dynamic, even one saved without a user, and its fields take whatever those columns
     * hold. A null cursor yields null.
     */
    private List<DynamicV2> readDynamics(Cursor cursor, SQLiteDatabase db) {
        List<DynamicV2> dynamicList = new ArrayList<>();
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            DynamicV2 groupSpaceDynamic = new DynamicV2();
            groupSpaceDynamic.dynamicId = cursor.getLong(cursor
                    .getColumnIndex("dynamic_id"));
            groupSpaceDynamic.dynamicType = cursor.getInt(cursor
                    .getColumnIndex("dynamic_type"));
            groupSpaceDynamic.lastOpTime = cursor.getString(cursor
                    .getColumnIndex("last_operation_time"));
            groupSpaceDynamic.amount = cursor.getLong(cursor
                    .getColumnIndex("amout"));
            groupSpaceDynamic.user = new DynamicV2.User();
            groupSpaceDynamic.user.userId = cursor.getLong(cursor
                    .getColumnIndex("user_id"));
            groupSpaceDynamic.user.userAccount = cursor.getString(cursor
                    .getColumnIndex("user_account"));
            groupSpaceDynamic.user.nickname = cursor.getString(cursor
                    .getColumnIndex("user_nickname"));
            groupSpaceDynamic.user.userName = cursor.getString(cursor
                    .getColumnIndex("user_username"));
            groupSpaceDynamic.user.headPortraitUrl = cursor.getString(cursor
                    .getColumnIndex("user_headportrail_url"));

            // The file entries were stored under the inserted row id, so they are looked up by
            // _id, not by dynamic_id.
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            groupSpaceDynamic.filedynamicList = readFileDynamics(id, db);

            dynamicList.add(groupSpaceDynamic);
        }
        return dynamicList;
    }

    /**
     * Catches its own exceptions, so a failure while reading one dynamic's file entries is logged
     * and returns the entries read so far, possibly none, without aborting getDynamic. Only the
     * cursor is closed here; the database belongs to the caller and stays open.
     */
    private List<FileDynamicV2> readFileDynamics(int dynamicId, SQLiteDatabase db) {
        List<FileDynamicV2> dynamicFiles = new ArrayList<>();

        Cursor cursor = null;
        try {

            cursor = db.query("dynamic_content_v2", null,
                    "dynamic_id = ?", new String[] { dynamicId + "" }, null, null,
                    "insert_time asc");
            while (cursor != null && cursor.moveToNext()) {
                FileDynamicV2 dynamic = new FileDynamicV2();
                dynamic.fileId = cursor.getLong(cursor
                        .getColumnIndex("file_id"));
                dynamic.fileName = cursor.getString(cursor
                        .getColumnIndex("file_name"));
                dynamic.parentFolderId = cursor.getLong(cursor
                        .getColumnIndex("parent_folder_id"));
                dynamic.parentName = cursor.getString(cursor
                        .getColumnIndex("parent_name"));
                dynamic.groupFilePath = cursor.getString(cursor
                        .getColumnIndex("group_file_path"));
                dynamic.lastOpTime = cursor.getString(cursor
                        .getColumnIndex("last_operation_time"));
                dynamic.mediaType = cursor.getInt(cursor
                        .getColumnIndex("media_type"));
                dynamic.smallUrl = cursor.getString(cursor
                        .getColumnIndex("small_url"));
                dynamic.largeUrl = cursor.getString(cursor
                        .getColumnIndex("large_url"));
                dynamic.isDelete = cursor.getLong(cursor
                        .getColumnIndex("is_delete"));
                dynamic.downLoadUrl = cursor.getString(cursor.getColumnIndex("down_load_url"));
                dynamicFiles.add(dynamic);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dynamicFiles;
    }
}
