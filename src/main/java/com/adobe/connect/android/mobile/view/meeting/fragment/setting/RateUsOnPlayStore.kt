package com.adobe.connect.android.mobile.view.meeting.fragment.setting

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.adobe.connect.android.mobile.R
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [RateUsOnPlayStore.newInstance] factory method to
 * create an instance of this fragment.
 */
class RateUsOnPlayStore : BottomSheetDialogFragment() {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var rootView: View
    private lateinit var rateUsOnPlayStore : SpectrumActionButton
    private lateinit var cancelButton : SpectrumActionButton
    lateinit var rateonPlayStoreBottomSheetDialog: BottomSheetDialog
    lateinit var bottomSheetBehavior : BottomSheetBehavior<View>

    /**
     * arguments is null when the fragment is built without newInstance, and both params then stay
     * null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.rate_us_on_playstore, container, false)
        return rootView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // BottomSheetDialogFragment creates a BottomSheetDialog, so this cast holds. The reference
        // is kept for outside access.
        rateonPlayStoreBottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        return rateonPlayStoreBottomSheetDialog
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet container that BottomSheetDialog wraps around this view holds the behavior.
        // BottomSheetBehavior.from throws if that parent has no BottomSheetBehavior, so this must
        // run once the view is attached.
        bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)
        // A peek height equal to the screen height makes the sheet open fully expanded. Because it
        // is not hideable, dragging it down cannot hide it, so the buttons close it.
        bottomSheetBehavior.peekHeight = resources.displayMetrics.heightPixels
        bottomSheetBehavior.isHideable = false

        // rootView is assigned in onCreateView, which runs before onViewCreated, so the lateinit
        // is initialized here.
        rateUsOnPlayStore = rootView.findViewById(R.id.dialog_submit_form)
        cancelButton = rootView.findViewById(R.id.dialog_cancel_form)


        rateUsOnPlayStore.isSelected = true

        rateUsOnPlayStore.setOnClickListener {
            // Opens this app's store listing through the market scheme, then closes the sheet.
            try {
                startActivity(
                    Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + "com.adobe.connect.android.mobile")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                // No store client is available to open the listing; the sheet still closes.
            }
            dismiss()
        }

        cancelButton.setOnClickListener {
            dismiss()
        }

    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment RateUsOnPlayStore.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            RateUsOnPlayStore().apply {
                // Values go into arguments rather than fields so that they survive fragment
                // recreation.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
