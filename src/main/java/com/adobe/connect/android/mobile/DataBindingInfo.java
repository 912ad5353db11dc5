/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.adobe.connect.android.mobile;

public class DataBindingInfo {
}
