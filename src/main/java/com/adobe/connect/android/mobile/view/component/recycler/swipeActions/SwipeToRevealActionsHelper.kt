/*
 * Lets RecyclerView rows be swiped left to reveal a strip of action buttons instead of being
 * dismissed. onChildDraw records the swiped holder and, while the buttons are hidden, puts a chain
 * of touch listeners on the RecyclerView. Releasing past the strip's width pins the row open. The
 * next down or move event arms a final listener, and the following up or move event closes the
 * row, restores clicks and calls onActionTriggered for the button under the finger. The host must
 * call onDraw from its draw pass, since drawButtons both paints the buttons and fills the
 * rectangles and visibleActionsCount that the touch handling reads.
 */
package com.adobe.connect.android.mobile.view.component.recycler.swipeActions

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.adobe.connect.android.mobile.util.dp2px
import com.adobe.connect.android.mobile.view.component.recycler.swipeActions.RecyclerViewSwipeAction
import com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.adapter.MeetingRoomAdapter

class SwipeToRevealActionsHelper(
    private val swipeActions: List<RecyclerViewSwipeAction>,
    private val onActionTriggered: (position: Int, action: RecyclerViewSwipeAction) -> Unit
) : ItemTouchHelper.Callback() {
    /**
     * Width of one button in dp; it is converted with dp2px at each use.
     */
    private val buttonWidthInDP = 78
    private var currentItemViewHolder: RecyclerView.ViewHolder? = null
    /**
     * Set when the finger lifts. While true, convertToAbsoluteDirection returns 0, so
     * ItemTouchHelper finds no swipe direction and does not complete the swipe.
     */
    private var swipeBack = false
    private var buttonShowedState = ButtonsState.GONE
    private var buttonInstances: MutableList<Pair<RectF, RecyclerViewSwipeAction>> = mutableListOf() // Stores button rects and their corresponding swipe actions
    /**
     * Starts at all actions and is recomputed by drawButtons. For example, three actions on a
     * favourite row give 2, because Favourite is skipped.
     */
    private var visibleActionsCount = swipeActions.size

    /**
     * Dragging to reorder is not supported.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean  = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Full swipes are not handled; swiping only reveals the action buttons.
    }

    /**
     * Only left swipes are allowed, with no drag directions.
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
    ): Int = makeMovementFlags(0, ItemTouchHelper.LEFT)

    override fun convertToAbsoluteDirection(flags: Int, layoutDirection: Int): Int {
        if (swipeBack) {
            // Stays true while the buttons are shown, so later calls keep returning 0; it clears
            // only once the state is back to GONE.
            swipeBack = !(buttonShowedState == ButtonsState.GONE)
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
        var newDx = dX
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (buttonShowedState != ButtonsState.GONE) {
                if (buttonShowedState == ButtonsState.RIGHT_VISIBLE){
                    val offset = recyclerView.context.dp2px(buttonWidthInDP)
                    // Keeps the row pushed at least the strip's width to the left. If dp2px
                    // returns 234 and two actions are visible, a dX of -100 is drawn at -468,
                    // while -600 stays -600.
                    newDx = newDx.coerceAtMost(-(offset * visibleActionsCount).toFloat())
                }
                super.onChildDraw(c, recyclerView, viewHolder, newDx, dY, actionState, isCurrentlyActive)
            } else {
                // While the buttons are hidden, a touch listener is installed on each draw. The
                // row itself is drawn by the check below.
                setTouchListener(c, recyclerView, viewHolder, newDx, dY, actionState, isCurrentlyActive)
            }
        }
        // Draws the row at the raw offset whenever the buttons are hidden, including in states
        // other than swipe.
        if (buttonShowedState == ButtonsState.GONE) {
            super.onChildDraw(c, recyclerView, viewHolder, newDx, dY, actionState, isCurrentlyActive)
        }
        // Remembered so that onDraw paints the buttons behind this row.
        currentItemViewHolder = viewHolder
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchListener(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Replaces any touch listener already on the RecyclerView. Returning false lets the
        // RecyclerView and ItemTouchHelper still handle the event.
        recyclerView.setOnTouchListener { _, event ->
            //Handle when finger is released and dragging stops
            swipeBack = event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP

            if (swipeBack) {
                // dX is the value from the draw that installed this listener. The row opens only
                // if it was dragged past the full strip: with 234 px buttons and two actions, dX
                // must be below -468.
                if (dX < -(recyclerView.context.dp2px(buttonWidthInDP) * visibleActionsCount)) {
                    buttonShowedState = ButtonsState.RIGHT_VISIBLE
                }
                if (buttonShowedState != ButtonsState.GONE) {
                    setTouchDownListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                    // Child clicks are disabled so that a tap on a button does not also click the
                    // row underneath.
                    setItemsClickable(recyclerView, false)
                }
            }
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchDownListener(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE || event.action == MotionEvent.ACTION_DOWN) {
                // The first down or move event after the row opens hands control to the listener
                // that closes it.
                setTouchUpListener(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchUpListener(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_MOVE){
                // Redraws the row at offset 0, which closes it.
                super.onChildDraw(c, recyclerView, viewHolder, 0f, dY, actionState, isCurrentlyActive)
                // Returns to a pass-through listener; the next draw while GONE starts the chain
                // again.
                recyclerView.setOnTouchListener { _, _ -> false }
                setItemsClickable(recyclerView, true)
                swipeBack = false
                // Handle button click
                if (buttonInstances.isNotEmpty()) {
                    // Hit-tests the touch against the rectangles from the last drawButtons pass,
                    // both given in RecyclerView coordinates.
                    val foundButtonPair : Pair<RectF, RecyclerViewSwipeAction>? = buttonInstances.find { it.first.contains(event.x,event.y) }

                    foundButtonPair?.let {
                        if( buttonShowedState == ButtonsState.RIGHT_VISIBLE){
                            val pos = viewHolder.bindingAdapterPosition
                            onActionTriggered(pos, it.second)
                        }
                    }
                }
                // Reset whether or not a button was hit, so any touch on an open row closes it.
                buttonShowedState = ButtonsState.GONE
                currentItemViewHolder = null
            }
            false
        }
    }

    private fun setItemsClickable(recyclerView: RecyclerView, isClickable: Boolean) {
        // Only the attached child views are changed.
        for (i in 0 until recyclerView.childCount) {
            recyclerView.getChildAt(i).isClickable = isClickable
        }
    }

    /**
     * Lays the buttons out leftward from the row's right edge, so the first action is the
     * rightmost. The nth visible button spans from right - n*w to right - (n-1)*w. With right =
     * 1080 and w = 234, the first spans 846..1080 and the second 612..846.
     */
    private fun drawButtons(c: Canvas, viewHolder: RecyclerView.ViewHolder, isFavouriteItem: Boolean) {
        val buttonWidth = viewHolder.itemView.context.dp2px(buttonWidthInDP)
        val itemView = viewHolder.itemView
        val p = Paint()
        visibleActionsCount = 0 // Reset the count before calculating visible buttons

        // Clear previous button rects
        buttonInstances.clear()

        // Loop through each RecyclerViewSwipeAction and draw the buttons
        swipeActions.forEach { action ->
            if(isFavouriteItem && action == RecyclerViewSwipeAction.Favourite){
                // An already favourite row gets no Favourite button, and that action takes no
                // space and is not counted.
                return@forEach
            }
            visibleActionsCount++
            // Calculate left and right coordinates for each button
            val leftExtraOffset = (visibleActionsCount * buttonWidth)
            // Clamps the left edge at 0 when the buttons are wider than the row.
            val left = (itemView.right - leftExtraOffset).toFloat().coerceAtLeast(0f)
            val top = itemView.top.toFloat()
            val bottom = itemView.bottom.toFloat()
            val rightExtraOffset = ((visibleActionsCount - 1) * buttonWidth)
            val right = (itemView.right - rightExtraOffset).toFloat()

            val buttonRect = RectF(left, top, right, bottom)

            // Set button background color based on the action's bgColor
            p.color = viewHolder.itemView.context.resources.getColor(action.bgColor,null) // Use the bgColor attribute

            // Draw button background
            c.drawRect(buttonRect, p)

            // Draw the icon inside the button
            val drawable: Drawable? = AppCompatResources.getDrawable(viewHolder.itemView.context,action.iconResId)
            if(drawable != null) {
                // The icon is rendered at its intrinsic size, not scaled to the button.
                val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                drawable.setBounds(0,0,canvas.width,canvas.height)
                drawable.draw(canvas)

                // Centres the icon. A button centred at 963 with a 48 px icon gives iconLeft =
                // 939.
                val iconLeft =
                    buttonRect.centerX() - (drawable.intrinsicWidth / 2)
                val iconTop =
                    buttonRect.centerY() - (drawable.intrinsicHeight / 2)
                c.drawBitmap(bitmap,iconLeft, iconTop, null)
            }

            // Store the button rect and the action in the buttonInstances list
            buttonInstances.add(Pair(buttonRect, action))
        }
    }

    /**
     * Paints nothing while currentItemViewHolder is null, which it becomes after
     * setTouchUpListener closes a row.
     */
    fun onDraw(c: Canvas, recyclerView: RecyclerView) {
        currentItemViewHolder?.let {
            drawButtons(c, it, isFavouriteItem(recyclerView, it))
        }
    }

    private fun isFavouriteItem(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Boolean {
        // Favourite status is only known for a MeetingRoomAdapter. Any other adapter yields false,
        // so all actions are shown.
        val adapter = (recyclerView.adapter as? MeetingRoomAdapter)
        val item =  adapter?.getDataAtPosition(viewHolder.bindingAdapterPosition)
        return item?.isFavourite ?: false
    }
}
