/*
 * Hosts the reset-password screen. A caller builds the launching Intent with intent(), which
 * stores the URL as an extra. initLayout reads that extra back and passes it to
 * launchResetPwFragment. That method adds a ResetPasswordFragment to the fragment container, with
 * the URL as its "resetUrl" argument, unless a fragment with that tag is already present.
 */
package com.adobe.connect.android.mobile.view.resetPassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.databinding.ActivityResetPasswordBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG

class ResetPasswordActivity : ConnectActivity() {

    private var binding: ActivityResetPasswordBinding? = null

    companion object {
        /**
         * Extra key shared by intent(), which writes it, and initLayout, which reads it.
         */
        private const val RESET_PASSWORD_URL = "resetPasswordUrl"
        fun intent(context: Context, resetPasswordUrl: String) =
            Intent(context, ResetPasswordActivity::class.java).apply {
                putExtra(RESET_PASSWORD_URL,resetPasswordUrl)
            }
    }

    override fun initViewModel() {

    }

    override fun initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reset_password)
        binding?.lifecycleOwner = this
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty string rather than null, so the fragment always gets a
        // non-null "resetUrl" argument from this path.
        val resetPasswordUrl = intent.getStringExtra(RESET_PASSWORD_URL) ?: String.EMPTY
        launchResetPwFragment(resetPasswordUrl)
    }

    private fun launchResetPwFragment(resetPasswordUrl: String) {
        // Skips adding a second fragment when the manager already holds one, as happens when
        // fragments are restored after recreation.
        if (supportFragmentManager.findFragmentByTag(ResetPasswordFragment().TAG) == null) {
            val resetPasswordFragment = ResetPasswordFragment().apply {
                val bundle = Bundle().apply {
                    // The key "resetUrl" must match the one ResetPasswordFragment reads with
                    // requireArguments().
                    putString("resetUrl",resetPasswordUrl)
                }
                arguments = bundle
            }
            supportFragmentManager.beginTransaction().add(
                R.id.fragment_container,
                resetPasswordFragment,
                ResetPasswordFragment().TAG
            ).commit()
        }
    }
}
