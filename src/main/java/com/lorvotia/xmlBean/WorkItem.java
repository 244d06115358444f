/*
 * Describes one kind of work: id, category id, name, legacy category name and a good flag, all
 * optional in XML. getTextLable turns the id into a display label through the bad and good work
 * enums, falling back to the stored name.
 */
package com.lorvotia.xmlBean;

import android.content.Context;

import com.lorvotia.bean.BadWorkEnum;
import com.lorvotia.bean.GoodWorkEnum;
import com.lorvotia.util.SelectionUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class WorkItem {

    @Element(required = false)
    private String id;

    @Element(required = false)
    private String categoryId;

    @Element(required = false)
    private String name;

    @Element(required = false)
	private String categoryName;

    /**
     * When the element is absent on read, this stays false.
     */
    @Element(required = false)
    private boolean isGood;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
		return name;
	}

    /**
     * Looks up BadWorkEnum before GoodWorkEnum, so an id known to both gets the bad label. When
     * the id is empty, unknown to both, or maps to an empty label, the stored name is returned
     * instead, and that name may itself be null.
     */
    public String getTextLable(Context context) {
        if (SelectionUtil.isEmpty(id)) {
            return name;
        }
        String result = "";
        if (BadWorkEnum.getById(id) != null) {
            result = BadWorkEnum.getById(id).getName(context);
        } else if (GoodWorkEnum.getById(id) != null) {
            result = GoodWorkEnum.getById(id).getName(context);
        }
        if (SelectionUtil.isEmpty(result)) {
            result = name;
        }
        return result;
    }

	public void setName(String name) {
		this.name = name;
	}

    @Deprecated
    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isGood() {
        return isGood;
    }

    public void setGood(boolean good) {
        isGood = good;
    }

}
