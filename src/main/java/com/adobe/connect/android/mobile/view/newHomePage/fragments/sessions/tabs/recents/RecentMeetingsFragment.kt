/*
 * Shows the user's recent meeting rooms in a list driven by the fragment's own view model, and
 * talks to the host activity through an activity-scoped shared view model. Each observer runs in
 * its own coroutine: UI state redraws the list, one-time events handle sign-out results, an error
 * signal may raise a no-internet toast, and an analytics signal is passed to the activity. A coach
 * mark is shown once over the first row, after a shared start event and a 1s delay. Dismissing it,
 * by button or by a touch routed through handleTouch, asks the activity for the calendar coach
 * mark. Rows can open a room, toggle favourite or copy the room link.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents

import android.content.ClipboardManager
import android.content.Context
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentRecentsMeetingsBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.isNetworkAvailable
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.homepage.CoachmarkState
import com.adobe.connect.android.mobile.view.homepage.SharedEvent
import com.adobe.connect.android.mobile.view.homepage.dialog.TabType
import com.adobe.connect.android.mobile.view.homepage.viewmodel.SharedHomeViewModel
import com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.adapter.MeetingRoomAdapter
import com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.utils.ISOTimeFormatterImpl
import com.adobe.connect.android.mobile.view.newHomePage.sideEffects.GeneralFragmentSignInProcessSideEffects
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.common.data.MeetingLaunchModel
import com.adobe.connect.common.data.MeetingModel
import com.adobe.spectrum.spectrumcoachmark.SpectrumCoachMark
import com.adobe.spectrum.spectrumcoachmark.SpectrumCoachMarkPosition
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RecentMeetingsFragment :
    ConnectFragment<FragmentRecentsMeetingsBinding>(R.layout.fragment_recents_meetings) {

    /**
     * viewModel is scoped to this fragment, while sharedHomeViewModel is scoped to the activity,
     * so it carries events between the activity and this fragment.
     */
    private val viewModel: RecentMeetingsViewModel by viewModels()
    private val sharedHomeViewModel: SharedHomeViewModel by activityViewModels()

    /**
     * Stays null until initRecyclerView runs; handleUiState calls it with ?. so state that arrives
     * earlier updates visibility but not rows.
     */
    private var adapter: MeetingRoomAdapter? = null
    /**
     * Non-null only while the coach mark is on screen; showCoachmark, handleTouch and
     * dismissCoachmark all treat it as the "showing" flag.
     */
    private var recentCoachMark: SpectrumCoachMark? = null
    /**
     * Wall-clock millis at which the coach mark was shown, used by handleTouch for its one-second
     * grace period.
     */
    private var recentsCoachmarkShownTime: Long = 0

    override val displayName: String get() = TAG

    override fun initViewModel() {}

    override fun initOrientation() {
        setPortraitOrientation()
    }

    override fun initLayout() {
        initRecyclerView()
        initSwipeRefresh()
    }

    /**
     * Every observer launches in viewLifecycleOwner's scope, so all collection stops when the view
     * is destroyed.
     */
    override fun initObservers() {
        observeRecentScreenUIState()
        observeOneTimeEvents()
        observeInternalAnalyticsInitialization()
        observeActivityEvents()
    }

    private fun observeActivityEvents() {
        viewLifecycleOwner.lifecycleScope.launch{
            repeatOnLifecycle(Lifecycle.State.STARTED)
            {
                sharedHomeViewModel.dataFromActivity.collect{
                    when(it){
                        is SharedEvent.StartCoachmarkFlow -> {
                            // Runs in the fragment's lifecycleScope rather than the view's, so the
                            // check outlives this collector pass and reads binding when it runs.
                            lifecycleScope.launch {
                                showRecentCoachmarkIfNeeded()
                            }
                        }
                        else -> {}
                    }
                }

            }
        }
    }

    private fun observeInternalAnalyticsInitialization() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Not wrapped in repeatOnLifecycle, so this collector keeps running while the view is
            // stopped; each emission forwards InitializeAnalyticsTracker to the activity.
            viewModel.internalAnalyticsInitialization.collect {
                timber.log.Timber.i("sending internal analytics initialization event from recent fragment")
                sharedHomeViewModel.sendEventFromFragment(SharedEvent.InitializeAnalyticsTracker)
            }
        }
    }

    private fun observeOneTimeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.oneTimeEvents.collect { event ->
                handleOneTimeEvents(event)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.showError.collect {
                handleRecentApiError()
            }
        }
    }

    private fun observeRecentScreenUIState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // uiState exposes .value, so it is a StateFlow; each restart at STARTED re-delivers
            // the latest state to handleUiState.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    handleUiState(it)
                }
            }
        }
    }

    private fun initSwipeRefresh() {
        // Stays disabled until the LiveData emits; for example, an emission of true keeps it
        // disabled and false enables it.
        binding.recentMeetingSwipeRefresh.isEnabled = false
        viewModel.isServerVersionBelow_12_9.observe(viewLifecycleOwner) { isServerVersionBelow_12_9 ->
            binding.recentMeetingSwipeRefresh.isEnabled = !isServerVersionBelow_12_9
        }

        binding.recentMeetingSwipeRefresh.setOnRefreshListener {
            // Offline, no fetch is started, so nothing would clear the indicator the swipe gesture
            // turned on; it is cleared here after the toast.
            if (isNetworkAvailable()) {
                viewModel.fetchRecentMeetings(true)
            } else {
                showNoInternetToast()
                binding.recentMeetingSwipeRefresh.isRefreshing = false
            }
        }
    }

    /**
     * Hides the empty view first, then sets the progress, refresh and list visibility; the list is
     * visible if either list is non-null. While isLoading is true the rows and empty view are left
     * as they are. A searched list wins over the recent list: with searchedRecentList empty and
     * recentList holding two rooms, the "no results" view is shown and the adapter gets the empty
     * list.
     */
    internal fun handleUiState(uiState: RecentSessionsUIState) {
        binding.emptyListErrorUi.rootLayout.visibility = View.GONE
        binding.progressView.isVisible = uiState.isLoading
        binding.recentMeetingSwipeRefresh.isRefreshing = uiState.isSwipeLoading
        binding.recentRecyclerView.isVisible =
            uiState.recentList != null || uiState.searchedRecentList != null

        if (!uiState.isLoading) {
            when {
                uiState.searchedRecentList != null -> {
                    val searchedList = uiState.searchedRecentList
                    if (searchedList.isEmpty()) {
                        setEmptySearchedListUI()
                        binding.emptyListErrorUi.rootLayout.visibility = View.VISIBLE
                    } else {
                        binding.emptyListErrorUi.rootLayout.visibility = View.GONE
                    }
                    adapter?.setRoomList(searchedList, TabType.RECENTS)
                }

                uiState.recentList != null -> {
                    val recentList = uiState.recentList
                    if (recentList.isEmpty()) {
                        setEmptyRecentListUI()
                        binding.emptyListErrorUi.rootLayout.visibility = View.VISIBLE
                    } else {
                        binding.emptyListErrorUi.rootLayout.visibility = View.GONE
                    }
                    adapter?.setRoomList(recentList, TabType.RECENTS)
                    // Sent on every non-loading recent-list state, including an empty list, but
                    // never for search results.
                    sharedHomeViewModel.updateCoachmarkState("recents", CoachmarkState(true,true))
                }
            }
        }

    }

    /**
     * The preference flag defaults to false, so the coach mark is due until it has been written.
     * childCount counts attached row views, not adapter items. With rows present and the flag
     * unset, the anchor is placed and the mark shows after 1s. With no rows, the calendar coach
     * mark is requested at once whatever the flag says. With rows present and the flag already
     * set, nothing is sent from here.
     */
    internal fun showRecentCoachmarkIfNeeded() {
        val sharedPreferences = requireContext().getSharedPreferences(
            COACHMARK_PREFS_RECENTS, Context.MODE_PRIVATE
        )
        val shouldShowCoachmark = !sharedPreferences.getBoolean(
            IS_RECENTS_COACHMARK_SHOWN, false
        )

        // Check if RecyclerView has items before showing coachmark
        if (shouldShowCoachmark && binding.recentRecyclerView.childCount > 0) {
            val firstItemView =
                binding.recentRecyclerView.getChildAt(0)
            val anchorView = binding.coachmarkAnchorView

            // Configure coach mark anchor view to match first item height
            anchorView.layoutParams =
                (anchorView.layoutParams as ConstraintLayout.LayoutParams).apply {
                    height = firstItemView.height  // Match height of first item
                }

            // Position anchor view at first item's Y position
            anchorView.y = firstItemView.y
            // The flag is written only after the delay and the show call, so if the scope is
            // cancelled during the delay the coach mark is due again next time. The flag is also
            // written when showCoachmark returns early because a mark is already up.
            lifecycleScope.launch {
                delay(1000L)
                showCoachmark(anchorView)
                sharedPreferences.edit { putBoolean(IS_RECENTS_COACHMARK_SHOWN, true) }
            }

        }
        else if(binding.recentRecyclerView.childCount == 0)
        {
            lifecycleScope.launch {
                sharedHomeViewModel.sendEventFromFragment(SharedEvent.ShowCalenderCoachmark)
            }
        }
    }

    /**
     * Returns true, consuming the touch, only when it dismisses the coach mark. For example, with
     * the mark shown at t=5000, a touch at t=5600 (600 ms later) is ignored and returns false,
     * while one at t=6200 dismisses it.
     */
    fun handleTouch(event: MotionEvent): Boolean {
        // Check if coachmark should be dismissed
        if (recentCoachMark != null) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - recentsCoachmarkShownTime < 1000L) {
                // Too soon after showing, ignore touch
                return false
            }

            // Dismiss coachmark on any touch
            dismissCoachmark()
            return true // Touch was handled
        }
        return false // Touch was not handled
    }

    private fun showCoachmark(targetView: View) {
        // Prevents stacking a second coach mark over the anchor.
        if (recentCoachMark != null) return // Already showing

        recentCoachMark = SpectrumCoachMark(requireContext(), targetView).apply {
            setTitle(getString(R.string.coachmark_room_actions_title))
            setStepText("  ")
            setContent(getString(R.string.coachmark_room_actions_content))
            setPrimaryButtonText(getString(R.string.coachmark_ok_button))
            setQuietVariant(true)
            coachMarkWidth = resources.getDimensionPixelSize(R.dimen.spectrum_coachmark_dimensions_min_width)
            selectPosition(SpectrumCoachMarkPosition.BOTTOMRIGHT)
            setPrimaryButtonClickListener {
                dismissCoachmark()
            }
        }
        recentCoachMark?.showCoachMark()
        // Recorded after showCoachMark, so the grace period in handleTouch counts from when the
        // mark is shown.
        recentsCoachmarkShownTime = System.currentTimeMillis()
    }

    private fun dismissCoachmark() {
        // A no-op when nothing is showing, so a button click and a touch cannot both send the
        // calendar event.
        recentCoachMark?.let { coachMark ->
            coachMark.dismissCoachMark()
            recentCoachMark = null
            // Chains the tour: the calendar coach mark is requested either here after dismissal or
            // straight from showRecentCoachmarkIfNeeded when the list has no rows.
            lifecycleScope.launch {
                sharedHomeViewModel.sendEventFromFragment(SharedEvent.ShowCalenderCoachmark)
            }
        }
    }

    internal fun handleRecentApiError() {
        // Only the offline case produces feedback; with a network present the error signal shows
        // nothing here.
        if (!isNetworkAvailable()) {
            showNoInternetToast()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the latest swipe-loading flag, since onPause forced the indicator off.
        binding.recentMeetingSwipeRefresh.isRefreshing = viewModel.uiState.value.isSwipeLoading
    }

    override fun onPause() {
        super.onPause()
        binding.recentMeetingSwipeRefresh.isRefreshing = false
    }

    internal fun handleOneTimeEvents(onetimeEvent: GeneralFragmentSignInProcessSideEffects) {
        when (onetimeEvent) {
            // Sign-out success opens the welcome screen; failure shows a generic negative toast
            // anchored to the root view.
            GeneralFragmentSignInProcessSideEffects.OnUserSignOutSuccessful -> launchWelcomeScreen()
            GeneralFragmentSignInProcessSideEffects.OnUserSignOutUnSuccessful -> onLogoutUnsuccessful()
        }
    }

    private fun onLogoutUnsuccessful() {
        showToast(
            anchor = binding.root,
            type = SpectrumToastType.NEGATIVE,
            text = getString(R.string.something_went_wrong)
        )
    }

    private fun launchWelcomeScreen() {
        // Starts the welcome screen without finishing the current activity here.
        startActivity(WelcomeActivity.newIntent(requireContext()))
    }

    private fun setEmptyRecentListUI() {
        binding.emptyListErrorUi.adapterEmptyListText.text =
            requireContext().resources.getString(R.string.recent_list_is_empty)
        binding.emptyListErrorUi.adapterEmptyListInfoText.text =
            requireContext().resources.getString(R.string.adapter_recent_info_text)
        binding.emptyListErrorUi.adapterEmptyListImageView.background =
            requireContext().resources.getDrawable(R.drawable.no_recent_list_img, null)
    }

    private fun setEmptySearchedListUI() {
        // Clears the info text because the same views hold the recent-list message, which would
        // otherwise linger after a search.
        binding.emptyListErrorUi.adapterEmptyListText.text = getString(R.string.no_results_found)
        binding.emptyListErrorUi.adapterEmptyListInfoText.text = String.EMPTY
        binding.emptyListErrorUi.adapterEmptyListImageView.background =
            requireContext().resources.getDrawable(R.drawable.no_search_results, null)
    }

    private fun showNoInternetToast() {
        showToast(
            binding.coordinatorSnackbar,
            SpectrumToastType.NEGATIVE,
            getString(R.string.no_internet_connection),
            TOAST_LENGTH_DEFAULT
        )
    }

    private fun initRecyclerView() {
        // Created once per view and passed to the adapter for its time text.
        val isoTimeFormatter = ISOTimeFormatterImpl(requireContext())
        adapter = MeetingRoomAdapter(
            viewLifecycleOwner,
            onItemClicked = { meeting ->
                if (isNetworkAvailable()) startActivity(
                    WelcomeActivity.newIntent(requireActivity(), MeetingLaunchModel(meeting.roomLink))
                )
                else showNoInternetToast()
            },
            onFavouriteIconClicked = {
                viewModel.onFavouriteIconClicked(it)
                if (it.isFavourite) {
                    // The toast is chosen by reading isFavourite after onFavouriteIconClicked has
                    // been called.
                    showSessionAddedToFavToast(it)
                } else {
                    showSessionRemovedFromFavToast(it)
                }
            },
            onCopyLinkClicked = {
                copyRoomLinkToClipboard(it)
            },
            isoTimeFormatter = isoTimeFormatter
        )
        binding.recentRecyclerView.adapter = adapter
        binding.recentRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun showSessionAddedToFavToast(item: MeetingModel) {
        showToast(
            anchor = binding.coordinatorSnackbar,
            type = SpectrumToastType.POSITIVE,
            text = getString(R.string.toast_added_to_favorites, item.roomName),
            duration = TOAST_LENGTH_DEFAULT
        )
    }

    private fun showSessionRemovedFromFavToast(item: MeetingModel) {
        showToast(
            anchor = binding.coordinatorSnackbar,
            type = SpectrumToastType.NEUTRAL,
            text = getString(R.string.toast_removed_from_favorites, item.roomName),
            duration = TOAST_LENGTH_DEFAULT
        )
    }

    private fun copyRoomLinkToClipboard(item: MeetingModel) {
        // Returns silently when the fragment is not attached, so nothing is copied and no toast is
        // shown.
        val activity = activity ?: return
        var clipboard: ClipboardManager?
        clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = android.content.ClipData.newPlainText("roomLink", item.roomLink)
        clipboard?.setPrimaryClip(clip)
        // On Android 13 (TIRAMISU) and newer, the system shows its own clipboard confirmation, so
        // the toast is only shown on older versions.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            showToast(
                anchor = binding.coordinatorSnackbar,
                type = SpectrumToastType.NEUTRAL,
                text = getString(R.string.toast_room_link_copied),
                duration = TOAST_LENGTH_DEFAULT
            )
        }
    }

    companion object {
        fun newInstance(): RecentMeetingsFragment {
            return RecentMeetingsFragment()
        }
        private const val COACHMARK_PREFS_RECENTS = "coachmark_prefs_recents"
        /**
         * A stored true means the recents coach mark has already been shown;
         * showRecentCoachmarkIfNeeded reads it with a default of false.
         */
        private const val IS_RECENTS_COACHMARK_SHOWN = "RecentsCoachMarkToBeShown"
    }

}
