/*
 * Unchecked exception type for this application: it extends RuntimeException, so callers need not
 * declare it, and each constructor forwards its arguments unchanged to the superclass.
 */
package com.adobe.connect.common.exception;

public class AdobeConnectRuntimeException extends RuntimeException{
    public AdobeConnectRuntimeException() {
        super();
    }

    public AdobeConnectRuntimeException(String message) {
        super(message);
    }

    public AdobeConnectRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public AdobeConnectRuntimeException(Throwable cause) {
        super(cause);
    }

    protected AdobeConnectRuntimeException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
