/*
 * Lets quiz layouts bind layout_marginTop and layout_marginBottom to float dimensions. Each
 * adapter truncates the value to whole pixels and reassigns layoutParams so the view lays out
 * again.
 */
package com.adobe.connect.android.mobile.view.component.pod.quiz

import android.view.View
import android.view.ViewGroup
import androidx.databinding.BindingAdapter

/**
 * Margins that the quiz layouts bind from dimensions (overview and full-size values differ).
 */
object BindingAdapters {

    @JvmStatic
    @BindingAdapter("layout_marginTop")
    fun setLayoutMarginTop(view: View, margin: Float) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // toInt truncates, so 7.9 becomes 7. Views whose params are not MarginLayoutParams are
            // skipped by the safe cast.
            it.topMargin = margin.toInt()
            view.layoutParams = it
        }
    }

    @JvmStatic
    @BindingAdapter("layout_marginBottom")
    fun setLayoutMarginBottom(view: View, margin: Float) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.bottomMargin = margin.toInt()
            view.layoutParams = it
        }
    }
}
