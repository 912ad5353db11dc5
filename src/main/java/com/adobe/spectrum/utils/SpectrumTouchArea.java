package com.adobe.spectrum.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A View holds only one TouchDelegate, so this one forwards each event to several, letting one
 * parent carry many expanded touch areas.
 */
public class SpectrumTouchArea extends TouchDelegate {
    private static final Rect emptyRect = new Rect();
    private final List<TouchDelegate> delegates = new ArrayList<>();

    private SpectrumTouchArea(View delegateView) {
        // With empty bounds, this wrapper never claims a touch by itself; only the listed
        // delegates handle events.
        super(SpectrumTouchArea.emptyRect, delegateView);
    }

    /**
     * Adds a delegate to the list of touch delegates.
     *
     */
    private void addDelegate(TouchDelegate delegate) {
        if (delegate != null) {
            delegates.add(delegate);
        }
    }

    /**
     * For every delegate call onTouchEvent.
     *
     * @return true if any of the delegates consumes the event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        float x = event.getX();
        float y = event.getY();
        for (TouchDelegate delegate : delegates) {
            // A delegate may move the event into its own view's coordinates, so the original
            // location is restored before the next delegate sees it.
            event.setLocation(x, y);
            // Every delegate gets the event even after another consumed it, so each keeps its own
            // down and up tracking.
            if (delegate.onTouchEvent(event) || consumed) {
                consumed = true;
            }
        }
        return consumed;
    }


    /**
     * Expands the touch area size for a view.
     *
     * @param view    View.
     * @param onClick A callback to be invoked when this view is clicked.
     * @param top     Top offset.
     * @param bottom  Bottom offset.
     * @param left    Left offset.
     * @param right   Right offset.
     */
    public static void expandClickArea(final View view, final View.OnClickListener onClick, final int top, final int bottom, final int left,
                                       final int right
    ) {


        ((View) view.getParent()).post(() -> {
            // This runs after the parent's pending layout, so the hit rect holds laid-out bounds;
            // the view must already have a parent when this is called.
            Rect touchArea = new Rect();
            view.setOnClickListener(onClick);
            view.getHitRect(touchArea);
            // Offsets are in dp; for example, 8 dp at density 2.0 grows that side by 16 px.
            touchArea.right += convertToPx(view.getContext(), right);
            touchArea.bottom += convertToPx(view.getContext(), bottom);
            touchArea.top -= convertToPx(view.getContext(), top);
            touchArea.left -= convertToPx(view.getContext(), left);

            if (view.getParent() instanceof View) {
                TouchDelegate currentTouchDelegate = ((View) view.getParent()).getTouchDelegate();
                TouchDelegate newTouchDelegate = new TouchDelegate(touchArea, view);

                // An existing delegate is wrapped together with the new one rather than replaced,
                // so repeated calls on siblings add up.
                if (currentTouchDelegate != null) {
                    if (currentTouchDelegate instanceof SpectrumTouchArea) {
                        ((SpectrumTouchArea) currentTouchDelegate).addDelegate(newTouchDelegate);
                    } else {
                        SpectrumTouchArea spectrumTouchArea = new SpectrumTouchArea(view);
                        spectrumTouchArea.addDelegate(currentTouchDelegate);
                        spectrumTouchArea.addDelegate(newTouchDelegate);

                        currentTouchDelegate = spectrumTouchArea;
                    }
                } else {
                    currentTouchDelegate = newTouchDelegate;
                }

                ((View) view.getParent()).setTouchDelegate(currentTouchDelegate);
            }
        });
    }


    /**
     * Convert from dp to pixel.
     *
     * @param context context.
     * @param dp      value in dp.
     * @return value in pixels.
     */
    private static int convertToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel for non-negative values; for example, 3 dp at
        // density 1.5 gives 4.5 + 0.5, which becomes 5 px.
        return (int) (dp * density + 0.5f);
    }
}
