/*
 * Pairs a WorkItem with a rating for one entry in a Day, plus a selection flag kept only in
 * memory.
 */
package com.lorvotia.xmlBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Work {

	/**
	 * Required, so reading a work element without a workItem fails.
	 */
	@Element(required = true)
	private WorkItem workItem;

    /**
     * When the element is absent on read, the int keeps its default of 0.
     */
    @Element(required = false)
    private int rating;

    /**
     * Has no XML annotation, so the serializer neither writes nor reads it, and it starts false
     * after each load.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public WorkItem getWorkItem() {
        return workItem;
    }

    public void setWorkItem(WorkItem workItem) {
        this.workItem = workItem;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    @Override
    public String toString() {
        // With item 7, name Run, category 2, unselected and rating 3, this yields
        // work:7/Run/2/selected:false/rating:3; a null item leaves the work part empty.
        String workStr = "";
        if (workItem != null) {
            workStr += workItem.getId() + "/" + workItem.getName() + "/" + workItem.getCategoryId();
        }
        return "work:" + workStr + "/selected:" + isSelected + "/rating:" + rating;
    }
}
