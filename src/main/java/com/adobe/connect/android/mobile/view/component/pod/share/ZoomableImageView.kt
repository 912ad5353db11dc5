/*
 * Image view that pans and pinch-zooms its drawable through its own matrix and snaps back to a
 * centered fit on double tap. Each touch goes through onTouch, which feeds the scale and gesture
 * detectors, forwards the raw event to the transform listener, and translates the image while in
 * DRAG mode. ScaleListener multiplies saveScale within minScale..maxScale and scales the matrix to
 * match. Both paths end in fixTranslation, and onTouch then assigns the matrix to the view. Bounds
 * come from viewWidth/viewHeight set in onMeasure and from origWidth/origHeight set in
 * fitToScreen.
 */
package com.adobe.connect.android.mobile.view.component.pod.share

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import timber.log.Timber

class ZoomableImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), View.OnTouchListener,
    GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    // These are used to move and zoom the image
    private var matrixImage = Matrix()
    /**
     * Scratch array for the nine values of the 3x3 matrix, read by fixTranslation.
     */
    private var matrixValues = FloatArray(9)

    // Remember some things for zooming
    private val last = PointF()
    private val start = PointF()
    private lateinit var scaleDetector: ScaleGestureDetector
    private lateinit var gestureDetector: GestureDetector
    var minScale = 1f
    var maxScale = 4f

    /**
     * Zoom relative to the fitted size; 1 means fitted, and onMeasure refits only in that state.
     */
    var saveScale = 1f
    /**
     * Width of the image on screen at saveScale 1, so origWidth * saveScale is the current content
     * width.
     */
    var origWidth = 0f
    var origHeight = 0f
    var viewWidth = 0
    var viewHeight = 0

    // We can be in one of these 3 states
    var mode = ModeStatus.NONE

    /**
     * DRAG is set on finger down, ZOOM when a pinch begins, and NONE when a pointer lifts.
     */
    enum class ModeStatus {
        NONE,
        DRAG,
        ZOOM
    }

    /**
     * Being lateinit, it must be set before the first touch, because onTouch calls it on every
     * event.
     */
    private lateinit var transformTouchListener: (MotionEvent) -> Unit

    init {
        sharedConstructing(context)
    }

    private fun sharedConstructing(context: Context) {
        super.setClickable(true)
        scaleDetector = ScaleGestureDetector(context, ScaleListener())
        matrixImage = Matrix()
        matrixValues = FloatArray(9)
        imageMatrix = matrix
        // MATRIX scale type is required for imageMatrix to control how the drawable is drawn.
        scaleType = ImageView.ScaleType.MATRIX
        gestureDetector = GestureDetector(context, this)
        setOnTouchListener(this)
    }

    fun setOnTouchTransformListener(function: (MotionEvent) -> Unit) {
        transformTouchListener = function
    }

    fun getScaleValue(): Float {
        return saveScale
    }

    /**
     * Example: a 1000x500 view and a 200x200 drawable give scaleX 5 and scaleY 2.5, so scale is
     * 2.5; the image is 500x500, shifted 250 on x and 0 on y, and origWidth and origHeight become
     * 500. A missing or zero-sized drawable still resets saveScale but leaves the matrix
     * untouched.
     */
    private fun fitToScreen() {
        saveScale = 1f
        val drawable = drawable
        if (drawable == null || drawable.intrinsicWidth == 0 || drawable.intrinsicHeight == 0) return
        val bmWidth = drawable.intrinsicWidth
        val bmHeight = drawable.intrinsicHeight
        val scaleX = viewWidth / bmWidth.toFloat()
        val scaleY = viewHeight / bmHeight.toFloat()
        val scale = scaleX.coerceAtMost(scaleY)
        matrixImage.setScale(scale, scale)

        // Center the image
        var redundantYSpace = viewHeight - scale * bmHeight
        var redundantXSpace = viewWidth - scale * bmWidth
        redundantYSpace /= 2.toFloat()
        redundantXSpace /= 2.toFloat()
        matrixImage.postTranslate(redundantXSpace, redundantYSpace)
        origWidth = viewWidth - 2 * redundantXSpace
        origHeight = viewHeight - 2 * redundantYSpace
        imageMatrix = matrixImage
    }

    /**
     * Adjusts only matrixImage; the shift shows once onTouch assigns it to imageMatrix.
     */
    fun fixTranslation() {
        matrixImage.getValues(matrixValues)
        val transX = matrixValues[Matrix.MTRANS_X]
        val transY = matrixValues[Matrix.MTRANS_Y]
        val fixTransX = getFixTranslation(transX, viewWidth.toFloat(), origWidth * saveScale)
        val fixTransY = getFixTranslation(transY, viewHeight.toFloat(), origHeight * saveScale)
        if (fixTransX != 0f || fixTransY != 0f) matrixImage.postTranslate(fixTransX, fixTransY)
    }

    /**
     * Example: content 1500 in a 1000 view allows translation from -500 to 0, so trans 100 returns
     * -100 and trans -600 returns 100; content 500 in that view allows 0 to 500.
     */
    private fun getFixTranslation(trans: Float, viewSize: Float, contentSize: Float): Float {
        val minTrans: Float
        val maxTrans: Float
        if (contentSize <= viewSize) {
            minTrans = 0f
            maxTrans = viewSize - contentSize
        } else {
            minTrans = viewSize - contentSize
            maxTrans = 0f
        }
        if (trans < minTrans) return -trans + minTrans
        return if (trans > maxTrans) -trans + maxTrans else 0f
    }

    /**
     * Drag is ignored along an axis where the zoomed content fits in the view, since there is
     * nothing to scroll there.
     */
    private fun getFixDragTrans(delta: Float, viewSize: Float, contentSize: Float): Float =
        if (contentSize <= viewSize) 0f else delta

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Refit the image to the measured size while it is not zoomed
        if (saveScale == 1f) fitToScreen()
    }

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        // Calling the view's own touch handling first keeps click behaviour, since this listener
        // consumes every event.
        super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        val currentPoint = PointF(event.x, event.y)
        transformTouchListener(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Timber.i("SHAREPODUSERACTION : User starts zoom-in/zoom out over the screen share.")
                last.set(currentPoint)
                start.set(last)
                mode = ModeStatus.DRAG
            }
            MotionEvent.ACTION_MOVE -> if (mode == ModeStatus.DRAG) {
                val deltaX = currentPoint.x - last.x
                val deltaY = currentPoint.y - last.y
                val fixTransX = getFixDragTrans(deltaX, viewWidth.toFloat(), origWidth * saveScale)
                val fixTransY = getFixDragTrans(deltaY, viewHeight.toFloat(), origHeight * saveScale)
                matrixImage.postTranslate(fixTransX, fixTransY)
                fixTranslation()
                // Indexed set on PointF, equivalent to last.set(x, y), so the next move is
                // measured from here.
                last[currentPoint.x] = currentPoint.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                mode = ModeStatus.NONE
                Timber.i("SHAREPODUSERACTION : User stops the zoom-in/zoomout over the screen share.")
            }
        }
        // Applies changes from this drag and from any scale handled by scaleDetector above in a
        // single assignment.
        imageMatrix = matrixImage
        return true
    }

    /**
     * Resets zoom to the fitted state; returning false lets the detector treat the tap as
     * unhandled.
     */
    override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
        Timber.i("SHAREPODUSERACTION : User Double Tap on Screen Share")
        fitToScreen()
        return false
    }

    override fun onDoubleTapEvent(motionEvent: MotionEvent): Boolean = false

    override fun onDown(motionEvent: MotionEvent): Boolean = false

    override fun onFling(motionEvent: MotionEvent?, motionEvent1: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false

    override fun onLongPress(motionEvent: MotionEvent) {}

    override fun onScroll(motionEvent: MotionEvent?, motionEvent1: MotionEvent, distanceX: Float, distanceY: Float): Boolean = false

    override fun onShowPress(motionEvent: MotionEvent) {}

    override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean = false

    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean = false

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            mode = ModeStatus.ZOOM
            return true
        }

        /**
         * Example: saveScale 3.5 and scale factor 1.5 give 5.25, which is clamped to 4, so the
         * factor applied to the matrix becomes 4 / 3.5 ≈ 1.14.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            var mScaleFactor = detector.scaleFactor
            val origScale = saveScale
            saveScale *= mScaleFactor
            if (saveScale > maxScale) {
                saveScale = maxScale
                mScaleFactor = maxScale / origScale
            } else if (saveScale < minScale) {
                saveScale = minScale
                mScaleFactor = minScale / origScale
            }
            // While the scaled image still fits in either dimension, zoom is centered on the view;
            // once it overflows both, zoom follows the pinch focus point.
            if (origWidth * saveScale <= viewWidth
                || origHeight * saveScale <= viewHeight
            ) matrixImage.postScale(
                mScaleFactor,
                mScaleFactor,
                viewWidth / 2f,
                viewHeight / 2f
            ) else matrixImage.postScale(
                mScaleFactor,
                mScaleFactor,
                detector.focusX,
                detector.focusY
            )
            fixTranslation()
            return true
        }
    }
}
