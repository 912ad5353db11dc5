/*
 * Shows live log messages in a list: the layout step attaches one shared LogAdapter to the
 * RecyclerView, and the observer step collects KMPLogger.logMessages and hands each emitted list
 * to that adapter.
 */
package com.adobe.connect.android.mobile.view.devconsole.fragment

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentDevLogBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.devconsole.adapter.LogAdapter
import com.adobe.connect.android.mobile.view.devconsole.viewmodel.ConsoleViewModel
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DevLogFragment :
    DevFragment<FragmentDevLogBinding>(R.layout.fragment_dev_log) {

    private val consoleViewModel by viewModels<ConsoleViewModel>()

    /**
     * Lazy, so one adapter per fragment instance is both attached to the list and fed by the
     * collector.
     */
    private val adapter: LogAdapter by lazy { LogAdapter() }

    override fun initLayout() {
        binding.logRecyclerView.adapter = adapter
    }

    override fun initOrientation() {
        setPortraitOrientation()
    }

    override fun initViewModel() {
    }

    override fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view falls below STARTED and restarts on return, so hidden
            // views get no updates.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Newer emissions cancel any unfinished block for an older list.
                KMPLogger.logMessages.collectLatest {
                    adapter.updateLogMessages(it)
                }
            }
        }
    }

    override val displayName: String get() = this.TAG
}
