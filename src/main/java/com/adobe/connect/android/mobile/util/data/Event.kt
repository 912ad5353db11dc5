package com.adobe.connect.android.mobile.util.data

class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set // Allow external read but not write
    var counter = 0
        private set



    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandledFirstTime(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            ++counter
            content
        }
    }
    /**
     * This shares counter with the first-time getter. It returns content until two reads are
     * counted, for example one first-time read plus one call here.
     */
    fun getContentIfNotHandledSecondTime(): T? {
        return if (counter==2) {
            null
        } else {
            counter++
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content
}
