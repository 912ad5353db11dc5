package fm.liveswitch.android;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import fm.liveswitch.ViewSink;

/** Stand-in for the LiveSwitch SDK's Android ImageViewSink (fm.liveswitch.android, not served): shows a remote video track in an ImageView, mirrored on request. The stand-in renders no frames. */
public class ImageViewSink extends ViewSink<View> {

    private final ImageView view;

    public ImageViewSink(Context context) {
        view = new ImageView(context);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setViewMirror(boolean viewMirror) {
        view.setScaleX(viewMirror ? -1f : 1f);
    }
}
