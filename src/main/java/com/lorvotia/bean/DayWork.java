/*
 * Holds one day's summary: the Day record it came from, text for its good, bad and combined
 * activities, the day's display name and a good-day flag. It is a plain mutable holder with no
 * checks, and each field reads back as null, or false for the flag, until its setter is called.
 */
package com.lorvotia.bean;

import com.lorvotia.xmlBean.Day;

public class DayWork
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
