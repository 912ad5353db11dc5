/*
 * Shows a popup beside an anchor view, either on the side the caller picks or, in intelligent
 * mode, on the side where it spills least past the screen. Each instance wraps an inner
 * PopupWindow, mPopup, which is the window that is styled, sized and shown; the inherited window
 * itself is never shown here. Construction reads the popup background from a theme and runs
 * configPopOver. showPopOver runs configPopOver again so the maximum sizes and the anchor are
 * current, scores the four sides with the getCalculate methods, turns a direction into top-left
 * coordinates with getPopUpLocation, and shows the window there, moved off the anchor by the
 * source gap. A side must be chosen with setPosition or selectPosition before showPopOver.
 */
package com.adobe.spectrum.spectrumpopover;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.adobe.spectrum.R;

import java.util.Objects;

public class SpectrumPopOver extends PopupWindow {
    /**
     * Direction codes kept in mPosition and read by getPopUpLocation; setPosition maps each enum
     * value to one of these.
     */
    public final static int PopoverDirectionDown = 1;
    public final static int PopoverDirectionLeft = 2;
    public final static int PopoverDirectionRight = 3;
    private final static int PopoverDirectionUp = 0;
    /**
     * The window that is actually styled, sized and shown; every display call goes to it rather
     * than to this object.
     */
    private final PopupWindow mPopup;
    /**
     * Top-left corner of the popup, x then y, filled by getPopUpLocation before each show call;
     * the gap and offsets are added at show time.
     */
    int[] popupLocation;
    Context mContext;
    private Drawable backgroundPopover;
    View mRootLayout;
    View mAnchorView;
    /**
     * When true, the background is read from the caller's context instead of the given theme. Only
     * the boolean constructor sets it, and it does so before setPopoverTheme reads it.
     */
    private boolean mPickApplicationTheme = false;
    private int popup_width;
    /**
     * Space kept between anchor and popup, read from a dimension in showPopOver; the overflow
     * scores count it on both sides of the anchor.
     */
    private int source_gap;
    private int screenWidth;
    private int screenHeight;
    /* the smaller of the measured content height and the maximum height */
    private int compareHeight;
    private boolean isIntelligent;
    /**
     * Side asked for by the caller; show replaces it with the fallback side, so getPosition
     * reports the side actually used.
     */
    private SpectrumPopoverPosition mSelected;
    /**
     * Anchor bounds in window coordinates, rebuilt on each configPopOver call.
     */
    private Rect mAnchorViewRect;
    /**
     * Caller offsets, added only when intelligent mode is off.
     */
    private int x_off;
    private int y_off;
    /**
     * Zero until set; configPopOver caps the popup height at this value whenever the measured
     * height is at least the minimum.
     */
    private int mMaximumHeight;
    private int mMaximumWidth;
    /**
     * Clamped size from configPopOver; getPopUpLocation places the popup with these values, not
     * with a fresh measurement.
     */
    private int popupHeight;
    private int popupWidth;
    View popUpLayout;

    int mPosition;

    /**
     * mPickApplicationTheme is still false here, so the background always comes from the given
     * theme.
     */
    public SpectrumPopOver(Context context, View anchorView, View rootLayout, int themeId) {
        mAnchorView = anchorView;
        mContext = context;
        mRootLayout = rootLayout;

        mPopup = new PopupWindow(mContext, null, 0, R.style.Spectrum_Popover);
        setPopoverTheme(mContext, themeId);
    }

    /**
     * Only stores the view; its bounds are read again by configPopOver when showPopOver runs, so
     * the change applies from the next show.
     */
    public SpectrumPopOver setAnchor(View target) {
        mAnchorView = target;
        return this;
    }

    /**
     * Constructor override
     *
     * @param context    context for this popup
     * @param anchorView Anchor View
     * @param rootLayout rootlayout of popup
     */
    public SpectrumPopOver(Context context, View anchorView, View rootLayout) {
        this(context, anchorView, rootLayout, false);
    }

    /**
     * Uses the lightest Spectrum theme unless pick_application_theme asks for the caller's own
     * theme.
     */
    public SpectrumPopOver(Context context, View anchorView, View rootLayout, boolean pick_application_theme) {
        mAnchorView = anchorView;
        mContext = context;
        mRootLayout = rootLayout;
        mPickApplicationTheme = pick_application_theme;

        mPopup = new PopupWindow(mContext, null, 0, R.style.Spectrum_Popover);
        setPopoverTheme(mContext, R.style.Theme_Spectrum_Lightest);
    }

    private void setPopoverTheme(Context context, int themeID) {
        Context themedContext = new ContextThemeWrapper(context, themeID);
        Context root = mPickApplicationTheme ? context : themedContext;

        // Reads only popupBackground under the Spectrum popover style; when the attribute is not
        // found the index count is zero and setBackgroundDrawable is skipped.
        TypedArray a = root.obtainStyledAttributes(R.style.Spectrum_Popover, new int[]{android.R.attr.popupBackground});
        if (a.getIndexCount() == 1) {
            backgroundPopover = a.getDrawable(0);
        }
        if (backgroundPopover != null) {
            mPopup.setBackgroundDrawable(backgroundPopover);
        }
        // Sizing already runs here, while both maximums are still zero; showPopOver calls it again
        // with the values set by then.
        configPopOver();
    }

    /**
     * set the maximum height of PopOver
     *
     * @param maximumHeight maximum height in pixels
     */
    public void setMaximumHeight(int maximumHeight) {
        // Takes effect at the next showPopOver, which re-runs configPopOver.
        this.mMaximumHeight = maximumHeight;
    }

    /**
     * set the maximum width of PopOver
     *
     * @param maximumWidth maximum width in pixels
     */
    public void setMaximumWidth(int maximumWidth) {
        // Like the height, applied at the next showPopOver.
        this.mMaximumWidth = maximumWidth;
    }

    /**
     * Config popover corresponding to its content
     */
    private void configPopOver() {

        // The same padding goes above and below the content; horizontal padding is set to zero.
        int doublePX = (int) mContext.getResources().getDimension(R.dimen.spectrum_popover_default_dimensions_padding_y);
        mRootLayout.setPadding(0, doublePX, 0, doublePX);

        int height_min = (int) mContext.getResources().getDimension(R.dimen.spectrum_popover_default_dimensions_min_height);
        int width_min = (int) mContext.getResources().getDimension(R.dimen.spectrum_popover_default_dimensions_min_width);

        // Minimum first, then maximum: measured 30 with min 48 gives 48, measured 300 with max 200
        // gives 200, measured 120 stays 120. The measured size is the one left by the last measure
        // call on the root layout.
        if (mRootLayout.getMeasuredHeight() < height_min) {
            mPopup.setHeight(height_min);
            popupHeight = height_min;
        } else {
            if (mRootLayout.getMeasuredHeight() > mMaximumHeight) {
                mPopup.setHeight(mMaximumHeight);
                popupHeight = mMaximumHeight;
            } else {
                mPopup.setHeight(mRootLayout.getMeasuredHeight());
                popupHeight = mRootLayout.getMeasuredHeight();
            }
        }

        if (mRootLayout.getMeasuredWidth() < width_min) {
            mPopup.setWidth(width_min);
            popupWidth = width_min;
        } else {
            if (mRootLayout.getMeasuredWidth() > mMaximumWidth) {
                mPopup.setWidth(mMaximumWidth);
                popupWidth = mMaximumWidth;
            } else {
                mPopup.setWidth(mRootLayout.getMeasuredWidth());
                popupWidth = mRootLayout.getMeasuredWidth();
            }
        }

        mPopup.setContentView(mRootLayout);

        int anchorLocation[] = new int[2];
        // Bounds are read each time this runs, so a moved anchor is picked up at the next show.
        mAnchorView.getLocationInWindow(anchorLocation);

        mAnchorViewRect = new Rect(anchorLocation[0], anchorLocation[1], anchorLocation[0] + mAnchorView.getWidth(), anchorLocation[1] + mAnchorView.getHeight());
        popUpLayout = mRootLayout;
        // Measures the content with no limits; this sets the measured size that the next
        // configPopOver call and showPopOver's overflow scores read.
        mPopup.getContentView().measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * Returns the direction code and also records the side in mSelected. A null position makes the
     * enum switch throw NullPointerException.
     */
    public int setPosition(SpectrumPopoverPosition position) {
        mSelected = position;
        switch (position) {
            case BOTTOM:
                mPosition = PopoverDirectionDown;
                break;
            case TOP:
                mPosition = PopoverDirectionUp;
                break;
            case LEFT:
                mPosition = PopoverDirectionLeft;
                break;
            case RIGHT:
                mPosition = PopoverDirectionRight;
                break;
        }
        return mPosition;
    }

    /**
     * Stores the side and offsets without computing a code; showPopOver derives the code from
     * mSelected.
     */
    public void selectPosition(SpectrumPopoverPosition selected, int x_off, int y_off) {
        mSelected = selected;
        this.x_off = x_off;
        this.y_off = y_off;
    }

    /**
     * minOverflow must equal one of the four values. Ties resolve in the order left, right, top, bottom.
     */
    private String getBestDirection(int left, int top, int right, int bottom, int minOverflow) {
        String direction;
        // minOverflow is the least of the four, so one branch always matches; with left 40 and
        // right 40 the answer is left.
        if (minOverflow == left) {
            direction = "left";
        } else if (minOverflow == right) {
            direction = "right";
        } else if (minOverflow == top) {
            direction = "top";
        } else {
            direction = "bottom";
        }
        return direction;
    }

    /**
     * Call these method for show a popover
     */
    public void showPopOver() {
        // Refreshes sizes, anchor bounds and measurement so the scores below use the current
        // maximums and anchor.
        configPopOver();

        popupLocation = new int[2];

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Capped by the maximum only: measured 300 with max 200 gives 200, but measured 30 stays
        // 30 even though the window is shown at least at the minimum.
        compareHeight = Math.min(mRootLayout.getMeasuredHeight(), mMaximumHeight);
        source_gap = (int) mContext.getResources().getDimension(R.dimen.spectrum_popover_default_dimensions_source_gap);

        // Lets the window extend past the screen edges and close on outside touches.
        mPopup.setClippingEnabled(false);
        mPopup.setOutsideTouchable(true);


        // Must be set before the scores, because the top and bottom scores read it.
        popup_width = mPopup.getContentView().getMeasuredWidth();
        // overflow of the popover beyond the screen for each direction
        int hm_left = getCalculateLeft();
        // Each score adds the pixels the popup needs beyond the room on that side to the pixels it
        // would spill past the screen along the other axis; zero means it fits.
        int hm_top = getCalculateTop();
        int hm_right = getCalculateRight();
        int hm_bottom = getCalculateBottom();

        // The smallest overflow. Left 116, top 0, right 40, bottom 30 gives 0, so top.
        int minLeftTop = hm_left > hm_top ? hm_top : hm_left;
        int minRightBottom = hm_right > hm_bottom ? hm_bottom : hm_right;
        int minOverflow = minLeftTop > minRightBottom ? minRightBottom : minLeftTop;
        String bestDirection = getBestDirection(hm_left, hm_top, hm_right, hm_bottom, minOverflow);

        // Turns the chosen side into a direction code; throws if no side was chosen.
        mPosition = setPosition(mSelected);

        // Location for the chosen side, used by the fixed path and when the chosen side ties for
        // the least overflow.
        getPopUpLocation(mAnchorViewRect, popupLocation, mPosition);

        if (mSelected == SpectrumPopoverPosition.LEFT) {
            // Fixed path: caller offsets are added and the gap pushes the popup away from the
            // anchor. Intelligent path: the chosen side is kept when it ties for the least
            // overflow, otherwise show moves to the best side, and the offsets are ignored.
            if (!isIntelligent) {
                mPopup.showAtLocation(mRootLayout, Gravity.NO_GRAVITY, popupLocation[0] + x_off - source_gap, popupLocation[1] + y_off);
            } else {
                if (minOverflow == hm_left) {
                    showLeft();
                } else {
                    show(bestDirection);
                }
            }
        } else if (mSelected == SpectrumPopoverPosition.RIGHT) {
            if (!isIntelligent) {
                mPopup.showAtLocation(mRootLayout, Gravity.NO_GRAVITY, popupLocation[0] + x_off + source_gap, popupLocation[1] + y_off);
            } else {
                if (minOverflow == hm_right) {
                    showRight();
                } else {
                    show(bestDirection);
                }
            }

        } else if (mSelected == SpectrumPopoverPosition.TOP) {
            if (!isIntelligent) {
                mPopup.showAtLocation(mRootLayout, Gravity.NO_GRAVITY, popupLocation[0] + x_off, popupLocation[1] + y_off - source_gap);
            } else {
                if (minOverflow == hm_top) {
                    showTop();
                } else {
                    show(bestDirection);
                }
            }

        } else {
            // Any side not handled above lands in this branch, so BOTTOM is the default.
            if (!isIntelligent) {
                mPopup.showAtLocation(mRootLayout, Gravity.NO_GRAVITY, popupLocation[0] + x_off, popupLocation[1] + y_off + source_gap);
            } else {
                if (minOverflow == hm_bottom) {
                    showBottom();
                } else {
                    show(bestDirection);
                }
            }
        }
        // Any press on the popup's own content closes it; returning false lets the content still
        // handle the touch. Each show replaces the listener.
        mRootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mPopup.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Horizontal part: popup width plus gap against the room left of the anchor minus the gap.
     * Width 200, gap 8 and anchor left 100 give 208 against 92, so 116. Vertical part: the popup
     * is centred on the anchor, so centre 500 with height 400 on a 600-pixel screen adds 100.
     */
    private int getCalculateLeft() {
        int hm_left = 0;
        if (mRootLayout.getMeasuredWidth() + source_gap > mAnchorViewRect.left - source_gap) {
            hm_left += mRootLayout.getMeasuredWidth() + source_gap - (mAnchorViewRect.left - source_gap);
        }
        if (mAnchorViewRect.centerY() + compareHeight / 2 > screenHeight) {
            hm_left += mAnchorViewRect.centerY() + compareHeight / 2 - screenHeight;
        }
        if (mAnchorViewRect.centerY() - compareHeight / 2 < 0) {
            hm_left += compareHeight / 2 - mAnchorViewRect.centerY();
        }
        return hm_left;
    }

    /**
     * Mirror of the left score, using the room between the anchor's right edge and the screen
     * width: screen 1080, anchor right 900, width 200 and gap 8 give 208 against 172, so 36.
     */
    private int getCalculateRight() {
        int hm_right = 0;
        if (mRootLayout.getMeasuredWidth() + source_gap > screenWidth - mAnchorViewRect.right - source_gap) {
            hm_right += mRootLayout.getMeasuredWidth() + source_gap - (screenWidth - mAnchorViewRect.right - source_gap);
        }
        if (mAnchorViewRect.centerY() + compareHeight / 2 > screenHeight) {
            hm_right += mAnchorViewRect.centerY() + compareHeight / 2 - screenHeight;
        }
        if (mAnchorViewRect.centerY() - compareHeight / 2 < 0) {
            hm_right += compareHeight / 2 - mAnchorViewRect.centerY();
        }
        return hm_right;
    }

    /**
     * Room above the anchor against the capped height plus gap, then the horizontal spill of a
     * popup centred on the anchor's centre x, using popup_width.
     */
    private int getCalculateTop() {
        int hm_top = 0;
        if (compareHeight + source_gap > mAnchorViewRect.top - source_gap) {
            hm_top += compareHeight + source_gap - (mAnchorViewRect.top - source_gap);
        }
        if (mAnchorViewRect.centerX() + popup_width / 2 > screenWidth) {
            hm_top += mAnchorViewRect.centerX() + popup_width / 2 - screenWidth;
        }
        if (mAnchorViewRect.centerX() - popup_width / 2 < 0) {
            hm_top += popup_width / 2 - mAnchorViewRect.centerX();
        }
        return hm_top;
    }

    /**
     * Same as the top score, with the room below the anchor: screen height minus anchor bottom
     * minus gap.
     */
    private int getCalculateBottom() {
        int hm_bottom = 0;
        if (compareHeight + source_gap > screenHeight - mAnchorViewRect.bottom - source_gap) {
            hm_bottom += compareHeight + source_gap - (screenHeight - mAnchorViewRect.bottom - source_gap);
        }
        if (mAnchorViewRect.centerX() + popup_width / 2 > screenWidth) {
            hm_bottom += mAnchorViewRect.centerX() + popup_width / 2 - screenWidth;
        }
        if (mAnchorViewRect.centerX() - popup_width / 2 < 0) {
            hm_bottom += popup_width / 2 - mAnchorViewRect.centerX();
        }
        return hm_bottom;
    }

    /**
     * Recomputes the location for the fallback side and records that side in mSelected through
     * setPosition. The top branch shows the window directly, at the same coordinates showTop would
     * use.
     */
    private void show(String bestDirection) {
        if (Objects.equals(bestDirection, "left")) {
            mPosition = setPosition(SpectrumPopoverPosition.LEFT);

            getPopUpLocation(mAnchorViewRect, popupLocation, mPosition);
            showLeft();
        } else if (Objects.equals(bestDirection, "right")) {
            mPosition = setPosition(SpectrumPopoverPosition.RIGHT);

            getPopUpLocation(mAnchorViewRect, popupLocation, mPosition);
            showRight();
        } else if (Objects.equals(bestDirection, "top")) {
            mPosition = setPosition(SpectrumPopoverPosition.TOP);

            getPopUpLocation(mAnchorViewRect, popupLocation, mPosition);
            mPopup.showAtLocation(mRootLayout, Gravity.NO_GRAVITY, popupLocation[0], popupLocation[1] - source_gap);
        } else if (Objects.equals(bestDirection, "bottom")) {
            mPosition = setPosition(SpectrumPopoverPosition.BOTTOM);
            getPopUpLocation(mAnchorViewRect, popupLocation, mPosition);
            showBottom();
        }
    }

    /**
     * Each show helper applies only the gap, away from the anchor, and expects popupLocation
     * already filled for its side.
     */
    private void showLeft() {
        mPopup.showAtLocation(mRootLayout, Gravity.NO_GRAVITY, popupLocation[0] - source_gap, popupLocation[1]);
    }

    private void showRight() {
        mPopup.showAtLocation(mRootLayout, Gravity.NO_GRAVITY, popupLocation[0] + source_gap, popupLocation[1]);
    }

    private void showTop() {
        mPopup.showAtLocation(mRootLayout, Gravity.NO_GRAVITY, popupLocation[0], popupLocation[1] - source_gap);
    }

    private void showBottom() {
        mPopup.showAtLocation(mRootLayout, Gravity.NO_GRAVITY, popupLocation[0], popupLocation[1] + source_gap);
    }

    /*
     *@return whether the popover is showing or not
     */
    public boolean isPopoupShown() {
        // Reports the inner window, which is the one showPopOver shows.
        return mPopup.isShowing();
    }

    public SpectrumPopoverPosition getPosition() {
        return mSelected;
    }

    /**
     * Get the Maximum height
     *
     * @return Max height allowed for the popover
     */
    public int getMaximumHeight() {
        return mMaximumHeight;
    }

    /**
     * Get the Maximum width
     *
     * @return Max width allowed for the popover
     */
    public int getMaximumWidth() {
        return mMaximumWidth;
    }

    /**
     * Fills the array in place. Anchor (100,300)-(200,340) with width 160 and height 120 gives up
     * (70,180), down (70,340), left (-60,260), right (200,260). Any other code leaves the array
     * unchanged.
     */
    private void getPopUpLocation(Rect anchorRect, int[] popupLocation, Integer position) {
        // This measurement does not feed w and h, which come from configPopOver.
        mPopup.getContentView().measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = popupWidth;
        int h = popupHeight;
        switch (position) {
            case PopoverDirectionUp:
                popupLocation[0] = anchorRect.centerX() - w / 2;
                popupLocation[1] = anchorRect.top - h;
                break;
            case PopoverDirectionDown:
                popupLocation[0] = anchorRect.centerX() - w / 2;
                popupLocation[1] = anchorRect.bottom;
                break;
            case PopoverDirectionLeft:
                popupLocation[0] = anchorRect.left - w;
                popupLocation[1] = anchorRect.centerY() - h / 2;
                break;
            case PopoverDirectionRight:
                popupLocation[0] = anchorRect.right;
                popupLocation[1] = anchorRect.centerY() - h / 2;
                break;
        }
    }

    /**
     * Set behavior of the popover when showPopOver is called. Set true to let the popover
     * use the direction with the least overflow when the selected position is not the best one.
     * Set false to show the popover at the selected position with the given offsets.
     */
    public void setIntelligent(boolean isAuto) {
        isIntelligent = isAuto;
    }

    /**
     * Return Intelligent of the popover
     *
     * @return Intelligent
     */
    public boolean getIntelligent() {
        return isIntelligent;
    }

    /**
     * Returns the content layout given at construction, with the padding and touch listener this
     * class sets.
     */
    public View getPopOverView() {
        return mRootLayout;
    }
}
