/*
 * Enumerates the groups that activities are filed under, each with a string resource label. It
 * offers a lookup by constant name, which is locale-independent, and a lookup by shown label,
 * which depends on the locale. Both lookups log a hit as info and a miss as an error.
 */
package com.lorvotia.bean;

import android.content.Context;
import android.util.Log;

import com.lorvotia.gui.R;
import com.lorvotia.util.Constants;
import com.lorvotia.util.SelectionUtil;

public enum CategoryEnum
{
	FOOD(R.string.food), ALCOHOL(R.string.alcohol), SPORT(R.string.sport), CARE(R.string.care), LIFESTYLE(
			R.string.lifestyle), ANOTHER(R.string.another);

	private int textLabel;

	CategoryEnum(int textLabel)
	{
		this.textLabel = textLabel;
	}

	public String getTextLabel(Context context)
	{
		return context.getString(textLabel);
	}

	public String getId()
	{
		return name();
	}

	/**
	 * Returns the same localized label as getTextLabel for this constant; no id is passed in.
	 */
	public String getNameById(Context context)
	{
		return context.getString(textLabel);
	}

	public static CategoryEnum getByName(Context context, String textLabel)
	{
		CategoryEnum[] type = CategoryEnum.values();

		// Only null is screened here, not blank text; a null label goes straight to the error log
		// and returns null.
		if (textLabel != null)
			for (CategoryEnum typeTemp : type)
			{
				if (context.getString(typeTemp.textLabel).equalsIgnoreCase(textLabel))
				{
					Log.i(Constants.APP_TAG, "found categoryenum " + context.getString(typeTemp.textLabel));
					return typeTemp;
				}
			}
		Log.e(Constants.APP_TAG, "enum for '" + textLabel + "' in CategoryEnum not found.");
		return null;
	}

	public static CategoryEnum getById(String id)
	{
		CategoryEnum[] type = CategoryEnum.values();

		if (!SelectionUtil.isEmpty(id))
			for (CategoryEnum typeTemp : type)
			{
				// Matches name() against the trimmed argument, so " food " returns FOOD.
				if (typeTemp.name().equalsIgnoreCase(id.trim()))
				{
					Log.i(Constants.APP_TAG, "found categoryenum " + id);
					return typeTemp;
				}
			}
		Log.e(Constants.APP_TAG, "enum for id '" + id + "' in CategoryEnum not found.");
		return null;
	}
}
