package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's IAction1 (fm.liveswitch, not served): a callback with one argument. */
public interface IAction1<T> {
    void invoke(T p);
}
