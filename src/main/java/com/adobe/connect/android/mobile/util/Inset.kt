/*
 * Holds an extra margin in pixels, zero by default.
 */
package com.adobe.connect.android.mobile.util

import androidx.annotation.Px

data class Inset(
    @Px val extraMargin: Int = 0,
)
