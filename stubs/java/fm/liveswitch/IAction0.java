package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's IAction0 (fm.liveswitch, not served): a callback without arguments. */
public interface IAction0 {
    void invoke();
}
