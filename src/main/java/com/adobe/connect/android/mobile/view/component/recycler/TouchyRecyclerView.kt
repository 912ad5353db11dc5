/*
 * Detects a tap on the empty area of the list, where no child lies under the finger. The touch
 * listener stores a copy of a down event on empty space, then on an up event on empty space
 * compares the two positions and calls the single registered callback if the finger barely moved.
 */
package com.adobe.connect.android.mobile.view.component.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R

class TouchyRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    /**
     * Null until a callback is set; taps on empty space are then ignored.
     */
    private var listener: OnNoChildClickListener? = null
    /**
     * Copy of the last down on empty space; a later up over a child leaves it in place, so the
     * next empty-area up is compared against it.
     */
    private var lastRecyclerViewDownTouchEvent: MotionEvent? = null

    interface OnNoChildClickListener {
        fun onNoChildClick()
    }

    /**
     * Replaces any listener set before; only one is kept. Null removes it.
     */
    fun setOnNoChildClickListener(listener: (() -> Unit)?) {
        this.listener = listener?.let {
            object : OnNoChildClickListener {
                override fun onNoChildClick() {
                    it()
                }
            }
        }
    }

    init {
        // The lookup by R.id.recycler is run again on every event; only the down and up positions
        // are compared, so any movement in between does not count.
        setOnTouchListener { _, event ->
            when {
                event.action == MotionEvent.ACTION_DOWN && findViewById<TouchyRecyclerView>(R.id.recycler)
                    .findChildViewUnder(event.x, event.y) == null -> {
                    // obtain copies the event, because the incoming object may be reused by the
                    // system after the listener returns.
                    lastRecyclerViewDownTouchEvent = MotionEvent.obtain(event)
                }

                event.action == MotionEvent.ACTION_UP && findViewById<TouchyRecyclerView>(R.id.recycler)
                    .findChildViewUnder(event.x, event.y) == null -> {
                    lastRecyclerViewDownTouchEvent?.let { downTouchEvent ->
                        val deltaX = Math.abs(downTouchEvent.x - event.x)
                        val deltaY = Math.abs(downTouchEvent.y - event.y)

                        // For example, a down at (100,100) and an up at (120,125) give deltas 20
                        // and 25, both under 30, so this is a tap; an up at (100,140) is not.
                        val tapThreshold = 30f
                        if (deltaX < tapThreshold && deltaY < tapThreshold)
                            listener?.onNoChildClick()

                        lastRecyclerViewDownTouchEvent = null
                    }
                }
            }
            // Returning false leaves the event unconsumed, so normal scrolling and child clicks
            // still work.
            false
        }
    }

}
