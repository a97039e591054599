package com.cn21.ecloud.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	
	/**
	 * Returns 0 when the string does not parse. The result is negative when the time is in the
	 * future.
	 */
	public static long secondsSince(String strVal,String format) {
		Date valDate = strToDate(strVal, format);
		long msSince = 0L;
		if(valDate != null){
			msSince = new Date().getTime() - valDate.getTime();
		}
		
		return msSince/1000L;
	}

    /**
     * 格式化日期，返回相对日期中文表述
     * @return String 日期字符串。yyyy-MM-dd
     */
	public static String formatRelativeDay(String strDate) {
		// strDate must be non-null and formatted exactly yyyy-MM-dd, or it is returned unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 当前时间
		Date nowDate = new Date();
		// 提取昨天的日期
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		Date yesterdayDate = calendar.getTime();
		
		if (strDate.equals(sdf.format(nowDate))) {
			strDate = "今天";
		} else if (strDate.equals(sdf.format(yesterdayDate))) {
			strDate = "昨天";
		}
		return strDate;
    }
	
	/**
     * 格式化日期，返回相对时间中文表述。在1分钟之内返回“刚刚”，在1小时之内时返回“X分钟前”，同一天内返回“X小时前”，昨天返回“昨天 06:20”，同一年内返回“07-17 16:04”，其余情况返回原字符串。
     * @return String 时间字符串。刚刚 || x分钟前 || x小时前 || 昨天 16:04 || 07-17 16:04
     */
	public static String formatRelativeTime(String strDate) {
		// Times in the future, times in other years, and strings that do not parse are returned
		// unchanged.
		String showStr = strDate;
		if(TextUtils.isEmpty(strDate)){
			showStr = "";
		} else {
			Date sendsmsTime = strToDateLong(strDate);
			if (sendsmsTime != null) {
				Date nowTime = new Date();
				long msSince = nowTime.getTime() - sendsmsTime.getTime();
				long secondsAgo = msSince / 1000;
				if(secondsAgo >= 0){
					if (secondsAgo < 60) {
						showStr = "刚刚";
					}  else if (secondsAgo < 60 * 60) {
						// 1小时之内,X分钟前
						showStr = String.format("%d分钟前", secondsAgo / 60);
					}  else {
						Calendar nowCal = Calendar.getInstance();
						nowCal.setTime(nowTime);
						Calendar sendsmsCal = Calendar.getInstance();
						sendsmsCal.setTime(sendsmsTime);
						boolean sameYear = nowCal.get(Calendar.YEAR) == sendsmsCal.get(Calendar.YEAR);
						boolean sameMonth = sameYear && nowCal.get(Calendar.MONTH) == sendsmsCal.get(Calendar.MONTH);
						// Calendar days are compared, not a 24-hour window, so 23:30 yesterday
						// seen at 00:40 is shown as yesterday, not hours ago.
						boolean sameDay = sameMonth &&  nowCal.get(Calendar.DAY_OF_MONTH) == sendsmsCal.get(Calendar.DAY_OF_MONTH);
						if(sameDay){
							// 同一天，X小时前
							showStr = String.format("%d小时前", secondsAgo / 3600);
						} else {
							Calendar sendsmsCal1 = Calendar.getInstance();
							sendsmsCal1.setTime(sendsmsTime);
							// Adding one day to the sent time and comparing it with today checks
							// for yesterday correctly across month and year boundaries.
							sendsmsCal1.add(Calendar.DAY_OF_MONTH, 1);
							if(isSameDate(nowTime, sendsmsCal1.getTime())){
								// 昨天，昨天+时间
								showStr = "昨天 " + dateToStr(sendsmsTime, "HH:mm");
							} else {
								if (sameYear) {
									// 当年内，07-17 16:04
									showStr = dateToStr(sendsmsTime, "MM-dd HH:mm");
								}
							}
						}
					}
				}
			}
		}
		return showStr;
    }
	
	
	/**
     * 格式化为yyyy-MM-dd HH:mm:ss日期格式
     * @return String 日期字符串。yyyy-MM-dd HH:mm:ss
     */
	public static String dateToLongStr(Date date) {
		return dateToStr(date, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
     * 格式化为yyyy-MM-dd日期格式
     * @return String 日期字符串。yyyy-MM-dd
     */
	public static String dateToShortStr(Date date) {
		return dateToStr(date, "yyyy-MM-dd");
	}
	
	public static String dateToStr(Date date,String format){
		// A new formatter is built on each call because SimpleDateFormat is not thread safe.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(date);
	}
	
    /**
     * 返回系统当前时间
     * @param format
     * 输入参数,String型,为时间的显示格式.
     * @return String 日期字符串。
     */
	public static String getNowDate(String format){
		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(now);
	}
	
	/**
	 * 获取当前时间
	 * yyyy-MM-dd HH:mm:ss.SSS
	 * @return
	 */
	public static String getNowDateLongest(){
		return getNowDate("yyyy-MM-dd HH:mm:ss.SSS");
	}
	
	/**
	 * 获取当前时间
	 * yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getNowDateNormal(){
		return getNowDate("yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * 获取当前时间
	 * yyyy-MM-dd
	 * @return
	 */
	public static String getNowDateShort(){
		return getNowDate("yyyy-MM-dd");
	}
	
    /**
     * 判断两个日期是否是同一天
     * @param Date date1 Date date2
     * 输入参数：date1,date2是两个要判断的日期
     * @return boolean 是否是同一天
     */
	public static boolean isSameDate(Date date1, Date date2) {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);
		
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);
		boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		return isSameMonth
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2
						.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 比较两个日期
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static int compare(Date date1, Date date2) {
		long date1Ms = date1.getTime();
		long date2Ms = date2.getTime();
		if (date1Ms > date2Ms) {
			return 1;
		} else if (date1Ms == date2Ms) {
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * 毫秒转时间
	 * @param millis
	 * @return hh:mm:ss 或 mm:ss
	 */
	public static String millisToString(long millis) {
		// The sign is taken before abs, so -65000 ms gives "-1:05". Seconds are truncated toward
		// zero.
		boolean negative = millis < 0;
		millis = java.lang.Math.abs(millis);
		millis /= 1000;
		int sec = (int) (millis % 60);
		millis /= 60;
		int min = (int) (millis % 60);
		millis /= 60;
		long hours = millis;
		String time = "";
		DecimalFormat format = (DecimalFormat) NumberFormat
				.getInstance(Locale.US);
		format.applyPattern("00");
		if (hours > 0) {
			time = (negative ? "-" : "")+(int) hours + ":" + format.format(min) + ":" + format.format(sec);
		} else {
			time = (negative ? "-" : "")+min + ":" + format.format(sec);
		}
		return time;
	}
	
	
	public static Date strToDate(String strVal, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date retDate = null;
		try {
			// A string that does not parse is logged and gives null, so callers must check for
			// null.
			retDate = sdf.parse(strVal);
		} catch (ParseException e) {
			Log2.logException(e);
		}
		return retDate;
	}

	
	public static Date strToDateLong(String strVal) {
		return strToDate(strVal, "yyyy-MM-dd HH:mm:ss");
	}
	
	public static Date strToDateShort(String strVal) {
		return strToDate(strVal, "yyyy-MM-dd");
	}
	
	public static String formatMillis(long millis, String format){
		Date date = new Date(millis);
		return DateUtils.dateToStr(date, format);
	}

	/**
	 * 毫秒时间格式化为yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(long millis) {
		return formatMillis(millis, "yyyy-MM-dd HH:mm:ss");
	}
	

	// ---------------------------------------------------------------- added for the screens

	// The time of a millisecond value in a pattern, under the screens' names.

	public static String format(long millis, String pattern) {
		return formatMillis(millis, pattern);
	}

	public static String formatTime(long millis, String pattern) {
		return formatMillis(millis, pattern);
	}

	public static String LongToDateStr(long millis, String pattern) {
		return formatMillis(millis, pattern);
	}

	/** "yyyy-MM-dd HH:mm:ss" of the date. */
	public static String format(Date date) {
		return dateToLongStr(date);
	}

	public static String formatDate(Date date) {
		return dateToLongStr(date);
	}

	/** Today in the pattern, e.g. format("yyyy.M.d"). */
	public static String format(String pattern) {
		return getNowDate(pattern);
	}

	/** A server time ("yyyy-MM-dd HH:mm:ss") with the given pattern applied; the text itself if it does not parse. */
	public static String formatTime(SimpleDateFormat pattern, String serverTime) {
		Date date = strToDateLong(serverTime);
		return date != null ? pattern.format(date) : serverTime;
	}

	/** A server time as the lists show it: "刚刚", "x分钟前", "昨天 16:04", "07-17 16:04". */
	public static String formatTime(String serverTime) {
		return formatRelativeTime(serverTime);
	}

	/** The day of a date group: "今天", "昨天", or "yyyy年M月d日". */
	public static String formatDate(String date) {
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		String day = date.length() >= 10 ? date.substring(0, 10) : date;
		String relative = formatRelativeDay(day);
		if (!relative.equals(day)) {
			return relative;
		}
		Date parsed = strToDate(day, "yyyy-MM-dd");
		return parsed != null ? dateToStr(parsed, "yyyy年M月d日") : day;
	}

	public static String formatDateLabel(String date) {
		return formatDate(date);
	}

	public static String formatDisplayDate(String date) {
		return formatDate(date);
	}

	/** The day of a group of an album's photos (the album type does not change the text). */
	public static String formatAlbumDate(String date, int albumType) {
		return formatDate(date);
	}

	public static String format(String date, int type) {
		return formatDate(date);
	}

	/** The day of a group followed by its text, e.g. "2020年5月1日 宝宝100天". */
	public static String formatDateWithText(String date, String text) {
		String day = formatDate(date);
		return TextUtils.isEmpty(text) ? day : day + " " + text;
	}

	// The date or time now, under the screens' names.

	/** "yyyy-MM-dd" of today. */
	public static String getCurrentDate() {
		return getNowDate("yyyy-MM-dd");
	}

	public static String getToday() {
		return getCurrentDate();
	}

	public static String getTodayDate() {
		return getCurrentDate();
	}

	public static String getDateString() {
		return getCurrentDate();
	}

	/** "yyyy-MM-dd HH:mm:ss" of now. */
	public static String getCurrentTime() {
		return getNowDate("yyyy-MM-dd HH:mm:ss");
	}

	public static String getCurrentDateTime() {
		return getCurrentTime();
	}

	public static String getCurrentTimeText() {
		return getCurrentTime();
	}

	public static String getTimeString() {
		return getCurrentTime();
	}

	public static String currentTimeText() {
		return getCurrentTime();
	}

	/** Whether the lists may be refreshed by pulling them down. */
	public static boolean isPullRefreshEnabled() {
		return true;
	}

	public static boolean isSameDay(Date date1, Date date2) {
		return isSameDate(date1, date2);
	}
}
