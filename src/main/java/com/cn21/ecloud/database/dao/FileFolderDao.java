/*
 * Caches group-space folders and files in a local SQLite database opened through
 * GroupFileCacheDbHelper. Folder and File beans become rows of the folder and file tables through
 * folderToValues and fileToValues, and folder rows are read back as GroupFolder objects by
 * readFolder. Each public method opens its own database handle and closes it before returning,
 * logging any exception through CommonUtils and returning null, an empty list or false.
 * getSubFolders sorts children by the show_order column that setFlag writes. saveFileList and
 * delete run in one transaction so their rows commit or roll back together.
 */
package com.cn21.ecloud.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.GroupFile;
import com.cn21.ecloud.analysis.bean.GroupFolder;
import com.cn21.ecloud.db.GroupFileCacheDbHelper;
import com.cn21.ecloud.db.dao.FolderDao;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.JsonUtils2;

import java.util.ArrayList;
import java.util.List;

public class FileFolderDao implements FolderDao {
    private final int TRUE = 1;
    private final int FALSE = 0;

    private GroupFileCacheDbHelper dbHelper;

    public FileFolderDao(Context context){
        dbHelper = new GroupFileCacheDbHelper(context);
    }

    /**
     * Looks up one folder row by _id and maps it with readFolder, so the result is a GroupFolder
     * even if a plain Folder was saved. Returns null when no row matches or the query throws.
     */
    @Override
    public Folder getFolder(long folderId) {

        SQLiteDatabase db = null;
        GroupFolder folder = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();

            cursor = db.query("folder", null,
                    "_id=?", new String[]{folderId+""}, null, null, null);

            if (cursor.moveToNext()){
                folder = readFolder(cursor);
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return folder;
    }

    /**
     * Returns the direct children of parentId in ascending show_order. An empty list means there
     * are no children or an error occurred, and an exception thrown midway returns the rows read
     * so far.
     */
    @Override
    public List<Folder> getSubFolders(long parentId) {
        SQLiteDatabase db = null;
        Cursor cursorPictures = null;
        List<Folder> folderList = new ArrayList<>();
        try {
            db = dbHelper.getWritableDatabase();

            cursorPictures = db.query("folder", null,
                    "parent_id=?", new String[]{"" + parentId},
                    null, null, "show_order asc");

            while (cursorPictures.moveToNext()) {
                folderList.add(readFolder(cursorPictures));
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (cursorPictures != null) {
                cursorPictures.close();
            }

            if (db != null) {
                db.close();
            }
        }
        return folderList;
    }

    /**
     * Stores one listing of a folder. Every folder and file in result is given parentId before
     * insert, and this changes the passed-in objects: for parentId 42, each folder gets parentId
     * 42 and each file gets folderId 42. A null result returns false without opening the database,
     * while empty or null lists commit an empty transaction and return true.
     */
    @Override
    public boolean saveFileList(long parentId, FileList result) {
        boolean boon = false;
        if (result != null) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();

                if (result.folderList != null && result.folderList.size() > 0) {
                    for (Folder folder : result.folderList) {
                        folder.parentId = parentId;
                        insertFolder(folder, db);
                    }
                }

                if (result.fileList != null && result.fileList.size() > 0) {
                    for (File file : result.fileList) {
                        file.folderId = parentId;
                        insertFile(file, db);
                    }
                }
                // Success is marked only after every insert, so an exception in any insert makes
                // endTransaction roll back the whole listing. SQLiteDatabase.insert signals a row
                // it could not add by returning -1 rather than throwing, so such rows are skipped
                // while the rest commit.
                db.setTransactionSuccessful();
                boon = true;
            } catch (Exception e) {
                CommonUtils.logException(e);
            } finally {
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception e) {
                        CommonUtils.logException(e);
                    }
                    db.close();
                }
            }
        }
        return boon;
    }

    // Recursively removes the files of the folder and all of its subfolders
    private void deleteFolderTree(SQLiteDatabase db,long folderId){
        // Files go first; then each child folder row is deleted and its subtree is cleared by
        // recursion. For folder 5 with child 7, which holds child 9: files of 5 are removed, row 7
        // is deleted, then files of 7, then row 9, then files of 9. The row for folderId itself is
        // left to the caller.
        db.delete("file","folder_id = ?",
                new String[]{folderId+""});

        Cursor cursorPictures = db.query("folder",
                new String[]{"_id"},
                "parent_id = ?", new String[]{folderId+""} , null , null , null);

        while (cursorPictures.moveToNext()){
            long tmpFolderId = cursorPictures.getLong(cursorPictures.getColumnIndex("_id"));
            db.delete("folder" ,"_id = ? ",
                    new String[]{tmpFolderId+""});
            deleteFolderTree(db,tmpFolderId);
        }
        cursorPictures.close();
    }
    /**
     * Removes the folder row, every descendant folder row and every file under them in one
     * transaction, so a failure anywhere undoes the whole deletion. Returns true even when no row
     * had this id.
     */
    @Override
    public boolean delete(long folderId){
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            db.delete("folder" ,
                    "_id = ? ",
                            new String[]{folderId+""});

            deleteFolderTree(db,folderId);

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
     * Writes flag into the folder's show_order column, which sets its position in getSubFolders'
     * ordering. Returns true whether or not a row matched folderId.
     */
    @Override
    public boolean setFlag(long folderId, int flag) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("show_order", flag);
            db.update("folder", values, "_id = ?",
                    new String[]{(String.valueOf(folderId))});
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
     * Inserts a single folder outside any transaction. Because insert returns -1 rather than
     * throwing, true only means that no exception occurred.
     */
    @Override
    public boolean save(Folder folder) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            insertFolder(folder, db);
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

    private void insertFile(File file, SQLiteDatabase db) {
        ContentValues value = fileToValues(file);
        db.insert("file", null, value);
    }
    private void insertFolder(Folder folder, SQLiteDatabase db) {
        ContentValues value = folderToValues(folder);
        db.insert("folder", null, value);
    }

    /**
     * Every column read here must be in the cursor. The callers query all columns, and a missing
     * name would make getColumnIndex return -1 and the read fail.
     */
    private GroupFolder readFolder(Cursor cursor){
        GroupFolder groupFolder = new GroupFolder();
        groupFolder.id = cursor.getLong(cursor.getColumnIndex("_id"));
        groupFolder.groupSpaceId = cursor.getLong(cursor.getColumnIndex("group_space_id"));

        groupFolder.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        groupFolder.parentId = cursor.getLong(cursor.getColumnIndex("parent_id"));
        groupFolder.name = cursor.getString(cursor.getColumnIndex("name"));
        groupFolder.rev = cursor.getString(cursor.getColumnIndex("rev"));
        groupFolder.createDate = cursor.getString(cursor.getColumnIndex("create_date"));
        groupFolder.lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
        groupFolder.starLabel = cursor.getInt(cursor.getColumnIndex("star_label"));
        groupFolder.fileCount = cursor.getInt(cursor.getColumnIndex("file_count"));

        groupFolder.smallUrl = cursor.getString(cursor.getColumnIndex("icon_small"));
        groupFolder.mediumUrl = cursor.getString(cursor.getColumnIndex("icon_medium"));
        groupFolder.largeUrl = cursor.getString(cursor.getColumnIndex("icon_large"));
        groupFolder.xlargeUrl = cursor.getString(cursor.getColumnIndex("icon_xlarge"));
        groupFolder.path = cursor.getString(cursor.getColumnIndex("path"));
        groupFolder.topLable = cursor.getInt(cursor.getColumnIndex("top_lab"));

        // Creator is an inner class, so it is built from this folder instance. It is attached to
        // every folder that is read, even when its columns hold null.
        GroupFolder.Creator creator = groupFolder.new Creator();
        creator.icon = cursor.getString(cursor.getColumnIndex("creator_icon_url"));
        creator.userAccount = cursor.getString(cursor.getColumnIndex("creator_user_name"));
        creator.nickname = cursor.getString(cursor.getColumnIndex("creator_nick_name"));
        groupFolder.creator = creator;

        return groupFolder;
    }

    /**
     * Only a GroupFolder adds top_lab and the creator columns, and the creator columns need a
     * non-null creator. In every other case those columns are left out of the row.
     */
    private ContentValues folderToValues(Folder folder){
        ContentValues values = new ContentValues();
        if(folder instanceof GroupFolder){
            GroupFolder groupFolder = (GroupFolder)folder;
            values.put("top_lab", groupFolder.topLable);
            if(groupFolder.creator != null){
                values.put("creator_icon_url", groupFolder.creator.icon);
                values.put("creator_user_name", groupFolder.creator.userAccount);
                values.put("creator_nick_name", groupFolder.creator.nickname);
            }
        }
        values.put("_id", folder.id);
        values.put("user_id", folder.userId);
        values.put("group_space_id", folder.groupSpaceId);
        values.put("parent_id", folder.parentId);
        values.put("name", folder.name);
        values.put("file_count", folder.fileCount);
        values.put("rev", folder.rev);

        values.put("icon_small", folder.smallUrl);
        values.put("icon_medium", folder.mediumUrl);
        values.put("icon_large", folder.largeUrl);
        values.put("icon_xlarge", folder.xlargeUrl);

        values.put("create_date", folder.createDate);
        values.put("path", folder.path);
        values.put("star_label", folder.starLabel);
        values.put("last_operation_time", folder.lastOpTime);
        return values;
    }

    /**
     * Mirrors folderToValues for the file table: a GroupFile adds top_lable and the creator
     * columns. The icon_xlarge column is filled from sixHundredMax, and mediaAttr is stored as a
     * JSON string built by JsonUtils2.
     */
    private ContentValues fileToValues(File file) {
        ContentValues values = new ContentValues();
        if(file instanceof GroupFile){
            GroupFile groupFile = (GroupFile)file;
            values.put("top_lable", groupFile.topLable);
            if(groupFile.creator != null){
                values.put("creator_icon_url", groupFile.creator.icon);
                values.put("creator_user_name", groupFile.creator.userAccount);
                values.put("creator_nick_name", groupFile.creator.nickname);
            }
        }
        values.put("_id", file.id);
        values.put("user_id", file.userId);
        // folder_id links the file to its folder, and deleteFolderTree removes files by this
        // column.
        values.put("folder_id", file.folderId);
        values.put("name", file.name);
        values.put("size", file.size);
        values.put("icon_small", file.smallUrl);
        values.put("icon_medium", file.mediumUrl);
        values.put("icon_large", file.largeUrl);
        values.put("icon_xlarge", file.sixHundredMax);
        values.put("path", file.path);
        values.put("md5", file.md5);
        values.put("media_type", file.type);
        values.put("star_label", file.starLabel);

        values.put("rev", file.rev);
        values.put("create_date", file.createDate);
        values.put("last_operation_time", file.lastOpTime);
        values.put("media_attr", JsonUtils2.toJson(file.mediaAttr));
        return values;
    }

}
