/*
 * Renders the HTML notes of one notes pod, read-only, in a text view added at construction, or an
 * empty label when the notes hold no visible text. Overview mode must be set before
 * initViewModelAndPods, which stores the view model, takes the host's notes pods as delegates
 * outside overview mode and runs initView. The text comes through the view model's notes LiveData,
 * the header title comes from getTitleForPodId, and the picker changes the selected pod through
 * the view model.
 */
package com.adobe.connect.android.mobile.view.component.pod.notes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ViewPodNotesBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.view.component.pod.PodHost
import com.adobe.connect.android.mobile.view.component.pod.PodState
import com.adobe.connect.android.mobile.view.component.pod.PodView
import com.adobe.connect.android.mobile.view.component.pod.notes.adapter.NotesPodPickerAdaptor
import com.adobe.connect.android.mobile.view.meeting.adapter.PodPickerAdapter
import com.adobe.connect.common.constants.PodType
import com.adobe.connect.common.data.contract.IPod
import com.adobe.connect.common.notification.INotification
import com.adobe.connect.common.notification.NotificationEvent
import com.adobe.connect.common.notification.NotificationSubType
import com.adobe.connect.common.notification.NotificationType

/**
 * Notes pod: shows the host's notes (HTML) read-only, or a "no notes" label; with several notes
 * pods the header opens a picker.
 */
class NotesPodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PodView<NotesPodViewModel>(context, attrs, defStyleAttr), PodPickerAdapter.ClickListener {

    private val binding: ViewPodNotesBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.view_pod_notes, this, true
    )
    /**
     * Set only in initViewModelAndPods; every other method reads it.
     */
    lateinit var viewModel: NotesPodViewModel
    /**
     * In overview mode no pods are taken from the host, and setPodDelegates keeps only the
     * selected pod.
     */
    private var isOverviewMode = false
    /**
     * The last speaking notification seen; a hide clears the label only when its id matches this
     * one.
     */
    private var currentSpeakingNotification: INotification? = null

    /** The notes text; the layout has no view of its own for it. */
    private val notesText = AppCompatTextView(context).also { binding.noteslayout.addView(it) }

    private val stateObserver = Observer<PodState<Any>> { handleStateEvent(it) }
    /**
     * Each new notes string replaces the shown text and switches between the text and the empty
     * label.
     */
    private val notesObserver = Observer<String> { showNotes(it) }

    override fun initViewModelAndPods(viewModel: ViewModel) {
        this.viewModel = viewModel as NotesPodViewModel
        if (!isOverviewMode) {
            // Outside overview mode the delegates are every notes pod the host holds.
            this.viewModel.podDelegates = (context as PodHost).pods.filterByType(PodType.NOTES_POD)
        }
        initView()
    }

    override fun initView() {
        binding.noNotesLabel.text = context.getString(R.string.notes_pod_empty)
        // The current value, or an empty string when there is none, is drawn at once, so the label
        // is right before the observer first fires.
        showNotes(viewModel.notes.value.orEmpty())
        viewModel.initModel()
        binding.notesHeaderName.setOnClickListener {
            if (viewModel.podDelegates.size > 1) showPodPickerDialog()
        }
        initHeader()
    }

    override fun initObservers(owner: LifecycleOwner) {
        viewModel.state.observe(owner, stateObserver)
        viewModel.notes.observe(owner, notesObserver)
    }

    override fun removeObserversForPodView() {
        viewModel.state.removeObserver(stateObserver)
        viewModel.notes.removeObserver(notesObserver)
    }

    private fun showNotes(notes: String) {
        // Parsed in legacy mode; for example "<b>Agenda</b>" shows a bold "Agenda".
        notesText.text = HtmlCompat.fromHtml(notes, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Blankness is tested on the parsed text, so notes made only of tags and whitespace count
        // as empty and show the label.
        val hasNotes = notesText.text.isNotBlank()
        notesText.visibility = if (hasNotes) View.VISIBLE else View.GONE
        binding.noNotesLabel.visibility = if (hasNotes) View.GONE else View.VISIBLE
    }

    private fun initHeader() {
        val pod = viewModel.selectedPod ?: viewModel.podDelegates.firstOrNull() ?: return
        // The title comes from getTitleForPodId, not from the pod's name, while getName returns
        // the selected pod's name, so the two can differ.
        updateTitle(viewModel.getTitleForPodId(pod.id))
        binding.notesHeaderName.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0, if (viewModel.podDelegates.size > 1) R.drawable.share_lists_anchor else 0, 0
        )
    }

    override fun getName(): String = viewModel.selectedPod?.name ?: String.EMPTY

    /**
     * Always 0: no count is kept for notes.
     */
    override fun getCount(): Int = 0

    override fun getType(): PodType = PodType.NOTES_POD

    override fun getPodDelegates(): Collection<IPod> = viewModel.podDelegates

    override fun setPodDelegates(delegates: Collection<IPod>) {
        // In overview mode with no selected pod the list becomes empty; unlike the files pod,
        // initModel and initHeader still run, and initHeader then returns without drawing.
        viewModel.podDelegates = if (isOverviewMode) {
            delegates.filter { it.id == viewModel.selectedPod?.id }
        } else {
            delegates
        }
        viewModel.initModel()
        initHeader()
    }

    override fun getPodNotification(): Pair<NotificationEvent, INotification> = viewModel.podNotificationData

    override fun setPodNotification(notificationData: Pair<NotificationEvent, INotification>) {
        // Stored first, so getPodNotification returns the last pair received whether or not it is
        // shown.
        viewModel.podNotificationData = notificationData
        val (event, notification) = notificationData
        when (event) {
            NotificationEvent.SHOW_NOTIFICATION ->
                if (notification.notificationType == NotificationType.ACTIVITY &&
                    notification.notificationSubType == NotificationSubType.SPEAKING
                ) {
                    updateSpeakingNotification(notification, binding.notesSpeakingNotification)
                }
            NotificationEvent.HIDE_NOTIFICATION ->
                if (currentSpeakingNotification?.id == notification.id) {
                    binding.notesSpeakingNotification.text = String.EMPTY
                    binding.notesSpeakingNotification.contentDescription = String.EMPTY
                }
        }
        // Runs after the when, for show and hide events alike and for speaking notifications of
        // any type.
        if (notification.notificationSubType == NotificationSubType.SPEAKING) {
            currentSpeakingNotification = notification
        }
    }

    /**
     * data is the id of the notes pod to show.
     */
    override fun setPodDestinationChangeData(data: Any?) {
        // data must be an Int whenever delegates exist, since the cast runs in the search; an id
        // with no matching pod does nothing.
        viewModel.podDelegates.find { it.id == data as Int }?.let { onPodSelected(it) }
    }

    override fun initIcon() {
        viewModel.requestIcon()
    }

    override fun initTitle() {
        viewModel.requestTitle()
    }

    override fun updateTitle(name: String, count: Int) {
        // count is ignored; the header shows only the name.
        binding.notesHeaderName.text = context.getString(R.string.pod_title_placeholder_1, name)
    }

    override fun setFullScreenState(fullScreen: Boolean) {}

    override fun setOverViewMode(isOverviewModePodView: Boolean) {
        isOverviewMode = isOverviewModePodView
    }

    override fun onViewActive() {
        // No on-screen flag is kept here; only the active pod id is set, and only while a pod is
        // selected.
        viewModel.selectedPod?.let { viewModel.setActivePodId(it.id) }
    }

    override fun onViewInactive() {
        viewModel.resetActivePodId()
    }

    override fun onPodSelected(selectedPod: IPod) {
        // The picker closes first, then the view model switches pods and the header redraws with
        // the new title.
        podPickerDialog.dismiss()
        viewModel.selectPod(selectedPod)
        initHeader()
    }

    override fun populatePodPickerDialogTitle(title: TextView) {
        title.text = context.getString(R.string.notes_pod_title)
    }

    override fun populatePodPickerDialogAdapter(recyclerView: RecyclerView) {
        // Without a selected pod the recycler view gets no adapter.
        val selected = viewModel.selectedPod ?: return
        recyclerView.adapter = NotesPodPickerAdaptor(this, selected).also {
            it.setPods(viewModel.podDelegates.toMutableList())
        }
    }

    fun dismissDialogs() {
        if (podPickerDialog.isShowing) podPickerDialog.dismiss()
    }
}
