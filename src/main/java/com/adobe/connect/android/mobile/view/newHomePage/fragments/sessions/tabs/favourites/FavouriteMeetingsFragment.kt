/*
 * Shows the favourite rooms from the view model's UI state in a list and turns taps into joins,
 * unfavourites and link copies. initLayout builds the adapter with three callbacks that either
 * pass the event to the view model or act on it here. initObservers then collects uiState while
 * the view is started and passes each state to handleUiState. handleUiState picks the searched or
 * full list and swaps in the matching empty-state panel. The adapter is nullable, so a state that
 * arrives before initLayout only updates the empty panel.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.favourites

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentFavouriteMeetingsBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.isNetworkAvailable
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.homepage.dialog.TabType
import com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.adapter.MeetingRoomAdapter
import com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.utils.ISOTimeFormatterImpl
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.common.data.MeetingLaunchModel
import com.adobe.connect.common.data.MeetingModel
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import kotlinx.coroutines.launch

/**
 * The Favourites tab of the sessions screen: the signed-in user's favourite rooms, filtered by
 * the sessions search box. A room opens the join flow; its star removes it from the favourites.
 */
class FavouriteMeetingsFragment :
    ConnectFragment<FragmentFavouriteMeetingsBinding>(R.layout.fragment_favourite_meetings) {

    /**
     * Scoped to this fragment, so the favourites state outlives configuration changes but not the
     * fragment itself.
     */
    private val viewModel: FavouriteMeetingsViewModel by viewModels()
    /**
     * Null until initLayout runs; handleUiState uses a safe call, so an early state does not
     * crash.
     */
    private var adapter: MeetingRoomAdapter? = null

    override val displayName: String get() = TAG

    override fun initViewModel() {}

    override fun initOrientation() {
        setPortraitOrientation()
    }

    override fun initLayout() {
        // Each callback gets the tapped MeetingModel. A room tap informs the view model before the
        // network check, so it is told even when the join is refused offline. The unfavourite
        // toast names the room and appears at once, without waiting on any result from the view
        // model.
        adapter = MeetingRoomAdapter(
            viewLifecycleOwner,
            onItemClicked = { meeting ->
                viewModel.onMeetingClicked(meeting)
                if (isNetworkAvailable()) {
                    // Only the room link is handed to WelcomeActivity, which runs the join flow.
                    startActivity(WelcomeActivity.newIntent(requireActivity(), MeetingLaunchModel(meeting.roomLink)))
                } else {
                    // When offline, no activity starts and the refusal shows as a negative toast.
                    showToast(binding.coordinatorSnackbar, SpectrumToastType.NEGATIVE, getString(R.string.no_internet_connection))
                }
            },
            onFavouriteIconClicked = { meeting ->
                viewModel.onFavouriteIconClicked(meeting)
                showToast(
                    binding.coordinatorSnackbar, SpectrumToastType.NEUTRAL,
                    getString(R.string.toast_removed_from_favorites, meeting.roomName)
                )
            },
            onCopyLinkClicked = { meeting -> copyRoomLinkToClipboard(meeting) },
            isoTimeFormatter = ISOTimeFormatterImpl(requireContext())
        )
        binding.favRecyclerView.adapter = adapter
        binding.favRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection is cancelled when the view drops below STARTED and begins again when
                // it returns, so no UI work runs in the background.
                viewModel.uiState.collect { handleUiState(it) }
            }
        }
    }

    /**
     * For example, searchedFavList = empty and favList = three rooms shows the no-results panel.
     * searchedFavList = null and favList = empty shows the favourite empty panel. In both cases
     * the adapter still gets the shown list, so stale rows are cleared.
     */
    internal fun handleUiState(uiState: FavSessionsUIState) {
        // A search in progress shows its matches; otherwise the whole list is shown.
        val shownList = uiState.searchedFavList ?: uiState.favList
        if (shownList.isEmpty()) {
            if (uiState.searchedFavList != null) setEmptySearchedListUI() else setEmptyFavouriteListUI()
            binding.emptyListErrorUi.rootLayout.visibility = View.VISIBLE
        } else {
            binding.emptyListErrorUi.rootLayout.visibility = View.GONE
        }
        adapter?.setRoomList(shownList, TabType.FAVOURITES)
    }

    private fun setEmptyFavouriteListUI() {
        binding.emptyListErrorUi.adapterEmptyListText.text = getString(R.string.favorite_list_is_empty)
        binding.emptyListErrorUi.adapterEmptyListInfoText.text = getString(R.string.adapter_favorites_info_text)
        binding.emptyListErrorUi.adapterEmptyListImageView.background =
            requireContext().resources.getDrawable(R.drawable.favourite_empty_list_image, null)
    }

    private fun setEmptySearchedListUI() {
        binding.emptyListErrorUi.adapterEmptyListText.text = getString(R.string.no_results_found)
        // The info line is cleared so the favourite empty-state text does not linger after a
        // search.
        binding.emptyListErrorUi.adapterEmptyListInfoText.text = String.EMPTY
        binding.emptyListErrorUi.adapterEmptyListImageView.background =
            requireContext().resources.getDrawable(R.drawable.no_search_results, null)
    }

    private fun copyRoomLinkToClipboard(item: MeetingModel) {
        // The plain-text clip replaces whatever the system clipboard held, and no confirmation is
        // shown.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("roomLink", item.roomLink))
    }

    companion object {
        /**
         * Takes no arguments; everything the tab shows comes from its view model.
         */
        fun newInstance(): FavouriteMeetingsFragment = FavouriteMeetingsFragment()
    }
}
