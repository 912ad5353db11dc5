package fm.liveswitch.android;

import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the LiveSwitch SDK's Android LayoutManager (fm.liveswitch.android, not served): lays
 * the remote video views out in a container, each filling it, the last added on top.
 */
public class LayoutManager {

    private final ViewGroup container;
    private final Map<String, View> remoteViews = new LinkedHashMap<>();

    public LayoutManager(ViewGroup container) {
        this.container = container;
    }

    public void addRemoteView(String id, View view) {
        removeRemoteView(id);
        if (view == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        remoteViews.put(id, view);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeRemoteView(String id) {
        View view = remoteViews.remove(id);
        if (view != null) container.removeView(view);
    }

    public void removeRemoteViews() {
        for (View view : remoteViews.values()) container.removeView(view);
        remoteViews.clear();
    }
}
