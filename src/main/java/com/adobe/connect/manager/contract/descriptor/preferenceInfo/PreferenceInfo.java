/*
 * Common type for the parsed preference holders; processData fills an object's fields from its
 * stored JSON.
 */
package com.adobe.connect.manager.contract.descriptor.preferenceInfo;

public interface PreferenceInfo {

    void processData();
}
