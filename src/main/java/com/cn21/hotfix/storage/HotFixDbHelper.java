/*
 * Defines the hot-fix SQLite database file and its three tables: patch records, patch result
 * statistics and proxy configuration. SQLiteOpenHelper calls onCreate when the file is first
 * opened and onUpgrade when the stored version is below DB_VERSION. Each DAO builds its own
 * instance of this helper over the same file.
 */
package com.cn21.hotfix.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HotFixDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "DB_HotFix.db";
    /**
     * Raising this number makes onUpgrade run at the next open, which discards every stored row in
     * all three tables.
     */
    private static final int DB_VERSION = 1;

    public HotFixDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private String createPatchTableSql() {
        return "CREATE TABLE t_patch_info"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "envKey NTEXT , "
                + "status INTEGER, "
                + "filePath NTEXT, "
                + "patID NTEXT , "
                + "name NTEXT, "
                + "type NTEXT, "
                + "version NTEXT, "
                + "size NUMERIC, "
                + "xchk NTEXT, "
                + "url NTEXT, "
                + "pri INTEGER"
                + ")";
    }

    /**
     * IF EXISTS lets onUpgrade succeed even when a table was never created.
     */
    private String dropTableSql(String table) {
        return "DROP TABLE IF EXISTS " + table;
    }


    private String createStatTableSql() {
        return "CREATE TABLE t_stat_info"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "patID NTEXT, "
                + "ec INTEGER, "
                + "isReport INTEGER" // 1:上报过   0:未上报过
                + ")";
    }

    private String createConfigTableSql() {
        return "CREATE TABLE t_config_info"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "user NTEXT, "
                + "proxyHost NTEXT, "
                + "proxyPort INTEGER"
                + ")";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createPatchTableSql());
        db.execSQL(createStatTableSql());
        db.execSQL(createConfigTableSql());
    }

    /**
     * The version arguments are never consulted; any upgrade wipes and rebuilds all three tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 直接删除表后重建
        db.execSQL(dropTableSql("t_patch_info"));
        db.execSQL(dropTableSql("t_stat_info"));
        db.execSQL(dropTableSql("t_config_info"));
        // The drops must come first because these CREATE statements lack IF NOT EXISTS and would
        // fail on a table that still exists.
        db.execSQL(createPatchTableSql());
        db.execSQL(createStatTableSql());
        db.execSQL(createConfigTableSql());
    }
}
