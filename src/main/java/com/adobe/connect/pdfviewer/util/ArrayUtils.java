/*
 * Helpers for page-number arrays: collapsing runs of repeated pages, mapping each original
 * position to its slot in the collapsed array, and printing an array.
 */
package com.adobe.connect.pdfviewer.util;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtils {

  private ArrayUtils() {
    // Private constructor since this class is utility.
  }

  /**
   * Only adjacent repeats are removed, so [1,1,2,1] becomes [1,2,1], not [1,2].
   */
  public static int[] deleteDuplicatedPages(int[] arr) {
    int prev = -1;
    List<Integer> noDuplicatesList = new ArrayList<>();
    for (Integer p : arr) {
      if (prev != p) {
        noDuplicatesList.add(p);
      }
      prev = p;
    }
    int[] pages = new int[noDuplicatesList.size()];
    for (int i = 0; i < noDuplicatesList.size(); i++) {
      pages[i] = noDuplicatesList.get(i);
    }
    return pages;
  }

  /**
   * Gives, for each position, its index in the array that deleteDuplicatedPages returns, so
   * [1,1,2,1] gives [0,0,1,2]. The index grows only where a value differs from the one before it.
   */
  public static int[] calculateIndexesInDuplicateArray(int[] originalUserPages) {
    int[] result = new int[originalUserPages.length];

    if (originalUserPages.length == 0) {
      return result;
    }

    int index = 0;
    result[index] = index;

    for (int i = 1; i < originalUserPages.length; i++) {
      if (originalUserPages[i] != originalUserPages[i - 1]) {
        index++;
      }
      result[i] = index;
    }
    return result;
  }

  /**
   * [3,4] becomes "[3,4]" with no spaces, and an empty array gives "[]".
   */
  public static String arrayToString(int[] array) {

    StringBuilder builder = new StringBuilder();

    builder.append("[");
    for (int i = 0; i < array.length; i++) {
      builder.append(array[i]);
      if (i != array.length - 1) {
        builder.append(",");
      }
    }
    builder.append("]");
    return builder.toString();
  }
}
