/*
 * One country entry for Simple XML: calling code, two-letter and three-letter codes as attributes,
 * with the country name as the element text. The short and display names are built from these
 * fields on each call.
 */
package com.adobe.connect.manager.contract.descriptor;

import com.adobe.connect.common.data.contract.ICountryCodes;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "code")
public class CountryCodes implements ICountryCodes {
    @Attribute
    private String callingCode;
    @Attribute
    private String cca2;
    @Attribute
    private String cca3;
    @Text
    private String countryName;

    @Override
    public String getCallingCode() {
        return callingCode;
    }

    @Override
    public String getCca2() {
        return cca2;
    }

    @Override
    public String getCca3() {
        return cca3;
    }

    @Override
    public String getCountryName() {
        return countryName;
    }

    @Override
    public String getShortName() {
        // For example, cca2 "AB" and callingCode "12" give "AB +12". A null field prints as "null"
        // through string concatenation.
        return cca2 + " +" + callingCode;
    }

    @Override
    public String getDisplayName() {
        // Prefixes the country name; for a name "Land" with the values above, this gives "Land AB
        // +12".
        return countryName+" "+getShortName();
    }

    /**
     * Lets the XML deserializer create an empty instance; the annotated fields stay null until
     * they are read.
     */
    public CountryCodes(){

    }

    public CountryCodes(String callingCode, String cca2, String cca3, String countryName) {
        this.callingCode = callingCode;
        this.cca2 = cca2;
        this.cca3 = cca3;
        this.countryName = countryName;
    }

    @Override
    public String toString() {
        return "CountryCodes{" +
                "callingCode='" + callingCode + '\'' +
                ", cca2='" + cca2 + '\'' +
                ", cca3='" + cca3 + '\'' +
                ", countryName='" + countryName + '\'' +
                '}';
    }
}
