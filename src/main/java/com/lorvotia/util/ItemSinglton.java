/*
 * Lazily created process-wide holder for the AllYear data tree. createAllYear builds a fresh tree
 * for the current year, from the current month through December. Each day gets an empty work list,
 * zero weight and an empty meal list, then the category list and the catalogue of good and bad
 * work items are attached. initNewYear appends another year to a tree that must already be set,
 * either built here or given through setAllYear.
 */
package com.lorvotia.util;

import android.content.Context;

import com.lorvotia.bean.BadWorkEnum;
import com.lorvotia.bean.CategoryEnum;
import com.lorvotia.bean.GoodWorkEnum;
import com.lorvotia.xmlBean.AllCategory;
import com.lorvotia.xmlBean.AllWorkItem;
import com.lorvotia.xmlBean.AllYear;
import com.lorvotia.xmlBean.Category;
import com.lorvotia.xmlBean.Day;
import com.lorvotia.xmlBean.Eating;
import com.lorvotia.xmlBean.Month;
import com.lorvotia.xmlBean.Work;
import com.lorvotia.xmlBean.WorkItem;
import com.lorvotia.xmlBean.Year;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ItemSinglton {

	private static ItemSinglton instance;
	private AllYear allYear;

	private ItemSinglton() {

	}

	/**
	 * Created on first call, and lost whenever the process ends, which is why isSingletonEmpty
	 * exists.
	 */
	public static ItemSinglton getInstance() {
		if (instance == null) {
			instance = new ItemSinglton();
		}
		return instance;
	}

	/**
	 * True when there is no instance yet or no tree has been built or set, so callers know they
	 * must create or load one.
	 */
	public static boolean isSingletonEmpty() {
		if (instance == null || instance.allYear == null) {
			return true;
		}
		return false;
	}

	public AllYear getAllYear() {
		return allYear;
	}

	public void setAllYear(AllYear allYear) {
		this.allYear = allYear;
	}

	public void createAllYear(Context context) {
		Calendar currentDate = Calendar.getInstance();
		allYear = new AllYear();
		List<Year> yearList = new ArrayList<Year>();
		Year itemYear = new Year();
		itemYear.setYearNumber(DateUtil.getCurrentYear());
		List<Month> monthList = new ArrayList<Month>();

		// Calendar.MONTH counts from 0, so 0 is January and 11 December; started in month 9, this
		// builds three months: 9, 10 and 11.
		for (int i = currentDate.get(Calendar.MONTH); i < 12; i++) {
			Calendar itemDate = Calendar.getInstance();
			// Setting day 1 of month i makes getActualMaximum return that month's length, for
			// example 29 for month 1 in a leap year.
			itemDate.set(DateUtil.getCurrentYear(), i, 1);
			Month itemMonth = new Month();
			itemMonth.setMonthNumber(i);
			itemMonth.setYearNumber(itemYear.getYearNumber());

			List<Day> daysList = new ArrayList<Day>();

			for (int j = 1; j <= itemDate.getActualMaximum(Calendar.DAY_OF_MONTH); j++) {
				Day itemDay = new Day();
				itemDay.setDayNumber(j);
				itemDay.setWeigh(new BigDecimal(0));
				itemDay.setMonthNumber(itemMonth.getMonthNumber());
				daysList.add(itemDay);

				List<Work> workList = new ArrayList<Work>();
				itemDay.setDay(workList);

				List<Eating> eatingList = new ArrayList<Eating>();
				itemDay.setEatingList(eatingList);
			}

			itemMonth.setMonth(daysList);
			monthList.add(itemMonth);
		}

		itemYear.setYear(monthList);

		yearList.add(itemYear);
		allYear.setAllYear(yearList);

		createCategory(context);

		createWorkItem(context);
	}

	/**
	 * Throws NullPointerException if no tree is set. Unlike createAllYear, its days get no weight
	 * and no meal list. It also starts at the current month and uses the current year number.
	 */
	public void initNewYear() {
		Calendar currentDate = Calendar.getInstance();
		Year itemYear = new Year();
		itemYear.setYearNumber(DateUtil.getCurrentYear());
		List<Month> monthList = new ArrayList<Month>();

		for (int i = currentDate.get(Calendar.MONTH); i < 12; i++) {
			Calendar itemDate = Calendar.getInstance();
			itemDate.set(DateUtil.getCurrentYear(), i, 1);
			Month itemMonth = new Month();
			itemMonth.setMonthNumber(i);
			itemMonth.setYearNumber(itemYear.getYearNumber());

			List<Day> daysList = new ArrayList<Day>();

			for (int j = 1; j <= itemDate.getActualMaximum(Calendar.DAY_OF_MONTH); j++) {
				Day itemDay = new Day();
				itemDay.setDayNumber(j);
				daysList.add(itemDay);

				List<Work> workList = new ArrayList<Work>();
				itemDay.setDay(workList);

				itemDay.setMonthNumber(itemMonth.getMonthNumber());
			}

			itemMonth.setMonth(daysList);
			monthList.add(itemMonth);
		}

		itemYear.setYear(monthList);

		allYear.getAllYear().add(itemYear);
	}

	/**
	 * One Category per CategoryEnum value, in enum order, carrying only its id.
	 */
	private void createCategory(Context context) {
		AllCategory allCategory = new AllCategory();
		List<Category> categoryList = new ArrayList<Category>();

		for (CategoryEnum item : CategoryEnum.values()) {
			Category category = new Category();
			category.setId(item.getId());
			categoryList.add(category);
		}
		allCategory.setAllCategory(categoryList);
		allYear.setAllCategory(allCategory);
	}

	private void createWorkItem(Context context) {
		AllWorkItem allWorkItem = new AllWorkItem();
		List<WorkItem> workCategorylist = new ArrayList<WorkItem>();

		// Bad items are added before good ones, so the catalogue lists them in that order, each
		// taking id and category from its enum.
		for (BadWorkEnum enumItem : BadWorkEnum.values()) {
			WorkItem workItem = new WorkItem();
			workItem.setName(enumItem.getName(context));
			workItem.setId(enumItem.getId());
			workItem.setGood(false);
			workItem.setCategoryId(enumItem.getCategory().getId());
			workCategorylist.add(workItem);
		}

		for (GoodWorkEnum enumItem : GoodWorkEnum.values()) {
			WorkItem workItem = new WorkItem();
			workItem.setName(enumItem.getName(context));
			workItem.setId(enumItem.getId());
			workItem.setGood(true);
			workItem.setCategoryId(enumItem.getCategory().getId());
			workCategorylist.add(workItem);
		}

		allWorkItem.setAllWorkItem(workCategorylist);
		allYear.setAllWorkItem(allWorkItem);
	}

}
