/*
 * One day of records in the XML tree: its Work entries, an optional weight and Eating list, and
 * its day and month numbers. The lists are created lazily by their getters, and compareTo lets
 * days be sorted into calendar order.
 */
package com.lorvotia.xmlBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Day implements Comparable<Day> {

	@ElementList(required = false)
	private List<Work> day;

    /**
     * An attribute is required by default, so reading a day element without dayNumber fails.
     */
    @Attribute(name = "dayNumber")
	private Integer dayNumber;

    @Element(required = false)
    private BigDecimal weigh;

    @ElementList(required = false)
    private List<Eating> eatingList;

    @Attribute(name = "monthNumber")
    @Element(required = false)
    private Integer monthNumber;

	public List<Work> getDay() {
		if (day == null) {
			day = new ArrayList<Work>();
		}
		return day;
	}

	public void setDay(List<Work> day) {
		this.day = day;
	}

	public Integer getDayNumber() {
		return dayNumber;
	}

	public void setDayNumber(Integer dayNumber) {
		this.dayNumber = dayNumber;
	}

    public BigDecimal getWeigh() {
        return weigh;
    }

    public void setWeigh(BigDecimal weigh) {
        this.weigh = weigh;
    }

	public Integer getMonthNumber() {
		return monthNumber;
	}

	public void setMonthNumber(Integer monthNumber) {
		this.monthNumber = monthNumber;
	}

    public List<Eating> getEatingList() {
        if (eatingList == null) {
            eatingList = new ArrayList<Eating>();
        }
        return eatingList;
    }

    public void setEatingList(List<Eating> eatingList) {
        this.eatingList = eatingList;
    }

    // Orders by month first, then by day; missing numbers compare as equal.
    @Override
    public int compareTo(Day another) {
        // A null argument ranks below any day.
        if (another == null) {
            return 1;
        }
        // Month decides only when both months are set and differ, so month 3 against month 5 gives
        // -2. Otherwise the day numbers decide: day 10 against day 4 in the same month gives 6.
        if (monthNumber != null && another.getMonthNumber() != null && getMonthNumber() - another.getMonthNumber() != 0) {
            return getMonthNumber() - another.getMonthNumber();
        }
        if (getDayNumber() != null && another.getDayNumber() != null) {
            return getDayNumber() - another.getDayNumber();
        }
        return 0;
    }
}
