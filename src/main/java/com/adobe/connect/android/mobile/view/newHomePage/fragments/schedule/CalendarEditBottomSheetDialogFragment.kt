/*
 * Shows the linked calendar's account id and type in a bottom sheet, and lets the user either
 * close it or remove the calendar. The view model is scoped to the activity, so a removal made
 * here is seen by every screen that uses the same ScheduleFragmentViewModel. The observer on
 * calendarDetails is registered before fetchCalendarDetails is called, so the fetched values reach
 * the views. The view binding exists only from onCreateView until onDestroyView.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.adobe.connect.android.mobile.databinding.FragmentScheduleCalendarEditBottomSheetBinding
import com.adobe.connect.android.mobile.util.safeClickListener
import com.adobe.connect.android.mobile.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CalendarEditBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentScheduleCalendarEditBottomSheetBinding? = null
    /**
     * Non-null only between inflation in onCreateView and the reset in onDestroyView; any access
     * outside that span throws.
     */
    private val binding get() = _binding!!
    private val viewModel: ScheduleFragmentViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            (this as BottomSheetDialog).setOnShowListener { dialogInterface ->
                val dialog = dialogInterface as BottomSheetDialog
                val bottomSheet =
                    dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                bottomSheet?.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bottom_sheet_dialog_corner
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentScheduleCalendarEditBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cancelEditCalendar.safeClickListener {
            dismiss()
        }
        binding.removeCalendarText.safeClickListener {
            // The view model is told to remove the calendar before the sheet closes.
            viewModel.removeCalendarData()
            dismiss()
        }
        // Each value destructures into the account id and then the type. Tying the observer to
        // viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.calendarDetails.observe(viewLifecycleOwner) { (calendarAccountId, calendarType) ->
            binding.userCalendarAccountId.text = calendarAccountId
            binding.calendarTypeText.text = calendarType
        }
        viewModel.fetchCalendarDetails()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference means the fragment holds no views after its view is torn down.
        _binding = null
    }
}
