/*
 * Shows a bottom sheet for connecting a Microsoft calendar. When the activity-scoped schedule view
 * model supplies an authentication app, tapping the Microsoft icon starts an interactive token
 * request from the hosting activity. It then closes the sheet and sets the shared schedule state
 * to loading, which the schedule screen sharing that view model can observe.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.adobe.connect.android.mobile.databinding.FragmentScheduleCalendarBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CalendarAddBottomSheetDialogFragment : BottomSheetDialogFragment() {
    private val viewModel: ScheduleFragmentViewModel by activityViewModels()

    private var binding: FragmentScheduleCalendarBottomSheetBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog =
            super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet's container view is looked up only once the dialog is shown, and that is when
        // its rounded-corner background is applied.
        bottomSheetDialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.background =
                ContextCompat.getDrawable(
                    requireContext(),
                    com.adobe.connect.android.mobile.R.drawable.bottom_sheet_dialog_corner
                )
        }
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentScheduleCalendarBottomSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click listener is attached only after an app value arrives, and each new value
        // replaces it so taps use the latest app.
        viewModel.msalApp.observe(viewLifecycleOwner) { app ->
            binding?.microsoftIcon?.setOnClickListener {
                val parameters = viewModel.getAcquireTokenParameters()
                    .startAuthorizationFromActivity(requireActivity() as Activity)
                    .build()
                app.acquireToken(parameters)
                dismiss()
                viewModel.updateState(ScheduleCalendarState.CALENDAR_LOADING)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding once the view is destroyed stops the fragment from holding views
        // beyond its view lifecycle.
        binding = null
    }
}
