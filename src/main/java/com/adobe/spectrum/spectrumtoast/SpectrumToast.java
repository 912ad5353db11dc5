/*
 * Wraps a Material Snackbar, hides its built-in text, and replaces its content with an inflated
 * Spectrum toast layout. init binds the icon, text, action and clear views from the current
 * mSnackView, wires their clicks to the ToastListener, and reapplies the stored text, type, action
 * text and action visibility, so these survive a re-inflation. show displays the snackbar and,
 * before the first draw, switches to a wrapped layout if the text spans more than one line.
 * setType chooses the icon, its tint and a style whose background and font are applied.
 */
package com.adobe.spectrum.spectrumtoast;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.adobe.spectrum.R;
import com.adobe.spectrum.spectrumbutton.SpectrumButton;
import com.google.android.material.snackbar.Snackbar;

public class SpectrumToast {
    private final Snackbar mSnackbar;
    private Context mContext;
    private final Snackbar.SnackbarLayout mLayout;
    private final LayoutInflater mInflater;

    private View mSnackView;

    private TextView mToastText;
    private SpectrumButton mToastAction;
    private ImageView mToastIcon;
    private LinearLayout mOuterLayout;
    private SpectrumClearButton mClearButton;
    /**
     * Kept so that init can reapply it after a re-inflation. It stays null until
     * setActionButtonText is called.
     */
    private String mToastActionText;
    private ToastListener mListener;
    private String toastText;

    //------------------------------------------------------------|Enums|----------------------------------------------
    private SpectrumToastType mSpectrumToastType = SpectrumToastType.NEUTRAL;

    //------------------------------------------------------------|Variables|-------------------------------------------
    private final int DEFAULT_RES = R.style.Spectrum_Widget_Toast_Default;
    private final int POSITIVE_RES = R.style.Spectrum_Widget_Toast_Positive;
    private final int NEGATIVE_RES = R.style.Spectrum_Widget_Toast_Negative;
    private final int INFO_RES = R.style.Spectrum_Widget_Toast_Info;
    /**
     * Starts true, so the action button is hidden until dismissActionButton(false) is called.
     */
    private boolean mDismissActionButton = true;
    private boolean mWrappedLayoutUsed = false;
    int lineCount;

    //------------------------------------------------------------|Constructor|-------------------------------------------
    public SpectrumToast(View view, Context context, String text) {
        mContext = context;
        toastText = text;
        // Created with indefinite duration, and show sets the duration it is given.
        mSnackbar = Snackbar.make(view, text, Snackbar.LENGTH_INDEFINITE);
        mLayout = (Snackbar.SnackbarLayout) mSnackbar.getView();
        // Runs only on the first layout. Setting the same params again requests another layout,
        // and the listener then removes itself so this does not repeat.
        mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = mLayout.getLayoutParams();
                mLayout.setLayoutParams(params);
                mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        TextView snackTextView = mLayout.findViewById(com.google.android.material.R.id.snackbar_text);
        // The built-in text is hidden here, and init later removes it from the layout together
        // with the other children.
        snackTextView.setVisibility(View.INVISIBLE);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Transparent so that only the inflated toast's own background is visible.
        mSnackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        // Inflated without a parent because init attaches it to the snackbar layout itself.
        mSnackView = mInflater.inflate(R.layout.adobe_spectrum_toast_default, null);

        init();

    }

    //------------------------------------------------------------|Private Methods|----------------------------------

    private void init() {

        //getting the references to the components in the inflated toast
        mOuterLayout = mSnackView.findViewById(R.id.layout);
        mToastIcon = mSnackView.findViewById(R.id.toastIcon);
        mClearButton = mSnackView.findViewById(R.id.closeButton);
        mToastText = mSnackView.findViewById(R.id.toastText);
        mToastAction = mSnackView.findViewById(R.id.toastAction);

        //setting listeners on the action and clear buttons
        mToastAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onActionButtonClicked();
            }
        });
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onClose();
            }
        });
        // Reapplies stored state in this order: action visibility, text, type (icon, clear button,
        // background, font), then action text.
        dismissActionButton(mDismissActionButton);
        mToastText.setText(toastText);
        setType(mSpectrumToastType);
        setActionButtonText(mToastActionText);
        // Clears the snackbar layout, including any previously inflated toast view, before adding
        // the new one at index 0.
        mLayout.removeAllViews();
        mLayout.addView(mSnackView, 0);
    }

    /**
     * Reads the background and font from a toast style. Index 0 is the background and 1 is
     * fontFamily, with -1 as the fallback font id.
     */
    private void setBackground(int themeId) {
        int attrs[] = new int[]{
                android.R.attr.background,
                android.R.attr.fontFamily
        };
        TypedArray ta = mContext.obtainStyledAttributes(themeId, attrs);
        if (ta.getIndexCount() > 0) {
            Drawable background = ta.getDrawable(0);
            mOuterLayout.setBackground(background);
            Typeface typeface = ResourcesCompat.getFont(mContext, ta.getResourceId(1, -1));
            mToastText.setTypeface(typeface);
        }
        ta.recycle();
    }

    /**
     * Replaces mSnackView with the wrapped layout and rebinds every view reference through init.
     */
    private void invokeToastWrappedLayout(){
        mSnackView = mInflater.inflate(R.layout.adobe_spectrum_toast_default_wrapped, null);
        init();

    }

    private void invokeToastLayout(){
        mSnackView = mInflater.inflate(R.layout.adobe_spectrum_toast_default, null);
        init();

    }

    public View getToastView(){
        return mSnackbar.getView();
    }

    /**
     * If a previous show switched to the wrapped layout, the default layout is restored first.
     * Before drawing, text longer than one line swaps in the wrapped layout and sets
     * mWrappedLayoutUsed. Nothing resets it, so every later show re-inflates.
     */
    public void show(int toastLength) {
        mSnackbar.setDuration(toastLength);
        mSnackbar.show();
        if(mWrappedLayoutUsed){
            invokeToastLayout();
        }
        mToastText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                try{
                    mToastText.getViewTreeObserver().removeOnPreDrawListener(this);
                    // For example, text that wraps to two lines in the default layout switches to
                    // the wrapped layout, while a single line keeps the default.
                    if(mToastText.getLineCount() > 1){
                        invokeToastWrappedLayout();
                        mWrappedLayoutUsed = true;
                    }
                    // Shown again so that any layout swap made just before is displayed.
                    mSnackbar.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Returning true lets the current draw pass continue.
                return true;
            }
        });

    }

    public void dismiss(){
        mSnackbar.dismiss();
    }


    public SpectrumToastType getType() {
        return mSpectrumToastType;
    }

    public void setType(SpectrumToastType type) {
        mSpectrumToastType = type;
        // NEUTRAL falls through to the default case, which hides the icon and applies DEFAULT_RES
        // but leaves the clear button's visibility unchanged.
        switch (mSpectrumToastType) {
            case POSITIVE:
                mToastIcon.setImageResource(R.drawable.ic_successmedium);
                mToastIcon.setVisibility(View.VISIBLE);
                // The three typed variants tint their icon with the static white color.
                mToastIcon.setImageTintList(ColorStateList.valueOf( mContext.getResources().getColor(R.color.spectrum_static_white)));
                mClearButton.setVisibility(View.VISIBLE);
                setBackground(POSITIVE_RES);
                break;
            case INFO:
                mToastIcon.setImageResource(R.drawable.ic_infomedium);
                mToastIcon.setImageTintList(ColorStateList.valueOf( mContext.getResources().getColor(R.color.spectrum_static_white)));
                mToastIcon.setVisibility(View.VISIBLE);
                mClearButton.setVisibility(View.VISIBLE);
                setBackground(INFO_RES);
                break;
            case NEGATIVE:
                mToastIcon.setImageResource(R.drawable.ic_alertmedium);
                mToastIcon.setImageTintList(ColorStateList.valueOf( mContext.getResources().getColor(R.color.spectrum_static_white)));
                mToastIcon.setVisibility(View.VISIBLE);
                mClearButton.setVisibility(View.VISIBLE);
                setBackground(NEGATIVE_RES);
                break;
            default:
                mToastIcon.setVisibility(View.GONE);
                setBackground(DEFAULT_RES);
                break;
        }
    }

    public void setText(String text) {
        toastText = text;
        mToastText.setText(toastText);
    }

    /**
     * true hides the action button with GONE so it takes up no space, and false shows it.
     */
    public void dismissActionButton(boolean dismiss) {
        mDismissActionButton = dismiss;
        if (mDismissActionButton)
            mToastAction.setVisibility(View.GONE);
        else
            mToastAction.setVisibility(View.VISIBLE);
    }

    /**
     * The icon is not stored, so a re-inflation in show, or a later setType to POSITIVE, INFO or
     * NEGATIVE, replaces it.
     */
    public void setIcon(int resId) {
        mToastIcon.setImageResource(resId);
    }

    public void setActionButtonText(String text) {
        mToastActionText = text;
        mToastAction.setText(mToastActionText);
    }

    /**
     * Null is accepted, because both click handlers check for it.
     */
    public void setToastListener(ToastListener toastListener) {
        mListener = toastListener;
    }

}
