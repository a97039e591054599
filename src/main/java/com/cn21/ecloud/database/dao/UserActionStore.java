/*
 * Persists user action records in the action_v2 table of UserActionDbHelper's database and reads
 * them back for reporting. insert turns the bean's info map into JSON with Gson. queryAll rebuilds
 * each row as a bean, parsing the same JSON through UserActionMapType, and clearAll empties the
 * table. Each call opens and closes its own database connection, and no method is synchronized.
 */
package com.cn21.ecloud.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.db.UserActionDbHelper;
import com.cn21.ecloud.utils.CommonUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserActionStore {

    private UserActionDbHelper dbHelper;

    public UserActionStore(Context context) {
        dbHelper = new UserActionDbHelper(context);
    }

    public static UserActionStore create(Context context) {
        return new UserActionStore(context);
    }

    /**
     * Returns true whenever no exception is thrown along the way.
     */
    public boolean insert(UserActionBeanV2 userAction) {
        boolean result = false;
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            Gson gson = new Gson();

            ContentValues values = new ContentValues();
            values.put("action_key", userAction.actionKey);
            values.put("action_time", userAction.actionTime);
            // Stores the map as a JSON string, so queryAll can rebuild it with Gson.
            values.put("action_info", gson.toJson(userAction.actionInfoMap));

            db.insert("action_v2", null, values);
            Logger2.d("UserActionReportHelper", "插入行为数据：" + values.toString());
            result = true;
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return result;
    }

    /**
     * 查询所有数据用以组报文
     *
     * @return
     */
    public List<UserActionBeanV2> queryAll() {

        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<UserActionBeanV2> queryList = new ArrayList<UserActionBeanV2>();
        try {
            Gson gson = new Gson();
            UserActionMapType userActionMapType = new UserActionMapType(this);
            // The captured generic type tells Gson to build a Map<String, Object> rather than an
            // untyped object.
            Type type = userActionMapType.getType();
            db = dbHelper.getWritableDatabase();
            // Reads every row with no filter or ordering, in whatever order SQLite returns them.
            cursor = db.query("action_v2", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                UserActionBeanV2 userActionBean = new UserActionBeanV2();
                userActionBean.actionKey = cursor.getString(cursor
                        .getColumnIndex("action_key"));
                userActionBean.actionTime = cursor.getString(cursor
                        .getColumnIndex("action_time"));

                userActionBean.actionInfoMap = gson.fromJson(cursor.getString(cursor.getColumnIndex("action_info")), type);
                /*
                 * 获取到actionInfo的字符串
                 * */
                userActionBean.actionInfo = cursor.getString(cursor.getColumnIndex("action_info"));
                queryList.add(userActionBean);
                Logger2.d("UserActionReportHelper", "查询行为数据actionInfoJson：" + userActionBean.actionInfo.toString());
            }

        } catch (Exception e) {
            // On any exception, returns the beans collected up to that point instead of throwing;
            // the finally block still closes the cursor and database.
            return queryList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return queryList;
    }

    /**
     * 清除数据
     */
    public boolean clearAll() {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            // Deletes all rows but keeps the table; the method returns true only if no exception
            // occurred.
            db.execSQL("delete from action_v2");
            result = true;
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }
}
