package com.lorvotia.xmlBean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Month implements Comparable<Month> {

	@ElementList(required = false)
	private List<Day> month;

	@Attribute(name = "monthNumber")
	private Integer monthNumber;

	/**
	 * Optional: files written before version 2.0 lack it, and XMLUtil fills it in from the year.
	 */
	@Attribute(name = "yearNumber", required = false)
	private Integer yearNumber;

	@Element(required = false)
	private String photoURI;

	/**
	 * Never returns null; a missing day list becomes an empty list kept on this object.
	 */
	public List<Day> getMonth() {
		if (month == null) {
			month = new ArrayList<Day>();
		}
		return month;
	}

	public void setMonth(List<Day> month) {
		this.month = month;
	}

	public Integer getMonthNumber() {
		return monthNumber;
	}

	public void setMonthNumber(Integer monthNumber) {
		this.monthNumber = monthNumber;
	}

	public Integer getYearNumber() {
		return yearNumber;
	}

	public void setYearNumber(Integer yearNumber) {
		this.yearNumber = yearNumber;
	}

	public String getPhotoURI() {
		return photoURI;
	}

	public void setPhotoURI(String photoURI) {
		this.photoURI = photoURI;
	}

	// Orders by year first, then by month; missing numbers compare as equal.
	@Override
	public int compareTo(Month another) {
		if (yearNumber != null && another.getYearNumber() != null && !yearNumber.equals(another.getYearNumber())) {
			return yearNumber.compareTo(another.getYearNumber());
		}
		if (monthNumber != null && another.getMonthNumber() != null) {
			return monthNumber.compareTo(another.getMonthNumber());
		}
		return 0;
	}
}
