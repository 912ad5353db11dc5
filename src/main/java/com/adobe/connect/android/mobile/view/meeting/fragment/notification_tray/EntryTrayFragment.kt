/*
 * Shows user-entry tray items from the meeting view model as a list, with allow-all and deny-all
 * actions. initLayout builds the adapter, makes the back icon pop the nav stack and requests
 * portrait on the activity. initObservers renders each notificationTrayEntries result and leaves
 * the screen when userRoleChanged emits false. The adapter calls bindListeners for each item, so
 * entry rows receive the bulk-reply lambdas. Each onStop marks user entries as viewed.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.notification_tray

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.widget.AppCompatImageView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentEntryTrayBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.provider.MeetingViewModelProvider
import com.adobe.connect.android.model.impl.model.tray.EntryTrayModel
import com.adobe.connect.common.data.JResult
import com.adobe.connect.common.data.notification_tray.ITrayItem
import com.adobe.connect.common.data.notification_tray.TrayItemType
import com.adobe.connect.common.data.notification_tray.guest.IUserEntry

class EntryTrayFragment :
    ConnectFragment<FragmentEntryTrayBinding>(R.layout.fragment_entry_tray) {

    override val displayName: String
        get() = TAG

    /**
     * Resolved lazily, because requireActivity() throws before the fragment is attached.
     */
    private val viewModel: MeetingViewModel by lazy {
        MeetingViewModelProvider.viewModel(requireActivity())
    }

    private val navController by lazy { findNavController() }

    private lateinit var trayItemAdapter: TrayItemAdapter

    /**
     * Both lambdas reply for everyone at once, not for the tapped entry. Lazy creation means every
     * row receives the same two instances.
     */
    private val onAllowClick: () -> Unit by lazy {
        { viewModel.userEntryBulkReply(EntryTrayModel.Action.ALLOW_EVERYONE) }
    }

    private val onDenyClick:  () -> Unit by lazy {
        { viewModel.userEntryBulkReply(EntryTrayModel.Action.DENY_EVERYONE) }
    }

    override fun initViewModel() {}

    override fun initLayout() {
        initRecyclerView()
        requireActivity().apply {
            binding.root.findViewById<AppCompatImageView>(R.id.toolbar_left_back_icon)?.apply {
                setOnClickListener { navController.popBackStack() }
            }
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun initObservers() {
        viewModel.apply {
            notificationTrayEntries.observe(viewLifecycleOwner) { trayEntries ->
                onEntriesReceived(trayEntries)
            }
            userRoleChanged.observe(viewLifecycleOwner) {
                // Only false closes the screen; true leaves it open.
                if (!it) navController.popBackStack()
            }
        }
    }

    private fun initRecyclerView() {
        trayItemAdapter = TrayItemAdapter().apply {
            // The adapter invokes this binder with each item and its view holder.
            trayItemBinder = ::bindListeners
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = trayItemAdapter
        }
    }

    internal fun bindListeners(trayItem: ITrayItem, viewHolder: RecyclerView.ViewHolder) {
        // Holders of other types, and items that are not IUserEntry, get no listeners.
        if (viewHolder is TrayItemAdapter.TrayItemViewHolder) {
            when(trayItem) {
                is IUserEntry -> {
                    viewHolder.setListenerPair(Pair(onAllowClick, onDenyClick))
                }
            }
        }
    }

    private fun onEntriesReceived(
        trayEntryResult: JResult<Map<TrayItemType, ITrayItem>>
    ) {
        // Any result other than Data shows the empty text. So does a Data result holding an empty
        // map.
        when (trayEntryResult) {
            is JResult.Data -> {
                trayEntryResult.data.let { entriesList ->
                    when (entriesList.isNotEmpty()) {
                        true -> handleDataState(entriesList)
                        else -> handleEmptyState()
                    }
                }
            }
            else -> handleEmptyState()
        }
    }

    private fun handleDataState(entries: Map<TrayItemType, ITrayItem>) {
        // Only the map values are listed, in the map's iteration order. With TrayItemType as the
        // key, there is at most one item per type.
        trayItemAdapter.submitList(entries.values.toList())
        binding.recyclerView.visibility = VISIBLE
        binding.nonNotificationText.visibility = GONE
    }

    private fun handleEmptyState() {
        trayItemAdapter.submitList(listOf())
        binding.recyclerView.visibility = GONE
        binding.nonNotificationText.visibility = VISIBLE
    }

    /**
     * Runs on every stop, including when the app goes to the background, not only on back
     * navigation.
     */
    override fun onStop() {
        super.onStop()
        // Called after super.onStop(), so entries are marked viewed even when the user leaves
        // without replying.
        viewModel.setUserEntryViewed()
    }
}
