/*
 * Holds the two untyped callbacks for a remote call's result and for its status replies.
 */
package com.adobe.connect.rtmp.wrapper;

import java.util.function.Function;

public interface IResponder {
    void setOnResultListener(Function resultFunction);

    void setOnStatusListener(Function statusFunction);

    Function getOnResultListener();

    Function getOnStatusListener();
}
