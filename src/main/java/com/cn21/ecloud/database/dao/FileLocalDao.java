/*
 * Caches folder listings in the local file table and maps its rows back to File objects. getFiles
 * lists a folder's entries in show_order order, queryFiles narrows a folder to one media_type,
 * delete removes a row by _id, and setFlag writes the value that getFiles sorts on. Each row's
 * media_attr column holds text that is parsed into a list of File.MediaAttr through one of the two
 * TypeToken subclasses. Every method opens its own database handle from the helper and closes it
 * in finally, logging failures through CommonUtils instead of throwing.
 */
package com.cn21.ecloud.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.common.log.LogUtil;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.db.CatalogCacheDbHelper;
import com.cn21.ecloud.db.dao.FileDao;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.android.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class FileLocalDao implements FileDao {
    /**
     * Shared by all methods; each call gets and closes its own handle from it, so nothing stays
     * open between calls.
     */
    private CatalogCacheDbHelper dbHelper;

    public FileLocalDao(Context context){
        dbHelper = new CatalogCacheDbHelper(context);
    }

    @Override
    public List<File> getFiles(long folderId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<File> infolist = new ArrayList<File>();
        try{
            db = dbHelper.getWritableDatabase();
            String[] cols = null;
            String whereClause = "folder_id=?";
            String[] selectArgs = new String[1];
            // The folder id is bound as a string argument; for example, 1024 becomes "1024".
            selectArgs[0] = folderId+"";
            String limit = null;
            String groupBy = null;
            // Rows are sorted by ascending show_order, the column setFlag writes, so a row flagged
            // 0 lists before rows flagged 1.
            String orderBy = "show_order asc";
            cursor = db.query("file", cols, whereClause, selectArgs, groupBy, limit, orderBy);
            File info = null;

            List<File.MediaAttr> mediaAttrList = null;
            long start = System.currentTimeMillis();
            // One File is built per row; any exception in the loop, such as a failed parse or
            // cast, ends it, so the returned list holds only the rows read before the failure.
            while (cursor.moveToNext()){
                info = new File(); 
                info.id = cursor.getLong(cursor.getColumnIndex("_id"));
                info.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                info.folderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
                info.name = cursor.getString(cursor.getColumnIndex("name"));
                info.size = cursor.getLong(cursor.getColumnIndex("size"));
                info.smallUrl = cursor.getString(cursor.getColumnIndex("icon_small"));
                info.mediumUrl = cursor.getString(cursor.getColumnIndex("icon_medium"));
                info.largeUrl = cursor.getString(cursor.getColumnIndex("icon_large"));
                info.sixHundredMax = cursor.getString(cursor.getColumnIndex("icon_xlarge"));
                info.path = cursor.getString(cursor.getColumnIndex("path"));
                info.type = cursor.getInt(cursor.getColumnIndex("media_type"));
                info.starLabel = cursor.getInt(cursor.getColumnIndex("star_label"));
                info.createDate = cursor.getString(cursor.getColumnIndex("create_date"));
                info.lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
                info.md5 = cursor.getString(cursor.getColumnIndex("md5"));
                info.rev = cursor.getString(cursor.getColumnIndex("rev"));
                mediaAttrList = new ArrayList<File.MediaAttr>();
                // The media_attr text goes through JsonUtils.jsonFrom with a type describing
                // List<File.MediaAttr>, and the result is cast to ArrayList; a list of any other
                // class would throw ClassCastException, which the outer catch handles.
                info.mediaAttr = (ArrayList<File.MediaAttr>) JsonUtils.jsonFrom(cursor.getString(cursor.getColumnIndex("media_attr")), new FileMediaAttrTypeToken(this));
                infolist.add(info);
            }
            // The timer starts after the query call, so the logged time covers the row loop.
            LogUtil.d("LOAD DATA", "--------parse file info into list--------spend " + (System.currentTimeMillis() - start) + "ms");  
        }catch(Exception e){
            CommonUtils.logException(e);
        }finally{ 
            if(cursor != null){
                cursor.close();
                cursor = null;
            } 
            if(db != null){
                db.close();
                db = null;
            }
        } 
        // Never null: the list is empty when the folder has no rows or the query throws.
        return infolist;
    }

    @Override
    public boolean delete(long id) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            String where = "_id = ? ";
            String whereClause = where;
            String[] whereArgs = new String[] { id + "" };
            // The deleted-row count is ignored, so true means only that delete ran without
            // throwing, even if no row had this _id.
            db.delete("file", whereClause,
                    whereArgs);
            return true;
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (db != null) {
                db.close();
                db = null;
            }
        }

        return false;
    }

    @Override
    public List<File> queryFiles(long folderId, int fileType) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<File> infolist = new ArrayList<File>();
        try{
    		db = dbHelper.getWritableDatabase();
            String[] cols = null;
            // Filters to one media_type within the folder; no order is requested, so unlike
            // getFiles the rows come in whatever order SQLite returns them.
            String whereClause = "folder_id=? and media_type=?";
            String[] selectArgs = new String[2];
            selectArgs[0] = folderId+"";
            selectArgs[1] = fileType+"";
            String limit = null;
            String groupBy = null;
            String orderBy = null;
            cursor = db.query("file", cols, whereClause, selectArgs, groupBy, limit, orderBy);
            File info = null;

            List<File.MediaAttr> mediaAttrList = null;
            long start = System.currentTimeMillis();
            while (cursor.moveToNext()){
            	info = new File(); 
            	info.id = cursor.getLong(cursor.getColumnIndex("_id"));
            	info.userId = cursor.getString(cursor.getColumnIndex("user_id"));
            	info.folderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
            	info.name = cursor.getString(cursor.getColumnIndex("name"));
            	info.size = cursor.getLong(cursor.getColumnIndex("size"));
            	info.smallUrl = cursor.getString(cursor.getColumnIndex("icon_small"));
            	info.mediumUrl = cursor.getString(cursor.getColumnIndex("icon_medium"));
            	info.largeUrl = cursor.getString(cursor.getColumnIndex("icon_large"));
            	info.sixHundredMax = cursor.getString(cursor.getColumnIndex("icon_xlarge"));
            	info.path = cursor.getString(cursor.getColumnIndex("path"));
            	info.type = cursor.getInt(cursor.getColumnIndex("media_type"));
            	info.starLabel = cursor.getInt(cursor.getColumnIndex("star_label"));
            	info.createDate = cursor.getString(cursor.getColumnIndex("create_date"));
            	info.lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
            	info.md5 = cursor.getString(cursor.getColumnIndex("md5"));
                info.rev = cursor.getString(cursor.getColumnIndex("rev"));
            	mediaAttrList = new ArrayList<File.MediaAttr>();
            	// Same mapping as getFiles but with FileMediaAttrListTypeToken; both tokens
            	// describe List<File.MediaAttr>.
            	info.mediaAttr = (ArrayList<File.MediaAttr>) JsonUtils.jsonFrom(cursor.getString(cursor.getColumnIndex("media_attr")), new FileMediaAttrListTypeToken(this));
            	infolist.add(info);
            }
            LogUtil.d("LOAD DATA", "--------parse file info into list--------spend " + (System.currentTimeMillis() - start) + "ms");  
        }catch(Exception e){
			CommonUtils.logException(e);
		}finally{ 
			if(cursor != null){
				cursor.close();
				cursor = null;
			} 
			if(db != null){
				db.close();
				db = null;
			}
		} 
        // Empty rather than null when nothing matches or the query throws.
        return infolist;
    }

	@Override
	public boolean setFlag(long fileId, int type) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues changeValues = new ContentValues();
			// type is stored as show_order, the sort key getFiles uses; for example, setFlag(7, 0)
			// places file 7 ahead of rows whose show_order is 1.
			changeValues.put("show_order", type);
			String whereClause = "_id = ?";
			db.update("file", changeValues,
					whereClause, new String[] { String.valueOf(fileId) });
			// Returns true without checking how many rows were updated.
			return true;
		} catch (Exception e) {
			CommonUtils.logException(e);
		} finally {
			if (db != null) {
				db.close();
				db = null;
			}
		}

		return false;
	}
}
