/*
 * Names four parts of the day, each with a string resource label. Each part can be looked up by
 * its constant name or by the label shown in the current locale. Both lookups return null, without
 * logging, on null, empty or unmatched input.
 */
package com.lorvotia.bean;

import android.content.Context;

import com.lorvotia.gui.R;
import com.lorvotia.util.SelectionUtil;

public enum TimeEnum
{
	MORNING(R.string.morning), 
	DAY(R.string.daytime), 
	EVNING(R.string.evning), 
	NIGHT(R.string.night);
	
	private int name;

	TimeEnum( int name)
	{
		this.name = name;
	}
	
	public String getId()
	{
		return name();
	}

	public String getName(Context context)
	{
		return context.getString(name);
	}
	
	public static TimeEnum getById(String id)
	{
		TimeEnum[] type=TimeEnum.values();

		if(!SelectionUtil.isEmpty(id))
		for(TimeEnum typeTemp:type)
		{
			// The id is trimmed before comparing, so " night " returns NIGHT.
			if(typeTemp.getId().equalsIgnoreCase(id.trim()))
				return typeTemp;
		}
		return null;
	}
	
	public static TimeEnum getByName(Context context, String name)
	{
		TimeEnum[] type=TimeEnum.values();

		if(!SelectionUtil.isEmpty(name))
		for(TimeEnum typeTemp:type)
		{
			if(context.getString(typeTemp.name).equalsIgnoreCase(name))
				return typeTemp;
		}
		return null;
	}

	
	
	
}
