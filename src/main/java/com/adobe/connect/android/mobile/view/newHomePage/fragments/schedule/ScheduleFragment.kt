/*
 * Shows the user's calendar events in a list, lets them join an event's meeting, and opens bottom
 * sheets to add or edit a calendar. The activity-scoped view model supplies three streams:
 * scheduleItems fills the adapter, state decides whether pull-to-refresh is allowed, and
 * authResult reports failed calendar sign-ins as toasts. Events are fetched on every resume and on
 * each pull-to-refresh, but only while a network is available. The refresh spinner is cleared when
 * items arrive, when an auth error is reported, or straight away if the device is offline.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.schedule

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentScheduleBinding
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.isNetworkAvailable
import com.adobe.connect.android.mobile.util.safeClickListener
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.common.data.MeetingLaunchModel
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import kotlinx.coroutines.launch
import timber.log.Timber

class ScheduleFragment: ConnectFragment<FragmentScheduleBinding>(R.layout.fragment_schedule) {
    companion object {
        fun newInstance(): ScheduleFragment = ScheduleFragment()
    }

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance and its
     * loaded events.
     */
    private val viewModel: ScheduleFragmentViewModel by activityViewModels()
    /**
     * Must be assigned in initLayout before scheduleItems first delivers, since updateItems on an
     * unset lateinit throws.
     */
    private lateinit var adapter: ScheduleCalendarEventAdapter

    override fun initOrientation() {
        setPortraitOrientation()
    }

    override fun initViewModel() {
        binding.stateBinding = viewModel
    }

    override val displayName: String get() = TAG

    override fun initLayout() {
        // Starts empty; rows appear only once the scheduleItems observer calls updateItems. A tap
        // launches WelcomeActivity with the event's link, or shows the offline toast.
        adapter = ScheduleCalendarEventAdapter(emptyList()) { eventItems ->
            if(isNetworkAvailable()) {
                Timber.i("ScheduleFragment: Joining event ${eventItems.title}")
                startActivity(
                    WelcomeActivity.newIntent(
                        requireActivity(),
                        MeetingLaunchModel(eventItems.link)
                    )
                )
            }else{
                showNoInternetToast()
            }
        }

        // Setup RecyclerView
        binding.layoutCalendarWithEvents.eventsRecyclerView.apply {
            // The qualifier is needed because inside apply a bare adapter would resolve to the
            // RecyclerView's own property.
            adapter = this@ScheduleFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        binding.layoutAddCalendar.addCalendarButton.safeClickListener {
            val addCalendarBottomSheet = CalendarAddBottomSheetDialogFragment()
            addCalendarBottomSheet.show(childFragmentManager, addCalendarBottomSheet.tag)
        }
        binding.editCalendar.safeClickListener {
            val editCalendarBottomSheet = CalendarEditBottomSheetDialogFragment()
            editCalendarBottomSheet.show(childFragmentManager, editCalendarBottomSheet.tag)
        }

        // Setup swipe refresh listener
        binding.scheduleSwipeRefresh.setOnRefreshListener {
            if (isNetworkAvailable()) {
                // The spinner stays on until scheduleItems emits, which the observer in
                // initObservers then turns off.
                viewModel.fetchCalendarEventsOnResume()
            } else {
                // The gesture has already turned the spinner on, and with no fetch started nothing
                // else would clear it.
                binding.scheduleSwipeRefresh.isRefreshing = false
                showNoInternetToast()
            }
        }

        setUIInsets()
    }

    private fun setUIInsets() {
        // Keep the content clear of the system bars.
        binding.fragmentScheduleRelativeLayout.setOnApplyWindowInsetsListenerForSystemBars(top = Inset(24))
    }

    private fun showNoInternetToast() {
        showToast(
            binding.scheduleCoordinatorLayout,
            SpectrumToastType.NEGATIVE,
            getString(R.string.no_internet_connection),
            TOAST_LENGTH_DEFAULT
        )
    }

    override fun initObservers() {
        Timber.d("ScheduleFragment: Init Observers")
        viewModel.scheduleItems.observe(viewLifecycleOwner) { events ->
            Timber.i("ScheduleFragment: Schedule Items updated")
            adapter.updateItems(events)
            // Stop the refresh animation when items are loaded
            binding.scheduleSwipeRefresh.isRefreshing = false
        }

        viewModel.state.observe(viewLifecycleOwner) { state ->
            Timber.i("ScheduleFragment: State is $state")
            // Refresh is allowed only for a known state other than adding or loading, so
            // CALENDAR_LOADING gives false and a null state also gives false.
            binding.scheduleSwipeRefresh.isEnabled = state != null && state != ScheduleCalendarState.CALENDAR_ADD && state !=ScheduleCalendarState.CALENDAR_LOADING
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the fragment is at least STARTED and restarts on each
            // return to that state.
            this@ScheduleFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.authResult.collect { result ->
                    when (result) {
                        is ScheduleFragmentViewModel.AuthResult.Cancel -> {
                            // Only a toast is shown for a cancelled sign-in; the refresh spinner
                            // is left as it is.
                            showToast(
                                binding.scheduleCoordinatorLayout,
                                SpectrumToastType.NEGATIVE,
                                getString(R.string.calendar_integration_unsuccessful),
                                TOAST_LENGTH_DEFAULT
                            )
                        }
                        is ScheduleFragmentViewModel.AuthResult.Error -> {
                            showToast(
                                binding.scheduleCoordinatorLayout,
                                SpectrumToastType.NEGATIVE,
                                getString(R.string.calendar_integration_error),
                                TOAST_LENGTH_DEFAULT
                            )
                            // An auth error ends the fetch with no new items, so the spinner is
                            // stopped here.
                            binding.scheduleSwipeRefresh.isRefreshing = false
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The fetch runs on every resume, so coming back to this screen reloads events; offline,
        // only the toast appears and the list keeps its current items.
        if(isNetworkAvailable()) {
            viewModel.fetchCalendarEventsOnResume()
        }else{
            showNoInternetToast()
        }
    }
}
