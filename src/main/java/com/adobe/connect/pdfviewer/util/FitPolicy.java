package com.adobe.connect.pdfviewer.util;

/**
 * A policy used to determine which dimension of the page will be fit to the screen on zoom level 1x
 */
public enum FitPolicy {
  /**
   * Fit to the width of the screen
   */
  WIDTH,
  /**
   * Fit to the height of the screen
   */
  HEIGHT,
  /**
   * Fit both of page dimensions to the screen
   */
  BOTH
}
