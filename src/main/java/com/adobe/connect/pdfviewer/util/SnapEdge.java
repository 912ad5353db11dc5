package com.adobe.connect.pdfviewer.util;

/**
 * Edge that snapping process will use to snap pages when user has stopped scrolling / swiping
 */
public enum SnapEdge {
  /**
   * Will snap to start edge of the closest page
   */
  START,
  /**
   * Will snap to center edge of the closest page
   */
  CENTER,
  /**
   * Will snap to end edge of the closest page
   */
  END,
  /**
   * No snapping
   */
  NONE

}
