/*
 * Lets a chat tab row be swiped left to reveal action buttons drawn on the canvas behind it.
 * onSwiped records the open row and its buttons. onChildDraw draws the buttons of any row being
 * swiped and stops the row's slide at their total width. While a row is open, the RecyclerView's
 * touch listener feeds events to a GestureDetector. A tap inside a button's last drawn rectangle
 * calls that button's listener with the open row's position and closes the row; a touch down on
 * another row also closes it.
 */
package com.adobe.connect.android.mobile.view.component.pod.chat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swiping a chat tab to the left reveals the buttons that [instantiateSwipeButton] gives for its
 * row; the row stays open until a tap, which runs the button under it (if any) and closes the row.
 */
abstract class ChatTabSwipeHelper(
    context: Context,
    private val recyclerView: RecyclerView
) : ItemTouchHelper.Callback() {

    /**
     * -1 means no row is open; buttons belongs to that open row.
     */
    private var swipedPosition = -1
    private var buttons: List<SwipeButton> = emptyList()

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // any stops at the first button hit, so at most one listener runs. The row is closed
            // only when a button was hit.
            if (buttons.any { it.onClick(e.x, e.y, swipedPosition) }) closeSwipedRow()
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    private val onTouchListener = View.OnTouchListener { _, event ->
        if (swipedPosition < 0) return@OnTouchListener false
        // Runs before the row check, so the detector sees every event of the gesture, the down
        // included.
        gestureDetector.onTouchEvent(event)
        // A touch on any other row closes the open one.
        val swipedItem = recyclerView.findViewHolderForAdapterPosition(swipedPosition)?.itemView
        // y is compared in RecyclerView coordinates. An open row scrolled off screen has no
        // holder, so every touch then counts as off the row.
        val onSwipedRow = swipedItem != null && event.y >= swipedItem.top && event.y <= swipedItem.bottom
        if (event.action == MotionEvent.ACTION_DOWN && !onSwipedRow) {
            closeSwipedRow()
        }
        // Returning false lets the RecyclerView and ItemTouchHelper handle the event as well.
        false
    }

    init {
        // Replaces any touch listener already set on recyclerView.
        recyclerView.setOnTouchListener(onTouchListener)
    }

    abstract fun instantiateSwipeButton(position: Int): List<SwipeButton>

    /**
     * Only a left swipe is allowed, and no drag.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(0, ItemTouchHelper.LEFT)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        // Swiping a different row closes the old one first. Swiping the same row again only builds
        // its buttons afresh.
        if (swipedPosition != position) closeSwipedRow()
        swipedPosition = position
        buttons = instantiateSwipeButton(position)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val position = viewHolder.bindingAdapterPosition
        var translationX = dX
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            // Rows other than the open one get new buttons each frame, so only the open row's
            // buttons hold the click regions that taps test.
            val rowButtons = if (position == swipedPosition) buttons else instantiateSwipeButton(position)
            // Example: two buttons 120 px wide give 240. A dX of -400 is held at -240, while a dX
            // of -100 stays -100.
            val buttonsWidth = rowButtons.sumOf { it.width.toDouble() }.toFloat()
            // The row slides no further than the width of its buttons.
            translationX = maxOf(dX, -buttonsWidth)
            var right = viewHolder.itemView.right.toFloat()
            // Reversed so that the list's last button sits at the row's right edge and the others
            // are laid out leftwards.
            for (button in rowButtons.reversed()) {
                val rect = RectF(right - button.width, viewHolder.itemView.top.toFloat(), right, viewHolder.itemView.bottom.toFloat())
                button.draw(c, rect)
                right -= button.width
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }

    private fun closeSwipedRow() {
        val position = swipedPosition
        swipedPosition = -1
        buttons = emptyList()
        // notifyItemChanged rebinds the row so that it is drawn closed again.
        if (position >= 0) recyclerView.adapter?.notifyItemChanged(position)
    }

    /**
     * A coloured button with an icon; sizes are in dp and turned to px with [density].
     */
    class SwipeButton(
        density: Float,
        paddingX: Int = 18,
        paddingY: Int = 18,
        private val color: Int,
        iconSize: Int = 24,
        private val icon: Drawable,
        private val listener: SwipeButtonClickListener
    ) {
        /**
         * Example: density 2 with the default sizes gives iconSizePx 48, paddingYPx 36 and a width
         * of 48 + 2 × 18 × 2 = 120 px.
         */
        private val iconSizePx = (iconSize * density).toInt()
        private val paddingYPx = (paddingY * density).toInt()
        val width: Float = iconSizePx + 2 * paddingX * density
        private var clickRegion: RectF? = null

        fun draw(canvas: Canvas, rect: RectF) {
            canvas.drawRect(rect, Paint().apply { color = this@SwipeButton.color })
            val left = (rect.centerX() - iconSizePx / 2).toInt()
            // The icon is centred in the rectangle, but its top is kept at least half the vertical
            // padding below the rectangle's top.
            val top = (rect.centerY() - iconSizePx / 2).toInt().coerceAtLeast(rect.top.toInt() + paddingYPx / 2)
            icon.setBounds(left, top, left + iconSizePx, top + iconSizePx)
            icon.draw(canvas)
            // The click region is the rectangle of the latest draw only.
            clickRegion = rect
        }

        /**
         * Always false before the first draw. A true result tells the caller to stop looking at
         * the other buttons.
         */
        fun onClick(x: Float, y: Float, position: Int): Boolean {
            if (clickRegion?.contains(x, y) == true) {
                listener.onClick(position)
                return true
            }
            return false
        }
    }

    interface SwipeButtonClickListener {
        fun onClick(pos: Int)
    }
}
