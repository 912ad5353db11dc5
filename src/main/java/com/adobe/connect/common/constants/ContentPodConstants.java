package com.adobe.connect.common.constants;

/**
 * This class contains different constants related to Share content pod.
 */
public class ContentPodConstants {

  //Different content types that are present in the Share pod.
  public static final int CT_BLANK = -1;
  /**
   * Blank, uploading and converting are int states; screen, whiteboard and document are strings.
   */
  public static final String CT_SCREEN = "screen";
  public static final int CT_UPLOADING = 0;
  public static final int CT_CONVERTING = -2;
  public static final String CT_WHITEBOARD = "wb";
  public static final String CT_DOCUMENT = "document";
}
