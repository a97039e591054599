/*
 * Keeps a per-account SQLite record, table "uploadedTable", of pictures known to be uploaded:
 * local path, upper-cased hash and upload time. A single shared instance opens
 * "<account>_uploaded.db" on demand. The first time it finds the table empty, it seeds it from
 * backed-up files of type "1" and from completed transfer tasks. New rows arrive through addRecord
 * and through the async "backed_one_file" event once register2 has subscribed the instance. Public
 * methods lock on the class object before using the database field, and the private helpers assume
 * the caller already holds that lock.
 */
package com.cn21.ecloud.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.UploadedBean;
import com.cn21.ecloud.cloudbackup.api.util.BackedFile;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;
import com.cn21.ecloud.db.UploadedDbHelper;
import com.cn21.ecloud.service.AnalyticsTracker;
import com.cn21.ecloud.transfer.TaskQueries;
import com.cn21.ecloud.transfer.ECloudTransferManager;
import com.cn21.ecloud.transfer.db.CompletionRecord;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 已上传成功的图片数据库
 */
public class UploadedPicDb {

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static UploadedPicDb instance = new UploadedPicDb();

    /**
     * Null until openDatabase succeeds and again after close; every helper returns a neutral value
     * while it is null.
     */
    private SQLiteDatabase database;

    private UploadedPicDb() {
    }

    /**
     * Prefixes the thread name because records are written both from event-bus worker threads and
     * from callers.
     */
    private static void log(String msg, Object... args) {
        Logger2.log("uploadPicDb", Thread.currentThread().getName() + ": " + msg, args);
    }

    /**
     * 批量插入bean
     * 写锁已在外层加好
     *
     * @param beans bean List
     * @return 成功插入的条数
     */
    private long insertBeans(List<UploadedBean> beans) {
        if (database == null) {
            return 0;
        }
        long count = 0;
        // One transaction wraps the whole batch. Per-row exceptions are caught inside the loop, so
        // a bad row does not abort the rest, and the rows that did insert are committed. A null
        // hash is stored as an empty string, and a missing time becomes the current time.
        database.beginTransaction();
        try {
            for (UploadedBean bean : beans) {
                ContentValues cv = new ContentValues();
                cv.put("local_path", bean.fileLocalPath);
                if (bean.fileHash != null) {
                    cv.put("hash", bean.fileHash.toUpperCase());
                } else {
                    cv.put("hash", "");
                }
                cv.put("upload_time", bean.uploadTimeMs > 0 ? bean.uploadTimeMs : System.currentTimeMillis());
                try {
                    if (-1 != database.insert("uploadedTable", null, cv)) {
                        count++;
                    }
                } catch (Exception e) {
                    CommonUtils.logException(e);
                }
            }
            database.setTransactionSuccessful();
            log("add uploaded picture list success, actually added %s", count);
        } finally {
            database.endTransaction();
        }
        return count;
    }

    /**
     * 将已经上传成功的图片信息插入数据库
     * 写锁已在外层加好
     *
     * @param localFilePath 文件本地路径
     * @param md5Hash       已上传文件的md5
     * @param uploadTimeMs  上传的时间，小于等于0时会设置为插入数据库操作时系统的时间
     * @return 插入行的 row id，未插入时为 0，出错时为 -1
     */
    private long insertRecord(@NonNull String localFilePath, @NonNull String md5Hash, long uploadTimeMs) {
        // Returns 0 without inserting when the database is closed or the path or hash is null or
        // empty; -1 comes from a failed insert. The hash is upper-cased so it matches the form
        // used by the seeding code.
        long rowId = 0;
        if (database == null) {
            return rowId;
        }
        if (TextUtils.isEmpty(localFilePath)) {
            return rowId;
        }
        if (TextUtils.isEmpty(md5Hash)) {
            return rowId;
        }
        md5Hash = md5Hash.toUpperCase();
        ContentValues cv = new ContentValues();
        cv.put("local_path", localFilePath);
        cv.put("hash", md5Hash);
        cv.put("upload_time", uploadTimeMs <= 0 ? System.currentTimeMillis() : uploadTimeMs);
        try {
            rowId = database.insert("uploadedTable", null, cv);
            log("addUploadedPic return row id->%s when adding %s, md5: %s, time: %s", rowId, localFilePath, md5Hash, uploadTimeMs);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return rowId;
    }

    /**
     * 数据库里是否有数据，没有数据表示要初始化了
     * 写锁已在外层加好
     *
     * @return true : 数据库里无数据
     */
    private boolean isEmpty() {
        if (database == null) {
            return true;
        }
        boolean result = true;
        Cursor cursor = null;
        try {
            // If the count query fails, result stays true, so an unreadable table is treated as
            // empty and triggers seeding.
            cursor = database.rawQuery("SELECT count(1) FROM uploadedTable", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0) == 0;
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            try {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public static UploadedPicDb getInstance() {
        return instance;
    }

    /**
     * 写锁已在外层加好
     */
    private void openDatabase() {
        // Repeat calls are cheap once a handle exists; close resets the field so this can run
        // again.
        if (database != null) {
            log("db already opened");
            return;
        }
        // With no stored user name the database stays null, and later calls return 0 or an empty
        // list.
        String account = AppPreferences.getUserName(ApplicationEx.app);
        log("opening %s%s", account, "_uploaded.db");
        if (!TextUtils.isEmpty(account)) {
            UploadedDbHelper dbHelper =
                    new UploadedDbHelper(ApplicationEx.app, account + "_uploaded.db");
            database = dbHelper.getWritableDatabase();
            // Seeding runs immediately after opening while the caller still holds the lock, so no
            // record can be added before it.
            initIfEmpty();
        }
    }

    /**
     * 如果数据库内无数据要以下方式初始化
     * 1. 将已成功上传的图片从备份中"缓存"中拉出来加到已上传列表中
     * 2. 从传输模块中拉取所有已经上传成功的图片加到已上传列表中
     * 写锁已在外层加好
     */
    private void initIfEmpty() {
        // Seeding happens only on a table with no rows.
        if (!isEmpty()) {
            log("no need to init db");
            return;
        }
        log("trying to init db");
        // 打开备份表并查询
        SimpleDbHelper.getInstance().open(ApplicationEx.app);
        // Reads the backup records of type "1", the same type the event handler accepts.
        List<BackedFile> backedFiles = SimpleDbHelper.getInstance().getAllBackedFiles("1");
        // 打开传输表并查询
        ECloudTransferManager transfer = (ECloudTransferManager) AnalyticsTracker.getService("transfer");
        List<CompletionRecord> activeTasks = TaskQueries.getActiveTasks(transfer);
        // 合并两个列表
        List<UploadedBean> beans = new ArrayList<>();
        int backupBeanCount = 0;
        // 备份表
        if (backedFiles != null && !backedFiles.isEmpty()) {
            for (BackedFile backedFile : backedFiles) {
                // Backup entries keep their stored hash, possibly null, and get the current time
                // as their upload time.
                if (FileUtils2.isImageFile(backedFile.getFilePath())) {
                    UploadedBean bean = new UploadedBean();
                    bean.fileLocalPath = backedFile.getFilePath();
                    if (backedFile.getFileHash() != null) {
                        bean.fileHash = backedFile.getFileHash().toUpperCase();
                    }
                    bean.uploadTimeMs = System.currentTimeMillis();
                    // Duplicate detection depends on UploadedBean's equals.
                    if (!beans.contains(bean)) {
                        beans.add(bean);
                    }
                }
            }
            backupBeanCount = beans.size();
            log("read %s bean from backup pictures", backupBeanCount);
        }
        // 传输表
        if (activeTasks != null && !activeTasks.isEmpty()) {
            for (CompletionRecord activeTask : activeTasks) {
                if (FileUtils2.isImageFile(activeTask.localFilePath)) {
                    UploadedBean bean = new UploadedBean();
                    bean.fileLocalPath = activeTask.localFilePath;
                    // Transfer records carry no hash, so the file is hashed from disk. Files that
                    // yield no hash are left out.
                    byte[] md5 = HashUtils.getMd5Hash(new File(bean.fileLocalPath));
                    if (md5 == null || md5.length <= 0) {
                        continue;
                    }
                    bean.fileHash = HashUtils.toHexString(md5).toUpperCase();
                    bean.uploadTimeMs = activeTask.completeTime > 0 ? activeTask.completeTime : System.currentTimeMillis();
                    if (!beans.contains(bean)) {
                        beans.add(bean);
                    }
                }
            }
            // Backup entries were added first, so the difference is the number contributed by the
            // transfer records.
            log("read %s bean from completion record", beans.size() - backupBeanCount);
        }
        // 插入数据库
        if (!beans.isEmpty()) {
            insertBeans(beans);
        } else {
            log("zero uploaded picture records in database");
        }
        log("init finish");
    }

    /**
     * 添加一条已上传图片的记录
     *
     * @return 插入行的 row id，未插入时为 0，出错时为 -1
     */
    public long addRecord(@NonNull String localFilePath, @NonNull String md5Hash, long uploadTimeMs) {
        // Does not open the database. It returns 0 until open or an incoming event has opened it.
        synchronized (UploadedPicDb.class) {
            return insertRecord(localFilePath, md5Hash, uploadTimeMs);
        }
    }

    /**
     * 不再使用这个数据库后调用close方法
     */
    public void close() {
        // Cheap check without the lock, repeated under the lock because another thread may close
        // it in between.
        if (database == null) {
            return;
        }
        synchronized (UploadedPicDb.class) {
            if (database == null) {
                return;
            }
            if (database.isOpen()) {
                database.close();
            }
            // Clearing the field lets a later open or event reopen the database.
            database = null;
            log("close db completed and succeed");
        }
    }

    /**
     * Required before onEventAsync receives "backed_one_file" events.
     */
    public void register2() {
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on an event-bus background thread. It keeps only type "1" image files, opens the
     * database if needed and records the file with the current time. A null or empty hash makes
     * insertRecord skip the row.
     */
    @Subscriber(tag = "backed_one_file", mode = ThreadMode.ASYNC)
    public void onEventAsync(BackedFile backedFile) {
        if (backedFile == null) {
            return;
        }
        if (!"1".equals(backedFile.getType())) {
            return;
        }
        if (!FileUtils2.isImageFile(backedFile.getFilePath())) {
            return;
        }
        synchronized (UploadedPicDb.class) {
            openDatabase();
            insertRecord(backedFile.getFilePath(), backedFile.getFileHash(), System.currentTimeMillis());
        }
    }

    /**
     * 打开数据库
     * close后可以再次打开
     */
    public void open() {
        synchronized (UploadedPicDb.class) {
            openDatabase();
        }
    }

    /**
     * Returns an empty list when the database is closed. On a read error it returns the rows read
     * before the failure.
     */
    public List<UploadedBean> queryAll() {
        List<UploadedBean> results = new ArrayList<>();
        synchronized (UploadedPicDb.class) {
            if (database == null) {
                return results;
            }
            Cursor cursor = null;
            try {
                cursor = database.rawQuery("select * from uploadedTable", null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Column positions are looked up once and reused for every row.
                    int localPathIndex = cursor.getColumnIndex("local_path");
                    int hashIndex = cursor.getColumnIndex("hash");
                    int uploadedIndex = cursor.getColumnIndex("upload_time");
                    do {
                        UploadedBean bean = new UploadedBean();
                        bean.fileLocalPath = cursor.getString(localPathIndex);
                        bean.fileHash = cursor.getString(hashIndex);
                        bean.uploadTimeMs = cursor.getLong(uploadedIndex);
                        results.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                CommonUtils.logException(e);
            } finally {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return results;
    }
}
