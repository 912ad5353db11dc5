/*
 * Launch screen that asks the view model which screen to open and then forwards the user there.
 * onCreate subscribes to the view model's one-time events before calling resolveLaunchScreen, so
 * the collector is in place before a destination is chosen. Each event starts the welcome or home
 * activity and finishes this one, so back does not return here. Before the welcome screen opens, a
 * recent meeting link from the clipboard is stored on the application.
 */
package com.adobe.connect.android.mobile.view.homepage

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.connectApplication
import com.adobe.connect.android.mobile.view.homepage.viewmodel.SplashScreenViewModel
import com.adobe.connect.android.mobile.view.newHomePage.HomeActivity
import com.adobe.connect.android.mobile.view.welcome.WelcomeActivity
import com.adobe.connect.common.util.TimberJ
import kotlinx.coroutines.launch

class SplashScreenActivity : AppCompatActivity() {

    private val viewModel: SplashScreenViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        initObservers()
        viewModel.resolveLaunchScreen()
    }

    private fun initObservers() {
        lifecycleScope.launch {
            viewModel.oneTimeEvents.collect {
                handleOneTimeEvents(it)
            }
        }
    }

    private fun handleOneTimeEvents(onetimeEvent: SplashScreenEvents) {
        when (onetimeEvent) {
            SplashScreenEvents.OpenWelcomeScreen -> {
                openWelcomeScreen()
            }

            is SplashScreenEvents.OpenHomeScreen -> {
                openHomeScreen(onetimeEvent.isFirstLaunch)
            }
        }
    }

    private fun openWelcomeScreen() {
        // playStoreUrl receives either the qualifying clipboard link or an empty string.
        connectApplication().playStoreUrl = getUrlFromClipboard()
        startActivity(
            WelcomeActivity.newIntent(
                context = this,
                isFirstLaunch = true,
            )
        )
        finish()
    }

    private fun openHomeScreen(isFirstLaunch: Boolean) {
        startActivity(HomeActivity.newIntent(this, isFirstLaunch = isFirstLaunch))
        finish()
    }

    // Returns a meeting URL copied to the clipboard within the last 10 minutes, or an empty string.
    @Suppress("ReturnCount")
    private fun getUrlFromClipboard(): String {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.hasPrimaryClip()
        val currentTime = System.currentTimeMillis()
        var itemReceivedTime: Long = 0

        try {
            val clipDescription: ClipDescription? = clipboard.primaryClipDescription
            // Age in whole seconds: a clip stamped 90,500 ms ago gives 90. A null description
            // falls back to timestamp 0, giving the current epoch time in seconds, which exceeds
            // 600 and is rejected below. On an exception the age stays 0 and is also rejected.
            itemReceivedTime = (currentTime - (clipDescription?.timestamp ?: 0)) / 1000
        } catch (e: Exception) {
            TimberJ.i("SplashScreenActivity",
                "Issue in getting clipboard lables and timestamps")
        }
        // Only ages from 1 to 600 seconds pass, so a zero or negative age is refused along with
        // one over ten minutes.
        if (!clipboard.hasPrimaryClip() || itemReceivedTime > 10 * 60 || itemReceivedTime <= 0) {
            return ""
        }
        val clipboardItem = clipboard.primaryClip
        if (clipboardItem == null || clipboardItem.itemCount <= 0) {
            return ""
        }
        // Only the first item's text is examined.
        val url = clipboardItem.getItemAt(0).text?.toString()
        return if (url.isNullOrEmpty()) {
            ""
        } else if (url.contains("meetingUrl=true")) {
            // Clearing the clip keeps the same link from being picked up again on a later launch.
            clipboard.clearPrimaryClip()
            url
        } else {
            ""
        }
    }

}
