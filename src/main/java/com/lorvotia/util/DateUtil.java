package com.lorvotia.util;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Months are 0-based here, as in Calendar.MONTH and in the stored data.
 */
public class DateUtil {

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The month's name in the default locale, for example 11 gives "December".
	 */
	public static String getMonth(int monthNumber) {
		return new DateFormatSymbols().getMonths()[monthNumber];
	}

	/**
	 * The date as Constants.FORMATTER writes it, for example (2013, 11, 5) gives "05.12.2013".
	 */
	public static String getDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, day);
		return Constants.FORMATTER.format(calendar.getTime());
	}

	/**
	 * The day number with its weekday name in the current month, for example "17, Thursday".
	 */
	public static String getDayOfMonthAndDayOfWeek(int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		return dayOfMonth + ", " + new DateFormatSymbols().getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)];
	}
}
