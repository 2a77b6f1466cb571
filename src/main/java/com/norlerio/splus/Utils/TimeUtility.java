/*
 * Converts timestamps in "yyyy-MM-dd HH:mm:ss", Date objects and epoch seconds into display text
 * and differences. It produces relative ages, day- and week-relative chat labels, and gaps in
 * seconds, minutes, hours or days. The static SimpleDateFormat fields are shared by every caller,
 * while most parsing methods build a fresh parser per call. Parse failures are mostly caught, and
 * each method falls back in its own way: the input string, 0, false or null.
 */
package com.norlerio.splus.Utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式帮助类
 */

public class TimeUtility {

	private final static long minute = 60 * 1000; //分钟
	
	private final static long hour = 60 * minute; //小时
	
	private final static long day = 24 * hour; //天
	
	/**
	 * A month counts as a fixed 31 days, so year below is 12 × 31 = 372 days. getTimeFormatText
	 * uses these for its thresholds.
	 */
	private final static long month = 31 * day; //月
	
	private final static long year = 12 * month; //年
	
	public final static SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public final static SimpleDateFormat MDFormat = new SimpleDateFormat("MM-dd");
	
	public final static SimpleDateFormat MFormat = new SimpleDateFormat("MM");
	
	public final static SimpleDateFormat DFormat = new SimpleDateFormat("dd");
	
	public final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	public final static SimpleDateFormat HMFormat = new SimpleDateFormat("HH:mm");

	/**
	 * 计算时间格式
	 * @param formerlytime 之前的时间
	 * @return 将现在的时间与之前的时间作对应
	 */
	public static String CalculateTime(String formerlytime) {
		// The input is epoch seconds as a decimal string, truncated to int. Example: 3700 s ago
		// gives 61 minutes, then hour 1, so "1小时前". Anything under 60 s, including future times,
		// gives "1分钟前".
		int mFormerlyTime = (int) Double.parseDouble(formerlytime);

		long mNowtimeTime = System.currentTimeMillis() / 1000;

		int i = (int) (mNowtimeTime - mFormerlyTime);

		String s;

		if (i < 60) {
			s = "1分钟前";
		} else {
			int minutetime = i / 60;
			if (minutetime < 60) {
				s = minutetime + "分钟前";

			} else {
				int hour = minutetime / 60;
				if (hour < 24) {
					s = hour + "小时前";

				} else {
					int days = hour / 24;
					s = days + "天前";

				}
			}
		}

		return s;
	}

	/**
	 * 计算时间格式
	 * 
	 * @param formerlytime 之前的时间
	 * @return 原样返回传入的时间
	 */
	public static String getCreateTime(String formerlytime) {

		// Returns the input unchanged. The parse still throws NumberFormatException when the input
		// is not numeric.
		int mFormerlyTime = (int) Double.parseDouble(formerlytime);
		long mNowtimeTime = System.currentTimeMillis() / 1000;
		int i = (int) (mNowtimeTime - mFormerlyTime);
		
		return formerlytime;

	}

	/**
	 * 时间比较器，传进开始和结束时间（标准时间格式"yyyy-MM-dd HH:mm:ss"）
	 * 
	 * @param String startDate 开始时间
	 * @param String endDate 结束时间
	 * @return long 两个时间差中的分钟部分
	 */
	public static long compareDate(String startDate,String endDtate) {
		long result = 0;
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date now = df.parse(startDate);
			Date date = df.parse(endDtate);
			// Returns only the minutes part of start minus end, not the total. Example: start
			// 10:00:00 and end 08:30:00 give 5,400,000 ms, so day 0, hour 1, min 30, and the
			// result is 30. It also prints the full breakdown to stdout.
			long l = now.getTime() - date.getTime(); 
			long day = l / (24 * 60 * 60 * 1000); 
			long hour = (l / (60 * 60 * 1000) - day * 24); 
			long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60); 
			result = min;
			long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			System.out.println("" + day + "天" + hour + "小时" + min + "分" + s + "秒");
		} catch (Exception e) {
			Log.e("DateUtils", "--------------比较时间出问题了--------------");
			e.printStackTrace();
			result = 0;
		}
		return result;  
	}

	/**
	 * 时间显示格式转换
	 * 
	 * @param Date d 时间对象
	 * @return String 返回对应的时间格式的String
	 */
	public static String getTimeFormatText(Date date) {
		if (date == null) {
			return null;
		}
		
		// Every threshold is strictly greater-than. Exactly one hour is not > hour, so it shows
		// "60分钟前". A 40-day gap exceeds 31 days and shows "1个月前". Future dates give a negative
		// diff and "刚刚".
		long diff = new Date().getTime() - date.getTime();
		
		long r = 0;
		
		if (diff > year) {
			r = (diff / year);
			return r + "年前";
		}
		
		if (diff > month) {
			r = (diff / month);
			return r + "个月前";
		}
		
		if (diff > day) {
			r = (diff / day);
			return r + "天前";
		}
		
		if (diff > hour) {
			r = (diff / hour);
			return r + "个小时前";
		}
		
		if (diff > minute) {
			r = (diff / minute);
			return r + "分钟前";
		}
		return "刚刚";
	}


	/**
	 * 时间显示格式转换：一天以内显示时分，一到两天显示昨天，其余显示月日
	 *
	 * @param String time 时间字符串
	 * @return String 返回对应的时间格式的String
	 */
	public static String  dateFomat(String time){

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = df.parse(time);
			long diff = new Date().getTime() - date.getTime();

			// Uses a rolling 24-hour window, not calendar days. Under 24 h shows HH:mm, between 24
			// and 48 h shows "昨天", and exactly 24 h or 48 h and more fall to MM-dd. Future times
			// show HH:mm. A parse failure returns the input.
			if (diff < day) {// 1天以内
				time = HMFormat.format(date);
			}else if (diff > day && diff < 2 * day) {
				time = "昨天";
			}else {
				time = MDFormat.format(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;

	};

	/**
	 * 判断时间是否在一天以内
	 *
	 * @param String time 时间字符串
	 * @return boolean 返回对应的时间是否是今天的
	 */
	public static boolean timeIsToday(String time){
		try {
			// Parses only the date part, so the time is midnight. True while less than 24 h have
			// passed since that midnight, which covers the current date and any future date.
			Date date = dateFormat.parse(time);
			long diff = new Date().getTime() - date.getTime();
			if (diff < day) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	};

	/**
	 * 时间显示格式转换
	 * 
	 * @param SimpleDateFormat simp
	 * @param String time
	 * @return String
	 */
	public static String timeFormat(SimpleDateFormat simpleDateFormat, String time) {
		try {
			// Reparses a standard timestamp into the caller's format. On parse failure it returns
			// the input unchanged.
			return simpleDateFormat.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
			return time;
		}
	}
	
	/**
	 * 将GMT时间转换成Date时间
	 * 
	 * @param String date GMT时间
	 * @return String Date时间格式
	 */
	public static String gmtToDate(String date) {
		// Parses with Date's string constructor, which throws IllegalArgumentException on text it
		// cannot read. The result is formatted in the device's default time zone.
		Date time = new Date(date);
		SimpleDateFormat dateformat1 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return dateformat1.format(time);
	}
	
	/**
	 * 时间格式转换
	 * 
	 * @param String date 标准时间格式
	 * @param String sformat （Date时间格式）
	 * @return String Date时间格式
	 */
	public static String dateFormat(String date, String sformat) {
		// Returns null when date cannot be parsed as the standard format.
		Date currentTime = null;
		String dateString = null;
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			currentTime = df.parse(date);
			SimpleDateFormat formatter = new SimpleDateFormat(sformat);
			dateString = formatter.format(currentTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateString;
	}

	/****
	 * 获取当前的日月年时分秒的时间格式
	 * 
	 * @return String
	 */
	public static String currentDatetime() {
		return datetimeFormat.format(now());
	}
	
	/****
	 * 获取当前日月年时分秒的时间格式（Date对象）
	 * 
	 * @param Date date
	 * @return String
	 */
	public static String formatDatetime(Date date) {
		return datetimeFormat.format(date);
	}
	
	/****
	 * 获取date对应格式的日月年时分秒的时间格式
	 * 
	 * @param Date date
	 * @param String pattern
	 * @return String
	 */
	public static String formatDatetime(Date date, String pattern) {
		// Clones the shared formatter so that applyPattern does not change datetimeFormat for
		// other callers.
		SimpleDateFormat customFormat = (SimpleDateFormat) datetimeFormat
				.clone();
		customFormat.applyPattern(pattern);
		return customFormat.format(date);
	}
	
	/****
	 * 获取当前年月日的时间格式
	 * 
	 * @return String
	 */
	public static String currentDate() {
		return dateFormat.format(now());
	}
	
	/****
	 * 获取当前时间的时间格式
	 * 
	 * @return String
	 */
	public static String getDate() {
		return datetimeFormat.format(now());
	}
	
	/****
	 * 获取当前Date对象的日月年
	 * 
	 * @param Date date
	 * @return String
	 */
	public static String formatDate(Date date) {
		return dateFormat.format(date);
	}
	
	/****
	 * 获取当前时间的时分秒
	 * 
	 * @return String
	 */
	public static String currentTime() {
		return timeFormat.format(now());
	}

	/****
	 * 获取date的 HH:mm:ss 的格式
	 *
	 * @param String date
	 * @return String
	 */
	public static String formatTime(String date) {

		Date currentTime = null;
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Expects the full "yyyy-MM-dd HH:mm:ss" input and keeps only HH:mm:ss.
			currentTime = df.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeFormat.format(currentTime);
	}

	/****
	 * 获取date的 HH:mm 的格式
	 *
	 * @param String date
	 * @return String
	 */
	public static String formatHMTime(String date) {

		Date currentTime = null;
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Expects the full standard timestamp and keeps only HH:mm.
			currentTime = df.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return HMFormat.format(currentTime);
	}
	
	/****
	 * 获取当前的系统时间
	 * 
	 * @return Date
	 */
	public static Date now() {
		return new Date();
	}
	
	/****
	 * 将时间转换成GMT格式
	 * 
	 * @return String
	 */
	public final static String dateToGMT(String time) {
		Date date = null;
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = df.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Locale aLocale = Locale.US;
		// Formats with US English day and month names, converted to the GMT zone.
		DateFormat fmt = new SimpleDateFormat("EEE,d MMM yyyy hh:mm:ss",
				new DateFormatSymbols(aLocale));
		fmt.setTimeZone(TimeZone.getTimeZone("GMT"));

		return fmt.format(date);
	}
	
	/****
	 * 创建日历日期对象
	 * 
	 * @return Calendar
	 */
	public static Calendar calendar() {
		// Sets Monday as the first day of the week. The time zone stays the device default.
		Calendar cal = GregorianCalendar.getInstance(Locale.CHINESE);
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		return cal;
	}
	
	/****
	 * 获取当前的系统时间（精确到毫秒）
	 * 
	 * @return long
	 */
	public static long millis() {
		return System.currentTimeMillis();
	}
	
	/****
	 * 获取当前系统的月
	 * 
	 * @return int
	 */
	public static int month() {
		// Calendar.MONTH counts from 0, so 1 is added to get 1 for January through 12 for
		// December.
		return calendar().get(Calendar.MONTH) + 1;
	}
	
	/****
	 * 获取每月的每一天
	 * 
	 * @return int
	 */
	public static int dayOfMonth() {
		return calendar().get(Calendar.DAY_OF_MONTH);
	}
	
	/****
	 * 获取每周的每一天
	 * 
	 * @return int
	 */
	public static int dayOfWeek() {
		return calendar().get(Calendar.DAY_OF_WEEK);
	}
	
	/****
	 * 获取每一年的每一天
	 * 
	 * @return int
	 */
	public static int dayOfYear() {
		return calendar().get(Calendar.DAY_OF_YEAR);
	}

	/****
	 * 判断日期先后
	 * 
	 * @param Date src
	 * @param Date dst
	 * @return boolean
	 */
	public static boolean isBefore(Date src, Date dst) {
		return src.before(dst);
	}

	/****
	 * 计算两个时间的时间差（精确到秒）
	 *
	 * @param date1
	 *            标准的时间格式
	 * @param date2
	 * @return
	 */
	public static long compareTimeReturnSs(String date1, String date2) {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		Date d2;
		long seconds = 0;
		try {
			d1 = df.parse(date1);
			d2 = df.parse(date2);
			// The result is date2 minus date1, truncated toward zero. It is negative when date2 is
			// earlier, and 0 on any parse failure.
			seconds = (d2.getTime() - d1.getTime()) / 1000;
		} catch (Exception e) {
		}
		return seconds;
	}

	/****
	 * 计算两个时间的时间差（精确到分钟）
	 *
	 * @param date1
	 *            标准的时间格式
	 * @param date2
	 * @return
	 */
	public static long compareTimeReturnMins(String date1, String date2) {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		Date d2;
		long mins = 0;
		try {
			d1 = df.parse(date1);
			d2 = df.parse(date2);
			// Example: 10:00:00 to 11:30:59 is 5459 s, which gives 90 minutes after truncation.
			mins = (d2.getTime() - d1.getTime()) / (1000 * 60);
		} catch (Exception e) {
		}
		return mins;
	}

	/****
	 * 计算两个时间的时间差（精确到小时）
	 *
	 * @param date1
	 *            标准的时间格式
	 * @param date2
	 * @return
	 */
	public static long compareTimeReturnHours(String date1, String date2) {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		Date d2;
		long hours = 0;
		try {
			d1 = df.parse(date1);
			d2 = df.parse(date2);
			// Whole hours from date1 to date2, truncated. It returns 0 when either string fails to
			// parse.
			hours = (d2.getTime() - d1.getTime()) / (1000 * 60 * 60);
		} catch (Exception e) {
		}
		return hours;
	}

	/****
	 * 计算两个时间的时间差（精确到天）
	 *
	 * @param date1
	 *            标准的时间格式
	 * @param date2
	 * @return
	 */
	public static long compareTimeReturndays(String date1, String date2) {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		Date d2;
		long days = 0;
		try {
			d1 = df.parse(date1);
			d2 = df.parse(date2);
			// Whole 24-hour periods, not calendar-day boundaries, so 23:00 to 01:00 the next day
			// gives 0.
			days = (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24);
		} catch (Exception e) {
		}
		return days;
	}

	/****
	 * 计算时间与当前时间的差,精确到W的显示格式
	 *
	 * @param date1
	 *            标准的时间格式
	 * @return
	 */
	public static String compareTimeReturnCustomXin(String date1) {
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long data = df.parse(date1).getTime();
			Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
			// Today's midnight is found by formatting now and replacing the time part with
			// "00:00:00", then parsing it back.
			String data2 = df.format(curDate).replaceAll(
					"[0-9]{2}:[0-9]{2}:[0-9]{2}", "00:00:00");
			long curdayZero = df.parse(data2).getTime();

			long beforeonedayZero = curdayZero - 1000 * 60 * 60 * 24;
			// The week window starts 6 days before today's midnight. Times from then until
			// yesterday's midnight show a weekday name, and anything older shows substring(2,10),
			// that is yy-MM-dd.
			long beforeoneweekZero = curdayZero - 1000 * 60 * 60 * 24 * 6;

			if (data >= curdayZero)
				date1 = date1.substring(11, 16);
			else if (data < curdayZero && data >= beforeonedayZero)
				date1 = "昨天";
			else if (data < beforeonedayZero && data >= beforeoneweekZero) {
				Date tempdate = new Date(data);
				date1 = getWeekOfDate(tempdate);
			} else
				date1 = date1.substring(2, 10);

		} catch (Exception e) {

		}
		// Today shows HH:mm and yesterday shows "昨天". On a parse failure the input comes back
		// unchanged.
		return date1;
	}


	/****
	 * 计算时间与当前时间的差,精确到W的显示格式
	 *
	 * @param date1
	 *            标准的时间格式
	 * @return
	 */
	public static String compareTimeReturnCustomChat(String date1) {
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long data = df.parse(date1).getTime();
			Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
			String data2 = df.format(curDate).replaceAll(
					"[0-9]{2}:[0-9]{2}:[0-9]{2}", "00:00:00");
			long curdayZero = df.parse(data2).getTime();

			long beforeonedayZero = curdayZero - 1000 * 60 * 60 * 24;
			// Same scheme as the Xin variant, but the weekday window reaches only 4 days back.
			// Yesterday keeps its time as "昨天HH:mm", and older entries show yyyy-MM-dd HH:mm.
			long beforeoneweekZero = curdayZero - 1000 * 60 * 60 * 24 * 4;

			if (data >= curdayZero) {
				date1 = date1.substring(11, 16);
			} else if (data < curdayZero && data >= beforeonedayZero) {
				date1 = "昨天" + date1.substring(11, 16);
			} else if (data < beforeonedayZero && data >= beforeoneweekZero) {
				Date tempdate = new Date(data);
				date1 = getWeekOfDate(tempdate);
			} else
				date1 = date1.substring(0, 16);

		} catch (Exception e) {

		}
		return date1;
	}

	/**获取日期对应的星期几 */
	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五","星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index from 0
		// to 6 into weekDays.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];


	}


}
