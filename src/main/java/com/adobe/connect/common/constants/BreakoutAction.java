package com.adobe.connect.common.constants;

/**
 * Defines the type of breakout group actions.
 */
public enum BreakoutAction {

  STARTED("Started"),
  ENDED("Ended");

  private final String text;

  BreakoutAction(String text) {
    this.text = text;
  }

  /**
   * Get BreakoutAction from string.
   * @param text Breakout Action Text.
   * @return {@link BreakoutAction} {@link BreakoutAction} if matching value found, otherwise null will be returned.
   */
  public static BreakoutAction getByText(String text) {
    for (BreakoutAction val : values()) {
      if (val.text.equals(text)) {
        return val;
      }
    }
    return null;
  }

  @Override
  public String toString() {
    return text;
  }
}
