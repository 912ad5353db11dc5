package com.adobe.connect.common.constants;

/**
 * Message types carried in a message header.
 */
public enum MessageType {

  // Protocol Control Messages
  SET_CHUNK_SIZE(0x01),
  ABORT(0x02),
  ACK_CHUNK(0x03),
  USER_CONTROL(0x04),
  WINDOW_ACK_SIZE(0x05),
  PEER_BANDWIDTH(0x06),

  // Data Messages
  AUDIO(0x08),
  VIDEO(0x09),
  /**
   * 0x0F, 0x10 and 0x11 are 15, 16 and 17, the AMF3 forms of DATA, CONTAINER and COMMAND at 18, 19
   * and 20.
   */
  DATA_EX(0x0F),
  CONTAINER_EX(0x10),
  COMMAND_EX(0x11),

  /**
   * Message 18 - named "Data Message"(AMF)
   */
  DATA(0x12),

  /**
   * Messages 19 and 16 (AMF3) both represent a shared object message. Shared Object messages are used to synchronize so called Shared Objects.
   */
  CONTAINER(0x13),

  /**
   * Message 20 and 17 (AMF3) both represent a command message.
   */
  COMMAND(0x14);

  private final int messageType;

  MessageType(int messageType) {
    this.messageType = messageType;
  }

  /**
   * Returns the numeric id, e.g. 0x12 gives 18.
   */
  public int getMessageType() {
    return messageType;
  }
}
