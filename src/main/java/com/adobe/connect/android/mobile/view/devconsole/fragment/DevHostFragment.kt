/*
 * Shows the developer console's tabs in one container. initLayout adds a tab for each title in
 * tabs. Selecting a tab replaces the container's content with a new fragment from that tab's
 * factory, so a tab's state is not kept when another tab is chosen.
 */
package com.adobe.connect.android.mobile.view.devconsole.fragment

import androidx.fragment.app.Fragment
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentConsoleBinding
import com.adobe.connect.android.mobile.util.TAG
import com.google.android.material.tabs.TabLayout

/**
 * The developer console: tabs for the device and connection info, the log and the developer
 * settings, each shown in the console's container.
 */
class DevHostFragment : ConnectFragment<FragmentConsoleBinding>(R.layout.fragment_console) {

    override val displayName: String
        get() = TAG

    /**
     * Each title is paired with a factory, so every selection builds a fresh fragment. The list
     * order is the tab order, which lets a tab's position index straight into this list.
     */
    private val tabs: List<Pair<String, () -> Fragment>> = listOf(
        "Info" to { DevInfoFragment() },
        "Log" to { DevLogFragment() },
        "Settings" to { DevSettingsFragment() }
    )

    override fun initViewModel() {}

    override fun initLayout() {
        tabs.forEach { (title, _) -> binding.consoleTab.addTab(binding.consoleTab.newTab().setText(title)) }
        binding.consoleTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = show(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The first tab is shown only when the container is empty, so a fragment the fragment
        // manager restored after recreation is kept rather than replaced.
        if (childFragmentManager.findFragmentById(binding.consoleContainer.id) == null) show(0)
    }

    override fun initObservers() {}

    private fun show(position: Int) {
        childFragmentManager.beginTransaction()
            .replace(binding.consoleContainer.id, tabs[position].second())
            .commit()
    }
}
