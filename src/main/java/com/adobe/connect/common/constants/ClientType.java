package com.adobe.connect.common.constants;

/**
 * Contains different client types.
 */
public enum ClientType {

  DOWNSTREAM("downstream_all"),
  UPSTREAM("upstream_all");

  public final String value;

  ClientType(String value) {
    this.value = value;
  }

  /**
   * Get {@link ClientType} from string.
   * @param clientTypeStr Value representing client type.
   * @return {@link ClientType} {@link ClientType} if matching value found, otherwise null will be returned.
   */
  public static ClientType getByValue(String clientTypeStr) {
    for (ClientType type : values()) {
      if (type.value.equalsIgnoreCase(clientTypeStr)) {
        return type;
      }
    }
    return null;
  }

  @Override
  public String toString() {
    return value;
  }
}
