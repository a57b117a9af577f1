/*
 * Unchecked exception for a failed message decode that can carry the raw bytes being decoded.
 */
package com.velvatra.platform.mercury.common.exception;

public class AccessMessageDecodeException extends RuntimeException {

  /**
   * Stored as given, not copied, so later writes to the caller's array show through getMsgBytes.
   * It stays null for constructors that take no bytes.
   */
  private byte[] msgBytes;

  public AccessMessageDecodeException() {
    super();
  }

  public AccessMessageDecodeException(String message) {
    super(message);
  }

  public AccessMessageDecodeException(String message, Throwable cause) {
    super(message, cause);
  }

  public AccessMessageDecodeException(Throwable cause) {
    super(cause);
  }

  public AccessMessageDecodeException(String message, byte[] msgBytes) {
    super(message);
    this.msgBytes = msgBytes;
  }

  public AccessMessageDecodeException(String message, Throwable cause, byte[] msgBytes) {
    super(message, cause);
    this.msgBytes = msgBytes;
  }

  public byte[] getMsgBytes() {
    return msgBytes;
  }
}
