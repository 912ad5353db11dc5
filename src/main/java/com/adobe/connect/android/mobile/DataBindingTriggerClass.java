/*
 * Declares an empty public class with no fields, methods or explicit constructor.
 */
package com.adobe.connect.android.mobile;

public class DataBindingTriggerClass {
}
