/*
 * Turns a rightward swipe on a chat message row into a reply gesture without ever letting the row
 * be swiped away. ItemTouchHelper reports the drag to onChildDraw. That method moves the row with
 * elastic resistance, draws a sliding reply badge behind it and installs a touch listener on the
 * RecyclerView. When the finger lifts past the reveal width, that listener calls showReplyPreview
 * with the row's position. The shared swipeBack flag is set by the listener and consumed once by
 * convertToAbsoluteDirection; together with the oversized swipe threshold, it makes the released
 * row spring back.
 */
package com.adobe.connect.android.mobile.view.component.pod.chat

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import kotlin.math.max

class MessageSwipeController(private val context: Context, private val showReplyPreview: (Int) -> Unit): ItemTouchHelper.SimpleCallback(
    0 ,ItemTouchHelper.RIGHT) {
    /**
     * Set on finger up or cancel by the touch listener in onChildDraw and cleared by the next
     * convertToAbsoluteDirection call, so it affects a single release.
     */
    private var swipeBack = false
    /**
     * Reveal width of 60 dp in pixels, e.g. 120 px at density 2; computed on first use from the
     * context's display metrics.
     */
    private val swipeRevealPx by lazy { (60 * context.resources.displayMetrics.density).toInt() }

    /**
     * True once haptic feedback has fired in the current pass over the reveal width; reset when
     * the drag falls back below it.
     */
    private var hasHapticTriggeredForDrag = false

    private var isSwipeEnabled = true

    fun setSwipeEnabled(isEnabled: Boolean) {
        isSwipeEnabled = isEnabled
    }

    override fun getSwipeDirs(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Disable swipe entirely for this view holder when it's the timestamp row.
        val isTimestampRow = viewHolder.itemView.findViewById<View>(R.id.chat_timestamp_text) != null
        // Any row whose layout contains the timestamp view gets no swipe directions; all others
        // get the RIGHT direction passed to the constructor.
        return if (isTimestampRow) {
            0
        } else {
            super.getSwipeDirs(recyclerView, viewHolder)
        }
    }

    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
        // Returning 0 once after a release leaves ItemTouchHelper with no swipe direction, so the
        // row animates back to rest instead of being swiped out.
        if (swipeBack) {
            swipeBack = false
            return 0
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection)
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

        // When swiping is disabled nothing is drawn and the row's translation is left unchanged.
        if (!isSwipeEnabled) return

        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // When the finger lifts past the reveal width, show the reply preview and swing the item back
            recyclerView.setOnTouchListener {_, event ->
                val pos = viewHolder.bindingAdapterPosition
                // Any event other than up or cancel clears the flag again, so only the final
                // release leaves it set for convertToAbsoluteDirection.
                swipeBack = event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP
                // translationX holds resistedX from the latest frame, which reaches swipeRevealPx
                // only when the raw drag did, so this check agrees with isRevealed.
                if (swipeBack && viewHolder.itemView.translationX >= swipeRevealPx) {
                    showReplyPreview(pos)
                }
                // Returning false leaves the event unconsumed so ItemTouchHelper still handles the
                // release; the listener is set anew on every swipe frame, each time replacing the
                // previous one.
                false
            }

            // Clamp X to this direction only and apply growing elastic resistance
            val rawPositiveDx = max(0f, dX)
            // Dynamically compute reveal ratio based on the left gap
            val revealProgress = if (swipeRevealPx == 0) 0f else (rawPositiveDx / swipeRevealPx).coerceAtMost(1f)
            val overshoot = (rawPositiveDx - swipeRevealPx).coerceAtLeast(0f)
            // With swipeRevealPx 120: dX 60 gives progress 0.5 and x 60; dX 220 gives overshoot
            // 100 and x 120 + 20 = 140; from dX 420 on, x stays at the 180 cap. Negative dX is
            // clamped to 0.
            val resistedX = if (overshoot <= 0f) {
                rawPositiveDx
            } else {
                // Increasing resistance beyond reveal width
                val compressedOvershoot = overshoot * 0.2f
                (swipeRevealPx + compressedOvershoot).coerceAtMost(swipeRevealPx * 1.5f)
            }
            val itemView = viewHolder.itemView
            val density = context.resources.displayMetrics.density

            val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

            // Based on the raw drag rather than the resisted position, so colors, haptics and the
            // release check all flip together at swipeRevealPx.
            val isRevealed = rawPositiveDx >= swipeRevealPx

            // Reset haptic flag when user drags back below threshold
            if (rawPositiveDx < swipeRevealPx) {
                hasHapticTriggeredForDrag = false
            }

            // Trigger haptic feedback only once when reveal threshold first reached in this drag
            if (isRevealed && !hasHapticTriggeredForDrag) {
                viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                hasHapticTriggeredForDrag = true
            }

            backgroundPaint.color =
                if (isRevealed) {
                    ContextCompat.getColor(context, R.color.general_color_black2)
                } else {
                    ContextCompat.getColor(context, R.color.general_color_grey3)
                }

            // At rest, with x 0, no badge is drawn.
            if (resistedX > 0f) {
                val bgHeight = (32f * density)
                val bgRadius = (8f * density)
                val bgTop = itemView.top + (itemView.height - bgHeight) / 2f
                val iconLeftMargin = 22f * density  // gap between view's left and icon's left
                val iconLeftWhenClosed = itemView.left - bgHeight - iconLeftMargin // off-view when closed
                val iconLeftWhenOpen = itemView.left + iconLeftMargin // visible when open
                // The 32 dp badge slides from fully left of the row to 22 dp inside it as
                // revealProgress goes from 0 to 1. At density 1 with left 0 it moves from -54 to
                // 22, passing -16 at progress 0.5. It stays put beyond the reveal width.
                val iconLeft = iconLeftWhenClosed + (iconLeftWhenOpen - iconLeftWhenClosed) * revealProgress


                val bg = RectF(
                    iconLeft,
                    bgTop,
                    iconLeft + bgHeight,
                    bgTop + bgHeight
                )
                c.drawRoundRect(bg, bgRadius, bgRadius, backgroundPaint)

                // mutate gives this drawable its own state so the tint does not carry over to
                // other uses of the same resource.
                ContextCompat.getDrawable(context, R.drawable.ic_reply)
                    ?.mutate()
                    ?.also { drawable ->
                        val iconSize = (20f * density).toInt()
                        // Centres the 20 dp icon inside the 32 dp badge, a 6 dp inset on each
                        // side.
                        val iconLeftInt = (bg.left + (bgHeight - iconSize) / 2f).toInt()
                        val iconTopInt = (bg.top + (bgHeight - iconSize) / 2f).toInt()
                        val iconColor = if (isRevealed) {
                            ContextCompat.getColor(context, R.color.general_color_white)
                        } else {
                            ContextCompat.getColor(context, R.color.general_color_black2)
                        }
                        drawable.setTint(iconColor)
                        drawable.setBounds(
                            iconLeftInt,
                            iconTopInt,
                            iconLeftInt + iconSize,
                            iconTopInt + iconSize
                        )
                        drawable.draw(c)
                    }
            }
            // Moving the row by resistedX rather than dX produces the elastic feel; the badge
            // drawn above sits in the gap this opens on the left.
            viewHolder.itemView.translationX = resistedX
        }
        else {
            // Other action states keep ItemTouchHelper's default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // Large threshold so ItemTouchHelper never auto-completes the swipe.
        // It will just call onChildDraw for visual feedback during the drag.
        return 2.0f
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // No drag directions are registered and moves are refused, so rows are never reordered.
        return false
    }

    /**
     * Left empty; the reply is triggered from the touch listener in onChildDraw, not here.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
