/*
 * Pairs two WorkItem entries, each with its own selection flag. Setting an item leaves its flag
 * unchanged, and both flags start false until set.
 */
package com.lorvotia.bean;

import com.lorvotia.xmlBean.WorkItem;

public class DoubleWorkItem
{
	private WorkItem firstWorkItem;
	private boolean isFirstSelected;
	private WorkItem secondWorkItem;
	private boolean isSecondSelected;

	public WorkItem getFirstWorkItem()
	{
		return firstWorkItem;
	}

	public void setFirstWorkItem(WorkItem firstWorkItem)
	{
		this.firstWorkItem = firstWorkItem;
	}

	public boolean isFirstSelected()
	{
		return isFirstSelected;
	}

	public void setFirstSelected(boolean isFirstSelected)
	{
		this.isFirstSelected = isFirstSelected;
	}

	public WorkItem getSecondWorkItem()
	{
		return secondWorkItem;
	}

	public void setSecondWorkItem(WorkItem secondWorkItem)
	{
		this.secondWorkItem = secondWorkItem;
	}

	public boolean isSecondSelected()
	{
		return isSecondSelected;
	}

	public void setSecondSelected(boolean isSecondSelected)
	{
		this.isSecondSelected = isSecondSelected;
	}
}
