/*
 * Shares one SQLiteOpenHelper across threads and closes the database only once no thread that
 * opened it for writing is still marked active. getWritableDatabase marks the calling thread
 * active, and closeIfNeeded marks it finished and closes when no active mark remains; both lock on
 * the helper so marking and closing cannot interleave.
 */
package com.cn21.ecloud.cloudbackup.api.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class MultiThreadSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "MULTI-THREAD-DB-HELPER";
    /**
     * Weak keys let entries of garbage-collected threads drop out, so a dead thread does not hold
     * the database open.
     */
    private WeakHashMap<Thread, Boolean> states;

    public MultiThreadSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        states = new WeakHashMap<>();
    }

    /**
     * 标记当前线程已完成，若没有其他线程仍在使用数据库则关闭
     */
    public boolean closeIfNeeded() {
        synchronized (this) {
            Thread thread = Thread.currentThread();
            states.put(thread, false);
            boolean needClose = true;
            for (Map.Entry<Thread, Boolean> entry : states.entrySet()) {
                Thread key = entry.getKey();
                Boolean value = entry.getValue();
                // Example: threads A and B both opened; A's call sees B still true and returns
                // false, then B's later call finds no active thread and closes.
                if (key != null && (value != null && value)) {
                    needClose = false;
                }
            }
            if (needClose) {
                super.close();
            }
            return needClose;
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (this) {
            Thread thread = Thread.currentThread();
            states.put(thread, true);
            return super.getWritableDatabase();
        }
    }
}
