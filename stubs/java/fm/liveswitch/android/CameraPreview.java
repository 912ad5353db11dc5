package fm.liveswitch.android;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import fm.liveswitch.LayoutScale;

/** Stand-in for the LiveSwitch SDK's Android CameraPreview (fm.liveswitch.android, not served): the view of the local camera. The stand-in has no camera, so the view stays empty. */
public class CameraPreview {

    private final View view;

    public CameraPreview(Context context, LayoutScale layoutScale) {
        view = new FrameLayout(context);
    }

    public View getView() {
        return view;
    }
}
