package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's ViewSink (fm.liveswitch, not served): shows a remote video track in a view. */
public abstract class ViewSink<TView> {

    public abstract TView getView();

    public abstract void setViewMirror(boolean viewMirror);
}
