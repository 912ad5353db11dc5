package com.adobe.connect.common.constants;

/**
 * Quality of the connection to the meeting server, with the text the developer console shows.
 */
public enum ConnectionStatus {

  CONNECTION_STATE_EXCELLENT("Excellent"),
  CONNECTION_STATE_FAIR("Fair"),
  CONNECTION_STATE_POOR("Poor");

  private final String status;

  ConnectionStatus(String status) {
    this.status = status;
  }

  public String getStatus() {
    return status;
  }
}
