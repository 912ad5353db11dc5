/*
 * Gives each data-binding variable or property name a fixed integer id, which binding code uses in
 * place of the name.
 */
package com.adobe.connect.android.mobile;

/**
 * Provides an application package specific BR class.
 */
public class BR {
    public static final int _all = 0;
    public static final int isOverviewMode = 1;
    public static final int isOverviewModeEnabled = 2;
    public static final int stateBinding = 3;
    public static final int viewmodel = 4;
    public static final int chatPodListAdaptor = 5;
}
