/*
 * Static helpers that read and write the tables defined by SqliteDBHelper. Each method takes an
 * open SQLiteDatabase or null, and on null falls back to the shared helper's database. Failures
 * inside the database work are caught and reported as false, null or a skipped write instead of
 * being thrown. Generic methods paste the table name into the SQL, while stored or matched values
 * are bound as ? parameters. loadProductInfo and queryUser copy what they read into static fields
 * of AppInfo2 and UedApplicaionData, and saveUser sets UedApplicaionData.uploadRunning, so these
 * calls feed app-wide state.
 */
package com.cn21.ued.apm.util.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ued.apm.constants.AppInfo2;
import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.model.DeviceIds;
import com.cn21.ued.apm.util.ApmUtils;
import com.cn21.ued.apm.util.logging.LogUtil2;

public class SqliteDao {
    /**
     * Tag passed to every LogUtil2 call in this class.
     */
    private static String TAG ="ProtoTableDao";

    /**
     * 删除一条记录
     *
     * @param context
     * @param db
     */
    public static void deleteOneRecord(final Context context, SQLiteDatabase db, final String tableName) {
        try {
            // getReadableDatabase normally returns the same writable database, which is why writes
            // through it work here and below.
            if (db == null) db = SqliteDBHelper.getHelper(context).getReadableDatabase();
            // Deletes the row whose id the subquery yields; with LIMIT 1 and no ORDER BY SQLite
            // picks that row, and an empty table deletes nothing. The table needs an id column, as
            // proto_uxInfo has.
            db.execSQL("delete from " + tableName + " where id in(select id from  " + tableName + " limit 1 )");

            LogUtil2.logDebug(TAG, "---------> " + tableName + "  delect one data 成功 ！");
        } catch (Exception e) {
            LogUtil2.logError(TAG ,"------> delete " + tableName + " one Data error !");
        }
    }


    /**
     * 删除超过7天的旧数据
     *
     * @param context
     * @param db
     * @param tableName 多表格操作
     */
    public static void deleteOldData(final Context context, SQLiteDatabase db, final String tableName) {
        try {
            if (db == null) db = SqliteDBHelper.getHelper(context).getReadableDatabase();
            // Both sides are 'YYYY-MM-DD HH:MM:SS' text, so string comparison orders them by time;
            // rows whose insertTime is NULL never match and are kept.
            db.execSQL("delete from " + tableName + " where insertTime < datetime('now','-7 day') ");
            LogUtil2.logWarn(TAG ,"------> delete " + tableName + " old Data success !");
        } catch (Exception e) {
            LogUtil2.logError(TAG ,"------> delete " + tableName + " old Data error !");
        }

    }
    /**
     * 按照 pageMark_statu 格式 插入 page_info 表
     *
     * @param pageMark
     * @param db
     */
    public static void insertPageInfo(Context context, String pageMark, String status, SQLiteDatabase db) {
        try {
            if (db == null) {
                db = SqliteDBHelper.getHelper(context).getReadableDatabase();
            }
            // No uniqueness check: two calls with the same pageMark store two rows.
            String sqliteInsert = "insert into page_info(pageMark,status) values(?,?)";
            String[] params = new String[]{pageMark, status};
            db.execSQL(sqliteInsert, params);
            LogUtil2.logDebug(TAG ,"------> page_info insert pageMark记录 成功 ！");
        } catch (Exception e) {
            LogUtil2.logDebug(TAG ,"------> page_info insert pageMark记录 失败 ！");
        }
    }

    /**
     * 获取产品编号和密钥
     *
     * @param context
     * @param db
     * @return
     */
    public static boolean loadProductInfo(Context context, SQLiteDatabase db) {
        boolean haveProductInfo = false;

        //存储的appkey 和 pid 不为空
        if (!ApmUtils.isBlank(AppInfo2.getPid()) && !ApmUtils.isBlank(AppInfo2.getAppKey())) {
            UedApplicaionData.appKey = AppInfo2.getAppKey();
            haveProductInfo = true;
        } else {

            Cursor cursor = null;
            try {
                // Set true up front and cleared only on an empty table or an exception, so a row
                // whose columns are NULL still yields true.
                haveProductInfo = true;
                if (db == null) {
                    db = SqliteDBHelper.getHelper(context).getReadableDatabase();
                }
                // Without ORDER BY, if insertProductInfo stored several rows, SQLite decides which
                // one comes back.
                String modelSql = "select * from product_info limit 1";
                cursor = db.rawQuery(modelSql, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String productId = cursor.getString(cursor.getColumnIndex("productId"));
                    String publicKey = cursor.getString(cursor.getColumnIndex("publicKey"));
                    AppInfo2.setPid(productId);
                    AppInfo2.setAppKey(publicKey);
                    UedApplicaionData.appKey = publicKey;
                    LogUtil2.logWarn(TAG ,"------> select * from product_info 成功，存在记录 !");
                } else {
                    haveProductInfo = false;
                    LogUtil2.logWarn(TAG,"数据库不存在pid和pkey的值！");
                    LogUtil2.logWarn(TAG ,"------> select * from product_info 成功，不存在记录 !");
                }

            } catch (Exception e) {
                LogUtil2.logError(TAG ,"------> select * from product_info 出错 !");
                haveProductInfo = false;

            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return haveProductInfo;
    }

    /**
     * 向数据库存储apminfo信息
     *
     * @param context
     * @param apminfo
     * @param db
     * @return
     */
    public static boolean saveUser(Context context, DeviceIds apminfo, SQLiteDatabase db) {
        Cursor cursor = null;

        //容错处理：数据为空  || apminfo中的apmid 或者 userid 有一个为空时，不持有数据
        if (apminfo == null || ApmUtils.isBlank(apminfo.getApmid()) || ApmUtils.isBlank(apminfo.getUserId())) {
            return false;
        }

        boolean isSuccess = false;
        try {
            if (db == null) {
                db = SqliteDBHelper.getHelper(context).getWritableDatabase();
            }
            // Positional insert into user(imei, mac, apmid, createTime), so userId lands in the
            // createTime column that queryUser reads back as userId.
            String sqleInsert = "insert into user values(?,?,?,?)";

            String imei = apminfo.getImei();
            String mac = apminfo.getMac();
            String apmid = apminfo.getApmid();
            String userId = apminfo.getUserId();
            db.execSQL(sqleInsert,
                    new String[]{imei, mac, apmid, userId});

            // Reached only after the insert succeeded; a failed insert leaves uploadRunning
            // unchanged.
            UedApplicaionData.uploadRunning = true;
            isSuccess = true;
            LogUtil2.logDebug(TAG ,"------> save apmUser成功 !");
        } catch (Exception e) {
            isSuccess = false;
            LogUtil2.logDebug(TAG ,"------> save apmUser出错!");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isSuccess;
    }

    /**
     * 增加用户新增产品信息到数据库的表格功能，暂时只获取productID和key
     *
     * @param context
     * @param db
     */
    public static void insertProductInfo(Context context, String productId, String key, SQLiteDatabase db) {
        try {
            if (db == null) {
                db = SqliteDBHelper.getHelper(context).getReadableDatabase();
            }
            // Appends a row on every call; loadProductInfo reads back only one.
            String productInfoSql = "insert into product_info(productId,publicKey)" + " values(?,?)";
            db.execSQL(productInfoSql, new String[]{productId, key});
        } catch (Exception e) {
            LogUtil2.logError(TAG ,"------> insertProductRecord出错 !");
        }
    }

    public static void insertData(Context context, byte[] data, SQLiteDatabase db, String tableName) {
        try {
            // When ApmUtils.isEmptyBytes reports the data empty, only a warning is logged and no
            // row is written.
            if (ApmUtils.isEmptyBytes(data)) {
                LogUtil2.logWarn(TAG ,"------> 要插入" + tableName + "的数据为空 ！");
            } else {
                if (db == null) db = SqliteDBHelper.getHelper(context).getReadableDatabase();

                // Three positional values, so the table must have exactly three columns in
                // proto_uxInfo's order: null id for SQLite to assign, local time as insertTime
                // text, and the bytes as datas.
                db.execSQL("insert into " + tableName + " values(?,datetime('now','localtime'),?)",
                        new Object[]{null, data});
                LogUtil2.logDebug(TAG ,"------> " + tableName + "  insert data 成功 ！");
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, "insertData:"+e);
        }
    }

    /**
     * 查询 page_info 表中是否存在 传进来的 pageMark,若存在返回true，否则返回 false
     *
     * @param context
     * @param pageMark
     * @param db
     * @return 存在返回true，不存在返回false
     */
    public static boolean hasPage(Context context, String pageMark, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            if (db == null) {
                db = SqliteDBHelper.getHelper(context).getReadableDatabase();
            }
            String modelSql = "select * from page_info where pageMark = ?";
            cursor = db.rawQuery(modelSql, new String[]{pageMark});
            if (cursor != null && cursor.getCount() > 0) {
                // Returning inside try still runs finally, so the cursor is closed on this path
                // too.
                return true;
            } else {
                LogUtil2.logDebug(TAG ,"------> select * from page_info where pageMark = " + pageMark + "成功 !");
            }
        } catch (Exception e) {
            LogUtil2.logDebug(TAG ,"------> select * from page_info where pageMark = " + pageMark + "出错 !");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached both when no row matches and when the query failed; false does not tell them
        // apart.
        return false;
    }

    /**
     * 获取数据库中存储的设备信息数据,返回 null时，表示查询数据出错或不存在记录
     *
     * @param context 上下文
     * @return
     */
    public static DeviceIds queryUser(Context context, SQLiteDatabase db) {
        DeviceIds apmUserInfo = null;
        Cursor cursor = null;
        try {
            if (db == null) {
                db = SqliteDBHelper.getHelper(context).getReadableDatabase();
            }

            // createTime holds the stored userId text, so the first row here is the greatest
            // userId in text order.
            String queryApmUserSql = "select * from user t order by t.createTime desc limit 1";
            cursor = db.rawQuery(queryApmUserSql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                String imei = cursor.getString(cursor.getColumnIndex("imei"));
                String mac = cursor.getString(cursor.getColumnIndex("mac"));
                String apmid = cursor.getString(cursor.getColumnIndex("apmid"));
                String userId = cursor.getString(cursor.getColumnIndex("createTime"));
                // A 13-character value goes through ApmUtils.formatTimestamp; other lengths are
                // used as stored. A NULL column makes length() throw, which the catch turns into a
                // null result.
                if (userId.length() == 13) {
                    userId = ApmUtils.formatTimestamp(userId);
                }
                apmUserInfo = new DeviceIds();
                apmUserInfo.setApmid(apmid);
                apmUserInfo.setUserId(userId);
                apmUserInfo.setImei(imei);
                apmUserInfo.setMac(mac);

                //本地使用
                AppInfo2.setApmid(apmid);
                AppInfo2.setCreateTime(ApmUtils.parseTimestamp(userId));
                AppInfo2.setImei(imei);
                AppInfo2.setMac(mac);
                LogUtil2.logDebug(TAG ,"------> 读取数据库的apmid成功，存在记录 ！");
            } else {
                //符合逻辑，表示查询数据库为空
                LogUtil2.logDebug(TAG ,"------> 读取数据库的apmid成功，不存在记录 ！ ！");
            }
        } catch (Exception e) {
            // Also drops an object built before a later AppInfo2 step threw, so any failure
            // returns null.
            apmUserInfo = null;
            LogUtil2.logDebug(TAG ,"------> 读取数据库的apmid出错 ！");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return apmUserInfo;
    }

    /**
     * 查询数据库的blob
     *
     * @param context   上下文
     * @param db
     * @param tableName 表名称
     * @return null，查询出错或，没有数据
     */
    public static byte[] queryBlob(Context context, SQLiteDatabase db, final String tableName) {
        byte[] someData = null;
        Cursor cursor =  null;
        try {
            if (db == null) {
                db = SqliteDBHelper.getHelper(context).getReadableDatabase();
            }
            // No ORDER BY, so SQLite chooses which single row is read.
            cursor = db.rawQuery("select * from " + tableName
                    + " limit 1 ", null);

            LogUtil2.logWarn(TAG ,"------> limit 1 時，" + tableName + " 表有："
                    + cursor.getCount() + "条数据。");

            if (cursor != null && cursor.getCount() > 0) {
                //只查询一条
                cursor.moveToFirst();

                // Only the datas column is read, so the table must have one, as proto_uxInfo does.
                someData = cursor.getBlob(cursor
                        .getColumnIndex("datas"));
                LogUtil2.logWarn(TAG ,"------> select * from " + tableName + "  limit 1 成功，记录存在！");
            } else {
                LogUtil2.logWarn(TAG ,"------> select * from " + tableName + " limit 1 成功，记录不存在！");
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG ,"------> select * from " + tableName + "  limit 1 失败！");
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // null means either no row or a failure; callers cannot tell which.
        return someData;
    }

}
