/*
 * Wraps an optional XML list of Category entries; the getter creates and keeps an empty list when
 * none was read or set, so callers can add to it in place.
 */
package com.lorvotia.xmlBean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AllCategory {

	@ElementList(required = false)
	private List<Category> allCategory;

	public List<Category> getAllCategory() {
		if (allCategory == null) {
			allCategory = new ArrayList<Category>();
		}
		return allCategory;
	}

	public void setAllCategory(List<Category> allCategory) {
		this.allCategory = allCategory;
	}

}
