/*
 * A text view whose two-argument constructor passes the theme's defaultStyleLink attribute, so
 * layouts get the themed link style without naming a style.
 */
package com.adobe.spectrum.spectrumlink;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.adobe.spectrum.R;

public class SpectrumLink extends AppCompatTextView {

    public SpectrumLink(@NonNull Context context) {
        this(context, null);
    }

    public SpectrumLink(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.defaultStyleLink);
    }

    public SpectrumLink(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
