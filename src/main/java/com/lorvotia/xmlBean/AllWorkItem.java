/*
 * Holds the optional XML list of WorkItem entries; since the list may be absent, the getter stores
 * a new empty list on first access so additions to it are kept.
 */
package com.lorvotia.xmlBean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AllWorkItem {

    @ElementList(required = false)
    private List<WorkItem> allWorkItem;

    public List<WorkItem> getAllWorkItem() {
        if (allWorkItem == null) {
            allWorkItem = new ArrayList<WorkItem>();
        }
        return allWorkItem;
    }

    public void setAllWorkItem(List<WorkItem> allWorkItem) {
        this.allWorkItem = allWorkItem;
    }
}
