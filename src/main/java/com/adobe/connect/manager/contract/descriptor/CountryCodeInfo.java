/*
 * Simple XML root mapped to a "countries" element, whose child entries are read into a list of
 * CountryCodes.
 */
package com.adobe.connect.manager.contract.descriptor;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "countries")
public class CountryCodeInfo {
    /**
     * inline = true maps the entries as direct children of the root, with no wrapping list
     * element.
     */
    @ElementList(inline = true)
    private List<CountryCodes> countryCodesList;

    /**
     * Starts with an empty list, so getCountryCodesList never returns null unless the deserializer
     * replaces it.
     */
    public CountryCodeInfo() {
        countryCodesList = new ArrayList<>();
    }

    public List<CountryCodes> getCountryCodesList() {
        return countryCodesList;
    }

    /**
     * Appends to the list rather than replacing it; calling it twice with the same entry stores it
     * twice.
     */
    public void setCountryCode(CountryCodes countryCode) {
        countryCodesList.add(countryCode);
    }
}
