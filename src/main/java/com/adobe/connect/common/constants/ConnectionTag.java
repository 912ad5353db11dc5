package com.adobe.connect.common.constants;

/*
  Used to store connection wise tags.
 */
public enum ConnectionTag {
  /**
   * value holds the same text as the constant name.
   */
  AVStream("AVStream");

  public final String value;

  ConnectionTag(String value) {
    this.value = value;
  }
}
