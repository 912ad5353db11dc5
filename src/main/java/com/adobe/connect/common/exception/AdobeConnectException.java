/*
 * Checked exception type for this application; each constructor passes its message, cause and
 * flags unchanged to Exception, so callers must catch or declare it.
 */
package com.adobe.connect.common.exception;

public class AdobeConnectException extends Exception {
    public AdobeConnectException() {
        super();
    }

    public AdobeConnectException(String message) {
        super(message);
    }

    public AdobeConnectException(String message, Throwable cause) {
        super(message, cause);
    }

    public AdobeConnectException(Throwable cause) {
        super(cause);
    }

    protected AdobeConnectException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
