package com.adobe.connect.common.constants;

/**
 * Different raise hand activities that can be performed in Adobe Connect life room.
 */
public enum RaiseHand {

  /**
   * Entries are told apart by bit and status together: status 1 appears under bits 0, 1 and 2.
   */
  HAND(0, 1),
  AGREE(1, 4),
  DISAGREE(1, 3),
  APPLAUD(1, 2),
  LAUGH(1, 1),
  STEP_AWAY(2, 1),
  SPEAK_LOUDER(1, 8),
  SPEAK_SOFTLY(1, 7),
  SPEED_UP(1, 6),
  SLOW_DOWN(1, 5);


  private final int bit;
  private final int status;

  RaiseHand(int bit, int status) {
    this.bit = bit;
    this.status = status;
  }

  public int getBit() {
    return this.bit;
  }

  public int getStatus() {
    return status;
  }
}
