/*
 * Base class for portrait audio setup screens that share one activity-scoped AudioSetupViewModel.
 * During initLayout it grabs the NavController, routes clicks on the tray source and continue
 * views to onClick, and makes the toolbar back icon pop the back stack. Call-state changes from
 * the shared model reach subclasses through onCallStateChange. A click on the tray source builds a
 * SpectrumTray, and the subclass fills its title and list through the two abstract methods.
 * Selecting a list item cancels that tray.
 */
package com.adobe.connect.android.mobile.view.audio.fragment

import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ActionProvider
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.prepare
import com.adobe.connect.android.mobile.view.audio.viewmodel.AudioSetupViewModel
import com.adobe.connect.android.mobile.view.greenscreen.viewmodel.NotificationViewModel
import com.adobe.connect.android.platform.receiver.CallState
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton
import com.adobe.spectrum.spectrumselectlist.SpectrumSelectListItem
import com.adobe.spectrum.spectrumselectlist.SpectrumSelectListItemListener
import com.adobe.spectrum.spectrumtray.SpectrumTray

abstract class AudioSetupFragment<B : ViewDataBinding>(@LayoutRes private val layoutResId: Int)
  : ConnectFragment<B>(layoutResId), View.OnClickListener, SpectrumSelectListItemListener {

  /**
   * Scoped to the activity, so every fragment hosted by the same activity sees the same instance
   * and call state.
   */
  protected val sharedViewModel: AudioSetupViewModel by activityViewModels()

  private val notificationViewModel: NotificationViewModel by activityViewModels()

  protected lateinit var navigation: NavController

  /**
   * This is checked lazily on first access. If the activity does not implement ActionProvider,
   * require throws IllegalArgumentException with the given message.
   */
  protected val actionProvider: ActionProvider by lazy {
    require(requireActivity() is ActionProvider) { "Parent must implement ActionProvider" }
    requireActivity() as ActionProvider
  }

  /**
   * Assigned only in createTray. Reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var tray: SpectrumTray

  override val displayName: String get() = TAG

  override fun initViewModel() {}

  override fun initOrientation() {
    setPortraitOrientation()
  }

  override fun initLayout() {
    navigation = findNavController()
    // Both lookups are null-safe, so a subclass layout without either view just skips that
    // listener.
    binding.root.findViewById<TextView>(R.id.tray_source)?.setOnClickListener(this)
    binding.root.findViewById<SpectrumActionButton>(R.id.button_continue)?.setOnClickListener(this)

    connectListener.onToolbarBack {
      requireActivity().findViewById<AppCompatImageView>(R.id.toolbar_left_back_icon)
        ?.setOnClickListener { navigation.popBackStack() }
    }
  }

  override fun initObservers() {
    // Observed with the view lifecycle as owner, so updates arrive only while this fragment's
    // view lives.
    sharedViewModel.callState.observe(viewLifecycleOwner) {
      onCallStateChange(it)
    }
  }

  override fun onItemSelect(
    adapterView: AdapterView<*>,
    view: View,
    position: Int,
    id: Long
  ) {
    // This relies on tray already being set. Selection can only come from a tray that createTray
    // built and registered this listener on.
    tray.Cancel()
  }

  abstract fun populateTrayContent(options: MutableCollection<SpectrumSelectListItem>)

  abstract fun populateTrayTitle(title: TextView)

  open fun onCallStateChange(state: CallState) {}

  override fun onClick(view: View) {
    ErrorHandler.run {
      when (view.id) {
        // Only this id is handled here. Any other id, including button_continue unless a subclass
        // overrides onClick, throws UnsupportedOperationException inside ErrorHandler.run.
        R.id.tray_source -> {
          createTray()
        }
        else -> throw UnsupportedOperationException("Unsupported click on view: ${view.id}")
      }.exhaustive
    }
  }

  private fun createTray() {
    // Each click builds a new tray and overwrites the previous reference.
    tray = SpectrumTray(requireContext()).prepare(
      this,
      ::populateTrayTitle,
      ::populateTrayContent
    )
  }

  /**
   * The layout's root must be a TextView, or the cast throws ClassCastException. With a null
   * parent, the inflated view is not attached anywhere.
   */
  protected fun createTrayItem() =
    View.inflate(requireContext(), R.layout.layout_tray_list_item, null) as TextView
}
