/*
 * Enumerates the positive activities the app can record, tying each to a string resource for its
 * label and to one of the FOOD, SPORT, LIFESTYLE or CARE groups. Stored references should use
 * getId, the constant name, because it stays the same in every language. getByName and getAllWork
 * go through a Context, so they match or return translated text.
 */
package com.lorvotia.bean;

import android.content.Context;
import android.util.Log;

import com.lorvotia.gui.R;
import com.lorvotia.util.Constants;
import com.lorvotia.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

public enum GoodWorkEnum
{
	low_calorie(R.string.low_calorie, CategoryEnum.FOOD),
	separate_food(R.string.separate_food, CategoryEnum.FOOD),
	health_food(R.string.health_food, CategoryEnum.FOOD),
	diet(R.string.diet, CategoryEnum.FOOD),
	missing_dinner(R.string.missing_dinner, CategoryEnum.FOOD),
	danse(R.string.danse, CategoryEnum.SPORT),
	fitness(R.string.fitness, CategoryEnum.SPORT),
	joga(R.string.joga, CategoryEnum.SPORT),
	gym(R.string.gym, CategoryEnum.SPORT),
	running(R.string.running, CategoryEnum.SPORT),
	abs(R.string.abs, CategoryEnum.SPORT),
	physical_exercise(R.string.physical_exercise, CategoryEnum.SPORT),
	walk(R.string.walk, CategoryEnum.SPORT),
	bicycle(R.string.bicycle, CategoryEnum.SPORT),
	swimming(R.string.swimming, CategoryEnum.SPORT),
	use_stairs(R.string.use_stairs, CategoryEnum.SPORT),
	winter_game(R.string.winter_game, CategoryEnum.SPORT),
	summer_game(R.string.summer_game, CategoryEnum.SPORT),
	hoop(R.string.hoop, CategoryEnum.SPORT),
	home_work(R.string.home_work, CategoryEnum.LIFESTYLE),
	love(R.string.love, CategoryEnum.LIFESTYLE),
	smfElse(R.string.smfElse, CategoryEnum.SPORT),
	spa(R.string.spa, CategoryEnum.CARE),
	massage(R.string.massage, CategoryEnum.CARE);

	/**
	 * Resource id of the label, not the label itself; getName and getAllWork turn it into text.
	 */
	private int name;
	private CategoryEnum categoryCode;

	GoodWorkEnum(int name, CategoryEnum categoryCode)
	{
		this.name = name;
		this.categoryCode = categoryCode;
	}

	public String getId()
	{
		return name();
	}

	/**
	 * The group is fixed per constant in the list above and cannot be changed at run time.
	 */
	public CategoryEnum getCategory()
	{
		return categoryCode;
	}

	public String getName(Context context)
	{
		return context.getString(name);
	}

	@Deprecated
	public static GoodWorkEnum getByName(Context context, String name)
	{
		GoodWorkEnum[] type = GoodWorkEnum.values();

		// A null or blank name skips the search and ends in the logged miss with a null return.
		if (!SelectionUtil.isEmpty(name))
			for (GoodWorkEnum typeTemp : type)
			{
				// The given name is not trimmed, unlike in getById, so surrounding spaces prevent
				// a match.
				if (context.getString(typeTemp.name).equalsIgnoreCase(name))
					return typeTemp;
			}
		Log.e(Constants.APP_TAG, "enum for '" + name + "' in GoodWorkEnum not found.");
		return null;
	}

	public static GoodWorkEnum getById(String id)
	{
		GoodWorkEnum[] type = GoodWorkEnum.values();

		if (!SelectionUtil.isEmpty(id))
			for (GoodWorkEnum typeTemp : type)
			{
				// For id "Gym" the trimmed text equals "gym" ignoring case, so gym is returned; a
				// miss returns null without logging.
				if (typeTemp.getId().equalsIgnoreCase(id.trim()))
					return typeTemp;
			}
		return null;
	}

	/**
	 * Labels come out in declaration order, so a list position maps back to values() at the same
	 * index.
	 */
	public static List<String> getAllWork(Context context)
	{
		List<String> resultList = new ArrayList<String>();
		for (GoodWorkEnum item : GoodWorkEnum.values() )
			resultList.add(context.getString(item.name));
		return resultList;
	}
}
