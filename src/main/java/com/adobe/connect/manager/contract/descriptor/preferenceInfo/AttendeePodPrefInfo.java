/*
 * Holds attendee pod preferences parsed once, at construction, from a JSON object: two flags, a
 * version and an ordered list of sort criteria. The constructor stores the object and calls
 * processData, which fills the fields through private setters, so the getters reflect only that
 * parse. A null object leaves the flags false, the version 0 and the sort list empty.
 */
package com.adobe.connect.manager.contract.descriptor.preferenceInfo;

import com.adobe.connect.manager.contract.descriptor.AttendeeSortCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendeePodPrefInfo implements PreferenceInfo {

    private boolean maskTelephoneNumbers;
    private boolean showActiveSpeakers;
    private int version;
    private List<AttendeeSortCriteria> attendeesSort = new ArrayList<>();
    private JSONObject prefDesc;

    public AttendeePodPrefInfo(JSONObject _jsonPref) {
        prefDesc = _jsonPref;
        processData();
    }

    @Override
    public void processData() {
        if (prefDesc == null) {
            return;
        }
        setMaskTelephoneNumbers(prefDesc.optBoolean("maskTelephoneNumbers"));
        setShowActiveSpeakers(prefDesc.optBoolean("showActiveSpeakers"));
        setVersion(prefDesc.optInt("version"));
        processAttendeeSort(prefDesc.optJSONArray("attendeesSort"));
    }

    /**
     * Builds one AttendeeSortCriteria per array element, in array order, and appends each to the
     * list; a null array adds nothing. sortType is read as a double and truncated, so 1.0 and 1.9
     * both count as 1, and a missing value (NaN) becomes 0.
     */
    private void processAttendeeSort(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            String fieldId = object.optString("fieldId");
            int sortType = (int) object.optDouble("sortType");
            AttendeeSortCriteria sortCriteria =
                    new AttendeeSortCriteria(fieldId, sortType);
            // Add custom sort lists if available.
            if (sortType == 1) {
                Map<String, Integer> sortStringsMap = new HashMap<>();
                String sortStrings = object.optString("sortStrings");
                if (!sortStrings.isEmpty()) {
                    // Each comma-separated entry, trimmed, maps to its 1-based position, so "High,
                    // Low ,Mid" gives High=1, Low=2, Mid=3. A repeated entry keeps its last
                    // position, so "a,b,a" gives a=3, b=2. An empty string leaves the map empty,
                    // but the map is still set on the criteria.
                    String[] sortStringArray = sortStrings.split(",");
                    int index = 0;
                    for (String sortString : sortStringArray) {
                        sortStringsMap.put(sortString.trim(), ++index);
                    }
                }
                sortCriteria.setCustomSortIndex(sortStringsMap);
            }
            attendeesSort.add(sortCriteria);
        }
    }


    public boolean isMaskTelephoneNumbers() {
        return maskTelephoneNumbers;
    }

    private void setMaskTelephoneNumbers(boolean maskTelephoneNumbers) {
        this.maskTelephoneNumbers = maskTelephoneNumbers;
    }

    public boolean isShowActiveSpeakers() {
        return showActiveSpeakers;
    }

    private void setShowActiveSpeakers(boolean showActiveSpeakers) {
        this.showActiveSpeakers = showActiveSpeakers;
    }

    public int getVersion() {
        return version;
    }

    private void setVersion(int version) {
        this.version = version;
    }

    public List<AttendeeSortCriteria> getAttendeesSort() {
        return attendeesSort;
    }
}
