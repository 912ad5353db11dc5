/*
 * Presents raise-hand options in a frameless dialog backed by a RaiseHandAdapter, whose clicks
 * come back through RaiseHandListener. On view creation it seeds the adapter with the view model's
 * isHandSupported flag. It then asks the view model for the current hand state and listens on
 * uiState for HAND_STATE changes. Each change carries a status and a permission flag that refresh
 * the adapter. Choosing an option sends it to the view model and closes the dialog.
 */
package com.adobe.connect.android.mobile.view.meeting.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.util.RaiseHandUtils
import com.adobe.connect.android.mobile.view.meeting.adapter.RaiseHandAdapter
import com.adobe.connect.android.mobile.view.meeting.viewmodel.MeetingViewModel
import com.adobe.connect.android.mobile.view.meeting.viewmodel.provider.MeetingViewModelProvider
import com.adobe.connect.android.mobile.view.meeting.viewmodel.state.UiState
import com.adobe.connect.common.constants.RaiseHand

class RaiseHandDialog : DialogFragment(), RaiseHandAdapter.RaiseHandListener {

    private val connectViewModel: MeetingViewModel by lazy {
        MeetingViewModelProvider.viewModel(requireActivity())
    }
    private lateinit var adapter: RaiseHandAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogRaiseHandStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_raise_hand, container)
        // The dialog passes itself as listener, so adapter clicks arrive in onStatusClick.
        adapter = RaiseHandAdapter(this)
        adapter.handleRaiseHand(connectViewModel.isHandSupported)
        // Requests the current hand state; the reply reaches updateStatus through the uiState
        // observer below.
        connectViewModel.requestRaiseHandState()
        view.findViewById<RecyclerView>(R.id.rh_recyclerView).adapter = adapter
        // Taps on the root view dismiss the dialog.
        view.findViewById<ConstraintLayout>(R.id.raise_hand_root_view).setOnClickListener { dismiss() }

        connectViewModel.uiState.observe(this, { state ->
            when (state.status) {
                UiState.UiStatus.CHANGE -> {
                    when (state.source) {
                        UiState.UiSource.HAND_STATE -> {
                            // HAND_STATE data must be a Pair of an Int status and a Boolean
                            // permission; data that is not a Pair throws ClassCastException, and a
                            // Pair of other types becomes null, so the !! below throws
                            // NullPointerException.
                            val data = (state.data as Pair<*, *>).let { dataPair ->
                                if (dataPair.first is Int && dataPair.second is Boolean) {
                                    @Suppress("UNCHECKED_CAST")
                                    dataPair as Pair<Int, Boolean>
                                } else {
                                    null
                                }
                            }
                            updateStatus(data!!)
                        }
                        else -> nop()
                    }.exhaustive
                }
                else -> nop()
            }.exhaustive
        })

        return view
    }

    /**
     * Passes the status and permission flag to the adapter; when permission is false and
     * getCurrentStatus(status) contains RaiseHand.HAND, that value is sent to
     * changeRaiseHandStatus, while with permission true only the adapter is updated.
     */
    private fun updateStatus(data: Pair<Int, Boolean>) {
        val status = data.first
        val permission = data.second
        adapter.handleStatus(status)
        adapter.handleRaiseHand(permission)
        if (permission.not()) {
            (RaiseHandUtils.getCurrentStatus(status).find { it == RaiseHand.HAND })?.let {
                connectViewModel.changeRaiseHandStatus(it)
            }
        }
    }

    /**
     * Called by the adapter when an option is chosen; the change request is sent before the dialog
     * closes.
     */
    override fun onStatusClick(control: RaiseHand) {
        connectViewModel.changeRaiseHandStatus(control)
        dismiss()
    }
}
