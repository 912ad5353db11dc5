/*
 * Holds how an attendee list is sorted: the field to sort by, the sort type, and an optional map
 * of custom positions.
 */
package com.adobe.connect.manager.contract.descriptor;

import java.util.Map;

public class AttendeeSortCriteria {

    /**
     * The two sort type values the constructor can be given: 0 for alphabetic and 1 for custom.
     */
    public static final int attendeePodPrefSortAlphabetic = 0;
    public static final int attendeePodPrefSortCustom = 1;
    private String fieldId;
    private int sortType;
    /**
     * Stays null after construction until setCustomSortIndex is called; the stored map reference
     * is returned as is.
     */
    private Map<String, Integer> customSortIndex;

    public AttendeeSortCriteria(String fieldId, int sortType) {
        this.fieldId = fieldId;
        this.sortType = sortType;
    }

    public String getFieldId() {
        return fieldId;
    }

    public int getSortType() {
        return sortType;
    }

    public Map<String, Integer> getCustomSortIndex() {
        return customSortIndex;
    }

    public void setCustomSortIndex(Map<String, Integer> customSortIndex) {
        this.customSortIndex = customSortIndex;
    }
}
