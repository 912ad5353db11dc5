/*
 * Gives analytics dispatch failures fixed numeric codes, 101 and 102, read back through getCode.
 */
package com.adobe.connect.common.constants;

public enum ErrorCode {
  EVENT_ANALYTICS_DISPATCH(101),
  INTERNAL_ANALYTICS_DISPATCH(102);

  private int errorCode;

  ErrorCode(int errorCode) {
    this(errorCode, null);
  }

  ErrorCode(int errorCode, String description) {
    this.errorCode = errorCode;
  }

  public int getCode() {
    return this.errorCode;
  }

}
