/*
 * Enumerates the bad-habit activities the app can record, pairing each with a string resource for
 * its label and a CategoryEnum group. getById matches the constant name, which does not change
 * with language. getByName and getAllWork resolve labels through a Context, so their results
 * follow the current locale.
 */
package com.lorvotia.bean;

import android.content.Context;
import android.util.Log;

import com.lorvotia.gui.R;
import com.lorvotia.util.Constants;
import com.lorvotia.util.SelectionUtil;

import java.util.ArrayList;
import java.util.List;

public enum BadWorkEnum
{
	sweet(R.string.sweet, CategoryEnum.FOOD),
	baking(R.string.baking, CategoryEnum.FOOD),
	fastFood(R.string.fastFood, CategoryEnum.FOOD),
	fatFood(R.string.fatFood, CategoryEnum.FOOD),
	hardFood(R.string.hardFood, CategoryEnum.FOOD),
	bigPortion(R.string.bigPortion, CategoryEnum.FOOD),
	beer(R.string.beer, CategoryEnum.ALCOHOL),
	hardDrinks(R.string.hardDrinks, CategoryEnum.ALCOHOL),
	eat_and_go(R.string.eat_and_go, CategoryEnum.LIFESTYLE),
	passiv_evning(R.string.passiv_evning, CategoryEnum.LIFESTYLE),
	eat_and_sleap(R.string.eat_and_sleap, CategoryEnum.LIFESTYLE),
	overHour(R.string.overHour, CategoryEnum.LIFESTYLE);

	private int name;
	private CategoryEnum categoryCode;

	BadWorkEnum(int name, CategoryEnum categoryWork)
	{
		this.name = name;
		this.categoryCode = categoryWork;
	}

	public String getId()
	{
		return name();
	}

	public CategoryEnum getCategory()
	{
		return categoryCode;
	}

	public String getName(Context context)
	{
		return context.getString(name);
	}

	/**
	 * Labels come out in declaration order, so index i of the list corresponds to values()[i].
	 */
	public static List<String> getAllWork(Context context)
	{
		List<String> resultList = new ArrayList<String>();
		for (BadWorkEnum item : BadWorkEnum.values() )
			resultList.add(context.getString(item.name));
		return resultList;
	}

	@Deprecated
	public static BadWorkEnum getByName(Context context, String name)
	{
		BadWorkEnum[] type = BadWorkEnum.values();

		// A null or empty name skips the loop and ends in the logged miss with a null return.
		if (!SelectionUtil.isEmpty(name))
			for (BadWorkEnum typeTemp : type)
			{
				// Matches the localized label, so text saved under one language will not match
				// after a locale change.
				if (context.getString(typeTemp.name).equalsIgnoreCase(name))
					return typeTemp;
			}
		Log.e(Constants.APP_TAG, "enum for '" + name + "' in BadWorkEnum not found.");
		return null;
	}
	
	public static BadWorkEnum getById(String id)
	{
		BadWorkEnum[] type=BadWorkEnum.values();

		if(!SelectionUtil.isEmpty(id))
		for(BadWorkEnum typeTemp:type)
		{
			// Only the argument is trimmed; for " beer " the trimmed "beer" equals beer.getId()
			// ignoring case, so beer is returned. Unlike getByName, a miss is not logged.
			if(typeTemp.getId().equalsIgnoreCase(id.trim()))
				return typeTemp;
		}
		return null;
	}

}
