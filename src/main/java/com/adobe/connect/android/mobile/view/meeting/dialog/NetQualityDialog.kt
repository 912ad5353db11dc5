/*
 * Shows a frameless warning about poor network quality whose message depends on one of four
 * NETWORK_QUALITY sub types passed to newInstance. The type is kept in a field rather than in
 * fragment arguments, so it is written to the saved-state bundle and read back in onCreate to
 * survive recreation. The pause-all button appears only for the with-videos sub types. Tapping the
 * root, the close icon or the pause button dismisses the dialog, and pause also asks the host
 * activity to pause all videos.
 */
package com.adobe.connect.android.mobile.view.meeting.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton

class NetQualityDialog : DialogFragment() {

    companion object {
        private const val KEY_TYPE = "net_quality_type"

        /**
         * Sets the type directly on the new instance; onCreateView reads it, so an instance built
         * without it and not restored from saved state fails there with
         * UninitializedPropertyAccessException.
         */
        fun newInstance(type: NotificationSubType) = NetQualityDialog().also {
            it.type = type
        }
    }

    private lateinit var pause: SpectrumActionButton
    private lateinit var close: AppCompatImageView
    private lateinit var callback: OnDialogClickListener
    lateinit var anchor: View
    lateinit var type: NotificationSubType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores only when a saved name exists; valueOf throws IllegalArgumentException for a
        // name that is not a NotificationSubType constant.
        savedInstanceState?.getString(KEY_TYPE)?.let { type = NotificationSubType.valueOf(it) }
        setStyle(STYLE_NO_FRAME, R.style.DialogRaiseHandStyle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized check avoids reading an unset lateinit when state is saved before any
        // type was assigned.
        if (::type.isInitialized) outState.putString(KEY_TYPE, type.name)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnDialogClickListener, or this cast throws
        // ClassCastException.
        callback = context as OnDialogClickListener
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the container argument is ignored and no parent layout
        // params are applied to the root.
        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_net_quality, null)
        pause = view.findViewById(R.id.network_quality_pause_all)
        close = view.findViewById(R.id.network_quality_close)
        // Example: NETWORK_QUALITY_WITH_VIDEOS_2 makes the pause button visible and selects
        // network_quality_message_2_videos; any sub type outside these four throws
        // IllegalArgumentException carrying the type's name.
        @StringRes val title: Int = when (type) {
            NotificationSubType.NETWORK_QUALITY_NO_VIDEOS_1 -> {
                pause.visibility = View.GONE
                R.string.network_quality_message_1_no_videos
            }
            NotificationSubType.NETWORK_QUALITY_NO_VIDEOS_2 -> {
                pause.visibility = View.GONE
                R.string.network_quality_message_2_no_videos
            }
            NotificationSubType.NETWORK_QUALITY_WITH_VIDEOS_1 -> {
                pause.visibility = View.VISIBLE
                R.string.network_quality_message_1_videos
            }
            NotificationSubType.NETWORK_QUALITY_WITH_VIDEOS_2 -> {
                pause.visibility = View.VISIBLE
                R.string.network_quality_message_2_videos
            }
            else -> throw IllegalArgumentException(type.toString())
        }
        view.findViewById<AppCompatTextView>(R.id.network_quality_text).text =
            getString(title)
        // Taps on the root view dismiss the dialog, so its whole area acts as a close target.
        view.findViewById<ConstraintLayout>(R.id.network_quality_root).setOnClickListener {
            dismiss()
        }
        pause.setOnClickListener {
            // Dismisses first, then notifies the host to pause all videos.
            dismiss()
            callback.onRequestAllVideoPause()
        }
        close.setOnClickListener {
            dismiss()
        }

        return view
    }

    interface OnDialogClickListener {
        fun onRequestAllVideoPause()
    }
}
