package com.adobe.connect.android.mobile.view.component.pod.overview

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * Frame layout that sees each touch before its children do.
 */
class TouchInterceptFrameLayout :FrameLayout {

    private var onTouchListener: View.OnTouchListener? = null
    private var onTouchAction: (() -> Unit)? = null

    override fun onInterceptTouchEvent(event: MotionEvent) : Boolean {
        onTouchListener?.onTouch(this, event)
        onTouchAction?.invoke()
        // Returning true takes the gesture from the children; the rest of it goes to this view's
        // own touch handling.
        return true
    }

    override fun setOnTouchListener(listener: View.OnTouchListener?) {
        onTouchListener = listener
        // Kept as well so the interceptor can call it directly.
        super.setOnTouchListener(listener)
    }

    fun setOnTouchAction(onTouchAction: () -> Unit) {
        this.onTouchAction = onTouchAction
    }

    constructor(context: Context) : super(context) {
    }
}
