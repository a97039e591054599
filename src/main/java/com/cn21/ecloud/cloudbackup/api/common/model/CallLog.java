/*
 * Represents one phone call record and moves it between the device call log, XML, JSON and
 * provider inserts. Device reads go through queryCallLog and readFromLocal, which return the five
 * columns as CallLog objects. Backups go out through toXml and writeToXml and come back through
 * fromXml and readFromXml, which share the same tag names and the FORMATTER timestamp pattern.
 * Restores use writeToLocal, which batches toInsertOperations, or insertToSqlite, which inserts
 * one row directly.
 */
package com.cn21.ecloud.cloudbackup.api.common.model;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.common.AbstractCustomModel;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.PermissionUtils;
import com.google.gson.Gson;

import java.io.Reader;
import java.io.StringReader;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * 电话通话记录。
 */
public class CallLog extends AbstractCustomModel {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger();

	/**
	 * Formats StartTime with millisecond precision in the default time zone, so writeToXml
	 * followed by fromXml in the same zone restores the exact epoch millis.
	 */
	@SuppressLint("SimpleDateFormat")
	private static final DateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

	/**
	 * Columns fetched by the duplicate check in insertToSqlite; only whether a row exists is used,
	 * not the values.
	 */
	public static final String[] PROJECTIONS = new String[] {
			"_id",
			"name",
			"number",
			"type",
			"date"
	};

	/**
	 * Requires the root element to be CallLogs, otherwise it throws IllegalArgumentException. Each
	 * CallLog start tag is handed to readFromXml, which returns with the parser on that record's
	 * end tag, and the loop then steps past it. A root with no CallLog children gives an empty
	 * list.
	 */
	public static List<CallLog> fromXml(String xml) throws Exception {
		Reader reader = new StringReader(xml);
		try {
			List<CallLog> callLogs = new ArrayList<CallLog>();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(reader);
			parser.next();
			if (!"CallLogs".equals(parser.getName())) {
				throw new IllegalArgumentException("Xml root tag must be 'CallLogs'");
			}
			while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG && "CallLog".equals(parser.getName())) {
					callLogs.add(readFromXml(parser));
				}
				parser.next();
			}
			return callLogs;
		} finally {
			reader.close();
		}
	}

	/**
	 * Expects a JSON array of objects that each carry duration, number, type and date. A missing
	 * key or a non-object element throws. Name is always set to the empty string, because the JSON
	 * holds no name.
	 */
	public static List<CallLog> json2Calllog(String jsonString) throws Exception{
		ArrayList<CallLog> retList = new ArrayList<CallLog>(); 
		JSONArray jsonArr = new JSONArray(jsonString);
		for(int i = 0; i < jsonArr.length(); i ++){
			JSONObject callLogJson = (JSONObject)jsonArr.get(i);
			long duration = callLogJson.getLong("duration");
			String number = callLogJson.getString("number");
			int type = callLogJson.getInt("type");
			long date = callLogJson.getLong("date");
			retList.add(new CallLog(duration, "", number, type, date));
		}
		
		return retList;
	}
	
	/**
	 * Returns an empty list when READ_CALL_LOG is not granted or the provider returns a null
	 * cursor. No sort order is passed, so rows come in the provider's default order.
	 */
	public static ArrayList<CallLog> queryCallLog() {
		String[] projection = {android.provider.CallLog.Calls.DURATION, android.provider.CallLog.Calls.CACHED_NAME, android.provider.CallLog.Calls.NUMBER, android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.DATE};
		 ArrayList<CallLog> retCallLog = new ArrayList<CallLog>();
		Context context = ApiEnvironment.getAppContext();
		if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_CALL_LOG)) {
			return retCallLog;
		}
		Cursor cursor = ApiEnvironment.getAppContext().getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, projection, null, null, null);
		if (null != cursor) {
			try {
				if (cursor.moveToFirst()) {
					do{
						long duration =cursor.getLong(cursor.getColumnIndex(android.provider.CallLog.Calls.DURATION));
						String name = cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME));
						String number =cursor.getString(cursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER));
						int type = cursor.getInt(cursor.getColumnIndex(android.provider.CallLog.Calls.TYPE));
						long date = cursor.getLong(cursor.getColumnIndex(android.provider.CallLog.Calls.DATE));
						retCallLog.add(new CallLog(duration, name, number, type, date));
					}while (cursor.moveToNext());
				}
			} finally {
				cursor.close();
			}
		}
		
		return retCallLog;
	}
	/**
	 * Never returns null: any exception from the query is logged and replaced by an empty list.
	 */
	public static List<CallLog> readFromLocal() {
		ArrayList<CallLog> retCallLog = null;
		try {
			retCallLog = queryCallLog();
		} catch (Exception e) {
			CommonUtils.logException(e);
			retCallLog = new ArrayList<CallLog>();
		}
		return retCallLog;
	}

	/**
	 * The parser must sit on a CallLog start tag, otherwise this returns null without moving it.
	 * Each child element is read with nextText, so children must hold only text. Empty values are
	 * skipped and leave the field at 0 or null, and unknown tags are ignored. StartTime is parsed
	 * back to epoch millis with FORMATTER.
	 */
	public static CallLog readFromXml(XmlPullParser xmlPullParser) throws Exception {
		if ("CallLog".equals(xmlPullParser.getName())) {
			CallLog callLog = new CallLog();
			xmlPullParser.next();
			while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !"CallLog".equals(xmlPullParser.getName())) {
				if (xmlPullParser.getEventType() == XmlPullParser.START_TAG) {
					String name = xmlPullParser.getName();
					String value = xmlPullParser.nextText();
					if (!TextUtils.isEmpty(value)) {
						if ("Flags".equals(name)) {
							callLog.setType(Integer.valueOf(value));
						} else if ("Duration".equals(name)) {
							callLog.setDuration(Long.valueOf(value));
						} else if ("StartTime".equals(name)) {
							callLog.setDate(FORMATTER.parse(value).getTime());
						} else if ("ContactName".equals(name)) {
							callLog.setName(value);
						} else if ("PhoneNumber".equals(name)) {
							callLog.setNumber(value);
						}
					}
				}
				xmlPullParser.next();
			}
			return callLog;
		} else {
			return null;
		}
	}

	/**
	 * Uses the root name CallLogs, the same one fromXml requires.
	 */
	public static String toXml(List<CallLog> contentData) throws Exception {
		return AbstractCustomModel.toXml("CallLogs", contentData);
	}

	/**
	 * Errors are logged, not rethrown. Batches applied before the failure stay in the call log.
	 */
	public static void writeToLocal(List<CallLog> contentData) {
		try {
			AbstractCustomModel.writeToLocal("call_log", contentData);
		} catch (Exception e) {
			LOGGER.error(e);
		}
	}

	/**
	 * Copied from and written to Calls.DATE, which holds milliseconds since the epoch.
	 */
	private long date;
	private long duration;
	private String name;
	private String number;
	private int type;

	public CallLog() {
	}

	public CallLog(long duration, String name, String number, int type, long date) {
		this.duration = duration;
		this.name = name;
		this.number = number;
		this.type = type;
		this.date = date;
	}

	/**
	 * Compares all five fields, with TextUtils.equals treating two null strings as equal. This
	 * matches the fields hashed in hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		CallLog other = (CallLog) obj;
		if (type != other.type) {
			return false;
		}
		if (duration != other.duration) {
			return false;
		}
		if (date != other.date) {
			return false;
		}
		if (!TextUtils.equals(name, other.name)) {
			return false;
		}
		if (!TextUtils.equals(number, other.number)) {
			return false;
		}
		return true;
	}

	public long getDate() {
		return date;
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * Concatenates date and number with no separator. For example, date 1000 and number "10086"
	 * give "100010086". Type is not part of this key.
	 */
	@Override
	public String getKey() {
		return String.valueOf(date) + number;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public int getType() {
		return type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds each 64-bit long into an int by XOR-ing its high and low halves.
		result = prime * result + (int) (date ^ (date >>> 32));
		result = prime * result + (int) (duration ^ (duration >>> 32));
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		result = prime * result + type;
		return result;
	}

	@Override
	public boolean insertToSqlite(boolean replaceIfExists) throws SecurityException {
		ContentResolver resolver = ApiEnvironment.getAppContext().getContentResolver();
		if (replaceIfExists) {
			Cursor cursor = resolver.query(android.provider.CallLog.Calls.CONTENT_URI, PROJECTIONS,
					android.provider.CallLog.Calls.DATE + " = ?" + " and " + android.provider.CallLog.Calls.NUMBER
							+ "=?", new String[] {String.valueOf(date), String.valueOf(number)},
					android.provider.CallLog.Calls.DATE + " desc");
			// The cursor is closed on both paths: here when a match is found, and below when none
			// is.
			if (cursor != null && cursor.moveToFirst()) {
				cursor.close();
				return false;
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		ContentValues values = new ContentValues();
		values.put(android.provider.CallLog.Calls.CACHED_NAME, name);
		values.put(android.provider.CallLog.Calls.NUMBER, number);
		// Stores type as given, without the clamp that toInsertOperations applies.
		values.put(android.provider.CallLog.Calls.TYPE, type);
		values.put(android.provider.CallLog.Calls.DATE, date);
		values.put(android.provider.CallLog.Calls.DURATION, duration);
		resolver.insert(android.provider.CallLog.Calls.CONTENT_URI, values);

		return true;
	}

	@Override
	public String mapKey() {
		// Joins number, type and date with "|". For example, "10086|2|1000".
		return number+"|"+type+"|"+date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public List<ContentProviderOperation> toInsertOperations() {
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(android.provider.CallLog.Calls.CONTENT_URI);
		builder.withValue(android.provider.CallLog.Calls.NUMBER, number);
		builder.withValue(android.provider.CallLog.Calls.DATE, date);
		builder.withValue(android.provider.CallLog.Calls.DURATION, duration); // 单位为秒
		// Any type above MISSED_TYPE is stored as MISSED_TYPE, so a value of 5 is written as a
		// missed call. Values at or below it, including 0 or negatives, pass through unchanged.
		if (type <= android.provider.CallLog.Calls.MISSED_TYPE) {
			builder.withValue(android.provider.CallLog.Calls.TYPE, type);
		} else {
			builder.withValue(android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.MISSED_TYPE);
		}
		builder.withValue(android.provider.CallLog.Calls.CACHED_NAME, name);
		// Always returns a single insert operation, which writeToLocal counts as one model in its
		// batch.
		List<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(builder.build());
		return ops;
	}

	@Override
	public String toJson() {
		// Gson writes only the instance fields date, duration, name, number and type, because
		// static fields are left out.
		return new Gson().toJson(this);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CallLog [duration=");
		builder.append(duration);
		builder.append(", name=");
		builder.append(name);
		builder.append(", number=");
		builder.append(number);
		builder.append(", type=");
		builder.append(type);
		builder.append(", date=");
		builder.append(date);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public void writeToXml(XmlSerializer serializer) throws Exception {
		serializer.startTag(null, "CallLog");

		serializer.startTag(null, "Flags");
		serializer.text(String.valueOf(type));
		serializer.endTag(null, "Flags");

		serializer.startTag(null, "Duration");
		serializer.text(String.valueOf(duration));
		serializer.endTag(null, "Duration");

		serializer.startTag(null, "StartTime");
		serializer.text(FORMATTER.format(new Date(date)));
		serializer.endTag(null, "StartTime");

		serializer.startTag(null, "ContactName");
		if (null != name) {
			serializer.text(name);
		}
		serializer.endTag(null, "ContactName");

		serializer.startTag(null, "PhoneNumber");
		serializer.text(number);
		serializer.endTag(null, "PhoneNumber");

		serializer.endTag(null, "CallLog");
	}
}
