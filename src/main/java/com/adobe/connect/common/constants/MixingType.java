/*
 * Maps audio mixing algorithm ids 0 to 3 to constants. value gives the id back, and nameValue
 * gives a readable label for each algorithm.
 */
package com.adobe.connect.common.constants;

import com.adobe.connect.common.util.TimberJ;

/**
 * Used for mapping between RTMPS audio mixing algo ids and names.
 */
public enum MixingType {

  TM(0), AAW(1), APW(2), MM(3);

  private final static String TAG = "MixingType";

  private final int type;

  MixingType(int type) {
    this.type = type;
  }

  public int value() {
    return type;
  }

  /**
   * Any id outside 0 to 3 logs a warning and returns MM, so of(7) yields MM rather than null or an
   * exception.
   */
  public static MixingType of(int type) {
    switch (type) {
      case 0: return TM;
      case 1: return AAW;
      case 2: return APW;
      case 3: return MM;
      default:
        TimberJ.w(TAG, "Invalid algo type: %s, falling back to: %s", type, MM);
        return MM;
    }
  }

  public String nameValue() {
    switch (this) {
      case TM:
        return "True Mixing (TM)";
      case AAW:
        return "Align-to-Average Weighted (AAW)";
      case APW:
        return "Align-to-Power Weighted (APW)";
      case MM:
        return "Min-Max Mixing (MM)";
      default:
        return "Unknown algorithm";
    }
  }
}
