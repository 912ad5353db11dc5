package com.adobe.connect.android.mobile.view.meeting.fragment.user_entry

import android.content.pm.ActivityInfo
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentUserEntryDetailBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.meeting.MeetingActivity
import com.adobe.connect.android.mobile.view.meeting.viewmodel.provider.MeetingViewModelProvider
import com.adobe.connect.android.model.impl.model.tray.EntryTrayModel
import com.adobe.connect.common.data.notification_tray.guest.IUser
import com.adobe.connect.common.data.notification_tray.guest.IUserEntry

class UserEntryDetailFragment : ConnectFragment<FragmentUserEntryDetailBinding>(R.layout.fragment_user_entry_detail) {

    private lateinit var entriesAdapter: UserEntriesAdapter

    /**
     * Lazy accessed property for the view model.
     */
    private val viewModel by lazy {
        // Resolved on first use, which must come after attach, since requireActivity throws
        // otherwise.
        MeetingViewModelProvider.viewModel(requireActivity())
    }

    /**
     * Lazy accessed property for the allow all click listener.
     */
    private val onAllowClick: () -> Unit by lazy {
        { viewModel.userEntryBulkReply(EntryTrayModel.Action.ALLOW_EVERYONE) }
    }

    /**
     * Lazy accessed property for the deny all click listener.
     */
    private val onDenyClick: () -> Unit by lazy {
        { viewModel.userEntryBulkReply(EntryTrayModel.Action.DENY_EVERYONE) }
    }

    override val displayName: String
        get() = TAG

    override fun initLayout() {
        initRecyclerView()
        (requireActivity() as? MeetingActivity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun initViewModel() {
        // not needed here
    }

    override fun initObservers() {
        // entriesAdapter is lateinit, so initRecyclerView must run before the first emission or
        // access throws.
        viewModel.userEntry.observe(viewLifecycleOwner, ::handleUserEntry)
        // A false value leaves this screen for the meeting view; true keeps it.
        viewModel.userRoleChanged.observe(viewLifecycleOwner) { updateUI ->
            if (!updateUI) {
                findNavController().safeNavigate(UserEntryDetailFragmentDirections.actionMeetingFragment())
            }
        }
    }

    /**
     * Handles the [userEntry] data.
     * Updates view to given data or navigates back to meeting screen.
     *
     * @param userEntry The user entry data.
     */
    private fun handleUserEntry(userEntry: IUserEntry?) {
        when {
            // With no entry to show, the screen returns to the meeting view.
            userEntry != null -> entriesAdapter.submitUserEntry(userEntry)
            else -> findNavController().safeNavigate(UserEntryDetailFragmentDirections.actionMeetingFragment())
        }
    }

    override fun onStop() {
        super.onStop()
        // Marks the entries as viewed whenever the screen stops, including when the app goes to
        // the background.
        viewModel.setUserEntryViewed()
    }

    /**
     * Initializes the user entry recycler view and its adapter.
     */
    private fun initRecyclerView() {
        // Binders run on every bind, so click listeners are reattached to recycled holders.
        entriesAdapter = UserEntriesAdapter().apply {
            itemBinder = ::bindItemListeners

            headerBinder = ::bindHeaderListener
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = entriesAdapter
        }
    }

    /**
     * Sets the listener for the [UserEntriesAdapter.ItemViewHolder].
     *
     * @param user The user of the item.
     * @param viewHolder The single item view holder.
     */
    internal fun bindItemListeners(user: IUser, viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder !is UserEntriesAdapter.ItemViewHolder) return

        // The lambdas capture this user, so each rebind points the buttons at the row's current
        // user.
        viewHolder.setAllowClickListener { viewModel.allowUserAccess(user) }
        viewHolder.setDenyClickListener { viewModel.denyUserAccess(user) }
    }

    /**
     * Sets the listener for the [UserEntriesAdapter.HeaderViewHolder].
     *
     * @param userEntry The user entry of the header.
     * @param viewHolder The single header view holder.
     */
    internal fun bindHeaderListener(userEntry: IUserEntry, viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder !is UserEntriesAdapter.HeaderViewHolder) return
        // The same two lambda instances are passed on every header bind.
        viewHolder.bindListenerPair(onAllowClick to onDenyClick)
    }

    /**
     * Navigates only if the current destination has the given action.
     */
    fun NavController.safeNavigate(direction: NavDirections) {
        // navigate throws when the current destination has no such action, which happens once this
        // screen has already been left, e.g. when both observers trigger navigation.
        val currentDestination = currentDestination
        if (currentDestination != null && currentDestination.getAction(direction.actionId) != null) {
            navigate(direction)
        }
    }
}
