/*
 * Builds a vertical card of a bold title, step text, content text and one button on a white
 * rounded drawable with a grey border, and shows it in a PopupWindow above or below an anchor
 * view. The setters change the views in place, while width and position are read only when
 * showCoachMark runs. Each show measures the card at that width, places it from the anchor's
 * window location and replaces any popup still open; dismissCoachMark closes it.
 */
package com.adobe.spectrum.spectrumcoachmark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adobe.spectrum.R;

/**
 * A coach mark: a popover beside an anchor view with a title, a step text, a content text and one
 * primary button, which introduces a part of the screen.
 */
public class SpectrumCoachMark {

    private final Context context;
    private final View anchor;
    private final TextView title;
    private final TextView stepText;
    private final TextView content;
    private final Button primaryButton;
    private final LinearLayout layout;
    /**
     * One drawable serves the card for its whole life, so setQuietVariant can change its stroke
     * after construction.
     */
    private final GradientDrawable background = new GradientDrawable();
    private PopupWindow popup;
    private SpectrumCoachMarkPosition position = SpectrumCoachMarkPosition.BOTTOMRIGHT;
    private int coachMarkWidth;

    public SpectrumCoachMark(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        int padding = dp(16);
        coachMarkWidth = context.getResources().getDimensionPixelSize(R.dimen.spectrum_coachmark_dimensions_min_width);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        background.setCornerRadius(dp(4));
        background.setColor(Color.WHITE);
        background.setStroke(dp(1), Color.GRAY);
        layout.setBackground(background);
        // layout must exist before addText runs, since each call appends to it; the call order
        // fixes the top-to-bottom order, with the button added last.
        title = addText(Typeface.BOLD);
        stepText = addText(Typeface.NORMAL);
        content = addText(Typeface.NORMAL);
        primaryButton = new Button(context);
        layout.addView(primaryButton);
    }

    private TextView addText(int style) {
        TextView textView = new TextView(context);
        textView.setTypeface(null, style);
        textView.setTextColor(Color.BLACK);
        layout.addView(textView);
        return textView;
    }

    private int dp(int value) {
        // Truncates toward zero: at density 1.5, dp(1) gives 1 and dp(16) gives 24.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setStepText(String text) {
        stepText.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setPrimaryButtonText(String text) {
        primaryButton.setText(text);
    }

    /** The quiet variant has no border. */
    public void setQuietVariant(boolean quiet) {
        // A stroke width of 0 draws none; passing false restores the 1 dp grey stroke.
        background.setStroke(quiet ? 0 : dp(1), Color.GRAY);
    }

    public int getCoachMarkWidth() {
        return coachMarkWidth;
    }

    public void setCoachMarkWidth(int coachMarkWidth) {
        this.coachMarkWidth = coachMarkWidth;
    }

    public void selectPosition(SpectrumCoachMarkPosition position) {
        this.position = position;
    }

    public void setPrimaryButtonClickListener(View.OnClickListener listener) {
        primaryButton.setOnClickListener(listener);
    }

    public void showCoachMark() {
        // A PopupWindow cannot be shown without the anchor's window token, so a detached anchor
        // makes this a no-op.
        if (anchor.getWindowToken() == null) return;
        layout.measure(View.MeasureSpec.makeMeasureSpec(coachMarkWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = layout.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        boolean above = position == SpectrumCoachMarkPosition.TOPLEFT || position == SpectrumCoachMarkPosition.TOPRIGHT;
        boolean rightAligned = position == SpectrumCoachMarkPosition.TOPRIGHT || position == SpectrumCoachMarkPosition.BOTTOMRIGHT;
        // Right alignment lines up the card's right edge with the anchor's: an anchor at x 500
        // that is 100 wide, with a card 300 wide, gives x = 300.
        int x = rightAligned ? location[0] + anchor.getWidth() - coachMarkWidth : location[0];
        int y = above ? location[1] - height : location[1] + anchor.getHeight();
        dismissCoachMark();
        popup = new PopupWindow(layout, coachMarkWidth, height);
        // Only negative values are clamped, to 0: an above position with the anchor at y 150 and a
        // 200 px card gives y = -50, shown at 0.
        popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    public void dismissCoachMark() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
