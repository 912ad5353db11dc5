package fm.liveswitch;

/** Stand-in for the LiveSwitch SDK's ViewSink (fm.liveswitch, not served): shows a remote video track in a view. */
public abstract class ViewSink<TView> {

    private boolean viewMirror;

    public abstract TView getView();

    public boolean getViewMirror() {
        return viewMirror;
    }

    public void setViewMirror(boolean viewMirror) {
        this.viewMirror = viewMirror;
    }

    void destroy() {
    }
}
