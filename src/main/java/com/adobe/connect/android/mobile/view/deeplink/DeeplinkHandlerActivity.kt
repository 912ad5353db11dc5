/*
 * Starts the app from an external link. It first asks the update view model whether an update is
 * required, and the view model answers through one of three observed streams. A required update
 * shows a full-screen fragment, a recommended one shows a dismissible dialog, and no update goes
 * straight to routing. Routing resolves the launch URI with DeeplinkRouter, starts the resulting
 * activity if there is one, and then closes this activity.
 */
package com.adobe.connect.android.mobile.view.deeplink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.databinding.ActivitySplashScreenBinding
import com.adobe.connect.android.mobile.report.crashlytics.Key
import com.adobe.connect.android.mobile.util.appupdate.AppUpdateViewModel
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.view.meeting.dialog.Update.FlexibleUpdateDialog
import com.adobe.connect.common.util.TimberJ
import com.adobe.connect.android.mobile.view.meeting.dialog.Update.ForceUpdateFragment

class DeeplinkHandlerActivity : ConnectActivity(), FlexibleUpdateDialog.FlexibleUpdateDialogCallbacks {

    private lateinit var binding: ActivitySplashScreenBinding
    /**
     * Scoped to this activity, so it survives configuration changes.
     */
    private val appUpdateViewModel: AppUpdateViewModel by viewModels()

    override fun initViewModel() {

    }

    override fun initObservers() {
        super.initObservers()
        // The value is asserted non-null, so a null emission throws; this path only shows the
        // update screen and does not route the link.
        appUpdateViewModel.mustUpgradeFor.observe(this) { newFeaturesInForceUpdate ->
            showForceUpdateFragment(newFeaturesInForceUpdate!!)
        }
        // Routing waits until the dialog is dismissed, through onDismissDialog.
        appUpdateViewModel.recommendedUpgradeFor.observe(this) { newFeaturesInFlexibleUpdate ->
            showFlexibleUpdateDialogBox(newFeaturesInFlexibleUpdate!!)
        }
        appUpdateViewModel.noUpgradeRequired.observe(this) {
            handleIntent()
        }
    }

    override fun initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash_screen)
        binding.lifecycleOwner = this
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        // Starts the update check whose result arrives through one of the observers set in
        // initObservers.
        appUpdateViewModel.shouldCheckForAppUpdate(true)
    }

    private fun showForceUpdateFragment(newFeatureInForceUpdate: String) {
        val forceUpdateFragment = ForceUpdateFragment()
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        val args = Bundle()
        // Passes the new-feature text to the fragment under this argument key.
        args.putString("newFeatureInForceUpdate", newFeatureInForceUpdate)
        forceUpdateFragment.arguments = args
        // Replaces whatever is in the coordinator_snackbar container; addToBackStack lets Back
        // remove the fragment again.
        fragmentTransaction.replace(R.id.coordinator_snackbar, forceUpdateFragment)
            .addToBackStack(null)
            .commit()
    }

    private fun showFlexibleUpdateDialogBox(newFeaturesInFlexibleUpdate: String) {
        val connectRecentsFragmentManager: FragmentManager = supportFragmentManager
        val flexibleUpdateDialogFragment = FlexibleUpdateDialog.newInstance()
        val args = Bundle()
        args.putString(
            "newFeaturesInFlexibleUpdate",
            newFeaturesInFlexibleUpdate
        )
        flexibleUpdateDialogFragment.arguments = args
        // The activity is the callback target, because it implements
        // FlexibleUpdateDialogCallbacks.
        flexibleUpdateDialogFragment.show(connectRecentsFragmentManager, TAG)
    }

    /**
     * Called when the flexible update dialog closes, so the link is routed after the user has seen
     * it.
     */
    override fun onDismissDialog() {
        handleIntent()
    }

    private fun handleIntent() {
        // With no intent or no data URI nothing is started, but the activity still finishes below.
        intent?.data?.let { intentData ->
            TimberJ.i(TAG, "Uri params coming from intent data is $intentData")
            val routeIntent = DeeplinkRouter.resolve(intentData)

            routeIntent?.let {
                // Records the launch type only when a target activity is found.
                reportManager.setCustomKey(Key.APP_LAUNCH_TYPE, "Browser")
                startActivity(it)
            }
        }

        // Always runs, so this activity never stays on the back stack after routing or failing to
        // route.
        finish()
    }

    /**
     * Other screens use newIntent to build the launch intent without naming the class.
     */
    companion object {
        /**
         * @return Returns an Intent for DeeplinkHandler activity.
         */
        fun newIntent(context: Context): Intent =
            Intent(context, DeeplinkHandlerActivity::class.java)
    }
}
