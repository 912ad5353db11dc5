/*
 * Distinct integer ids 1 to 4 for settings fields, including usage and crash reporting.
 */
package com.adobe.connect.common.constants;

public class FieldName {

  public static final int ACTIVITY_TICKER = 1;
  public static final int MODE_MEETING = 2;
  public static final int SEND_USAGE_INFO = 3;
  public static final int SEND_CRASH_REPORT = 4;
}
