/*
 * Moves calendar events between the device calendar provider and XML files, using CalendarEvent
 * for XML conversion and for provider reads and writes. Overwriting the device first deletes the
 * events of every local calendar, then inserts the given list into the first calendar row the
 * provider returns. Provider access goes through the app-wide context from ApiEnvironment, and
 * most failures are logged and rethrown.
 */
package com.cn21.ecloud.cloudbackup.api.data;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Entity;
import android.content.EntityIterator;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.cn21.ecloud.cloudbackup.api.common.model.CalendarEvent;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.SystemUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

@SuppressLint("NewApi")
public class CalendarHelper {

	private static final Logger LOGGER = LoggerFactory.getLogger();

	private CalendarHelper() {
	}

	/**
	 * Returns the _ID of the first row of an unsorted, unfiltered query over all calendars, or
	 * null when there is no cursor or no row; a SecurityException from the provider reaches the
	 * caller.
	 */
	public static Integer getFirstCalendarContractId() throws SecurityException {
		Context context = ApiEnvironment.getAppContext();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		Integer calendarId = null;
		try {
			cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
					null, null, null, null);
			// No calendar row means no default calendar account
			if (cursor != null && cursor.moveToFirst()) {
				calendarId = cursor.getInt(cursor
						.getColumnIndex(CalendarContract.Calendars._ID));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		if (calendarId != null) {
			LOGGER.debug("获取首个本地日历账号Id：" + calendarId);
		} else {
			LOGGER.debug("无法获取本地日历账号的Id，默认日历账号不存在");
		}
		return calendarId;
	}

	/**
	 * Does nothing when SystemUtils.isCalendarEnable() is false. The calendar id is resolved
	 * before anything is removed, so a device with no calendar throws and keeps its events; if the
	 * write fails after removal, the deleted events stay deleted.
	 */
	public static void overwriteLocalCalendarEvents(
			List<CalendarEvent> calendarEvents) throws Exception {
		if (SystemUtils.isCalendarEnable()) {
			Integer calendarId = getFirstCalendarContractId();
			if (calendarId == null) {
				String message = "覆盖本地日历事件失败：无法获取本地日历账号的Id";
				LOGGER.warn(message);
				throw new Exception(message);
			}
			// Clears events in every calendar, not only the target one, so the device ends up
			// holding just the given list.
			removeAllCalendarEvents();
			try {
				CalendarEvent.writeToLocal(calendarId, calendarEvents);
				LOGGER.debug("覆盖本地日历事件成功");
			} catch (Exception e) {
				LOGGER.warn("覆盖本地日历事件失败：" + e.getLocalizedMessage());
				// 再抛出异常
				throw e;
			}
		}
	}

	/**
	 * Decodes the file as UTF-8 and passes the text to CalendarEvent.fromXml; the stream is closed
	 * on every path, and open, read or parse failures are logged and rethrown.
	 */
	public static List<CalendarEvent> readCalendarEventsFromXmlFile(
			String filePath) throws Exception {
		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(filePath);
			int length = inStream.available();
			byte[] buffer = new byte[length];
			inStream.read(buffer);
			String xmlContent = new String(buffer, "UTF-8");
			return CalendarEvent.fromXml(xmlContent);
		} catch (Exception e) {
			LOGGER.warn("无法读取日历事件文件：" + e.getLocalizedMessage());
			// 再抛出异常
			throw e;
		} finally {
			FileUtils.closeQuietly(inStream);
		}
	}

	/**
	 * Never returns null, because a null from readFromLocal becomes Collections.emptyList(), which
	 * is immutable, so callers must copy it before adding.
	 */
	public static List<CalendarEvent> readLocalCalendarEvents() throws Exception {
		List<CalendarEvent> localEvent = null;
		try {
			localEvent = CalendarEvent.readFromLocal();
			LOGGER.debug("读取本地日历事件成功");
		} catch (Exception e) {
			LOGGER.debug("读取本地日历事件失败：" + e.getLocalizedMessage());
			// 再抛出异常
			throw e;
		}
		return localEvent == null ? Collections.<CalendarEvent> emptyList()
				: localEvent;
	}

	/**
	 * Deletes events calendar by calendar, matching Events.CALENDAR_ID against each calendar row's
	 * _ID; with no calendars it returns without deleting.
	 */
	public static void removeAllCalendarEvents() throws SecurityException {
		Cursor calendarCursor = null;
		EntityIterator entityIterator = null;
		Context context = ApiEnvironment.getAppContext();
		ContentResolver resolver = context.getContentResolver();
		try {
			calendarCursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
					null, null, null, null);
			if (calendarCursor == null || calendarCursor.getCount() <= 0) {
				return;
			}
			entityIterator = CalendarContract.CalendarEntity
					.newEntityIterator(calendarCursor);
			if (entityIterator == null || !entityIterator.hasNext()
					) {
				return;
			}
			while (entityIterator.hasNext()) {
				Entity entity = entityIterator.next();
				String calendarId = entity.getEntityValues().getAsString(
						CalendarContract.Calendars._ID);
				resolver.delete(CalendarContract.Events.CONTENT_URI,
						CalendarContract.Events.CALENDAR_ID + "=?",
						new String[] { calendarId });
			}
		} finally {
			if (calendarCursor != null) {
				calendarCursor.close();
			}
			if (entityIterator != null) {
				entityIterator.close();
			}
		}
	}

	public static void writeCalendarEventsToXmlFile(String filePath,
			List<CalendarEvent> calendarEvents) throws Exception {
		FileOutputStream outStream = null;
		try {
			// Opening the stream truncates any existing file at filePath.
			outStream = new FileOutputStream(filePath);
			String xmlContent = CalendarEvent.toXml(calendarEvents);
			outStream.write(xmlContent.getBytes());
			outStream.flush();
			// sync() forces the bytes to the storage device before close, so the file is complete
			// on disk when the method returns.
			outStream.getFD().sync();
		} catch (Exception e) {
			LOGGER.warn("无法将日历事件写入文件：" + e.getLocalizedMessage());
			// 再抛出异常
			throw e;
		} finally {
			FileUtils.closeQuietly(outStream);
		}
	}

}
