/*
 * Shows a dialog that lists the audio output routes (phone speaker, wired headset, Bluetooth
 * headset) and reports which one is tapped. onCreateDialog inflates the layout into rootView, then
 * onInit fills the three rows from OutputDeviceReceiver state and puts a check mark on the current
 * device. A row tap goes through onSelect, which passes the device to the listener found in
 * onAttach and then closes the dialog. Companion helpers let callers show or dismiss the dialog
 * from a fragment, check whether there is any choice to offer, and get a display name for a
 * device.
 */
package com.adobe.connect.android.mobile.view.meeting.dialog.audio

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.addDialog
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.platform.receiver.OutputDevice
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver
import timber.log.Timber

/**
 * dismissDialog looks up the dialog under this tag in the given fragment's childFragmentManager.
 */
private const val FRAGMENT_TAG = "AudioOutputSelectorDialog"

class AudioOutputSelectorDialog : DialogFragment() {

    companion object {
        fun newInstance() = AudioOutputSelectorDialog()

        fun show(fragment: Fragment) {
            fragment.addDialog(newInstance())
        }

        fun dismissDialog(fragment: Fragment) {
            val dialog =
                fragment.childFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? AudioOutputSelectorDialog
            dialog?.dismiss()
        }

        /**
         * True when a wired or Bluetooth headset is present; with neither, onInit would hide every
         * row.
         */
        fun isNeeded(context: Context): Boolean =
            OutputDeviceReceiver.hasWiredHeadset(context) || OutputDeviceReceiver.hasBluetoothHeadset(context)

        /**
         * The default device is read from OutputDeviceReceiver on each call. NONE gives an empty
         * string, SPEAKERS gives Build.MODEL, and BLUETOOTH gives the receiver's stored name, or
         * an empty string when that name is null.
         */
        fun outputDeviceName(context: Context, outputDevice: OutputDevice = OutputDeviceReceiver.getOutputDevice(context)): String = when(outputDevice) {
            OutputDevice.NONE -> String.EMPTY
            OutputDevice.SPEAKERS -> Build.MODEL
            OutputDevice.WIRED -> context.getString(R.string.audio_output_item_wired)
            OutputDevice.BLUETOOTH -> OutputDeviceReceiver.bluetoothDeviceName ?: String.EMPTY
        }.exhaustive
    }

    private lateinit var rootView: View
    /**
     * Stays null when neither the parent fragment nor the host context implements
     * OnAudioOutputSelect; a tap then only dismisses the dialog.
     */
    private var listener: OnAudioOutputSelect? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When both implement the interface, the parent fragment is chosen over the activity
        // context.
        listener = when {
            parentFragment is OnAudioOutputSelect -> {
                parentFragment as OnAudioOutputSelect
            }
            context is OnAudioOutputSelect -> {
                context
            }
            else -> {
                Timber.i("Caller is not implementing OnAudioOutputSelect")
                null
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // rootView must be set before onInit runs in the also block below, because onInit reads
        // this lateinit view.
        rootView = requireActivity().layoutInflater.inflate(R.layout.dialog_audio_output_selector, null, false)
        isCancelable = true
        return AlertDialog.Builder(requireContext())
            .setView(rootView)
            .create()
            .apply { window?.setBackgroundDrawableResource(android.R.color.transparent) }
            .also { onInit() }
    }

    private fun onInit() {
        with(rootView.findViewById<LinearLayoutCompat>(R.id.audio_output_container)) {
            val context = context
            // Device state is read once, when the dialog is created, so the rows are not refreshed
            // if devices change while it is open.
            val currentDevice = OutputDeviceReceiver.currentDeviceState
            val hasBluetooth = OutputDeviceReceiver.hasBluetoothHeadset(context)
            val hasWired = OutputDeviceReceiver.hasWiredHeadset(context)


            with(findViewById<LinearLayout>(R.id.audio_output_speaker)) {
                // The speaker row shows only when exactly one headset kind is present. With wired
                // only, the speaker and wired rows show; with both, the wired and Bluetooth rows
                // show but not the speaker; with neither, all three are hidden.
                visibility = if (hasWired xor hasBluetooth) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.streamName).text =
                    outputDeviceName(context, OutputDevice.SPEAKERS)
                findViewById<ImageView>(R.id.itemImageView).setImageResource(R.drawable.ic_smartphone)
                findViewById<ImageView>(R.id.checkedImageView).visibility =
                    if (currentDevice == OutputDevice.SPEAKERS) View.VISIBLE else View.GONE
                setOnClickListener { onSelect(OutputDevice.SPEAKERS) }
            }

            with(findViewById<LinearLayout>(R.id.audio_output_wired_headset)) {
                visibility = if (hasWired) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.streamName).text =
                    outputDeviceName(context, OutputDevice.WIRED)
                findViewById<ImageView>(R.id.itemImageView).setImageResource(R.drawable.ic_headphones)
                findViewById<ImageView>(R.id.checkedImageView).visibility =
                    if (currentDevice == OutputDevice.WIRED) View.VISIBLE else View.GONE
                setOnClickListener { onSelect(OutputDevice.WIRED) }
            }

            with(findViewById<LinearLayout>(R.id.audio_output_bluetooth_headset)) {
                visibility = if (hasBluetooth) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.streamName).text =
                    outputDeviceName(context, OutputDevice.BLUETOOTH)
                findViewById<ImageView>(R.id.itemImageView).setImageResource(R.drawable.ic_bluetooth)
                findViewById<ImageView>(R.id.checkedImageView).visibility =
                    if (currentDevice == OutputDevice.BLUETOOTH) View.VISIBLE else View.GONE
                setOnClickListener { onSelect(OutputDevice.BLUETOOTH) }
            }
        }
    }

    /**
     * The listener is notified before dismiss, so it receives the device even though the dialog
     * then closes.
     */
    private fun onSelect(device: OutputDevice) {
        listener?.onAudioOutputSelected(device)
        dismiss()
    }

    interface OnAudioOutputSelect {
        fun onAudioOutputSelected(device: OutputDevice)
    }
}
