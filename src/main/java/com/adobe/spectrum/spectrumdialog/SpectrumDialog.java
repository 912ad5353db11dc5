/*
 * Shows a dialog fragment with a title, scrollable content and up to three buttons, laid out
 * either side by side or stacked. Callers set texts, listeners, type style, cancel flags and an
 * optional custom view before the dialog is shown. onCreateView reads layouts and fonts from the
 * type style, inflates and fills both layouts, and measures the buttons against a computed dialog
 * width, returning the stacked layout when they don't fit. onViewCreated then puts the custom view
 * into whichever layout was returned, and onStart applies the cancel flags and sets the window to
 * that same width. The layout choice and the width are shared between these callbacks through the
 * fields mVerticalLayoutShown and windowWidth.
 */
package com.adobe.spectrum.spectrumdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.DialogFragment;

import com.adobe.spectrum.R;
import com.adobe.spectrum.spectrumbutton.SpectrumButton;

/**
 * setRetainInstance(true) keeps this instance across activity recreation, so the configuration
 * fields below outlive each view they were applied to.
 */
public class SpectrumDialog extends DialogFragment {

    /**
     * Theme wrapped around the activity for inflation, unless mPickApplicationTheme is set.
     */
    private int mTheme = R.style.Theme_Spectrum_Lightest;
    /**
     * Layout resource ids read from the type style in onCreateView; they stay 0 until then.
     */
    private int mLayout;
    private int mLayoutVertical;
    private String mTitle = "";
    private String mContent = "";
    private View.OnClickListener mListenerPrimary, mListenerSecondary, mListenerTertiary;

    private String mPrimaryText = "";
    private String mSecondaryText = "";
    private String mTertiaryText = "";
    private int mMeasuredHeight;
    private int mPrimaryButtonWidth;
    /**
     * Measured button widths in pixels; secondary and tertiary start at 0 and are only assigned
     * when that button has text, so a button without text adds no width.
     */
    private int mSecondaryButtonWidth = 0;
    private int mTertiaryButtonWidth = 0;
    private boolean mHideButtonInCustomView = false;
    private DismissListener mOnDismissListener;
    /**
     * Looked up in onStart; null before that or if the window has no view with that id.
     */
    View viewDialog = null;

    /**
     * Stored here and applied to the Dialog in onStart, because the Dialog only exists once the
     * fragment is shown.
     */
    private boolean mCancelable = false;
    private boolean mCanceledOnTouchOutside = false;
    private boolean mPickApplicationTheme = false;

    /**
     * Type style: it supplies both layouts and both fonts, and the Error style also changes the
     * title appearance and hides the warning image when a custom view is set.
     */
    private int mStyle = R.style.Spectrum_Dialog_Confirmation;
    private View customView;
    /**
     * Written by onCreateView and read by setCustomLayout to pick the view tree that gets the
     * custom view.
     */
    private boolean mVerticalLayoutShown = false;
    /**
     * Set only by setCustomView; onViewCreated checks it before swapping content.
     */
    private boolean mCallCustomLayoutAPI = false;
    private Typeface mContentFont;
    private Typeface mTitleFont;


    /**
     * Assigned only when a custom view is applied; emptied in onDestroyView.
     */
    private RelativeLayout containerView, containerViewVertical;
    TextView titleView, titleViewVertical;
    TextView contentView, contentViewVertical;
    SpectrumButton secondaryButton, primaryButton, tertiaryButton;
    SpectrumButton secondaryButtonVertical, primaryButtonVertical, tertiaryButtonVertical;
    /**
     * Dialog width in pixels, computed in onCreateView; it is both the fit threshold for the
     * buttons and the window width set in onStart.
     */
    float windowWidth;
    View view, viewVertical;

    /** Pass true to have the dialog follow the application's theme
     * instead of the default Spectrum theme. */
    public SpectrumDialog(boolean pickApplicationTheme) {
        this.mTheme = R.style.Theme_Spectrum_Lightest;
        this.mPickApplicationTheme = pickApplicationTheme;
    }

    /**
     * Inflates with the given theme; mPickApplicationTheme stays false.
     */
    public SpectrumDialog(int theme) {
        this.mTheme = theme;
    }

    public SpectrumDialog() {
        this(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

         // Order matters: below, index 0 is read as the horizontal layout, 1 as the vertical
         // layout, 2 as the content font and 3 as the title font.
         int[] appearanceAttrs = {
                 R.attr.spectrum_dialog_content,
                 R.attr.spectrum_dialog_vertical,
                 android.R.attr.fontFamily,
                 R.attr.spectrum_dialog_titleTextStyle
         };
         int resId = -1;
         // Without an attached activity no view is created and null is returned.
         if(getActivity()!=null) {
             TypedArray styleAttrs = getActivity().getApplicationContext().obtainStyledAttributes(mStyle, appearanceAttrs);

             // getIndexCount counts the attributes the style actually defines; when any is
             // defined, all four positions are read, falling back to 0 for layouts and -1 for
             // fonts.
             int numAttrs = styleAttrs.getIndexCount();
             if (numAttrs > 0) {
                 mLayout = styleAttrs.getResourceId(0, 0);
                 mLayoutVertical = styleAttrs.getResourceId(1, 0);
                 resId = styleAttrs.getResourceId(2, -1);
                 mContentFont = ResourcesCompat.getFont(getActivity(), resId);
                 resId = styleAttrs.getResourceId(3, -1);
                 mTitleFont = ResourcesCompat.getFont(getActivity(), resId);
             }

             styleAttrs.recycle();

             // With the application theme, the inflater is cloned with the fragment's own context,
             // so mTheme is not applied.
             Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), mTheme);
             if (mPickApplicationTheme) {
                 inflater = inflater.cloneInContext(getContext());
             } else {
                 inflater = inflater.cloneInContext(contextThemeWrapper);
             }

             // Both layouts are inflated and filled up front, so either can be returned once the
             // button widths are known; neither is attached to the container.
             view = inflater.inflate(mLayout, container, false);
             viewVertical = inflater.inflate(mLayoutVertical, container, false);
             titleView = view.findViewById(R.id.titleText);
             titleViewVertical = viewVertical.findViewById(R.id.titleText);
             contentView = view.findViewById(R.id.contentText);
             contentViewVertical = viewVertical.findViewById(R.id.contentText);
             secondaryButton = view.findViewById(R.id.secondaryButton);
             secondaryButtonVertical = viewVertical.findViewById(R.id.secondaryButton);
             primaryButton = view.findViewById(R.id.primaryButton);
             primaryButtonVertical = viewVertical.findViewById(R.id.primaryButton);
             tertiaryButton = view.findViewById(R.id.tertiaryButton);
             tertiaryButtonVertical = viewVertical.findViewById(R.id.tertiaryButton);

             if (getType() == R.style.Spectrum_Dialog_Error) {
                 TextViewCompat.setTextAppearance(titleView, R.style.Spectrum_DialogTitle_Error);
             } else {
                 TextViewCompat.setTextAppearance(titleView, R.style.Spectrum_DialogTitle);

             }

             TextViewCompat.setTextAppearance(contentView, R.style.Spectrum_DialogText);
             TextViewCompat.setTextAppearance(contentViewVertical, R.style.Spectrum_DialogText);

             titleView.setTypeface(mTitleFont);
             titleViewVertical.setTypeface(mTitleFont);
             contentView.setTypeface(mContentFont);
             contentViewVertical.setTypeface(mContentFont);

             // Unconstrained measure gives the natural size of the horizontal layout, from which
             // mMeasuredHeight is taken.
             view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

             float defaultWidth = getActivity().getApplicationContext().getResources().getFraction(R.fraction.spectrum_dialog_default_dimensions_width, 1, 1);
             WindowManager windowManager = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

             Display display = windowManager.getDefaultDisplay();
             DisplayMetrics displayMetrics = new DisplayMetrics();
             display.getMetrics(displayMetrics);

             // Width is a fraction of the screen width capped by a maximum dimension; for example,
             // a fraction of 0.9 on a 1080 px wide screen gives 972, unless the maximum dimension
             // is smaller.
             windowWidth = Math.min((defaultWidth * displayMetrics.widthPixels), getActivity().getApplicationContext().getResources().getDimension(R.dimen.spectrum_dialog_default_dimensions_max_width));

             titleView.setText(getTitleView());
             titleViewVertical.setText(getTitleView());

             contentView.setText(getContent());
             contentViewVertical.setText(getContent());
             // Lets long content scroll inside the text view.
             contentView.setMovementMethod(new ScrollingMovementMethod());
             contentViewVertical.setMovementMethod(new ScrollingMovementMethod());

             primaryButton.setText(getPrimaryText());
             primaryButtonVertical.setText(getPrimaryText());
             // Both layouts share one listener per button; if none was set, the button keeps no
             // click handler.
             primaryButton.setOnClickListener(mListenerPrimary);
             primaryButtonVertical.setOnClickListener(mListenerPrimary);

             mMeasuredHeight = view.getMeasuredHeight();
             // MeasureSpec.UNSPECIFIED is 0, which encodes an unspecified spec of size 0, so this
             // measures the button at its natural width.
             primaryButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
             mPrimaryButtonWidth = primaryButton.getMeasuredWidth();

             boolean SecondaryPresent = false;
             boolean TertiaryPresent = false;

             // Empty text hides the button in both layouts; only visible buttons are measured and
             // counted toward the fit.
             if (secondaryButton != null || secondaryButtonVertical != null) {
                 if (!getSecondaryText().isEmpty()) {
                     secondaryButton.setVisibility(View.VISIBLE);
                     secondaryButtonVertical.setVisibility(View.VISIBLE);
                     SecondaryPresent = true;
                 } else {
                     secondaryButton.setVisibility(View.GONE);
                     secondaryButtonVertical.setVisibility(View.GONE);
                 }

                 // Text is set even on a hidden button so both layouts carry the same values.
                 secondaryButton.setText(getSecondaryText());
                 if (SecondaryPresent) {
                     secondaryButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                     mSecondaryButtonWidth = secondaryButton.getMeasuredWidth();
                 }
                 secondaryButtonVertical.setText(getSecondaryText());
                 secondaryButton.setOnClickListener(mListenerSecondary);
                 secondaryButtonVertical.setOnClickListener(mListenerSecondary);

             }


             if (tertiaryButton != null || tertiaryButtonVertical != null) {
                 if (!getTertiaryText().isEmpty()) {
                     tertiaryButton.setVisibility(View.VISIBLE);
                     tertiaryButtonVertical.setVisibility(View.VISIBLE);
                     TertiaryPresent = true;
                 } else {
                     tertiaryButton.setVisibility(View.GONE);
                     tertiaryButtonVertical.setVisibility(View.GONE);
                 }

                 tertiaryButton.setText(getTertiaryText());
                 if (TertiaryPresent) {
                     tertiaryButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                     mTertiaryButtonWidth = tertiaryButton.getMeasuredWidth();
                 }
                 tertiaryButtonVertical.setText(getTertiaryText());
                 tertiaryButton.setOnClickListener(mListenerTertiary);
                 tertiaryButtonVertical.setOnClickListener(mListenerTertiary);
             }

             // Dimensions come back as float pixels and are truncated to int.
             int icon_margin_left = (int) getActivity().getApplicationContext().getResources().getDimension(R.dimen.spectrum_dialog_default_dimensions_icon_margin_left);
             int button_gap = (int) getActivity().getApplicationContext().getResources().getDimension(R.dimen.spectrum_dialog_default_dimensions_button_gap);

             // One gap per button beyond the primary: 0, 1 or 2 gaps.
             int ButtonGap = 0;
             if (SecondaryPresent) {
                 ButtonGap = button_gap;
             }

             if (TertiaryPresent) {
                 ButtonGap += button_gap;
             }

             // Example: primary 200, secondary 180, no tertiary (0), margin 24 and gap 16 give
             // 200+180+0+48+16 = 444; with a windowWidth of 400 the stacked layout is returned.
             int totalContentLength = mPrimaryButtonWidth + mSecondaryButtonWidth + mTertiaryButtonWidth + (icon_margin_left * 2) + ButtonGap;

             // Reset on every call so a recreated view does not keep an earlier choice.
             mVerticalLayoutShown = false;
             // Buttons don't fit side by side: use the vertical layout
             if (totalContentLength > windowWidth) {
                 mVerticalLayoutShown = true;

                 return viewVertical;
             }

             return view;
         }else {
             return null;
         }
    }
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setRetainInstance(true);

        // Runs after the view exists, because setCustomLayout looks up children of view or
        // viewVertical.
        if (mCallCustomLayoutAPI) {
            setCustomLayout();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets the layout's own background show at its edges.
        if (getDialog() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(mCancelable);
        // Applied only when true; otherwise the Dialog keeps its default behaviour for outside
        // touches.
        if (mCanceledOnTouchOutside)
            getDialog().setCanceledOnTouchOutside(mCanceledOnTouchOutside);

        viewDialog = getDialog().getWindow().findViewById(R.id.dialogLayout);

        Dialog dialog = getDialog();

        // The float width is truncated; the height is kept from the decor view's current layout
        // params.
        int finalWidth = (int) windowWidth;
        ViewGroup.LayoutParams params = dialog.getWindow().getDecorView().getLayoutParams();
        dialog.getWindow().setLayout(finalWidth, params.height);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Detaches the custom view from the old container, since a View that still has a parent
        // cannot be added to the container of a recreated layout.
        if (containerView != null) {
            containerView.removeAllViews();
        }
        if (containerViewVertical != null) {
            containerViewVertical.removeAllViews();
        }
        // Applies only to a retained instance: the dialog's dismiss message is cleared before the
        // superclass tears the view down.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Called after the fragment's own dismissal handling.
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss(dialog);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
        super.setCancelable(cancelable);
    }

    /**
     * Read only in onStart, so it has no effect once the dialog has started.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.mCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Must be set before onCreateView, which reads layouts, fonts and the title appearance from
     * this style.
     */
    public void setType(int style) {
        this.mStyle = style;
    }

    public int getType() {
        return mStyle;
    }

    /**
     * True only while the fragment is added, not hidden and its view is visible.
     */
    public boolean isShowing() {
        return this.isVisible();
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    /**
     * Returns the text set by setTitle, or "" by default.
     */
    public String getTitleView() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }


    public void setDismissListener(DismissListener listener) {
        this.mOnDismissListener = listener;
    }

    /**
     * Null until onStart has run.
     */
    public View getViewDialog(){
        return viewDialog;
    }

    /**
     * Takes effect only if called before the view is created, since onViewCreated checks the flag
     * once.
     */
    public void setCustomView( View view) {
        customView = view;
        mCallCustomLayoutAPI=true;
    }

    /**
     * Button texts are copied into the views in onCreateView, so they must be set before the
     * dialog is shown.
     */
    public void setPrimaryButtonText(String primaryText) {
        mPrimaryText = primaryText;
    }

    public void setSecondaryButtonText(String secondaryText) {
        mSecondaryText = secondaryText;
    }

    public void setTertiaryButtonText(String tertiaryText) {
        mTertiaryText = tertiaryText;
    }

    public String getPrimaryText() {
        return mPrimaryText;
    }

    public String getSecondaryText() {
        return mSecondaryText;
    }

    public String getTertiaryText() {
        return mTertiaryText;
    }

    /**
     * A null listener is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setPrimaryButtonClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mListenerPrimary = listener;
        }
    }

    public void setSecondaryButtonClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mListenerSecondary = listener;
        }
    }

    public void setTertiaryButtonClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mListenerTertiary = listener;
        }
    }

    /**
     * Works on whichever layout onCreateView returned, as recorded in mVerticalLayoutShown. In the
     * error style the warning image is hidden too, and the primary button when
     * hideButtonInCustomView is set.
     */
    private void setCustomLayout() {
        if(mVerticalLayoutShown) {
            // Title, divider line and content are hidden, and the custom view is added as the last
            // child of the container.
            containerViewVertical = viewVertical.findViewById(R.id.container);
            (viewVertical.findViewById(R.id.titleText)).setVisibility(View.GONE);
            (viewVertical.findViewById(R.id.line)).setVisibility(View.GONE);
            (viewVertical.findViewById(R.id.contentText)).setVisibility(View.GONE);
            if (getType() == R.style.Spectrum_Dialog_Error) {
                ((ImageView)viewVertical.findViewById(R.id.warningImage)).setVisibility(View.GONE);
            }
            if (getHideButtonInCustomView()) {
                ((SpectrumButton)viewVertical.findViewById(R.id.primaryButton)).setVisibility(View.GONE);
            }
            containerViewVertical.addView(customView);
        }else {
            containerView = view.findViewById(R.id.container);
            (view.findViewById(R.id.titleText)).setVisibility(View.GONE);
            (view.findViewById(R.id.line)).setVisibility(View.GONE);
            (view.findViewById(R.id.contentText)).setVisibility(View.GONE);
            if (getType() == R.style.Spectrum_Dialog_Error) {
                ((ImageView)view.findViewById(R.id.warningImage)).setVisibility(View.GONE);
            }
            if (getHideButtonInCustomView()) {
                ((SpectrumButton)view.findViewById(R.id.primaryButton)).setVisibility(View.GONE);
            }
            containerView.addView(customView);
        }
    }

    /**
     * Read only by setCustomLayout, so it matters only when a custom view is set.
     */
    public void setHideButtonInCustomView(boolean hideButtonInCustomView) {
        this.mHideButtonInCustomView = hideButtonInCustomView;
    }

    public boolean getHideButtonInCustomView() {
        return mHideButtonInCustomView;
    }



    /**
     * Receives the dismissed DialogInterface after SpectrumDialog's own onDismiss has run.
     */
    public interface  DismissListener
    {
        void onDismiss(DialogInterface dialog);
    }

}
