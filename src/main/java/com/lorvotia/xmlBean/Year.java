/*
 * One year in the XML tree: a required yearNumber attribute and an optional list of Month entries
 * that the getter creates empty on first access.
 */
package com.lorvotia.xmlBean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Year {

	@ElementList(required = false)
	private List<Month> year;

	@Attribute(name = "yearNumber")
	public Integer yearNumber;

	public List<Month> getYear() {
		if (year == null) {
			year = new ArrayList<Month>();
		}
		return year;
	}

	public void setYear(List<Month> year) {
		this.year = year;
	}

	public Integer getYearNumber() {
		return yearNumber;
	}

	public void setYearNumber(Integer yearNumber) {
		this.yearNumber = yearNumber;
	}
}
