/*
 * A non-cancelable update prompt shown as a DialogFragment wrapped in an AlertDialog. It inflates
 * its layout, sets fixed pixel text sizes and shows the feature text taken from its arguments. It
 * then hands control to the activity-scoped FlexibleUpdateViewModel by requesting Init. Each
 * button click sends a request to that view model, and each response observed back from it calls
 * one of the handlers: onInit wires the buttons, onUpdate opens the store listing, and onDecline,
 * onCancel and onError dismiss the dialog and notify the host. The "not now" path also stores a
 * flag and a timestamp in shared preferences.
 */
package com.adobe.connect.android.mobile.view.meeting.dialog.Update

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.addDialog
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.view.meeting.dialog.experience.FlexibleUpdateViewModel
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton
import timber.log.Timber

class FlexibleUpdateDialog: DialogFragment() {

    /**
     * The host gets this call after the dialog has been dismissed by a decline, a cancel or an
     * error response.
     */
    interface FlexibleUpdateDialogCallbacks {
        fun onDismissDialog()
    }
    companion object {
        /**
         * No arguments bundle is set here, so a dialog created this way keeps
         * newFeaturesInFlexibleUpdate as an empty string.
         */
        fun newInstance(): FlexibleUpdateDialog {
            /**
             * Any work to be done before creation of Instance of this Dialog Fragment should be written here.
             */
            return FlexibleUpdateDialog()
        }

        /**
         * Builds a fresh instance and passes it to the activity's addDialog extension.
         */
        fun show(activity: AppCompatActivity) {
            activity.addDialog(newInstance())
        }

        /**
         * Same as the activity overload, but the fragment is the receiver of addDialog.
         */
        fun show(fragment: Fragment) {
            fragment.addDialog(newInstance())
        }
    }
    /**
     * Parent activity which launches this dialog should implement this interface to receive
     * callbacks from the dialog.
     */
    private var flexibleUpdateDialogCallbacks: FlexibleUpdateDialogCallbacks? = null

    /**
     * The view model is scoped to the host activity, so it outlives this dialog and can be shared
     * with other users in the same activity.
     */
    private val viewModel: FlexibleUpdateViewModel by activityViewModels()
    /**
     * Assigned in onCreateDialog; the layout listener and onInit both read it, so they must run
     * after that assignment.
     */
    private lateinit var rootView: View
    /**
     * Replaced by the "newFeaturesInFlexibleUpdate" argument when an arguments bundle exists.
     */
    private var newFeaturesInFlexibleUpdate: String = ""
    private lateinit var notNow: SpectrumActionButton
    private lateinit var updateNow: SpectrumActionButton
    private lateinit var textView: TextView
    /**
     * These sizes are applied with COMPLEX_UNIT_PX, so they are raw pixels and are not scaled by
     * screen density or the user's font scale.
     */
    private val TEXTSIZE = 37F
    private val ENJOYTITLESIZE = 45F
    private val DIALOGTITLESIZE = 40F
    private val BUTTONSIZE = 37F
    private val WHATNEWTEXTSIZE = 55F
    /**
     * Pixel height given to the scroll view once layout has run, whatever the length of the text.
     */
    private val SCROLLVIEWHEIGHT = 500
    private lateinit var decline: SpectrumActionButton


    /**
     * The host is kept only if the context implements the callbacks; otherwise the field stays
     * null and the dismiss paths skip the notification.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FlexibleUpdateDialogCallbacks) {
            flexibleUpdateDialogCallbacks = context
        }
    }

    /**
     * Initialize the view and call common onInit method.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layoutInflater = requireActivity().layoutInflater
        rootView = layoutInflater.inflate(R.layout.dialog_flexible_update, null, false)
        textView  = rootView.findViewById(R.id.updatesprovided)
        arguments?.let {
            // A missing key yields null, and toString turns it into the literal text "null", which
            // is then displayed.
            newFeaturesInFlexibleUpdate = it.getString("newFeaturesInFlexibleUpdate").toString()
        }
        val textSizeInPixels = resources.getDimension(R.dimen.text_size_15)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXTSIZE)

        val dialogTitle = rootView.findViewById<TextView>(R.id.dialog_title)
        val enjoy = rootView.findViewById<TextView>(R.id.enjoy)
        val whatNew = rootView.findViewById<TextView>(R.id.whatNew)
        dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DIALOGTITLESIZE)
        enjoy.setTextSize(TypedValue.COMPLEX_UNIT_PX, ENJOYTITLESIZE)
        whatNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, WHATNEWTEXTSIZE)
        textView.text = newFeaturesInFlexibleUpdate
        // Back presses and outside touches cannot close the dialog; only the button and response
        // paths dismiss it.
        isCancelable = false

        // textView.layout is only ready after a layout pass, so the measurements and resizing wait
        // for this callback.
        textView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val textHeight = textView.layout.height
                val maxLines = textView.maxLines
                val lineHeight = textView.lineHeight
                val visibleTextHeight = Math.min(textHeight, maxLines * lineHeight)

                val scrollView = rootView.findViewById<ScrollView>(R.id.scroll_view)
                val layoutParams = scrollView.layoutParams
                // The existing params object is changed in place, so the scroll view gets a fixed
                // height of 500 pixels.
                layoutParams.height = SCROLLVIEWHEIGHT
                configureDialogButtons(rootView)
                // The listener removes itself so the resizing and button setup run once, not on
                // every later layout pass.
                textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        val dialogBuilder = AlertDialog.Builder(requireContext()).setView(rootView)
        val dialog = dialogBuilder.create()
        // A transparent window background lets the inflated layout's own background show at the
        // corners.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)


        /*
            Observe LiveData returned from ViewModel for any callbacks.
         */
        viewModel.response.observe(this, { response ->
            when (response) {
                is FlexibleUpdateViewModel.ActionResponse.Init -> onInit()

                is FlexibleUpdateViewModel.ActionResponse.Cancel -> onCancel()

                is FlexibleUpdateViewModel.ActionResponse.Update -> onUpdate()

                is FlexibleUpdateViewModel.ActionResponse.Decline -> onDecline()

                is FlexibleUpdateViewModel.ActionResponse.Error -> onError(response)

                else -> nop()
            }.exhaustive
        })

        /*
            Call Init method to set upp UI for Android
         */
        viewModel.request(FlexibleUpdateViewModel.ActionRequest.Init)
        // Init is requested before returning, but the observer uses the fragment as lifecycle
        // owner, so LiveData delivers responses, including the latest held value, only once the
        // fragment is started. onInit therefore runs after the dialog is shown.
        return dialog
    }

    /**
     * Only sets the text size of the two buttons.
     */
    private fun configureDialogButtons(rootView: View) {
        val dialogRoot = rootView.findViewById<ConstraintLayout>(R.id.flexible_update_dialog_root)
        val updateButton = rootView.findViewById<SpectrumActionButton>(R.id.Update)
        val notNowButton = rootView.findViewById<SpectrumActionButton>(R.id.Notnow)
        updateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, BUTTONSIZE)
        notNowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, BUTTONSIZE)
    }

    /**
     * clone copies the current constraints of every child, so only the not-now button and the
     * update button's top are changed. The not-now button is placed right-aligned, wrap-content,
     * below the feature text and above the update button. The 16 margins are in pixels.
     */
    private fun arrangeButtons(dialogRoot: ConstraintLayout, updateButton: SpectrumActionButton, notNowButton: SpectrumActionButton) {
        val constraintSet = ConstraintSet()
        val dialogText = dialogRoot.findViewById<AppCompatTextView>(R.id.updatesprovided)

        constraintSet.clone(dialogRoot)
        constraintSet.clear(notNowButton.id)
        constraintSet.connect(notNowButton.id, ConstraintSet.BOTTOM, updateButton.id, ConstraintSet.TOP, 0)
        constraintSet.connect(notNowButton.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.connect(notNowButton.id, ConstraintSet.TOP, dialogText.id, ConstraintSet.BOTTOM, 16)

        constraintSet.constrainWidth(notNowButton.id, ConstraintSet.WRAP_CONTENT)
        constraintSet.constrainHeight(notNowButton.id, ConstraintSet.WRAP_CONTENT)

        // Together with the bottom-to-top link set earlier, this ties the two buttons to each
        // other in both directions.
        constraintSet.connect(updateButton.id, ConstraintSet.TOP, notNowButton.id, ConstraintSet.BOTTOM, 16)  // Add margin here as well

        constraintSet.applyTo(dialogRoot)
    }



    /**
     * Every button only sends a request, so the view model's response decides what happens next.
     */
    private fun onInit() {
        val context = rootView.context
        // The time is taken when onInit runs, not when the button is clicked. If Init runs at 1000
        // ms and "not now" is clicked at 61000 ms, the stored value is 1000.
        val currentTime = System.currentTimeMillis()
        updateNow = rootView.findViewById<SpectrumActionButton>(R.id.Update)

        updateNow.setOnClickListener {
            viewModel.request(FlexibleUpdateViewModel.ActionRequest.Update)
        }
        // One editor is created here and reused by the click; apply writes the values
        // asynchronously.
        val sharedPreferences: SharedPreferences = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        notNow = rootView.findViewById(R.id.Notnow)
        notNow.setOnClickListener {
            editor.putBoolean("isButtonClicked", true)
            editor.putLong("last_fetched_time_for_not_now_button", currentTime)
            editor.apply()
            // The dialog is dismissed before Cancel is requested; the Cancel response leads to
            // onCancel, which calls dismiss again and notifies the host.
            dismiss()
            viewModel.request(FlexibleUpdateViewModel.ActionRequest.Cancel)
        }
        decline = rootView.findViewById<SpectrumActionButton>(R.id.decline)
        decline.setOnClickListener {
            viewModel.request(FlexibleUpdateViewModel.ActionRequest.Decline)
        }
    }

    private fun onUpdate() {
        // The market scheme needs an installed store app to handle it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.connect.android.mobile"))
        try {
            // The dialog is not dismissed here, so it stays open behind the launched store screen.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No store client is available to open the listing.
        }
    }
    /**
     * Behaves the same as onCancel: it dismisses first, then notifies the host if one is attached.
     */
    private fun onDecline() {
        dismiss()
        flexibleUpdateDialogCallbacks?.onDismissDialog()
    }

    private fun onCancel() {
        dismiss()
        flexibleUpdateDialogCallbacks?.onDismissDialog()
    }

    /**
     * Dismisses and notifies like the other closing paths, then logs the TAG of the request that
     * failed.
     */
    private fun onError(response: FlexibleUpdateViewModel.ActionResponse) {
        dismiss()
        flexibleUpdateDialogCallbacks?.onDismissDialog()
        Timber.w("Called onError for ${response.request.TAG}")
    }
}
