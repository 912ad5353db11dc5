/*
 * Read-only country data: calling code, Cca2 and Cca3 codes, and three name forms.
 */
package com.adobe.connect.common.data.contract;

public interface ICountryCodes {

    String getCallingCode();

    String getCca3();

    String getCca2();

    String getCountryName();

    String getDisplayName();

    String getShortName();

}
