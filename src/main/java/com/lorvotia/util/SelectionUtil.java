/*
 * Derives good/bad statistics from the year→month→day→work tree: each Work counts as good or bad,
 * a day is good when good items outnumber bad ones, and a month is good when good days outnumber
 * bad days. calculateDaysWork, calculateDayWork and calculateMonthWork return these tallies as
 * strings inside DayWorkStatistic and MonthWorkStatistic beans. calculateGirlStatus walks the
 * whole tree held by ItemSinglton up to the current work day and keeps a score between 0 and 15.
 * The remaining helpers cover string checks, Pro/Lite detection by package name, app version
 * lookup, a feedback email, and "d.m.y" date parsing.
 */
package com.lorvotia.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.solbevia.core.utils.SelectionUtilBase;
import com.lorvotia.bean.DayWorkStatistic;
import com.lorvotia.bean.MonthWorkStatistic;
import com.lorvotia.gui.R;
import com.lorvotia.xmlBean.AllYear;
import com.lorvotia.xmlBean.Day;
import com.lorvotia.xmlBean.Month;
import com.lorvotia.xmlBean.Work;
import com.lorvotia.xmlBean.Year;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds only static helpers; handleError comes from SelectionUtilBase and is what getAppVersion
 * calls when the package lookup fails.
 */
public class SelectionUtil extends SelectionUtilBase {
	
	/**
	 * Builds one DayWorkStatistic per day of the month that has work, in the month's own order, so
	 * days with no work are missing from the result rather than shown as zero.
	 */
	public static List<DayWorkStatistic> calculateDaysWork(Month mon) {
		List<DayWorkStatistic> daysStatistic = new ArrayList<DayWorkStatistic>();
		for (Day dayItem : mon.getMonth()) {
			// A null or empty work list skips the day entirely, so the returned list can be
			// shorter than the month or empty.
			if(dayItem.getDay() == null || dayItem.getDay().size() == 0) {
				continue;
			}
			int countGood = 0;
			int countBad = 0;
			DayWorkStatistic dayWorkItem = new DayWorkStatistic();
			dayWorkItem.setDay(dayItem);
			dayWorkItem.setDayName(DateUtil.getDayOfMonthAndDayOfWeek(dayItem.getDayNumber().intValue()));
			for (Work workItem : dayItem.getDay()) {
				if(workItem.getWorkItem().isGood()) {
					countGood++;
				} else {
					countBad++;
				}
			}
			dayWorkItem.setGoodWork(String.valueOf(countGood));
			dayWorkItem.setBadWork(String.valueOf(countBad));
			// A tie is not a good day: 2 good and 2 bad gives 0, so goodDay is false.
			if((countGood - countBad) > 0) {
				dayWorkItem.setGoodDay(true);
			} else {
				dayWorkItem.setGoodDay(false);
			}
			dayWorkItem.setAllWork(String.valueOf(countBad + countGood));
			daysStatistic.add(dayWorkItem);
		}
		
		return daysStatistic;
	}
	
	/**
	 * Replays every day before the current work day and moves a score up or down by one per day,
	 * clamped to the range 0 to 15. Returns 0 when no data is loaded, and -1 when no counted day
	 * held any work item.
	 */
	public static int calculateGirlStatus(Context ctx) {
		ItemSinglton singlton = ItemSinglton.getInstance();
		AllYear allYear = singlton.getAllYear();
		// Starts at the top of the range, so good days cannot raise it until a bad day has lowered
		// it.
		int girlStatus = 15;
		boolean firstDay = true;
		if(allYear == null || allYear.getAllYear() == null) {
			return 0;
		}
		// The day the loop compares against with equals; matching days and the days after them in
		// the same month are not scored.
		Day workDay = XMLUtil.getWorkDay(ctx);
		for (Year year : allYear.getAllYear()) {
			for (Month month : year.getYear()) {
				for (Day day : month.getMonth()) {
					// stops counting the rest of this month at the current work day
					if(day.equals(workDay)) {
						break;
					}
					int countGood = 0;
					for (Work work : day.getDay()) {
						if(work.getWorkItem().isGood()) {
							countGood++;
							firstDay = false;
						} else {
							countGood--;
							firstDay = false;
						}
					}
					// Each day moves the score by at most one, whatever its net: with the score at
					// 15, a day of 0 good and 3 bad (net -3) gives 14, and a later day of 2 good
					// and 1 bad (net +1) brings it back to 15.
					if(countGood>0 && girlStatus < 15) {
						girlStatus++;
					} else if(countGood<0 && girlStatus > 0){
						girlStatus--;
					}
				}
			}
		}
		// firstDay stays true only if no work item was seen in any scored day, which the caller
		// gets as -1 instead of a score.
		if(firstDay) {
			return -1;
		}
		return girlStatus;
	}
	
	/**
	 * Unlike calculateDaysWork, always returns a bean: an empty or null work list yields counts of
	 * "0" with day and dayName left unset and setGoodDay never called.
	 */
	public static DayWorkStatistic calculateDayWork(Day dayItem) {
		DayWorkStatistic dayWorkStat = new DayWorkStatistic();
		int countGood = 0;
		int countBad = 0;
		if(dayItem.getDay() != null && dayItem.getDay().size() != 0) {
			dayWorkStat.setDay(dayItem);
			dayWorkStat.setDayName(DateUtil.getDayOfMonthAndDayOfWeek(dayItem.getDayNumber().intValue()));
			for (Work workItem : dayItem.getDay()) {
				if(workItem.getWorkItem().isGood()) {
					countGood++;
				} else {
					countBad++;
				}
			}
			if((countGood - countBad) > 0) {
				dayWorkStat.setGoodDay(true);
			} else {
				dayWorkStat.setGoodDay(false);
			}
		}
		dayWorkStat.setGoodWork(String.valueOf(countGood));
		dayWorkStat.setBadWork(String.valueOf(countBad));
		dayWorkStat.setAllWork(String.valueOf(countBad + countGood));
		return dayWorkStat;
	}
	
	/**
	 * Aggregates day verdicts and raw work counts over the whole month; days without work are
	 * neither good nor bad days.
	 */
	public static MonthWorkStatistic calculateMonthWork(Month month) {
		int countGoodDay = 0;
		int countBadDay = 0;
		int countGoodWorkDay = 0;
		int countBadWorkDay = 0;
		for (Day dayItem : month.getMonth()) {
			if(dayItem.getDay() == null || dayItem.getDay().size() == 0) {
				continue;
			}
			int countGood = 0;
			int countBad = 0;
			for (Work workItem : dayItem.getDay()) {
				if(workItem.getWorkItem().isGood()) {
					countGood++;
				} else {
					countBad++;
				}
			}
			if((countGood - countBad) > 0) {
				countGoodDay++;
			} else if ((countGood - countBad) <= 0) {
				countBadDay++;
			}
			
			countGoodWorkDay += countGood;
			countBadWorkDay += countBad;
		}
		
		MonthWorkStatistic monthWork = new MonthWorkStatistic();
		monthWork.setMonth(month);
		monthWork.setGoodDay(String.valueOf(countGoodDay));
		monthWork.setBadDay(String.valueOf(countBadDay));
		monthWork.setGoodWork(String.valueOf(countGoodWorkDay));
		monthWork.setBadWork(String.valueOf(countBadWorkDay));
		monthWork.setMonthName(fixNull(month.getMonthNumber()));
		// Same strict rule as for days: 3 good days and 3 bad days make a month that is not good.
		monthWork.setGoodMonth((countGoodDay - countBadDay) > 0);
		monthWork.setAllWork(String.valueOf(countGoodWorkDay + countBadWorkDay));
		return monthWork;
	}
	
	/**
	 * Whitespace-only text counts as empty, so "  " returns true.
	 */
	public static boolean isEmpty(String value) {
		return value == null || "".equals(value.trim());
	}
	
	/**
	 * Pro is detected only by this exact package name, ignoring case; every other package name is
	 * treated as Lite.
	 */
	public static boolean isProVersion(Activity activity) {
    	return "com.lorvotia.pro".equalsIgnoreCase(activity.getPackageName());
	}
	
	public static String getVersionPostfix(Activity activity) {
		return  isProVersion(activity)? "Pro" : "Lite";
	}
	
	public static boolean notEmpty(String value) {
		return !isEmpty(value);
	}
	
	public static String getFullAppTitle(Activity activity) {
		return isProVersion(activity) ? (activity.getText(R.string.app_name_pro)).toString() : (activity.getText(R.string.app_name_lite)).toString();
	}
	
	/**
	 * Falls back to "(unknown)" when the package manager cannot find this app's own package, after
	 * passing the exception to handleError.
	 */
	public static String getAppVersion(Activity activity) {
		String appVersion = "(unknown)";
	
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			appVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			handleError(activity, e);
		}
		return appVersion;
	}
	
	
	public static void sendEmail(Activity activity) {
		
		// Subject combines the Pro/Lite title, version name, device model and OS release so
		// feedback identifies the build and device.
		String title = getFullAppTitle(activity) + " " + getAppVersion(activity) + 
				" feedback [" + Build.MODEL + ", " + Build.VERSION.RELEASE + "]";

		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@app.example" });
		i.putExtra(Intent.EXTRA_SUBJECT, title);
		i.putExtra(Intent.EXTRA_TEXT, "");
		// The chooser lets the user pick a mail client; when no activity can handle it, a short
		// toast is shown instead of failing.
		try {
			Intent intentChooser = Intent.createChooser(i, "Send mail...");
			activity.startActivity(intentChooser);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
		// A message is sent to the crash reporter on every call, whether the chooser opened or the
		// toast was shown.
		BugSenseHandler.sendExceptionMessage("title", activity.getClass().getCanonicalName(), new Exception("send email"));
	}
	
	/**
	 * Expects day, month and year separated by dots, for example "5.3.2014"; fewer than three
	 * parts throws ArrayIndexOutOfBoundsException and non-numeric parts throw
	 * NumberFormatException. Fields other than day, month and year keep the current time's values.
	 */
	public static Calendar parseDate(String dateStr) {
		Calendar dateCal = Calendar.getInstance();
		String[] dataArr = dateStr.split("\\.");
		dateCal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(dataArr[0]));
		// Calendar months start at 0, so "3" becomes 2 (March).
		dateCal.set(Calendar.MONTH, Integer.valueOf(dataArr[1])-1);
		dateCal.set(Calendar.YEAR, Integer.valueOf(dataArr[2]));
		return dateCal;
		
	}
	
	/**
	 * Turns any value into trimmed text, with null mapped to "", so a null month number gives an
	 * empty month name.
	 */
	public static final String fixNull(Object value) {
		if (value == null) {
			return "";
		}
		return value.toString().trim();
	}


}
