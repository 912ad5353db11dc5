/*
 * Defines the content type strings the app recognizes, in presentation, video and producer groups.
 * It collects all twelve in allTypes for membership checks.
 */
package com.adobe.connect.common.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the different types of contents that are supported by Adobe Connect.
 */
public class ContentTypes {
  // Presentations
  public static final String SLIDESHTMLTYPE = "presentation-html";
  public static final String PDF2SWFTYPE = "pdf2swf";
  public static final String IMAGETYPE = "image";

  public static final String SLIDESHYBRIDTYPE = "presentation-hybrid";
  public static final String CUSTOMPOD = "pod-hybrid";
  public static final String CUSTOMPOD2 = "pod-html";

  // Video Content
  public static final String MP4VIDEOTYPE = "mp4";
  public static final String MP4ARCHIVEVIDEOTYPE = "mp4-archive";
  public static final String MP3TYPE = "mp3";

  // Producer Content
  public static final String PRODUCERTYPE = "producer";
  public static final String PRODUCERHTMLTYPE = "producer-html";
  public static final String PRODUCERHYBRIDTYPE = "producer-hybrid";

  /**
   * Built by double-brace initialization, which makes an anonymous ArrayList subclass. Final fixes
   * only the reference, so the list stays modifiable and every change is seen by all readers. Its
   * contains check matches exactly and is case-sensitive.
   */
  public static final List<String> allTypes = new ArrayList<String>() {{
    add(SLIDESHTMLTYPE);
    add(PRODUCERHTMLTYPE);
    add(PRODUCERTYPE);
    add(PRODUCERHYBRIDTYPE);
    add(SLIDESHYBRIDTYPE);
    add(IMAGETYPE);
    add(MP4VIDEOTYPE);
    add(MP3TYPE);
    add(MP4ARCHIVEVIDEOTYPE);
    add(PDF2SWFTYPE);
    add(CUSTOMPOD);
    add(CUSTOMPOD2);
  }};
}
