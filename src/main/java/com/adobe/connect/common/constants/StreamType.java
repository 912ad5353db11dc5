package com.adobe.connect.common.constants;

/**
 * The kind of a stream in the stream list shared object, by the text stored there.
 */
public enum StreamType {

  CAMERA_VOIP("cameraVoip"),
  AUDIO_VOIP("audioVoip"),
  SCREEN_SHARE("screenshare"),
  UV("uv");

  private final String text;

  StreamType(String text) {
    this.text = text;
  }

  /**
   * Case-sensitive; unknown text or null returns null.
   */
  public static StreamType getByText(String text) {
    for (StreamType val : values()) {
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
