/*
 * Turns timestamps given as decimal strings of seconds since the epoch into Joda DateTime values,
 * formatted dates and relative-time labels, and formats second counts as clock strings.
 */
package com.dorrivex.baseproject.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Seconds;
import org.joda.time.Years;

public class BaseDateUtil {

	/**
	 * 判断时间是否已过
	 */
	public static boolean isOverDate(String end) {
		// Counts whole days from now to end, so it is true only once end is at least a full day
		// past; e.g. end five hours ago gives 0 days and false.
		int days = Days.daysBetween(new DateTime(), parse(end)).getDays();
		return days < 0 ? true : false;
	}

	/**
	 * 时间格式转化 yyyy-MM-dd HH:mm:ss
	 *
	 * @param format
	 * @return
	 */
	public static String timeStamp2Date(String timestampString, String format) {
		String date;
		if ("0".equals(timestampString)) {
			date = "0";
		} else {
			Long timestamp = Long.parseLong(timestampString) * 1000;
			date = new SimpleDateFormat(format).format(new Date(timestamp));
		}
		return date;
	}


	public static DateTime parse(String str) {
		// Input is in seconds and must fit in an int or parseInt throws; multiplying by 1000L does
		// the millisecond math in long so it cannot overflow.
		return new DateTime(Integer.parseInt(str) * 1000L);
	}

	/**
	 * 距离这个日期过去多久
	 */
	public static String beforNow(String str) {
		Years years = Years.yearsBetween(parse(str), new DateTime());
		Months months = Months.monthsBetween(parse(str), new DateTime());
		Days days = Days.daysBetween(parse(str), new DateTime());

		Hours hours = Hours.hoursBetween(parse(str), new DateTime());
		Minutes minutes = Minutes.minutesBetween(parse(str), new DateTime());
		Seconds seconds = Seconds.secondsBetween(parse(str), new DateTime());

		// Picks the largest unit whose count is not zero; e.g. 90 minutes ago gives 0 years,
		// months and days, then 1 hour, so "1小时前".
		return years.getYears() != 0 ? years.getYears() + "年前" : months.getMonths() != 0
				? months.getMonths() + "月前" : days.getDays() != 0 ? days.getDays() + "天前" : hours
				.getHours() != 0 ? hours.getHours() + "小时前" : minutes.getMinutes() != 0 ? minutes
				.getMinutes() + "分钟前" : seconds.getSeconds() != 0 ? seconds.getSeconds() + "秒前"
				: "刚刚";
	}

	public static String secToTime(int time) {
		String timeStr;
		int hour;
		int minute;
		int second;
		if (time <= 0) {
			return "00:00";
		} else {
			// E.g. 125 gives 2 minutes, so "02:05"; 3725 gives 62 minutes, so hour 1, minute 2,
			// second 5 and "01:02:05"; from 360000 seconds the hours pass 99 and the result is
			// capped.
			minute = time / 60;

			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				if (hour > 99) {
					return "99:59:59";
				}
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
			}
		}
		return timeStr;
	}

	public static String unitFormat(int i) {
		String retStr;
		// Pads only 0 to 9 to two digits; negatives and larger values print as they are.
		if (i >= 0 && i < 10) {
			retStr = "0" + Integer.toString(i);
		} else {
			retStr = "" + i;
		}
		return retStr;
	}

}
