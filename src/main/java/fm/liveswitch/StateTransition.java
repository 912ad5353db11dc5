/*
 * Holds one recorded state change: a state name, a timestamp string, an incremental time, a total
 * elapsed time and a list of events. fromJson builds an empty instance and routes each JSON
 * property through deserializeProperties, which fills only the four scalar fields. Events are
 * added one at a time through addEvent and read back as an array copy.
 */
package fm.liveswitch;

import java.util.ArrayList;

class StateTransition {
    private String _state;
    private String _timestamp;
    private long _incrementalTime;
    private long _totalElapsedTime;
    private ArrayList<StateTransitionEvent> __events;

    public StateTransition() {

        __events = new ArrayList<StateTransitionEvent>();
    }

    public void addEvent(StateTransitionEvent stateTransitionEvent) {
        __events.add(stateTransitionEvent);
    }

    /**
     * Maps the keys "state", "timestamp", "incrementalTime" and "totalElapsedTime" to their
     * setters. A null name or an unknown key is ignored, and the integer values are widened to
     * long.
     */
    protected void deserializeProperties(String name, String value) {
        if (name != null) {
            if (!Global.equals(name, "state")) {
                if (Global.equals(name, "timestamp")) {
                    this.setTimestamp(JsonSerializer.deserializeString(value));
                }
                else if (Global.equals(name, "incrementalTime")) {
                    this.setIncrementalTime(JsonSerializer.deserializeInteger(value).getValue());
                }
                else if (Global.equals(name, "totalElapsedTime")) {
                    this.setTotalElapsedTime(JsonSerializer.deserializeInteger(value).getValue());
                }
            }
            else {
                this.setState(JsonSerializer.deserializeString(value));
            }
        }
    }

    public static StateTransition fromJson(String json) {
        return JsonSerializer.<StateTransition>deserializeObject(json, new IFunction0<StateTransition>() {
            @Override
            public StateTransition invoke() {
                return new StateTransition();
            }
        }, new IAction3<StateTransition, String, String>() {
            @Override
            public void invoke(StateTransition obj, String name, String value) {
                obj.deserializeProperties(name, value);
            }
        });
    }

    /**
     * Returns a new array on each call, so changes to the array do not touch the stored list,
     * though its elements are the same objects.
     */
    public StateTransitionEvent[] getEvents() {
        return __events.toArray(new StateTransitionEvent[0]);
    }

    public long getIncrementalTime() {
        return _incrementalTime;
    }

    public String getState() {
        return _state;
    }

    public String getTimestamp() {
        return _timestamp;
    }

    public long getTotalElapsedTime() {
        return _totalElapsedTime;
    }

    public void setIncrementalTime(long value) {
        _incrementalTime = value;
    }

    public void setState(String value) {
        _state = value;
    }

    public void setTimestamp(String value) {
        _timestamp = value;
    }

    public void setTotalElapsedTime(long value) {
        _totalElapsedTime = value;
    }

}
