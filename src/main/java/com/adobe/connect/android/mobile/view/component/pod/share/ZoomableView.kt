package com.adobe.connect.android.mobile.view.component.pod.share

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A container whose content can be pinch-zoomed and, once zoomed, dragged; every touch is also
 * reported to the transform listener (the share pod uses it to tell taps from gestures). While
 * touch is disabled the content keeps its scale and gets the touches itself.
 */
class ZoomableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var touchEnabled = true
    private var scale = MIN_SCALE
    private var lastX = 0f
    private var lastY = 0f
    private var transformTouchListener: ((MotionEvent) -> Unit)? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            applyTransform(0f, 0f)
            return true
        }
    })

    fun setOnTouchTransformListener(listener: (MotionEvent) -> Unit) {
        transformTouchListener = listener
    }

    fun getScaleValue(): Float = scale

    fun isTouchEnabled(): Boolean = touchEnabled

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        transformTouchListener?.invoke(event)
        return super.dispatchTouchEvent(event)
    }

    /** Two fingers, or a drag of zoomed content, belong to this view. */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return false
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            lastX = event.x
            lastY = event.y
        }
        return event.pointerCount > 1 || (scale > MIN_SCALE && event.actionMasked == MotionEvent.ACTION_MOVE)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_MOVE && event.pointerCount == 1 && scale > MIN_SCALE) {
            applyTransform(event.x - lastX, event.y - lastY)
        }
        lastX = event.x
        lastY = event.y
        return true
    }

    /** Scales the content about its centre and moves it by (dx, dy), never past its edges. */
    private fun applyTransform(dx: Float, dy: Float) {
        val content = getChildAt(0) ?: return
        content.scaleX = scale
        content.scaleY = scale
        val maxX = content.width * (scale - 1) / 2
        val maxY = content.height * (scale - 1) / 2
        content.translationX = (content.translationX + dx).coerceIn(-maxX, maxX)
        content.translationY = (content.translationY + dy).coerceIn(-maxY, maxY)
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 4f
    }
}
