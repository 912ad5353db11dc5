package com.adobe.connect.manager.contract.exception;

/**
 * Thrown when a call is refused because of the state the manager or connection is in.
 */
public class InvalidStateException extends Exception {

    public InvalidStateException() {
        super();
    }

    public InvalidStateException(String message) {
        super(message);
    }
}
