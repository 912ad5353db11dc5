/*
 * Pod view for pod types without a dedicated view, showing only a header with the pod's name.
 * initViewModelAndPods must run first, because it sets the lateinit view model that every other
 * override reads. It then initialises the model and fills the header from the pod delegates.
 * setOverViewMode must be called before that for the overview text sizing to apply. initObservers
 * subscribes to state and rename events, and removeObserversForPodView unsubscribes the same
 * observer instances. Rename events dismiss the pod picker and rebuild the header. Several PodView
 * callbacks are intentionally empty here.
 */
package com.adobe.connect.android.mobile.view.component.pod.unSupported

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ViewPodUnsupportedBinding
import com.adobe.connect.android.mobile.util.margin
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.meeting.adapter.PodPickerAdapter
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent

class UnSupportedPodView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PodView<UnSupportedViewModel>(context, attrs, defStyleAttr), PodPickerAdapter.ClickListener {

    private lateinit var viewModel: UnSupportedViewModel
    private var isOverviewMode = false

    lateinit var binding: ViewPodUnsupportedBinding

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflates the layout with this view as parent and attaches it immediately, so binding is
        // ready before any other member runs.
        binding = DataBindingUtil.inflate(inflater, R.layout.view_pod_unsupported, this, true)
    }

    /**
     * Observers are held in fields so that removeObserversForPodView can pass the exact instances
     * that were registered.
     */
    private val stateObserver = Observer<PodState<Any>> { handleStateEvent(it) }
    private val podRenamedObserver = Observer<Collection<IPod>> { handlePodRenamed(it) }

    override fun initObservers(owner: LifecycleOwner) {
        viewModel.state.observe(owner, stateObserver)
        viewModel.podRenamed.observe(owner, podRenamedObserver)
    }

    private fun handlePodRenamed(pods: Collection<IPod>) {
        // podPickerDialog comes from PodView; it is closed before the header shows the new names.
        podPickerDialog.dismiss()
        initHeader(pods)
    }

    override fun initView() {
        initModel()
        initHeader(viewModel.podDelegates)
    }

    private fun initHeader(pods: Collection<IPod>) {
        // Sets the header to the name of each pod whose type matches the selected pod, so with
        // several matches the last one wins; selectedPod must be non-null here.
        pods.forEach { if (it.type == viewModel.selectedPod!!.type) binding.unsupportedHeaderName.text = it.name }
    }

    private fun initModel() {
        viewModel.initModel()
    }


    override fun setOverViewMode(isOverviewModePodView: Boolean) {
        isOverviewMode = isOverviewModePodView
    }

    override fun initTitle() {
        viewModel.requestTitle()
    }

    override fun initViewModelAndPods(podViewModel: ViewModel) {
        this.viewModel = podViewModel as UnSupportedViewModel
        initView()
        // isOverviewMode is read only at this point, so changing it later has no effect on text
        // sizes.
        if (isOverviewMode) setTextSizesForOverviewMode()
    }

    private fun setTextSizesForOverviewMode() {
        val textViewLayoutParams =
            binding.unsupportedHeaderName.layoutParams as LinearLayout.LayoutParams
        binding.unsupportedHeaderName.layoutParams = textViewLayoutParams
        binding.unsupportedHeaderName.setPadding(0, 5, 0, 8)
        binding.unsupportedHeaderName.margin(5, 0, 5, 0)
        // getDimension returns pixels and setTextSize takes sp by default, so dividing by
        // scaledDensity converts back; for example, 24 px at scaledDensity 2 gives 12 sp.
        binding.unsupportedHeaderName.setTextSize(context.resources.getDimension(R.dimen.overview_pod_titles_size) / resources.displayMetrics.scaledDensity)

        val dividerLayoutParams = binding.dividerUnsupported.layoutParams
        binding.dividerUnsupported.layoutParams = dividerLayoutParams
    }

    override fun initIcon() {
        viewModel.requestIcon()
    }

    override fun getPodDelegates() = viewModel.podDelegates

    override fun setPodDelegates(delegates: Collection<IPod>) {
        viewModel.podDelegates = delegates
    }

    override fun getPodNotification() = viewModel.podNotificationData

    override fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>) {
        // do nothing
    }

    /**
     * Requires at least one delegate; first() throws on an empty collection.
     */
    override fun getType(): PodType = viewModel.podDelegates.first().type

    override fun updateTitle(name: String, count: Int) {
        // The count argument is ignored; only the formatted name is shown.
        binding.unsupportedHeaderName.text = context.getString(R.string.pod_title_placeholder_1, name)
    }

    /**
     * The name is resolved through the view model by the selected pod's id, which must be set.
     */
    override fun getName() = viewModel.getTitleForPodId(viewModel.selectedPod!!.id)

    override fun onPodSelected(selectedPod: IPod) {
        // do nothing
    }

    override fun removeObserversForPodView() {
        viewModel.state.removeObserver(stateObserver)
        viewModel.podRenamed.removeObserver(podRenamedObserver)
    }

    override fun setPodDestinationChangeData(data: Any?) {
        // do nothing
    }

    override fun setFullScreenState(fullScreen: Boolean) {
        // do nothing
    }

    /**
     * This pod never reports a count.
     */
    override fun getCount() = 0
}
