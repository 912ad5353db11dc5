/*
 * Carries the timer state together with the breakout transition it belongs to, so a listener can
 * tell STARTED with ENTRY apart from STARTED with EXIT.
 */
package com.adobe.connect.manager.contract.event;

public class BreakoutTimerEvent {
    private final BreakoutTimer timer;
    private final BreakoutTransitionType transitionType;

    public BreakoutTimerEvent(BreakoutTimer timer, BreakoutTransitionType transitionType) {
        this.timer = timer;
        this.transitionType = transitionType;
    }

    public BreakoutTimer getTimer() {
        return timer;
    }

    public BreakoutTransitionType getTransitionType() {
        return transitionType;
    }
}
