/*
 * Tracks uploaded local files in uploadedTable, in a database whose file name is the given
 * userName. The hash column replaces on conflict, so a row with a known hash overwrites the old
 * path and upload time. An upgrade drops and recreates the table.
 */
package com.cn21.ecloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadedDbHelper extends SQLiteOpenHelper {

    public  UploadedDbHelper(Context context, String userName){
        super(context, userName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table if not exists uploadedTable(local_path text, hash text unique on conflict replace, upload_time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("drop table if exists uploadedTable");
        onCreate(sqLiteDatabase);
    }
}
