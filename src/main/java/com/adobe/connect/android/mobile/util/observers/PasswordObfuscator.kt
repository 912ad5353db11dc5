/*
 * Masks a view's text by reporting the source length but returning one mask character at every
 * position, so each typed character is drawn as the mask.
 */
package com.adobe.connect.android.mobile.util.observers

import android.text.method.PasswordTransformationMethod
import android.view.View

class PasswordObfuscator(private val mask: Char = '*') : PasswordTransformationMethod() {
    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        return PasswordCharSequence(source)
    }

    private inner class PasswordCharSequence internal constructor(private val source: CharSequence) :
        CharSequence {
        /**
         * The index is ignored, so every position yields the same mask character.
         */
        override fun get(index: Int): Char {
            return mask
        }

        override val length: Int
            get() = source.length

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            return source.subSequence(startIndex, endIndex)
        }
    }
}
