/*
 * Carries the same set of per-day fields as DayWork: a Day record, good, bad and combined activity
 * text, a display name and a good-day flag. Setters store values as given without validation, and
 * unset fields read back as null, or false for the flag.
 */
package com.lorvotia.bean;

import com.lorvotia.xmlBean.Day;

public class DayWorkStatistic
{
	private Day day;
	private String goodWork;
	private String badWork;
	private String dayName;
	private String allWork;
	private boolean isGoodDay;

	public Day getDay()
	{
		return day;
	}

	public void setDay(Day day)
	{
		this.day = day;
	}

	public String getGoodWork()
	{
		return goodWork;
	}

	public void setGoodWork(String goodWork)
	{
		this.goodWork = goodWork;
	}

	public String getBadWork()
	{
		return badWork;
	}

	public void setBadWork(String badWork)
	{
		this.badWork = badWork;
	}

	public String getDayName()
	{
		return dayName;
	}

	public void setDayName(String dayName)
	{
		this.dayName = dayName;
	}

	public String getAllWork()
	{
		return allWork;
	}

	public void setAllWork(String allWork)
	{
		this.allWork = allWork;
	}

	public boolean isGoodDay()
	{
		return isGoodDay;
	}

	public void setGoodDay(boolean isGoodDay)
	{
		this.isGoodDay = isGoodDay;
	}
}
