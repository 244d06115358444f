/*
 * Top of the saved XML tree: a list of Year entries plus optional category and work-item
 * catalogues and a deprecated GirlLife block. Non-strict reading skips unknown elements, and each
 * child may be missing.
 */
package com.lorvotia.xmlBean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AllYear {

	@ElementList(required = false)
	private List<Year> allYear;

    @Element(required = false)
    private AllCategory allCategory;

    @Element(required = false)
    private AllWorkItem allWorkItem;

    @Element(required = false)
    @Deprecated
    private GirlLife girlInfo;

    /**
     * Unlike the other getters, this one creates no default, so it returns null when the element
     * was absent and no setter ran.
     */
    public AllCategory getAllCategory() {
        return allCategory;
    }

    public void setAllCategory(AllCategory allCategory) {
        this.allCategory = allCategory;
    }

    /**
     * Creates and keeps an empty AllWorkItem when none exists, so its list can be filled in place.
     */
    public AllWorkItem getAllWorkItem() {
        if (allWorkItem == null) {
            allWorkItem = new AllWorkItem();
        }
        return allWorkItem;
    }

    public void setAllWorkItem(AllWorkItem allWorkCategory) {
        this.allWorkItem = allWorkCategory;
    }

    public List<Year> getAllYear() {
        if (allYear == null) {
            allYear = new ArrayList<Year>();
        }
        return allYear;
    }

    public void setAllYear(List<Year> allYear) {
        this.allYear = allYear;
    }

    public GirlLife getGirlInfo() {
        return girlInfo;
    }

    public void setGirlInfo(GirlLife girlInfo) {
        this.girlInfo = girlInfo;
    }
}
