/*
 * The ways a user can connect audio, or none at all.
 */
package com.adobe.connect.common.constants;

public enum AudioOption {
  VoIP,
  DIAL_IN,
  DIAL_OUT,
  NONE
}
