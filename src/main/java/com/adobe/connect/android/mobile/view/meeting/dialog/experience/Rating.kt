/*
 * A five-step rating scale plus NA, with a conversion to a submitted score and a lookup from a
 * zero-based index.
 */
package com.adobe.connect.android.mobile.view.meeting.dialog.experience

enum class Rating{
    BAD,
    POOR,
    OKAY,
    GOOD,
    GREAT,
    NA;

    /**
     * BAD through GREAT map to 1 to 5, and NA maps to 0.
     */
    fun value() = when (this) {
        NA -> 0
        else -> ordinal + 1
    }

    companion object {
      /**
       * Indexes by ordinal, so 0 gives BAD and 5 gives NA, while 6 or -1 fall back to NA.
       */
      fun fromId(id: Int) = if (id in 0 until Rating.values().size) {
            Rating.values()[id]
        } else {
            NA
        }
    }
}
