package com.cn21.ecloud.cloudbackup.api.common.model;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.common.AbstractCustomModel;
import com.cn21.ecloud.cloudbackup.api.data.sms.SmsHelper;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.util.XmlUtils;
import com.cn21.ecloud.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class Sms extends AbstractCustomModel {

	private static final long serialVersionUID = 5465032305576869940L;
	
	private static final Logger LOGGER = LoggerFactory.getLogger();
	
	/**
	 * 16:30:48 096
	 */
	@SuppressLint("SimpleDateFormat")
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss SSS");

	/** 短信表的uri */
	public static final Uri SMS_URI_ALL = Uri.parse("content://sms/");

	/** 备份短信的字段 */
	public static final String[] PROJECTION = new String[] { "_id", "address",
			"date", "type", "body" };

	// 去掉 tab 符号与换行符号
	private static final Pattern BLANK_PATTERN = Pattern.compile("\\t|\r|\n");

	
	/**
	 * 解析xml流
	 */
	public static List<Sms> fromXml(String reader) throws Exception {
		// The XML arrives as a whole string and is read through this reader, which the finally
		// block closes even when parsing throws.
		Reader is = new StringReader(reader);
		try {
			List<Sms> smss = new ArrayList<Sms>();
			
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xml = factory.newPullParser();
			
			xml.setInput(is);
			
			// The first event after the start of the document must be the root start tag. Anything
			// else, such as a root named differently, throws IllegalArgumentException.
			xml.next();
			if (!"SMSRecord".equals(xml.getName())) {
				throw new IllegalArgumentException("Xml root tag must be 'SMSRecord'");
			}
			
			// Every event is scanned, so an SMS element at any depth is picked up. readFromXml
			// consumes everything up to the matching closing SMS tag, and the next() below then
			// moves past it.
			while (xml.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xml.getEventType() == XmlPullParser.START_TAG) {
					if ("SMS".equals(xml.getName())) {
						Sms sms = Sms.readFromXml(xml);
						smss.add(sms);
					}
				}
				xml.next();
			}
			return smss;
		} finally {
			is.close();
		}
	}

	/**
	 * 将短信插入本地，返回成功插入的条数
	 */
	@Deprecated
	public static int insertSmss(ArrayList<Sms> smss) {
		// Only successful inserts are counted. With duplicate checking on, a message whose date
		// and address already exist counts as zero.
		int count = 0;
		for (Sms sms : smss) {
			// 插入本地
			boolean inserted = sms.insertToSqlite(true);
			// 计数
			if (inserted) {
				count++;
			}
		}
		return count;
	}

	/**
	 * JSON转成AbstractCustomModel
	 * 
	 * @param smsJSON
	 */
	@Deprecated
	public static List<Sms> json2Sms(String smsJSON) throws Exception {
		ArrayList<Sms> smss = new ArrayList<Sms>();
		JSONArray smsArrayJSON = new JSONArray(smsJSON);
		for (int i = 0; i < smsArrayJSON.length(); i++) {
			// Each array element must be an object with id, type, date, address and body. A
			// missing key throws JSONException and discards the whole list.
			JSONObject smsJSONObject = (JSONObject) smsArrayJSON.get(i);
			int id = smsJSONObject.getInt("id");
			int type = smsJSONObject.getInt("type");
			long date = smsJSONObject.getLong("date");
			String address = smsJSONObject.getString("address");
			String body = smsJSONObject.getString("body");
			Sms sms = new Sms(id, type, date, address, body);
			smss.add(sms);
		}
		return smss;
	}

	/**
	 * 查询本地短信
	 */
	@Deprecated
	public static ArrayList<Sms> querySms() {
		ArrayList<Sms> smsList = new ArrayList<Sms>();
		smsList.clear();
		ContentResolver cr = ApiEnvironment.getAppContext()
				.getContentResolver();
		String[] projection = new String[] { "_id", "address", "person",
				"body", "date", "type" };
		// Rows are sorted by date ascending, then by address descending. A null cursor yields an
		// empty list.
		Cursor cur = cr.query(SMS_URI_ALL, projection, null, null,
				"date,address desc");
		if (null == cur) {
			return smsList;
		}
		if (cur.moveToFirst()) {
			do {
				int id = cur.getInt(cur.getColumnIndex("_id"));
				int type = cur.getInt(cur.getColumnIndex("type"));
				// The date column is read as a string and parsed. A non-numeric value throws
				// NumberFormatException.
				long date = Long.parseLong(cur.getString(cur
						.getColumnIndex("date")));
				String address = cur.getString(cur.getColumnIndex("address"));
				String body = cur.getString(cur.getColumnIndex("body"));
				Sms sms = new Sms(id, type, date, address, body);
				smsList.add(sms);
			} while (cur.moveToNext());
			cur.close();
		}
		return smsList;
	}
	
	public static List<Sms> readFromLocal() {
		List<Sms> smsList = null;
		// Any failure is logged and turned into an empty list, so callers cannot tell a failed
		// read from an empty inbox.
		try {
			smsList = readFromLocalQuery();
		} catch (Exception e) {
			CommonUtils.logException(e);
			smsList = new ArrayList<Sms>();
		}
		return smsList;
	}
	
	private static List<Sms> readFromLocalQuery() {
		List<Sms> smsList = new ArrayList<Sms>();
		ContentResolver cr = ApiEnvironment.getAppContext()
				.getContentResolver();
		String[] projection = new String[] { "address", "date", "read",
				"status", "type", "subject", "body" };
		Cursor cur = cr.query(SMS_URI_ALL, projection, null, null,
				"date,address desc");
		if (null == cur) {
			return smsList;
		}
		try {
			if (cur.moveToFirst()) {
				// Column indexes are looked up once, before the row loop, instead of once per row.
				int addressColumn = cur.getColumnIndex("address");
				int dateColumn = cur.getColumnIndex("date");
				int isReadColumn = cur.getColumnIndex("read");
				int statusColumn = cur.getColumnIndex("status");
				int typeColumn = cur.getColumnIndex("type");
				int subjectColumn = cur.getColumnIndex("subject");
				int bodyColumn = cur.getColumnIndex("body");
				do {
					Sms sms = new Sms();
					sms.address = cur.getString(addressColumn);
					sms.date = cur.getLong(dateColumn);
					sms.isRead = cur.getInt(isReadColumn);
					sms.status = cur.getInt(statusColumn);
					sms.type = cur.getInt(typeColumn);
					sms.subject = cur.getString(subjectColumn);
					// Of all the text columns, only the body goes through
					// XmlUtils.stripNonValidXMLCharacters before it is stored.
					sms.body = XmlUtils.stripNonValidXMLCharacters(cur.getString(bodyColumn));
					smsList.add(sms);
				} while (cur.moveToNext());
			}
		} finally {
			// The cursor is closed on every path, including when a column read throws.
			cur.close();
		}
		return smsList;
	}
	
	
	/**
	 * The parser must be positioned on an SMS start tag. Otherwise null is returned and the parser
	 * is not moved.
	 */
	public static Sms readFromXml(XmlPullParser xml) throws Exception {
		Sms sms = null;
		if ("SMS".equals(xml.getName())) {
			sms = new Sms();
			xml.next();
			String name;
			String text;
			while (!(xml.getEventType() == XmlPullParser.END_TAG && "SMS"
					.equals(xml.getName()))) {
				if (xml.getEventType() == XmlPullParser.START_TAG) {
					// 有值
					name = xml.getName();
					// nextText reads a text-only element and leaves the parser on its end tag. An
					// element that has child elements throws here.
					text = xml.nextText();
					// Empty elements are skipped, so their fields keep the defaults 0 or null.
					// Tags with unknown names are ignored.
					if (TextUtils.isEmpty(text) == false) {
						if ("Type".equals(name)) {
							// Non-numeric text in Type, Status or IsRead throws
							// NumberFormatException and aborts the whole parse.
							sms.type = Integer.valueOf(text);
						} else if ("Status".equals(name)) {
							sms.status = Integer.valueOf(text);
						} else if ("IsRead".equals(name)) {
							sms.isRead = Integer.valueOf(text);
						} else if ("Address".equals(name)) {
							sms.address = text;
						} else if ("Date".equals(name)) {
							sms.date = DATE_FORMAT.parse(text).getTime();
						} else if ("Subject".equals(name)) {
							sms.subject = text;
						} else if ("Body".equals(name)) {
							sms.body = text;
						}
					}
				}
				xml.next();
			}
		}
		return sms;
	}

	/**
	 * 把AbstractCustomModel转成JSON
	 * 
	 * @param sms
	 */
	@Deprecated
	public static String sms2Json(ArrayList<Sms> sms) throws Exception {
		// The TypeToken gives Gson the generic element type, which a plain List class would lose.
		Type smsType = new TypeToken<List<Sms>>() {
		}.getType();
		Gson gson = new Gson();
		return gson.toJson(sms, smsType);
	}

	public static String toXml(List<Sms> smss) throws Exception {
		// The root name passed to the inherited overload is the same one fromXml insists on.
		return toXml("SMSRecord", smss);
	}
	
	
	public static boolean writeToLocal(List<Sms> smss) {
		//如果不支持，则忽略
		if (!SmsHelper.allowWriteSmsDatabaseAfterKitKat()) {
			//忽略
			return false;
		}
		
		boolean written = false;
		try {
			
			String[] IDS = { "_id", "address", "date", "type", "body" };

			
			// The batch write is delegated to the inherited overload. Its outcome is not checked
			// here.
			writeToLocal("sms", smss);
			
			

			// insert a fake text on the com.android.providers database
			ContentValues values = new ContentValues();
			// A placeholder message is inserted, then the first row matching its address and body
			// is looked up and deleted by _id. Only that single matching row is removed.
			values.put("address", "blank_addr");
			values.put("body", "blank_msg");
			values.put("date", System.currentTimeMillis());
			values.put("type", 1);
			values.put("read", 1);
			ApiEnvironment.getAppContext()
					.getContentResolver()
					.insert(Uri.parse("content://sms/"),
							values);
			// find the test_text just inserted and delete it
			String smsres = "address" + " = 'blank_addr' and body = 'blank_msg'";
			Cursor smsc = ApiEnvironment.getAppContext().getContentResolver()
					.query(Uri.parse("content://sms/"), IDS,
							smsres, null, null);
			if (smsc != null) {
				if (smsc.moveToFirst()) {
					int col = smsc.getColumnIndex("_id");
					int row = smsc.getInt(col);
					// delete the text
					ApiEnvironment
							.getAppContext()
							.getContentResolver()
							.delete(Uri.parse("content://sms/"), "_id"
											+ " = " + row, null);
				}
				smsc.close();
			}
			// The result is true whenever no exception escapes, even when the placeholder lookup
			// returns no cursor.
			written = true;
		} catch (Exception e) {
			LOGGER.error(e);
		}
		return written;
	}
	
	

	/** id */
	private int id;
	/** 日期 */
	public long date;
	/** 类型 */
	public int type;
	/** 电话号码 */
	public String address;
	/** 状态 */
	public int status;
	/** 1 为已读 */
	public int isRead;
	/** 主题 */
	public String subject;
	/** 短信内容 */
	public String body;

	public Sms() {
	}

	@Deprecated
	public Sms(int id, int type, long date, String address, String body) {
		super();
		this.id = id;
		this.type = type;
		this.date = date;
		this.address = address;
		this.body = body;
	}

	/**
	 * Identity rests on date, type, address and body. id, status, isRead and subject are ignored,
	 * and TextUtils.equals treats two null strings as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Sms other = (Sms) obj;
		if (date != other.date)
			return false;
		if (type != other.type)
			return false;
		if (!TextUtils.equals(address, other.address)) {
			return false;
		}
		if (!TextUtils.equals(body, other.body)) {
			return false;
		}

		return true;
	}

	/**
	 * @return the address
	 */
	@Deprecated
	public String getAddress() {
		// Besides returning a value, this rewrites the field itself. For example, "+86123" becomes
		// "123", so later equals, getKey and mapKey calls see the stripped form. A null address
		// returns "" but stays null.
		if (address == null) {
			return "";
		} else {
			if (address.startsWith("+86")) {
				address = address.substring(3, address.length());
			}
			return address;
		}
	}

	/**
	 * @return the body
	 */
	@Deprecated
	public String getBody() {
		return body;
	}

	/**
	 * @return the date
	 */
	@Deprecated
	public long getDate() {
		return date;
	}

	/**
	 * @return the id
	 */
	@Deprecated
	public int getId() {
		return id;
	}

	@Override
	@Deprecated
	public String getKey() {
		// There is no separator between the two parts, and a null address gives a "null" suffix.
		// For example, date 1000 and address "123" give "1000123".
		return String.valueOf(date) + address;
	}

	/**
	 * @return the type
	 */
	@Deprecated
	public int getType() {
		return type;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((address == null) ? 0 : address.hashCode());
		result = prime * result + ((body == null) ? 0 : body.hashCode());
		// The long date is folded into an int by XORing its high and low 32 bits, keeping the hash
		// consistent with equals over the same four fields.
		result = prime * result + (int) (date ^ (date >>> 32));
		result = prime * result + type;
		return result;
	}

	@Override
	@Deprecated
	public boolean insertToSqlite(boolean checkDup) {
		// A duplicate is a row with the same date and address. A null address is passed as the
		// string "null".
		if (checkDup) {
			// 插重检查
			ContentResolver cr = ApiEnvironment.getAppContext()
					.getContentResolver();
			Cursor cur = cr.query(SMS_URI_ALL, PROJECTION,
					"date = ? and address = ?",
					new String[] { Long.toString(date), String.valueOf(address) }, null);
			if (cur != null && cur.moveToFirst()) {
				cur.close();
				return false;
			}
			if (cur != null) {
				cur.close();
			}
		}
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", date);
		values.put("type", type);
		// The read flag is always written as 1, and status and subject are not written at all. The
		// method returns true without checking the result of the insert.
		values.put("read", 1);
		ApiEnvironment.getAppContext().getContentResolver()
				.insert(Uri.parse("content://sms/"), values);
		return true;
	}

	@Override
	public String mapKey() {
		// 发送时间+类型+号码+消息内容
		return date + "|" + type + "|" + address + "|" + (body == null ? 0 : body.hashCode());
	}

	/**
	 * @param address
	 *            the address to set
	 */
	@Deprecated
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @param body
	 *            the body to set
	 */
	@Deprecated
	public void setBody(String body) {
		if (body == null) {
			this.body = null;
		} else {
			// Tabs, carriage returns and line feeds are removed, so "a\tb\nc" becomes "abc".
			// Direct writes to the public field bypass this.
			this.body = BLANK_PATTERN.matcher(body).replaceAll("");
		}
	}

	/**
	 * @param date
	 *            the date to set
	 */
	@Deprecated
	public void setDate(long date) {
		this.date = date;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	@Deprecated
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	@Deprecated
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public List<ContentProviderOperation> toInsertOperations() {
		// Unlike insertToSqlite, this writes all seven stored fields, including isRead, status and
		// subject. The single operation is returned in a list so callers can batch it with others.
		ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(SMS_URI_ALL);
		builder.withValue("address", address);
		builder.withValue("date", date);
		builder.withValue("read", isRead);
		builder.withValue("status", status);
		builder.withValue("type", type);
		builder.withValue("subject", subject);
		builder.withValue("body", body);
		List<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
		list.add(builder.build());
		return list;
	}

	/**
	 * 返回记录所对应的JSON字符串
	 */
	@Override
	@Deprecated
	public String toJson() {
		Gson gson = new Gson();
		// Gson serializes every non-static, non-transient field, including the private id.
		return gson.toJson(this);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Sms [date=").append(date).append(", type=")
				.append(type).append(", address=").append(address)
				.append(", status=").append(status).append(", isRead=")
				.append(isRead).append(", subject=").append(subject)
				.append(", body=").append(body).append("]");
		return builder.toString();
	}

	@Override
	public void writeToXml(XmlSerializer xml) throws Exception {
		// Children are written in a fixed order, but readFromXml matches them by name, so the
		// order does not matter when reading.
		xml.startTag(null, "SMS");

		xml.startTag(null, "Type");
		xml.text(String.valueOf(type));
		xml.endTag(null, "Type");

		xml.startTag(null, "Status");
		xml.text(String.valueOf(status));
		xml.endTag(null, "Status");

		xml.startTag(null, "IsRead");
		xml.text(String.valueOf(isRead));
		xml.endTag(null, "IsRead");

		xml.startTag(null, "Address");
		// A null address is written as empty text, which readFromXml skips, so it reads back as
		// null.
		if (address != null) {
			xml.text(address);
		} else {
			xml.text("");
		}
		xml.endTag(null, "Address");

		xml.startTag(null, "Date");
		xml.text(DATE_FORMAT.format(new Date(date)));
		xml.endTag(null, "Date");

		xml.startTag(null, "Subject");
		if (subject != null) {
			// Subject and body go into CDATA sections so markup characters stay raw. A null leaves
			// the element empty, which reads back as null.
			xml.cdsect(subject);
		}
		xml.endTag(null, "Subject");

		xml.startTag(null, "Body");
		if (body != null) {
			xml.cdsect(body);
		}
		xml.endTag(null, "Body");

		xml.endTag(null, "SMS");
	}

}
