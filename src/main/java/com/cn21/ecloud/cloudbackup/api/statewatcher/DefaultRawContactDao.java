/*
 * Implements RawContactDao with two sources. Raw-contact ids and versions come from the Android
 * contacts provider, and a snapshot table lives in a private SQLite file under
 * ApiConstants.API_LOCAL_ROOT. The nested open helper creates the table, and a ContextWrapper
 * redirects the file location. Every snapshot method opens a database, runs its writes inside a
 * transaction, logs any exception instead of throwing, and closes the database before returning,
 * so no connection is held between calls.
 */
package com.cn21.ecloud.cloudbackup.api.statewatcher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.util.MultiThreadSQLiteOpenHelper;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class DefaultRawContactDao implements RawContactDao {

    private final static Logger LOGGER = LoggerFactory.getLogger();

    private Context mContext;
    private ContactVersionDBOpenHelper mDBOpenHelper;

    /**
     * Open helper for schema version 1; passing DatabaseContext instead of the caller's context
     * makes the file land in the api root folder.
     */
    private static class ContactVersionDBOpenHelper extends MultiThreadSQLiteOpenHelper {
        private static final Logger LOGGER = LoggerFactory.getLogger();

        public static final String DB_NAME = "contact_versions.sqlite";

        public static final String TABLE_NAME = "contact_version";

        public static final String COLUMN_RAW_CONTACT_ID = "raw_contact_id";

        public static final String COLUMN_VERSION = "version";

        public static final String COLUMN_MODIFIED = "modified";

        public static final String COLUMN_UUID = "uuid";

        public ContactVersionDBOpenHelper(Context context) {
            super(new DatabaseContext(context), DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
            // raw_contact_id is the primary key, so the table holds at most one row per raw
            // contact; modified holds 1 or 0 and uuid may be NULL.
            sb.append(COLUMN_RAW_CONTACT_ID).append(" INTEGER PRIMARY KEY,");
            sb.append(COLUMN_VERSION).append(" INTEGER,");
            sb.append(COLUMN_MODIFIED).append(" INTEGER,");
            sb.append(COLUMN_UUID).append(" TEXT);");
            String sql = sb.toString();
            LOGGER.debug("create table sql: %s", sql);
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

    }

    /* keeps the database file under ApiConstants.API_LOCAL_ROOT instead of the app's database folder */
    private static class DatabaseContext extends ContextWrapper {
        public DatabaseContext(Context base) {
            super(base);
        }

        @Override
        public File getDatabasePath(String name) {
            File folder = new File(ApiConstants.API_LOCAL_ROOT);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            return new File(ApiConstants.API_LOCAL_ROOT + name);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                SQLiteDatabase.CursorFactory factory,
                DatabaseErrorHandler errorHandler) {
            // The error handler is dropped; both overloads end up in the three-argument version
            // below.
            return openOrCreateDatabase(name, mode, factory);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
            // Opens the file by its absolute path; the mode argument is not used.
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory);
        }

    }

    public DefaultRawContactDao(Context context) {
        mContext = context;
        mDBOpenHelper = new ContactVersionDBOpenHelper(mContext);
    }

    @Override
    public void removeAllContactSnapshot() {
        // Deletes the database file at the same path that DatabaseContext builds; the result of
        // delete is ignored, so a missing file is not an error.
        File dbFile = new File(ApiConstants.API_LOCAL_ROOT + ContactVersionDBOpenHelper.DB_NAME);
        dbFile.delete();
    }

    @Override
    public List<ContactVersionPair> readPhoneContactVersions() {
        List<ContactVersionPair> txtUiContacts = new ArrayList<ContactVersionPair>();
        ContentResolver resolver = mContext.getContentResolver();
        if (resolver != null) {
            Cursor cursor = null;
            try {
                // No selection or sort order is given, so every raw contact row is returned in
                // provider order, with only its id and version.
                cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{
                        ContactsContract.RawContacts._ID,
                        ContactsContract.RawContacts.VERSION,
                }, null, null, null);
                // An empty cursor reports isAfterLast as true, so the do-while below only runs
                // when there is at least one row.
                if (cursor != null && !cursor.isAfterLast()) {
                    cursor.moveToFirst();

                    int idIndex = cursor.getColumnIndex(ContactsContract.RawContacts._ID);
                    int versionIndex = cursor.getColumnIndex(ContactsContract.RawContacts.VERSION);
                    do {
                        ContactVersionPair pair = new ContactVersionPair();
                        pair.setId(cursor.getLong(idIndex));
                        pair.setVersion(cursor.getInt(versionIndex));
                        txtUiContacts.add(pair);
                        cursor.moveToNext();
                    } while (!cursor.isAfterLast());
                }
            } catch (Exception e) {
                // A failed query is only logged. The returned list may then be empty or hold the
                // rows read so far, and each pair keeps modified false and a null uuid.
                CommonUtils.logException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return txtUiContacts;
    }

    @Override
    public List<ContactVersionPair> readContactVersionSnapshot(boolean onlyModified) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<ContactVersionPair> result = new ArrayList<ContactVersionPair>();
        // With onlyModified true, only rows whose modified column is 1 are returned; with false,
        // the null selection returns every row.
        String selection = onlyModified ? ContactVersionDBOpenHelper.COLUMN_MODIFIED + " = 1" : null;
        try {
            db = mDBOpenHelper.getReadableDatabase();
            cursor = db.query(ContactVersionDBOpenHelper.TABLE_NAME, new String[]{
                            ContactVersionDBOpenHelper.COLUMN_RAW_CONTACT_ID,
                            ContactVersionDBOpenHelper.COLUMN_VERSION,
                            ContactVersionDBOpenHelper.COLUMN_MODIFIED,
                            ContactVersionDBOpenHelper.COLUMN_UUID,
                    }, selection, null, null, null, null
            );

            if (cursor != null && !cursor.isAfterLast()) {
                cursor.moveToFirst();
                int rawContactIdIndex = cursor.getColumnIndex(ContactVersionDBOpenHelper.COLUMN_RAW_CONTACT_ID);
                int versionIndex = cursor.getColumnIndex(ContactVersionDBOpenHelper.COLUMN_VERSION);
                int modifiedIndex = cursor.getColumnIndex(ContactVersionDBOpenHelper.COLUMN_MODIFIED);
                int uuidIndex = cursor.getColumnIndex(ContactVersionDBOpenHelper.COLUMN_UUID);
                do {
                    ContactVersionPair pair = new ContactVersionPair();

                    pair.setId(cursor.getLong(rawContactIdIndex));
                    pair.setVersion(cursor.getInt(versionIndex));
                    // Booleans were stored as 1 or 0, so any other value reads as false.
                    pair.setModified(cursor.getInt(modifiedIndex) == 1);
                    pair.setUuid(cursor.getString(uuidIndex));

                    result.add(pair);
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }
        } catch (Exception e) {
            // Errors yield an empty or partial list. recordChangedContactVersions treats an empty
            // list as the first run and rewrites the whole snapshot with every contact marked
            // modified.
            CommonUtils.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    @Override
    public void updateContactVersionSnapshotUuid(Map<Long, String> rawContactIdToUuidMap) {
        SQLiteDatabase db = null;
        try {
            db = mDBOpenHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Runs one UPDATE per map entry, matched by raw contact id; an id with no row
                // changes nothing, and a null value sets uuid to NULL.
                for (Long rawContactId : rawContactIdToUuidMap.keySet()) {
                    String uuid = rawContactIdToUuidMap.get(rawContactId);
                    ContentValues values = new ContentValues();
                    values.put(ContactVersionDBOpenHelper.COLUMN_UUID, uuid);
                    db.update(ContactVersionDBOpenHelper.TABLE_NAME, values, ContactVersionDBOpenHelper.COLUMN_RAW_CONTACT_ID
                            + " = ?", new String[]{String.valueOf(rawContactId)});
                }
                // Reached only if every update ran; otherwise endTransaction rolls all of them
                // back.
                db.setTransactionSuccessful();
            } finally {
                // endTransaction must run before close in the outer finally; it commits only when
                // setTransactionSuccessful was reached.
                db.endTransaction();
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    @Override
    public void overwriteContactVersionSnapshot(List<ContactVersionPair> newSnapshot) {
        SQLiteDatabase db = null;
        try {
            db = mDBOpenHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                // Clearing and refilling happen in one transaction, so an exception before
                // setTransactionSuccessful leaves the previous snapshot intact.
                db.delete(ContactVersionDBOpenHelper.TABLE_NAME, null, null);
                for (ContactVersionPair pair : newSnapshot) {
                    ContentValues values = new ContentValues();
                    values.put(ContactVersionDBOpenHelper.COLUMN_RAW_CONTACT_ID, pair.getId());
                    values.put(ContactVersionDBOpenHelper.COLUMN_VERSION, pair.getVersion());
                    values.put(ContactVersionDBOpenHelper.COLUMN_MODIFIED, pair.isModified());
                    values.put(ContactVersionDBOpenHelper.COLUMN_UUID, pair.getUuid());
                    // insert reports a failure such as a duplicate id by returning -1 instead of
                    // throwing, so that row is skipped while the rest still commit.
                    db.insert(ContactVersionDBOpenHelper.TABLE_NAME, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void updateAllContactVersionSnapshotsModified(boolean modified) {
        SQLiteDatabase db = null;
        try {
            db = mDBOpenHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            // Written as 1 or 0 so that the modified = 1 filter in readContactVersionSnapshot
            // matches it.
            values.put(ContactVersionDBOpenHelper.COLUMN_MODIFIED, modified ? 1 : 0);

            db.beginTransaction();
            try {
                // A null where clause updates every row of the table.
                db.update(ContactVersionDBOpenHelper.TABLE_NAME, values, null, null);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
