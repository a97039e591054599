/*
 * Caches PhotoFile objects as JSON in the SQLite table "photo_file". Each row is keyed by shoot
 * date and by a running position within that date, so one page of a date can be replaced and read
 * back. saveAll clears the page's position range for the date and then inserts the photos at
 * consecutive positions. queryPhotos reads forward from the page's first position. Public methods
 * that reach the database open their own handle from the helper, close it before returning, and
 * log exceptions instead of throwing, reporting failure as false or an empty list.
 */
package com.cn21.ecloud.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.db.PhotoFileDbHelper;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.JsonUtils2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PhotoFileDao implements com.cn21.ecloud.db.dao.PhotoFileDao {

    /**
     * Helper that creates and opens this DAO's database; each DAO instance builds its own.
     */
    private PhotoFileDbHelper dbHelper;

    public PhotoFileDao(Context context) {
        dbHelper = new PhotoFileDbHelper(context);
    }


    /**
     * Page slots start at pageSize * pageIndex. For example, pageSize 20 and pageIndex 2 remove
     * this date's rows at positions 40 to 59, then write the new photos at 40, 41, and so on. An
     * empty or null list returns false without opening the database.
     */
    @Override
    public boolean saveAll(List<PhotoFile> photos, String date, int pageSize, int pageIndex, long revId) {
        boolean result = false;
        if (photos != null && !photos.isEmpty()) {
            int indexInDate = pageSize * pageIndex;
            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
                deleteDateRange(database, date, indexInDate, indexInDate + pageSize);
                for (PhotoFile photo : photos) {
                    // Stamps the caller's object with the revision before serialising, so the
                    // stored JSON carries revId.
                    photo.lastRev = revId;
                    ContentValues cv = new ContentValues();
                    cv.put("ph_file_id", photo.phFileId);
                    cv.put("shoot_date", date);
                    // Post-increment gives each photo the next position in input order.
                    cv.put("index_in_date", indexInDate++);
                    cv.put("data", JsonUtils2.toJson(photo));
                    database.insert("photo_file", null, cv);
                }
                // insert signals a failed row by returning -1 rather than throwing, so true here
                // means only that no exception occurred.
                result = true;
            } catch (Exception e) {
                CommonUtils.logException(e);
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return result;
    }

    /**
     * Deletes the half-open position range [lower, higher) for one date. Errors are logged and
     * swallowed, so saveAll goes on inserting even if this fails. The caller owns the database
     * handle and closes it.
     */
    private void deleteDateRange(SQLiteDatabase database, String date, int lowerInDatePattern, int higherInDatePattern) {
        try {
            database.delete("photo_file", "shoot_date = ? and index_in_date >= ? and index_in_date < ?", new String[]{
                    date, "" + lowerInDatePattern, "" + higherInDatePattern
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex);
        }
    }

    /**
     * Removes every row of the given shoot date, across all pages.
     */
    @Override
    public boolean deleteByPath(String date) {
        boolean result = false;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.delete("photo_file", "shoot_date = ? ", new String[]{
                    date
            });
            result = true;
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return result;
    }

    /**
     * Rewrites only the JSON column of rows with this phFileId; shoot date and position stay
     * unchanged. It returns true whenever no exception occurs, even if no row matched. Photos
     * failing isValid are ignored.
     */
    @Override
    public boolean updatePhoto(PhotoFile photo) {
        boolean result = false;
        if (photo != null && photo.isValid()) {
            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("data", JsonUtils2.toJson(photo));
                database.update("photo_file", cv, "ph_file_id = ? ", new String[]{
                        "" + photo.phFileId
                });
                result = true;
            } catch (Exception e) {
                CommonUtils.logException(e);
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return result;
    }

    /**
     * Selects the date's rows at or after the page start in ascending position order and keeps the
     * first pageSize of them. For example, pageSize 20 and pageIndex 1 start at position 20 and
     * return up to 20 photos. Rows are counted rather than positions, so gaps are skipped over. On
     * an exception it returns whatever was collected so far.
     */
    @Override
    public List<PhotoFile> queryPhotos(String date, int pageSize, int pageIndex) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<PhotoFile> photos = new ArrayList<>();
        try {
            database = dbHelper.getReadableDatabase();
            cursor = database.query(
                    "photo_file"
                    , null
                    , "shoot_date = ? and index_in_date >= ?"
                    , new String[]{date, "" + (pageSize * pageIndex)}
                    , null
                    , null
                    , "index_in_date asc");
            int loadedNumber = 0;
            while (cursor.moveToNext() && loadedNumber < pageSize) {
                String photoJson = cursor.getString(cursor.getColumnIndex("data"));
                PhotoFile photo = JsonUtils2.jsonFrom(photoJson, new TypeToken<PhotoFile>() {
                });
                photos.add(photo);
                ++loadedNumber;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return photos;
    }

    /**
     * Removes the rows whose ph_file_id equals the photo's id; nothing is inserted. A null photo
     * or an id of 0 returns false without touching the database.
     */
    @Override
    public boolean insertPhoto(PhotoFile photo) {
        boolean result = false;
        if (photo != null && photo.phFileId != 0L) {
            SQLiteDatabase database = null;
            try {
                database = dbHelper.getWritableDatabase();
                database.delete("photo_file", "ph_file_id = ? ", new String[]{
                        "" + photo.phFileId
                });
                result = true;
            } catch (Exception e) {
                CommonUtils.logException(e);
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
        return result;
    }
}
