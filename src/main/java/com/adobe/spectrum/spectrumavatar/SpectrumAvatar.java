/*
 * Builds an avatar view by inflating one of five size-specific layouts into itself and keeping
 * handles to the card and image views inside it. Construction reads the size, an optional image
 * and a disabled flag from XML attributes. The size is applied first because setImageDrawable and
 * disabled work on the views that setAvatarSize inflates. Each size change drops the current
 * children and inflates again, so an image or alpha set earlier does not carry over to the new
 * views.
 */
package com.adobe.spectrum.spectrumavatar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.adobe.spectrum.R;

public class SpectrumAvatar extends LinearLayout {

    /**
     * Both handles point into whichever layout setAvatarSize inflated last and are replaced on
     * every call to it.
     */
    private ImageView mImageView;
    private CardView mCardView;
    private int mSpectrumAvatarSize;
    /**
     * Lets setImageDrawable tell whether any layout has been inflated yet.
     */
    private boolean mAvatarSizeSet = false;

    public SpectrumAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpectrumAvatar(Context context) {
        this(context, null);
    }

    public SpectrumAvatar(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        init(context, attrs, defStyleAttrs);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpectrumAvatar, defStyle, 0);

        try {
            boolean disabled = a.getBoolean(R.styleable.SpectrumAvatar_spectrum_avatar_disabled, false);

            mSpectrumAvatarSize = a.getInt(R.styleable.SpectrumAvatar_spectrum_avatar_size,0);

            // With no size attribute the code falls back to size 0, the extra-extra-large layout.
            if (a.hasValue(R.styleable.SpectrumAvatar_spectrum_avatar_size)) {
                setAvatarSize(a.getInt(R.styleable.SpectrumAvatar_spectrum_avatar_size,0));
            } else {
                setAvatarSize(0);
            }

            if (a.hasValue(R.styleable.SpectrumAvatar_spectrum_avatar_drawableImageSrc)){
                setImageDrawable(a.getDrawable(R.styleable.SpectrumAvatar_spectrum_avatar_drawableImageSrc));
            }

            //set it as disabled
            disabled(disabled);
        } finally {
            a.recycle();
        }
    }

    public void setImageDrawable(Drawable image) {
        // Makes sure mImageView exists: with no size set yet, the extra-extra-large layout is
        // inflated first.
        if(!mAvatarSizeSet) {
            setAvatarSize(0);
        }
        mImageView.setImageDrawable(image);
    }

    public void disabled(boolean disabled) {
        // The container's enabled state is the inverse of the flag, and only the card is dimmed,
        // to 30% opacity.
        super.setEnabled(!disabled);

        if (disabled) mCardView.setAlpha(0.3f);
        else mCardView.setAlpha(1.0f);
    }

    public void setAvatarSize(int size){
        mAvatarSizeSet = true;
        mSpectrumAvatarSize = size;
        // Old children are removed so only one avatar layout is attached at a time, and the ids
        // looked up below resolve in the new layout.
        removeAllViews();

        // Values 0 to 4 run from extra-extra-large down to small. Any other value, such as 7 or
        // -1, uses the extra-extra-large layout but is still what getAvatarSize reports.
        switch(mSpectrumAvatarSize){
            case 0:
                inflate(getContext(), R.layout.spectrum_avatar_extra_extra_large, this);
                mCardView = findViewById(R.id.spectrum_avatar_card_view);
                mImageView = findViewById(R.id.spectrum_avatar_image_view);
                break;
            case 1:
                inflate(getContext(), R.layout.spectrum_avatar_extra_large, this);
                mCardView = findViewById(R.id.spectrum_avatar_card_view);
                mImageView = findViewById(R.id.spectrum_avatar_image_view);
                break;
            case 2:
                inflate(getContext(), R.layout.spectrum_avatar_large, this);
                mCardView = findViewById(R.id.spectrum_avatar_card_view);
                mImageView = findViewById(R.id.spectrum_avatar_image_view);
                break;
            case 3:
                inflate(getContext(), R.layout.spectrum_avatar_medium, this);
                mCardView = findViewById(R.id.spectrum_avatar_card_view);
                mImageView = findViewById(R.id.spectrum_avatar_image_view);
                break;
            case 4:
                inflate(getContext(), R.layout.spectrum_avatar_small, this);
                mCardView = findViewById(R.id.spectrum_avatar_card_view);
                mImageView = findViewById(R.id.spectrum_avatar_image_view);
                break;
            default:
                inflate(getContext(), R.layout.spectrum_avatar_extra_extra_large, this);
                mCardView = findViewById(R.id.spectrum_avatar_card_view);
                mImageView = findViewById(R.id.spectrum_avatar_image_view);
        }
    }

    public int getAvatarSize() {
        return mSpectrumAvatarSize;
    }
}
