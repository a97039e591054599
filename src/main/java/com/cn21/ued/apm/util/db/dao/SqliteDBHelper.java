/*
 * Owns the app's local SQLite file uedapm.db at schema version 9 and holds the SQL that creates or
 * drops each generation of tables. Android's SQLiteOpenHelper calls onCreate for a new file, which
 * makes proto_uxInfo plus the user, page_info and product_info base tables. It calls onUpgrade
 * when a file carries an older version. An upgrade from old version n creates proto_uxInfo, drops
 * the cache tables of versions n down to 1, then recreates the base tables, so any base table
 * dropped on the way comes back empty while user is never dropped. Every statement uses IF EXISTS
 * or IF NOT EXISTS, so rerunning a step does no harm.
 */
package com.cn21.ued.apm.util.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.ued.apm.util.logging.LogUtil2;

public class SqliteDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME ="uedapm"+".db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files; onUpgrade has branches
     * only for old versions 1 through 8, so a file already at 9 would get no schema change from a
     * future bump unless a branch is added.
     */
    private static final int DATABASE_VERSION = 9;
    /**
     * Shared helper, set on the first getHelper call and kept in this static field afterwards.
     */
    private static SqliteDBHelper instance = null;

    /**
     * Only names the file and version; the database is opened later by getReadableDatabase or
     * getWritableDatabase, which run onCreate or onUpgrade as needed.
     */
    public SqliteDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lazy singleton: the first call's context builds the helper, and later calls get that same
     * object whatever context they pass.
     */
    public static SqliteDBHelper getHelper(Context context) {
        if (instance == null) {
            instance = new SqliteDBHelper(context);
        }
        return instance;
    }

    /**
     * 创建表
     *
     * @param db
     */
    public void createTable_v0(SQLiteDatabase db) {
        //创建user表  v0
        String createUserTableSQL = "CREATE TABLE if not exists user"
                + " (imei VARCHAR, mac VARCHAR, apmid VARCHAR, createTime VARCHAR);";
        // The fourth column, createTime, is filled positionally by SqliteDao.saveUser with the
        // userId and read back as userId by queryUser.
        db.execSQL(createUserTableSQL);

        //创建暂存 pageMark 的表
        String createPageInfoTableSQL = "CREATE TABLE if not exists page_info"
                + " (pageMark VARCHAR, status VARCHAR);";
        // Filled by SqliteDao.insertPageInfo and searched by hasPage; nothing here stops duplicate
        // pageMarks.
        db.execSQL(createPageInfoTableSQL);

        //创建 产品productId
        String createProductInfoSQL = "CREATE TABLE if not exists product_info"
                + " (productId VARCHAR, publicKey VARCHAR);";
        // SqliteDao.loadProductInfo reads one row from this table when AppInfo2 holds no pid and
        // key.
        db.execSQL(createProductInfoSQL);
    }

    /**
     * Besides user, builds the three timestamp-plus-text caches that dropTable_v1 removes.
     */
    public void createTable_v1(SQLiteDatabase db) {
        //创建user表及缓存表
        String createUserTableSQL = "CREATE TABLE if not exists user (imei VARCHAR, mac VARCHAR, apmid VARCHAR, createTime VARCHAR);";

        String createUeTableSql = "CREATE TABLE if not exists ue_cache ("
                + "insertTime datetime, insertData VARCHAR);";

        String createUbTableSql = "CREATE TABLE if not exists ub_cache ("
                + "insertTime datetime, insertData VARCHAR);";


        String createExceptionTableSql = "CREATE TABLE if not exists exception_cache ("
                + "insertTime datetime, insertData VARCHAR);";

        db.execSQL(createUserTableSQL);

        db.execSQL(createUeTableSql);
        db.execSQL(createUbTableSql);
        db.execSQL(createExceptionTableSql);
    }

    /**
     * 创建  事件lable
     *
     * @param db
     */
    public void createTable_v2(SQLiteDatabase db) {
        //创建暂存 pageMark 的表
        String createPageInfoTableSQL = "CREATE TABLE if not exists page_info (pageMark VARCHAR, status VARCHAR);";
        db.execSQL(createPageInfoTableSQL);

        //创建自定义事件缓存表
        String createCustomEventTableSql = "CREATE TABLE if not exists  customevent_cache ("
                + "insertTime datetime, insertData VARCHAR);";
        db.execSQL(createCustomEventTableSql);
    }

    public void createTable_v3(SQLiteDatabase db) {
        //创建 产品productId
        String createProductInfoSQL = "CREATE TABLE if not exists product_info (productId VARCHAR, publicKey VARCHAR);";
        db.execSQL(createProductInfoSQL);
    }

    public void createTable_v4(SQLiteDatabase db) {
        //创建 http_cache
        String createHttpSQL ="CREATE TABLE if not exists http_cache (insertTime VARCHAR, insertData VARCHAR);";

        db.execSQL(createHttpSQL);
    }

    /**
     * These five names are the same five that dropTable_v5 drops.
     */
    public void createTable_v5(SQLiteDatabase db){
        String createPackageCacheSQL ="CREATE TABLE if not exists package_cache (insertTime VARCHAR, insertData VARCHAR);";
        db.execSQL(createPackageCacheSQL);

        String createUbUeOwnCacheSQL ="CREATE TABLE if not exists ubueown_cache (insertTime VARCHAR, insertData VARCHAR);";
        db.execSQL(createUbUeOwnCacheSQL);

        String createHttpOwnCacheSQL ="CREATE TABLE if not exists httpown_cache (insertTime VARCHAR, insertData VARCHAR);";
        db.execSQL(createHttpOwnCacheSQL);

        String createCustomeventOwnCacheSQL ="CREATE TABLE if not exists customeventown_cache (insertTime VARCHAR, insertData VARCHAR);";
        db.execSQL(createCustomeventOwnCacheSQL);

        String cretaeCommonSQL ="CREATE TABLE if not exists common_cache (insertTime VARCHAR, insertData VARCHAR);";
        db.execSQL(cretaeCommonSQL);

    }

    public void createTable_v6(SQLiteDatabase db) {
        String createBlockOwnCacheSQL ="CREATE TABLE if not exists blockown_cache (insertTime VARCHAR, insertData VARCHAR);";
        db.execSQL(createBlockOwnCacheSQL);
    };

    public void createTable_v7(SQLiteDatabase db) {
        String newNetWork = "CREATE TABLE if not exists network_cache (insertTime VARCHAR, insertData VARCHAR);";
        db.execSQL(newNetWork);
    }
    /**
     * The three tables created here are the ones dropTable_v8 removes.
     */
    public void createTable_v8(SQLiteDatabase db){
        String createHttpFps = "CREATE TABLE if not exists fps_cache (insertTime VARCHAR, insertData VARCHAR);";
        db.execSQL(createHttpFps);

        String createFpsOwnCacheSQL ="CREATE TABLE if not exists fpsown_cache (insertTime VARCHAR, insertData VARCHAR);";
        db.execSQL(createFpsOwnCacheSQL);

        String createTrafficinfoOwnCacheSQL ="CREATE TABLE if not exists trafficinfoown_cache (insertTime VARCHAR, insertData VARCHAR);";
        db.execSQL(createTrafficinfoOwnCacheSQL);
    }
    /**
     * 创建proto  proto_uxInfo 表
     *
     * @param db
     */
    public void createTable_v9(SQLiteDatabase db) {
        // Unlike the text caches, rows here carry an auto-increment id and a BLOB payload;
        // SqliteDao.insertData fills the three columns positionally with a null id so SQLite
        // assigns the next one, deleteOneRecord deletes by id and queryBlob reads datas.
        String createProtoInfoSQL = "CREATE TABLE if not exists proto_uxInfo (id INTEGER PRIMARY KEY AUTOINCREMENT, insertTime VARCHAR, datas BLOB);";
        db.execSQL(createProtoInfoSQL);
    }

    /**
     * 删除 ue_cache、ub_cache、exception_cache 表
     *
     * @param db
     */
    public void dropTable_v1(SQLiteDatabase db) {
        // IF EXISTS lets upgrades call this even when these tables were never created.
        String userUeCache = "DROP TABLE if exists "+"ue_cache"+";";
        String userUbCache = "DROP TABLE if exists "+"ub_cache"+";";
        String userExCache = "DROP TABLE if exists "+"exception_cache"+";";

        db.execSQL(userUeCache);
        db.execSQL(userUbCache);
        db.execSQL(userExCache);
    }

    /**
     * 删除 page_info、customevent_cache 表
     *
     * @param db
     */
    public void dropTable_v2(SQLiteDatabase db) {
        String pageInfoCache = "DROP TABLE if exists "+"page_info"+";";
        // The extra space before the name is ignored when SQLite parses the statement, so this
        // drops customevent_cache.
        String customeventCache = "DROP TABLE if exists "+" customevent_cache"+";";

        db.execSQL(pageInfoCache);
        db.execSQL(customeventCache);
    }

    /**
     * 删除 product_info 表
     *
     * @param db
     */
    public void dropTable_v3(SQLiteDatabase db) {
        String productInfoCache = "DROP TABLE if exists "+"product_info"+";";
        db.execSQL(productInfoCache);
    }
    /**
     * http_cache
     *
     * @param db
     */
    public void dropTable_v4(SQLiteDatabase db) {
        String httpCache = "DROP TABLE if exists "+"http_cache"+";";
        db.execSQL(httpCache);
    }

    public void dropTable_v5(SQLiteDatabase db){
        String PACKAGE_OWN_TABLE_NAME = "package_cache";
        String UBUEOWN_TABLE_NAME = "ubueown_cache";
        String HTTPOWN_TABLE_NAME = "httpown_cache";
        String CUSTOMEVENT_TABLE_NAME = "customeventown_cache";
        String COMMONOWN_TABLE_NAME = "common_cache";

        String dropPackage ="DROP TABLE if exists "+PACKAGE_OWN_TABLE_NAME+";";
        db.execSQL(dropPackage);

        String dropUbUeown ="DROP TABLE if exists "+UBUEOWN_TABLE_NAME+";";
        db.execSQL(dropUbUeown);

        String dropHttpOwn ="DROP TABLE if exists "+HTTPOWN_TABLE_NAME+";";
        db.execSQL(dropHttpOwn);

        String dropCustomeventOwn ="DROP TABLE if exists "+CUSTOMEVENT_TABLE_NAME+";";
        db.execSQL(dropCustomeventOwn);

        String dropCommon ="DROP TABLE if exists "+COMMONOWN_TABLE_NAME+";";
        db.execSQL(dropCommon);
    }

    public void dropTable_v6(SQLiteDatabase db) {
        String dropBlockOwnTable = "DROP TABLE if exists "+"blockown_cache"+";";
        db.execSQL(dropBlockOwnTable);
    }

    public void dropTable_v7(SQLiteDatabase db) {
        String dropNetWork = "DROP TABLE if exists "+"network_cache"+";";
        db.execSQL(dropNetWork);
    }

    public void dropTable_v8(SQLiteDatabase db) {
        String dropHttpFps = "DROP TABLE if exists "+"fps_cache"+";";
        db.execSQL(dropHttpFps);

        String dropMemory = "DROP TABLE if exists "+"fpsown_cache"+";";
        db.execSQL(dropMemory);

        // The trailing space in the name is ignored by SQLite.
        String dropFps = "DROP TABLE if exists "+"trafficinfoown_cache "+";";
        db.execSQL(dropFps);
    }

    /**
     * A new file gets only proto_uxInfo and the base tables; none of the per-version cache tables
     * are created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建proto表
        createTable_v9(db);
        //创建多种表格
        createTable_v0(db);

    }

    /**
     * Branches are separate ifs keyed on oldVersion, so exactly one runs for an old version in
     * 1..8; each drops that version's tables and then every older version's, newest first.
     * Example: oldVersion 3 creates proto_uxInfo, drops product_info, then page_info and
     * customevent_cache, then the three v1 caches, and finally recreates page_info and
     * product_info empty while user keeps its rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //newversion  大于oldVersion 则往下执行，必须防止内部出现异常
        if (newVersion > oldVersion) {
            // An exception skips the rest of the running branch and does not propagate, so the
            // open still completes and SQLiteOpenHelper records the new version.
            try {
                //删除旧版本的缓存表，并重建基础表
                if (oldVersion == 1) {

                    // No drop method touches proto_uxInfo, so creating it first is not undone by
                    // the drops below.
                    createTable_v9(db);//建表proto_uxInfo

                    dropTable_v1(db);

                    // For oldVersion 1 nothing base was dropped, so this only ensures user,
                    // page_info and product_info exist.
                    createTable_v0(db);
                }

                if (oldVersion == 2) {

                    createTable_v9(db);//建表proto_uxInfo

                    dropTable_v2(db);

                    dropTable_v1(db);

                    createTable_v0(db);

                }

                if (oldVersion == 3) {

                    createTable_v9(db);//建表proto_uxInfo

                    dropTable_v3(db);

                    dropTable_v2(db);

                    dropTable_v1(db);

                    createTable_v0(db);

                }

                if (oldVersion == 4) {

                    createTable_v9(db);//建表proto_uxInfo

                    dropTable_v4(db);

                    dropTable_v3(db);

                    dropTable_v2(db);

                    dropTable_v1(db);

                    createTable_v0(db);

                }

                if(oldVersion==5){

                    createTable_v9(db);//建表proto_uxInfo

                    dropTable_v5(db);

                     dropTable_v4(db);

                     dropTable_v3(db);

                     dropTable_v2(db);

                     dropTable_v1(db);

                     createTable_v0(db);


                }

                if(oldVersion==6){

                    createTable_v9(db);//建表proto_uxInfo

                    dropTable_v6(db);

                    dropTable_v5(db);

                    dropTable_v4(db);

                     dropTable_v3(db);

                     dropTable_v2(db);

                     dropTable_v1(db);

                     createTable_v0(db);

                }

                if(oldVersion==7){

                    createTable_v9(db);//建表proto_uxInfo

                    dropTable_v7(db);

                    dropTable_v6(db);

                    dropTable_v5(db);

                    dropTable_v4(db);

                    dropTable_v3(db);

                    dropTable_v2(db);

                    dropTable_v1(db);

                    createTable_v0(db);

                }
                if(oldVersion==8){

                    createTable_v9(db);//建表proto_uxInfo

                    dropTable_v8(db);

                    dropTable_v7(db);

                    dropTable_v6(db);

                    dropTable_v5(db);

                    dropTable_v4(db);

                    dropTable_v3(db);

                    dropTable_v2(db);

                    dropTable_v1(db);

                    createTable_v0(db);

                }


            } catch (Exception e) {
                // logDebug has an empty body in LogUtil2, so this message is not written anywhere.
                LogUtil2.logDebug("SqliteDBHelper", "------> Database upgrade faile !");
            }
        }


    }
}
