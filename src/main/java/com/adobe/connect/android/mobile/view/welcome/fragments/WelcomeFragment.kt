/*
 * Lists the device's saved accounts and routes the user onward through the navigation graph.
 * initLayout wires the account adapter, a swipe-to-reveal remove action, a one-off redirect for a
 * store-supplied meeting link and the three buttons. initObservers then feeds the adapter from the
 * view model's userAccounts flow and toggles the list and the progress bar. Tapping an account
 * opens sign-in with that account. Swiping asks the view model to remove it, and the refreshed
 * flow redraws the list.
 */
package com.adobe.connect.android.mobile.view.welcome.fragments

import android.graphics.Canvas
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentWelcomeBinding
import com.adobe.connect.android.mobile.util.TAG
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
class WelcomeFragment : ConnectFragment<FragmentWelcomeBinding>(R.layout.fragment_welcome) {

    private val viewModel: WelcomeViewModel by viewModels()

    /**
     * Assigned in initLayout and read by the collector in initObservers, so collection must not
     * start before initLayout has run or the lateinit access throws.
     */
    private lateinit var adapter: WelcomeAccountsRecyclerAdapter

    override val displayName: String
        get() = TAG

    override fun initOrientation() {
        setPortraitOrientation()
    }

    override fun initViewModel() {}

    override fun initLayout() {
        // Starts with an empty list; rows arrive only through setUserList from the observer.
        adapter = WelcomeAccountsRecyclerAdapter(
            requireContext(), mutableListOf(), requireContext().getColor(R.color.general_color_white),
            object : WelcomeAccountsRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(user: UserAccountInfo) {
                    // The receiving destination reads these bundle keys by name, so they must stay
                    // in step with it; the flag marks this as a switch from a saved account.
                    findNavController().navigate(
                        R.id.welcome_sign_in,
                        bundleOf("userAccountInfo" to user, "fromWelcomeScreenSwitchFlow" to true)
                    )
                }
            }
        )
        binding.welcomeAccountsList.layoutManager = LinearLayoutManager(requireContext())
        binding.welcomeAccountsList.adapter = adapter

        // Only RemoveAccount is offered, yet the callback still checks the action before acting.
        val swipeHelper = SwipeToRevealActionsHelper(listOf(RecyclerViewSwipeAction.RemoveAccount)) { position, action ->
            if (action == RecyclerViewSwipeAction.RemoveAccount) {
                // A position with no item yields null and the removal is skipped; the list itself
                // changes only when userAccounts emits again.
                adapter.getDataAtPosition(position)?.let { viewModel.removeUserAccount(it) }
            }
        }
        // The touch helper detects the swipe; drawing of the revealed action is done separately
        // below.
        ItemTouchHelper(swipeHelper).attachToRecyclerView(binding.welcomeAccountsList)
        binding.welcomeAccountsList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                // Called on every RecyclerView draw pass, so the helper can paint the revealed
                // action beneath the swiped row.
                swipeHelper.onDraw(c, parent)
            }
        })

        // A meeting link handed over from the store page at the first start opens the join screen,
        // which takes it; this happens once.
        val application = requireActivity().connectApplication()
        // A null or empty link, or one already marked handled, leaves the user on this screen.
        if (!application.playStoreUrl.isNullOrEmpty() && !application.isPlayStoreUrlHandled) {
            findNavController().navigate(R.id.welcome_join_session)
        }

        with(binding) {
            welcomeJoinSessionButton.safeClickListener {
                findNavController().navigate(R.id.welcome_join_session)
            }
            welcomeSignInButton.safeClickListener {
                findNavController().navigate(R.id.welcome_sign_in)
            }
            welcomeSettingsButton.safeClickListener {
                findNavController().navigate(R.id.welcome_settings)
            }
        }
    }

    override fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.userAccounts.collect { accounts ->
                    adapter.setUserList(accounts)
                    // An empty account list hides the list instead of showing it with no rows.
                    binding.welcomeAccountsList.isVisible = accounts.isNotEmpty()
                }
            }
        }
        // LiveData bound to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.progressBarState.observe(viewLifecycleOwner) { binding.welcomeProgress.isVisible = it }
    }
}
