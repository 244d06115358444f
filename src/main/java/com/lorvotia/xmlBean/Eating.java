/*
 * Carries one eaten item for Simple XML: its name, extra note, date, time-of-day id, calories and
 * photo id. The framework reads and writes the annotated private fields, every element is
 * optional, and unknown elements are skipped.
 */
package com.lorvotia.xmlBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Eating {

	@Element(required = false)
	private String name;

	@Element(required = false)
	private String addInfo;

	/**
	 * Text in the form of Constants.FORMATTER, "dd.MM.yyyy".
	 */
	@Element(required = false)
	private String date;

	/**
	 * Id of a TimeEnum value.
	 */
	@Element(required = false)
	private String timeState;

	/**
	 * A primitive, so an entry read without this element keeps 0 rather than null.
	 */
	@Element(required = false)
	private int caloric;

	@Element(required = false)
	private String photoId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddInfo() {
		return addInfo;
	}

	public void setAddInfo(String addInfo) {
		this.addInfo = addInfo;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTimeState() {
		return timeState;
	}

	public void setTimeState(String timeState) {
		this.timeState = timeState;
	}

	public int getCaloric() {
		return caloric;
	}

	public void setCaloric(int caloric) {
		this.caloric = caloric;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
}
