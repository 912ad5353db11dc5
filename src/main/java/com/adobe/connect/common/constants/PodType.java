package com.adobe.connect.common.constants;

/**
 * Contains the type of different Adobe Connect meeting pods that are supported by Adobe Connect meeting in app.
 */
public enum PodType {

  NOTES_POD("FtTitle"),
  LINKS_POD("FtUrlPush"),
  FILES_POD("FtFileShare"),
  CHAT_POD("FtChat"),
  POLL_POD("FtQuestion"),
  QNA_POD("QandA"),
  VIDEO_POD("FtStage"),

  VTC_POD("FtVideoTelephony"),
  DASHBOARD_POD("Dashboard"),
  ATTENDEE_POD("FtPeopleList"),
  SHARE_POD("FtContent"),
  WHITEBOARD("Whiteboard"),
  VOIP("FtVoice"),

  QUIZ_POD("Quiz"),
  OVERVIEW("FtOverview"),
  RESOURCE_POD("FtResource"),
  // Fallback type returned for pod types that are not supported
  UNSUPPORTED_POD("Unsupported"),
  SURVEY_POD("Survey");


  private final String type;

  PodType(String type) {
    this.type = type;
  }

  /**
   * Never returns null: unknown text, different case or null yields UNSUPPORTED_POD.
   */
  public static PodType getType(String podStr) {
    for (PodType pod: values()) {
      if (pod.type.equals(podStr)) {
        return pod;
      }
    }
    return UNSUPPORTED_POD;
  }

  @Override
  public String toString() {
    return type;
  }

}
