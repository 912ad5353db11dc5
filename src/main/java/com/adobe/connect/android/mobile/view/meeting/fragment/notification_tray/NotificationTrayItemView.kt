/*
 * Renders one notification tray entry, either as a compact tray row or as an expanded detail
 * header, and only USER_ENTRY items draw anything; other types leave the view unchanged. Both
 * render paths clear buttonContainer and refill it with newly created action buttons. In the tray
 * row, the guest-list button navigates to the detail destination and the icon button opens a
 * bottom sheet with allow-all and deny-all choices. The detail view shows allow and deny buttons
 * only when there is more than one guest. Every allow or deny click calls the pair stored by
 * setListeners, so clicks do nothing until it has been called.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.notification_tray

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ViewNotificationTrayItemBinding
import com.adobe.connect.android.mobile.util.date.Dates
import com.adobe.connect.android.mobile.util.margin
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.then
import com.adobe.connect.common.data.notification_tray.ITrayItem
import com.adobe.connect.common.data.notification_tray.TrayItemType
import com.adobe.connect.common.data.notification_tray.guest.IUserEntry
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Notification tray item View
 */
class NotificationTrayItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Inflated with attachToRoot true, so the item layout becomes this FrameLayout's child as soon
     * as the view is constructed.
     */
    private val binding: ViewNotificationTrayItemBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_notification_tray_item,
            this,
            true
        )
    
    /**
     * first is the allow callback and second is deny; the safe calls at each click site turn
     * clicks into no-ops while this is null.
     */
    private var listenerPair: Pair<() -> Unit, () -> Unit>? = null
    /**
     * Created only on the tray-row path, and each renderUserEntryItem call replaces it with a new
     * dialog.
     */
    private var guestEntryDialog: BottomSheetDialog? = null

    /**
     * Renders the notification view from its data
     */
    fun setNotificationItemData(trayItem: ITrayItem) {
        when (trayItem.type) {
            // The cast assumes every USER_ENTRY item implements IUserEntry; any other item of that
            // type would throw ClassCastException here.
            TrayItemType.USER_ENTRY -> renderUserEntryItem(trayItem as IUserEntry)
            else -> nop()
        }
    }

    /**
     * Update the user entry data for displaying in the notification detail view
     */
    fun setUserEntryDetailData(userEntry: IUserEntry) {
        renderUserEntryDetail(userEntry)
    }

    /**
     * Save Callback for the user entry button click
     * @param listeners - allow/deny callbacks
     */
    fun setListeners(listeners: Pair<() -> Unit, () -> Unit>) {
        listenerPair = listeners
    }


    /**
     * Renders notification view item
     */
    private fun renderUserEntryItem(userEntry: IUserEntry) {
        with(binding) {
            // The elvis fallback picks white whenever then yields null, so read and unread items
            // get different shades.
            root.setBackgroundColor(
                userEntry.isViewed.then(resources.getColor(R.color.general_color_off_white2, null))
                    ?: resources.getColor(R.color.general_color_white, null)
            )
            textTitle.text = resources.getString(R.string.view_user_entry_title)
            // The size is passed twice: once to pick the plural form and once to fill the
            // placeholder, so 3 guests uses the "other" form with 3 inserted.
            textDescription.text = resources.getQuantityString(
                R.plurals.numOfGuests,
                userEntry.userList.size,
                userEntry.userList.size
            )
            // formatTime returns an amount and a plural resource id, and both are fed to
            // getQuantityString in the same way as the guest count.
            val (time, fmt) = Dates.formatTime(userEntry.timestamp.time)
            textTimePassed.text = resources.getQuantityString(fmt, time, time)

            val guestListButton = createButtonWithText(R.string.button_text_guest_list) { goToGuestList() }
            guestListButton.margin(right = guestListButton.resources.getDimensionPixelSize(R.dimen.tray_item_button_end_margin))
            val overflowMenuButton = createButtonWithIcon(R.drawable.dots_icon)

            with(buttonContainer) {
                // Clearing first keeps buttons from piling up when the same view is rendered
                // again.
                removeAllViews()
                addView(guestListButton)
                addView(overflowMenuButton)
                visibility = View.VISIBLE
            }
        }

        // The icon button's click reads this dialog, so it must exist before the row can be
        // tapped.
        initBottomSheet()
    }

    private fun initBottomSheet() {
        guestEntryDialog = BottomSheetDialog(context)
    }

    private fun displayBottomSheet() {
        // The content is inflated anew on each open and replaces the previous content, so the
        // click handlers always read the current listenerPair.
        val dialogContent: View = View.inflate(context, R.layout.dialog_guest_entry, null)

        dialogContent.findViewById<SpectrumActionButton>(R.id.button_allow_all).setOnClickListener {
            listenerPair?.first?.invoke()
            // Uses hide rather than dismiss, so the same dialog instance can be shown again.
            guestEntryDialog?.hide()
        }
        dialogContent.findViewById<SpectrumActionButton>(R.id.button_deny_all).setOnClickListener {
            listenerPair?.second?.invoke()
            guestEntryDialog?.hide()
        }

        guestEntryDialog?.setContentView(dialogContent)

        guestEntryDialog?.show()
    }

    private fun goToGuestList() {
        // findNavController searches up the view tree and throws IllegalStateException if this
        // view is not inside a navigation host.
        findNavController().navigate(R.id.action_user_entry_detail)
    }

    /**
     * Renders view for the notification detail screen
     */
    private fun renderUserEntryDetail(userEntry: IUserEntry) {
        with(binding) {
            // Clears unconditionally, so a single-guest detail view ends up with no buttons at
            // all.
            buttonContainer.removeAllViews()
            root.setBackgroundColor(resources.getColor(R.color.general_color_off_white2, null))
            textTitle.text =
                resources.getString(R.string.view_user_entry_title_with_count, userEntry.userList.size)
            textDescription.text = resources
                .getString(R.string.view_user_entry_allow_or_deny_guests)
            textTimePassed.isVisible = false
            // With exactly one guest, no allow or deny buttons are added, and the container keeps
            // its earlier visibility.
            if (userEntry.userList.size > 1) {
                val allowAllButton = createButtonWithText(R.string.button_text_allow_everyone) {
                    listenerPair?.first?.invoke() // allow
                }
                allowAllButton.margin(right = allowAllButton.resources.getDimensionPixelSize(R.dimen.tray_item_button_end_margin))
                val denyAllButton = createButtonWithText(R.string.button_text_deny_everyone) {
                    listenerPair?.second?.invoke() // deny
                }
                with(buttonContainer) {
                    removeAllViews()
                    // The value 8 is raw pixels, not dp, and the other three paddings are kept as
                    // they are.
                    setPadding(paddingLeft, 8, paddingRight, paddingBottom)
                    gravity = Gravity.LEFT or Gravity.START
                    addView(allowAllButton)
                    addView(denyAllButton)
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Creates the button with text and returns it
     */
    private fun createButtonWithText(
        @StringRes stringId: Int,
        listener: (View) -> Unit
    ): SpectrumActionButton {
        // Wrapping the context with the style as a theme is what applies the text-only button
        // appearance.
        return SpectrumActionButton(ContextThemeWrapper(
            context,
            R.style.Spectrum_ActionButton_Default_TextOnly
        )).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            text = resources.getString(stringId)
            setOnClickListener {
                listener(it)
            }
        }
    }

    private fun createButtonWithIcon(@DrawableRes resId: Int): SpectrumActionButton {
        return SpectrumActionButton(ContextThemeWrapper(
            context,
            R.style.Spectrum_ActionButton_Default_IconOnly
        )).apply {
            // A null theme resolves the drawable with no theme attributes applied.
            drawable = resources.getDrawable(resId, null)
            gravity = Gravity.CENTER
            // Whatever icon is passed, the click always opens the guest-entry bottom sheet.
            setOnClickListener {
                displayBottomSheet()
            }
        }
    }
}
