package com.adobe.connect.common.constants;

/**
 * Keys and values describing the state of a shared PDF.
 */
public class PDFStateName {
  /**
   * These short strings are the keys themselves; renaming a constant is harmless, changing its
   * text changes the key.
   */
  public static final String PDF_BOTTOM_PAGE_PERCENT = "bPgPct";
  public static final String PDF_TL_OFFSET_HOST = "tLOff";
  public static final String PDF_ASPECT_RATIO = "AR";
  public static final String PDF_BOTTOM_PAGE_NUM = "bPgNum";
  public static final String PDF_TOP_LEFT_PERCENT = "tLPct";
  public static final String PDF_TR_OFFSET_HOST = "tROff";
  public static final String PDF_ROTATION = "rotn";
  public static final String PDF_FIT_MODE = "zmSt";
  public static final String PDF_ZOOM_RATIO = "zmR";
  public static final String PDF_TOP_PAGE_PERCENT = "tPgPct";
  public static final String PDF_TOP_PAGE_NUM = "tPgNum";
  public static final String PDF_SO_MEMENTO = "memento";
  public static final String PDF_SO_INDIVIDUAL_CONTROL = "individualControl";

  /**
   * Zoom stays between 1x and 4x.
   */
  public static final float PDF_MAX_ZOOM = 4.0f;
  public static final float PDF_MIN_ZOOM = 1.0f;
  // Line spacing in between pages
  public static final int PDF_PAGE_SPACING = 5;

  /**
   * "1" is fit page zoom mode protocol.
   * @param state State of PDF.
   * @return True if current PDF zoom mode align the pdf page to fit the view.
   */
  public static Boolean isFitPage(int state) {
    return state == 1;
  }
}
