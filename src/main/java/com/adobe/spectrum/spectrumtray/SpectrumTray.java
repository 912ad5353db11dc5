/*
 * A bottom sheet dialog that shows a caller-supplied view with fixed padding and a background
 * color read from a Spectrum style. The color is resolved against the theme id passed to the
 * constructor or, when the boolean constructor gets true, against the context's own theme. setView
 * installs the content and also shows the dialog; Cancel dismisses it after a short delay.
 */
package com.adobe.spectrum.spectrumtray;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.spectrum.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class SpectrumTray extends BottomSheetDialog {

    /**
     * When true, setView resolves the tray color from mContext instead of from mTheme.
     */
    private boolean mPickApplicationTheme = false;
    private final Context mContext;
    /**
     * Default theme for the boolean constructors; only the int constructor replaces it.
     */
    private int mTheme = R.style.Theme_Spectrum_Lightest;
    private View mView;

    public SpectrumTray(Context context, int themeId) {
        super(context);
        this.mContext = context;
        this.mTheme = themeId;
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.setCancelable(true);
    }

    public SpectrumTray(Context context, boolean pickApplicationTheme) {
        super(context);
        this.mContext = context;
        this.mPickApplicationTheme = pickApplicationTheme;
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.setCancelable(true);
    }

    public SpectrumTray(Context context) {
        this(context, false);
    }

    public View getView() {
        return mView;
    }

    /**
     * Set tray view to show.
     *
     * @param view view.
     */
    public void setView(View view) {
        this.mView = view;

        /* Setting tray dimensions padding */
        view.setPadding(
                (int) mContext.getResources().getDimension(R.dimen.spectrum_tray_default_dimensions_padding_x),
                (int) mContext.getResources().getDimension(R.dimen.spectrum_tray_default_dimensions_padding_y),
                (int) mContext.getResources().getDimension(R.dimen.spectrum_tray_default_dimensions_padding_x),
                (int) mContext.getResources().getDimension(R.dimen.spectrum_tray_default_dimensions_padding_y)
        );
        // A view can have only one parent, so it is detached from any previous one before
        // setContentView adds it to the dialog.
        if ((view.getParent()) != null) {
            ((ViewGroup) view.getParent()).removeView(view);

        }
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mContext, mTheme);

        Context theme = mPickApplicationTheme ? mContext : contextThemeWrapper;

        int[] spectrumColorTray = {R.attr.spectrum_tray_backgroundColor};
        TypedArray a = theme.obtainStyledAttributes(R.style.Spectrum_Tray, spectrumColorTray);
        // The background is only set when the resolved style defines the attribute; otherwise the
        // view keeps its own background.
        if (a.getIndexCount() > 0) {
            a.getColorStateList(0);
            ColorStateList builderTheme = a.getColorStateList(0);

            // Only the list's default color is applied, so state-specific colors are ignored.
            this.mView.setBackgroundColor(Objects.requireNonNull(builderTheme).getDefaultColor());
            a.recycle();
        }

        setContentView(this.mView);
        // Each call to setView therefore also shows the tray.
        this.show();
    }

    public void Cancel() {
        Timer t = new Timer();
        SpectrumTray dialog = this;
        // The dismiss runs 100 ms later on the Timer's background thread, and the timer is then
        // cancelled so that thread ends.
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss(); // when the task runs, close the dialog
                t.cancel(); // also stop the timer thread

            }
        }, 100);
    }
}
