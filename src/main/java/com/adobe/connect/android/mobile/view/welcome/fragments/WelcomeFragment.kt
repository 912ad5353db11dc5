package com.adobe.connect.android.mobile.view.welcome.fragments

import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.connectApplication
import com.adobe.connect.android.mobile.util.safeClickListener
import com.adobe.connect.android.mobile.view.component.recycler.swipeActions.RecyclerViewSwipeAction
import com.adobe.connect.android.mobile.view.component.recycler.swipeActions.SwipeToRevealActionsHelper
import com.adobe.connect.android.mobile.view.welcome.adapters.WelcomeAccountsRecyclerAdapter
import com.adobe.connect.android.mobile.view.welcome.fragments.signin.WelcomeViewModel
import com.adobe.connect.common.data.UserAccountInfo
import kotlinx.coroutines.launch

/**
 * The welcome landing screen (start destination welcome_fragment): the accounts saved on this
 * device, which sign in again when tapped and are removed by a swipe, and the ways on: join a
 * session by its link, sign in to an organisation, settings.
 */
class WelcomeFragment : Fragment(R.layout.fragment_welcome) {

    private val viewModel: WelcomeViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val accountsList = view.findViewById<RecyclerView>(R.id.welcome_accounts_list)
        val adapter = WelcomeAccountsRecyclerAdapter(
            requireContext(), mutableListOf(), requireContext().getColor(R.color.general_color_white),
            object : WelcomeAccountsRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(user: UserAccountInfo) {
                    findNavController().navigate(
                        R.id.welcome_sign_in,
                        bundleOf("userAccountInfo" to user, "fromWelcomeScreenSwitchFlow" to true)
                    )
                }
            }
        )
        accountsList.layoutManager = LinearLayoutManager(requireContext())
        accountsList.adapter = adapter

        val swipeHelper = SwipeToRevealActionsHelper(listOf(RecyclerViewSwipeAction.RemoveAccount)) { position, action ->
            if (action == RecyclerViewSwipeAction.RemoveAccount) {
                adapter.getDataAtPosition(position)?.let { viewModel.removeUserAccount(it) }
            }
        }
        ItemTouchHelper(swipeHelper).attachToRecyclerView(accountsList)
        accountsList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                swipeHelper.onDraw(c, parent)
            }
        })

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.userAccounts.collect { accounts ->
                    adapter.setUserList(accounts)
                    accountsList.isVisible = accounts.isNotEmpty()
                }
            }
        }
        val progress = view.findViewById<View>(R.id.welcome_progress)
        viewModel.progressBarState.observe(viewLifecycleOwner) { progress.isVisible = it }

        // A meeting link handed over from the store page at the first start opens the join screen,
        // which takes it; this happens once.
        val application = requireActivity().connectApplication()
        if (!application.playStoreUrl.isNullOrEmpty() && !application.isPlayStoreUrlHandled) {
            findNavController().navigate(R.id.welcome_join_session)
        }

        view.findViewById<View>(R.id.welcome_join_session_button).safeClickListener {
            findNavController().navigate(R.id.welcome_join_session)
        }
        view.findViewById<View>(R.id.welcome_sign_in_button).safeClickListener {
            findNavController().navigate(R.id.welcome_sign_in)
        }
        view.findViewById<View>(R.id.welcome_settings_button).safeClickListener {
            findNavController().navigate(R.id.welcome_settings)
        }
    }
}
