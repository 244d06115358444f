/*
 * Holds one month's summary: the Month record, text for good and bad activities and for good and
 * bad days, the month's display name, combined activity text and a rating flag. It is a plain
 * mutable holder filled through its setters, with no validation.
 */
package com.lorvotia.bean;

import com.lorvotia.xmlBean.Month;

public class MonthWork
{
	private Month month;
	private String goodWork;
	private String badWork;
	private String monthName;
	private String goodDay;
	private String badDay;
	private String allWork;

	/**
	 * Backs two accessor pairs: getRaiting/setRaiting and isGoodMonth/setGoodMonth read and write
	 * this same flag, so a value set through either pair is seen through both.
	 */
	private boolean isGoodMonth;

	public Month getMonth()
	{
		return month;
	}

	public void setMonth(Month month)
	{
		this.month = month;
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

	public boolean getRaiting()
	{
		return isGoodMonth;
	}

	public void setRaiting(boolean isGoodMonth)
	{
		this.isGoodMonth = isGoodMonth;
	}

	public String getMonthName()
	{
		return monthName;
	}

	public void setMonthName(String monthName)
	{
		this.monthName = monthName;
	}

	public String getGoodDay()
	{
		return goodDay;
	}

	public void setGoodDay(String goodDay)
	{
		this.goodDay = goodDay;
	}

	public String getBadDay()
	{
		return badDay;
	}

	public void setBadDay(String badDay)
	{
		this.badDay = badDay;
	}

	public String getAllWork()
	{
		return allWork;
	}

	public void setAllWork(String allWork)
	{
		this.allWork = allWork;
	}

	public boolean isGoodMonth()
	{
		return isGoodMonth;
	}

	public void setGoodMonth(boolean isGoodMonth)
	{
		this.isGoodMonth = isGoodMonth;
	}

}
