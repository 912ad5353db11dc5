/*
 * Shows a mobile-access-denied screen titled with the meeting name, with a back button and a
 * hidden developer console. `newIntent` stores a `MeetingMetaData` under a private key, and
 * `initScreenData` reads it back. `initScreenData`, `setClickListeners` and `setUIInsets` all use
 * `binding`, so `initDataBinding` must run before `initLayout`. Triple-clicking the title shows
 * the fragment container and pushes `DevHostFragment` onto the back stack. Back then hides the
 * container again before the normal back handling pops that entry.
 */
package com.adobe.connect.android.mobile.view.joiningExperience

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.databinding.ActivityMobileAccessDeniedBinding
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.util.setTripleClickListener
import com.adobe.connect.android.mobile.view.devconsole.fragment.DevHostFragment
import com.adobe.connect.common.data.MeetingMetaData

class MobileAccessDeniedActivity : ConnectActivity() {
    private lateinit var binding: ActivityMobileAccessDeniedBinding

    override fun initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mobile_access_denied)
        binding.lifecycleOwner = this
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        initScreenData()
        setClickListeners()
        setUIInsets()
    }

    override fun initViewModel() {
        // This screen has no view model
    }

    private fun setUIInsets() {
        binding.title.setOnApplyWindowInsetsListenerForSystemBars(top = Inset())
    }

    private fun initScreenData() {
        val meetingMetaData = intent.extras?.getSerializable(
            MEETING_META_DATA_KEY
        ) as? MeetingMetaData
        // The default title is used when extras are absent, the value is not a `MeetingMetaData`,
        // or `meetingName` is null.
        binding.title.text = meetingMetaData?.meetingName ?: getString(R.string.adobe_connect)
    }

    private fun setClickListeners() {
        binding.backButton.setOnClickListener { onBackPressed() }
        // Triple-clicking the title opens the developer console
        binding.title.setTripleClickListener {
            // The console opens only while the back stack is empty, so repeated triple-clicks
            // never stack a second console.
            if (supportFragmentManager.backStackEntryCount == FRAGMENT_COUNT_ZERO) {
                binding.fragmentContainer.visibility = View.VISIBLE
                supportFragmentManager.beginTransaction().replace(
                    R.id.fragment_container,
                    DevHostFragment(),
                ).addToBackStack(null).commit()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // The container is hidden only while a console entry exists; with an empty stack, `super`
        // handles back alone.
        if (supportFragmentManager.backStackEntryCount != FRAGMENT_COUNT_ZERO) {
            binding.fragmentContainer.visibility = View.GONE
        }
        super.onBackPressed()
    }

    companion object {
        private const val FRAGMENT_COUNT_ZERO = 0
        /**
         * `newIntent` and `initScreenData` must use the same key, or the title falls back to the
         * default.
         */
        private const val MEETING_META_DATA_KEY = "meetingMetaData"

        fun newIntent(context: Context, meetingMetaData: MeetingMetaData): Intent {
            return Intent(context, MobileAccessDeniedActivity::class.java).apply {
                putExtra(MEETING_META_DATA_KEY, meetingMetaData)
            }
        }
    }
}
