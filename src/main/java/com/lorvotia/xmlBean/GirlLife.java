/*
 * Deprecated XML block of six values, read and written through plain getters and setters.
 */
package com.lorvotia.xmlBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Deprecated
@Root(strict = false)
public class GirlLife {
	@Element
	private String lastDay;
	
	@Element
	private int dayCounter;
	
	@Element
	private boolean isRising;
	
	@Element
	private String numberPicture;
	
	@Element
	private int score;
	
	@Element
	private int level;
	
	public String getNumberPicture() {
		return numberPicture;
	}

	public void setNumberPicture(String numberPicture) {
		this.numberPicture = numberPicture;
	}

	public int getDayCounter() {
		return dayCounter;
	}

	public void setDayCounter(int dayCounter) {
		this.dayCounter = dayCounter;
	}

	public String getLastDay() {
		return lastDay;
	}

	public void setLastDay(String lastDay) {
		this.lastDay = lastDay;
	}

	public boolean isRising() {
		return isRising;
	}

	public void setRising(boolean isRising) {
		this.isRising = isRising;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
