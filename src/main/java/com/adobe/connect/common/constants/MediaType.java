/*
 * Media kinds with their wire text, converted in both directions by getByText and toString.
 */
package com.adobe.connect.common.constants;

public enum MediaType {

  AUDIO("audio"),
  VIDEO("video"),
  AUDIO_VIDEO("audiovideo");

  private final String text;

  MediaType(String text) {
    this.text = text;
  }

  /**
   * Matches exactly and case-sensitively; unknown or null text returns null.
   */
  public static MediaType getByText(String text) {
    for (MediaType val: values()) {
      if (val.text.equals(text)) {
        return val;
      }
    }
    return null;
  }

  /**
   * AUDIO_VIDEO counts as both audio and video here and in isVideo; a null argument gives false.
   */
  public static boolean isAudio(MediaType mediaType) {
    return mediaType == AUDIO || mediaType == AUDIO_VIDEO;
  }

  public static boolean isVideo(MediaType mediaType) {
    return mediaType == VIDEO || mediaType == AUDIO_VIDEO;
  }

  @Override
  public String toString() {
    return text;
  }
}
