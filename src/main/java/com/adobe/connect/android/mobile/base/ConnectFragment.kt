/*
 * Base fragment that inflates a data-binding layout, runs a fixed setup sequence once its view
 * exists, and reports each resume. Subclasses supply the layout id, a display name and three setup
 * hooks. Those hooks run after the orientation and the binding's lifecycle owner are set, so they
 * can rely on both. On every resume it tags crash reports with the display name and logs a
 * screen-view event. Audio option callbacks default to a no-op provider.
 */
package com.adobe.connect.android.mobile.base

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_FULL_USER
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.adobe.connect.android.mobile.report.ReportInjector
import com.adobe.connect.android.mobile.report.analytics.Event
import com.adobe.connect.android.mobile.report.crashlytics.Key
import com.adobe.connect.android.mobile.util.observers.AutoCleanable
import com.adobe.connect.android.mobile.view.meeting.fragment.overview.OverViewFragmentInstance
import com.google.firebase.analytics.FirebaseAnalytics

abstract class ConnectFragment<B : ViewDataBinding>(
    @LayoutRes private val layoutResId: Int
) : Fragment(), OptionProvider by VoidOptionProvider() {

    protected abstract val displayName: String
    var binding: B by AutoCleanable()
        protected set

    protected val reportManager by lazy { ReportInjector.getReport() }
    /**
     * The host activity is read and cast on first access, which must happen while attached. A host
     * without ConnectListener fails with IllegalArgumentException on that access, and the cast
     * result is then cached for the fragment object's lifetime.
     */
    val connectListener by lazy { requireActivity() as? ConnectListener
        ?: throw IllegalArgumentException("Parent must implement ConnectListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        return DataBindingUtil.inflate<B>(inflater, layoutResId, container, false).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // The order matters: the binding needs its lifecycle owner before the ViewModel and
        // observers are wired to it.
        initOrientation()

        initViewBinding()
        initViewModel()
        initLayout()
        initObservers()
    }

    override fun onResume() {
        super.onResume()
        initCrashMetadata()
        logResumeEventToAnalytics()
    }

    private fun logResumeEventToAnalytics() {
        // Fragments implementing OverViewFragmentInstance log only when their class simple name is
        // exactly "OverviewFragment". Every other such fragment returns without logging.
        if (this is OverViewFragmentInstance) {
            if (javaClass.simpleName != "OverviewFragment") return
        }
        val bundle = Bundle().apply {
            // The class simple name fills both the screen name and the screen class, so renaming a
            // subclass changes what analytics records.
            putString(FirebaseAnalytics.Param.SCREEN_NAME, javaClass.simpleName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, javaClass.simpleName)
        }

        reportManager.analytics.send(Event.SCREEN_VIEW, bundle)
    }

    protected open fun initViewBinding() {
        // viewLifecycleOwner ties the binding's LiveData updates to the view, not the fragment, so
        // they stop when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
    }

    protected open fun initCrashMetadata() {
        // Runs on every resume, so the screen key always names the fragment most recently resumed.
        reportManager.setCustomKey(Key.SCREEN, displayName)
    }

    protected open fun initOrientation() {
        requireActivity().requestedOrientation = SCREEN_ORIENTATION_FULL_USER
    }

    protected fun setPortraitOrientation() {
        requireActivity().requestedOrientation = SCREEN_ORIENTATION_NOSENSOR
    }

    protected abstract fun initViewModel()
    protected abstract fun initLayout()
    protected abstract fun initObservers()
}
