/*
 * Runs the sessions screen, made of a search box, a two-page tab pager and a join-session button,
 * all wired in initLayout. Search text goes to SessionsFragmentViewModel. The adapter created in
 * initTabLayout is kept so handleTouch can reach the page on screen, and touches are passed on
 * only when that page is the recents page.
 */
package com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions

import android.view.MotionEvent

import androidx.fragment.app.viewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentSessionsBinding
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.afterTextChanged
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.safeClickListener
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.view.newHomePage.fragments.sessions.tabs.recents.RecentMeetingsFragment
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.android.mobile.view.welcome.WelcomeScreenStartDestination
import com.google.android.material.tabs.TabLayoutMediator

class SessionsFragment : ConnectFragment<FragmentSessionsBinding>(R.layout.fragment_sessions) {

    companion object {
        const val ROOM_LINK = "roomLink"

        fun newInstance(): SessionsFragment {
            return SessionsFragment()
        }
    }

    /**
     * Scoped to this fragment, so it survives configuration changes.
     */
    private val viewModel: SessionsFragmentViewModel by viewModels()

    /**
     * Stays null until initTabLayout runs.
     */
    private var adapter: FragmentPagerAdapter? = null

    override val displayName: String get() {
        return TAG
    }

    override fun initOrientation() {
        setPortraitOrientation()
    }

    override fun initLayout() {
        initSearchView()
        initTabLayout()
        initJoinSessionCTA()
        setUIInsets()
    }

    private fun setUIInsets() {
        binding.title.setOnApplyWindowInsetsListenerForSystemBars(top = Inset(24))
    }


    private fun initJoinSessionCTA() {
        // Opens WelcomeActivity with JOIN_SESSION as its start destination.
        binding.joinSession.safeClickListener {
            startActivity(
                WelcomeActivity.newIntent(
                    context = requireContext(),
                    startDestination = WelcomeScreenStartDestination.JOIN_SESSION
                )
            )
        }
    }

    private fun initSearchView() {
        // Every text change is forwarded, with no debouncing here.
        binding.searchEditText.afterTextChanged {
            viewModel.onSearchQueryChanged(it)
        }
    }

    // Forwards the touch event to the currently shown page, only the recents page handles it.
    fun handleTouch(event: MotionEvent): Boolean {
        // Before initTabLayout runs there is no adapter, so the touch counts as not handled.
        adapter ?: return false
        // The pager index matches the adapter list, so 0 is recents and 1 is favourites.
        val currentFragment = adapter!!.getFragment(binding.viewPager.currentItem)
        if (currentFragment is RecentMeetingsFragment) {
            return currentFragment.handleTouch(event)
        }
        return false
    }

    private fun initTabLayout() {
        adapter = FragmentPagerAdapter(requireActivity())
        // Titles are read once, and the mediator looks them up by position; position 1 gets the
        // favourites text.
        val fragmentsText = adapter!!.getFragmentTitles()
        binding.let { it ->
            with(it) {
                viewPager.adapter = adapter
                // attach() creates one tab per page and keeps tab selection and paging in step;
                // without it the tab row stays empty.
                TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                    tab.text = fragmentsText[position]
                }.attach()
            }
        }
    }

    override fun initObservers() {
    }

    override fun initViewModel() {
    }
}
