package com.cn21.ecloud.data.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.ecloud.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot service channels of the service page: the ones the user shows (selected 1) and the
 * others (selected 0), each list kept in the order it was saved. The table lives in the app's small
 * database and is made on first use.
 */
public class HotServiceDao {

    private static final String TABLE = "hot_service_channel";

    private static HotServiceDao instance;

    private final SQLiteOpenHelper helper;
    private boolean tableReady;

    private HotServiceDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static synchronized HotServiceDao getInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new HotServiceDao(helper);
        }
        return instance;
    }

    private synchronized SQLiteDatabase database() {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!tableReady) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (position INTEGER, selected INTEGER,"
                    + " id INTEGER, name TEXT, corner_mark INTEGER, order_id INTEGER, icon TEXT, url TEXT,"
                    + " appid TEXT, doaction TEXT, actiontype TEXT, ssomode TEXT, opentype TEXT,"
                    + " scope_type INTEGER, mandatory_push INTEGER)");
            tableReady = true;
        }
        return db;
    }

    public List<ChannelItem> getSelectedChannels() {
        return query(1);
    }

    public List<ChannelItem> getOtherChannels() {
        return query(0);
    }

    /** The channels shown on the service page: the selected ones. */
    public List<ChannelItem> getHotServiceItems() {
        return getSelectedChannels();
    }

    public List<ChannelItem> getOtherServiceItems() {
        return getOtherChannels();
    }

    public void saveSelectedChannels(List<ChannelItem> channels) {
        save(channels, 1);
    }

    public void saveOtherChannels(List<ChannelItem> channels) {
        save(channels, 0);
    }

    public synchronized void deleteAll() {
        database().delete(TABLE, null, null);
    }

    private synchronized ArrayList<ChannelItem> query(int selected) {
        ArrayList<ChannelItem> channels = new ArrayList<ChannelItem>();
        Cursor c = database().query(TABLE, null, "selected = ?", new String[] {String.valueOf(selected)},
                null, null, "position");
        try {
            while (c.moveToNext()) {
                ChannelItem item = new ChannelItem();
                item.id = c.getInt(c.getColumnIndex("id"));
                item.name = c.getString(c.getColumnIndex("name"));
                item.cornerMark = c.getInt(c.getColumnIndex("corner_mark"));
                item.orderId = c.getInt(c.getColumnIndex("order_id"));
                item.selected = selected;
                item.icon = c.getString(c.getColumnIndex("icon"));
                item.url = c.getString(c.getColumnIndex("url"));
                item.appid = c.getString(c.getColumnIndex("appid"));
                item.doaction = c.getString(c.getColumnIndex("doaction"));
                item.actiontype = c.getString(c.getColumnIndex("actiontype"));
                item.ssomode = c.getString(c.getColumnIndex("ssomode"));
                item.opentype = c.getString(c.getColumnIndex("opentype"));
                item.scopeType = c.getInt(c.getColumnIndex("scope_type"));
                item.mandatoryPush = c.getInt(c.getColumnIndex("mandatory_push"));
                channels.add(item);
            }
        } finally {
            c.close();
        }
        return channels;
    }

    private synchronized void save(List<ChannelItem> channels, int selected) {
        if (channels == null) {
            return;
        }
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            for (int i = 0; i < channels.size(); i++) {
                ChannelItem item = channels.get(i);
                ContentValues values = new ContentValues();
                values.put("position", i);
                values.put("selected", selected);
                values.put("id", item.id);
                values.put("name", item.name);
                values.put("corner_mark", item.cornerMark);
                values.put("order_id", item.orderId);
                values.put("icon", item.icon);
                values.put("url", item.url);
                values.put("appid", item.appid);
                values.put("doaction", item.doaction);
                values.put("actiontype", item.actiontype);
                values.put("ssomode", item.ssomode);
                values.put("opentype", item.opentype);
                values.put("scope_type", item.scopeType);
                values.put("mandatory_push", item.mandatoryPush);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
