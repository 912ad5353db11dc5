/*
 * Holds the two callbacks for one NetConnection call. handleNCMessage runs the result listener for
 * a "result" reply and the status listener for any other reply, and skips whichever is null.
 */
package com.adobe.connect.rtmp.nativeLib.wrapper;

import com.adobe.connect.rtmp.wrapper.IResponder;

import java.util.function.Function;

public class Responder implements IResponder {
    private Function resultListener;
    private Function statusListener;

    /**
     * The no-argument form leaves both listeners null until the setters fill them.
     */
    public Responder() {
    }

    public Responder(Function resultListener, Function statusListener) {
        this.resultListener = resultListener;
        this.statusListener = statusListener;
    }

    @Override
    public Function getOnStatusListener() {
        return statusListener;
    }

    @Override
    public void setOnStatusListener(Function listener) {
        statusListener = listener;
    }

    @Override
    public Function getOnResultListener() {
        return resultListener;
    }

    @Override
    public void setOnResultListener(Function listener) {
        resultListener = listener;
    }
}
