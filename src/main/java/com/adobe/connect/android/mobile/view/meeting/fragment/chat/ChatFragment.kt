/*
 * Hosts the chat pod inside a meeting screen. It binds a ChatPodView to a ChatPodViewModel, then
 * forwards the activity-scoped contract's LiveData (pod lists, notifications, full screen, app
 * lifecycle, navigation) into the view. It also relays the view's callbacks back out through the
 * contract's emit methods. podView is assigned in initLayout and must be set before initObservers
 * or any later callback uses it. A companion holds one shared instance, which newInstance reuses
 * and onDestroy clears.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.chat

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentChatBinding
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.activityViewModelContract
import com.adobe.connect.android.mobile.util.filterByType
import com.adobe.connect.android.mobile.util.registerViewModelContract
import com.adobe.connect.android.mobile.view.component.navigation.TabLayoutOrder
import com.adobe.connect.android.mobile.view.component.pod.PodData
import com.adobe.connect.android.mobile.view.component.pod.chat.ChatPodView
import com.adobe.connect.android.mobile.view.component.pod.chat.ChatPodViewModel
import com.adobe.connect.android.mobile.view.meeting.base.PodHostFragment
import com.adobe.connect.android.mobile.view.meeting.fragment.PodFragmentId
import com.adobe.connect.common.util.TimberJ
import timber.log.Timber

class ChatFragment :
    PodHostFragment<FragmentChatBinding, ChatPodViewModel, ChatPodView>(R.layout.fragment_chat) {
    /**
     * Set in initViewModel; every observer and emit call below reads it, so using it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModelContract: ChatViewModelContract

    override val displayName: String
        get() = TAG

    override lateinit var podView: ChatPodView

    override fun initViewModel() {
        viewModelContract =
            (activityViewModelContract<ChatViewModelContract>() as ChatViewModelContract)
    }

    override fun initLayout() {
        podView = binding.chatPodView
        val chatPodViewModel = ViewModelProvider(viewModelOwner()).get(ChatPodViewModel::class.java)

        podView.initViewModelAndPods(chatPodViewModel)
    }

    override fun initObservers() {
        super.initObservers()
        podView.initObservers(lifecycleOwner())
        podView.initIcon()
        podView.initTitle()

        viewModelContract.podData.observe(lifecycleOwner()) {
            // peekContent reads the event without consuming it, so each emission filters the whole
            // pod list down to this fragment's podType.
            val pods = it.peekContent().second.filterByType(podType)
            podView.setPodDelegates(pods)
            Timber.i("PodIds [$podType]: %s", pods.toString())
        }

        viewModelContract.notificationData.observe(lifecycleOwner()) {
            podView.setPodNotification(it)
        }

        viewModelContract.fullScreenState.observe(lifecycleOwner()) {
            podView.setFullScreenState(it)
        }

        viewModelContract.appLifeCycleState.observe(lifecycleOwner()) {
            podView.setApplicationLifeCycleState(it)
        }

        viewModelContract.podDestinationChange.observe(lifecycleOwner()) {
            // The destination stream is shared by several pod fragments; peekContent checks the
            // target without consuming, and only chat-targeted events go through
            // getContentIfNotHandledSecondTime, where a null result skips the update.
            if (it.peekContent().first == PodFragmentId.FRAGMENT_CHAT) {
                it.getContentIfNotHandledSecondTime()?.let {
                    podView.setPodDestinationChangeData(it.second)
                }
            }
        }

        viewModelContract.podOverviewDestinationChange.observe(lifecycleOwner()) {
            // Same rule as the destination stream above, applied to destinations reached from the
            // pod overview.
            if (it.peekContent().first == PodFragmentId.FRAGMENT_CHAT) {
                it.getContentIfNotHandledSecondTime()?.let {
                    podView.setPodDestinationChangeData(it.second)
                }
            }
        }

        viewModelContract.podTransition.observe(lifecycleOwner()) {
            // Entering chat activates the view and leaving chat deactivates it. Moves between two
            // other pods do nothing. If both ids equal chat, only onViewActive runs.
            if (it.currentDestinationId == podViewId) {
                podView.onViewActive()
            } else if (it.previousDestinationId == podViewId) {
                podView.onViewInactive()
            }
        }
    }

    /**
     * The tab position is the declaration index of CHAT in TabLayoutOrder.
     */
    override val podOrderPositionInTabLayout: Int
        get() = TabLayoutOrder.CHAT.ordinal

    override val podIcon: Int
        get() = R.drawable.chat_icon

    override val podViewId: Int
        get() = PodFragmentId.FRAGMENT_CHAT.id

    override fun onPodStateChanged(data: PodData) {
        super.onPodStateChanged(data)
        // The title is replaced only when validTitle holds, but the content change below is
        // emitted in either case, tagged with ChatFragment's class so receivers know the source.
        data?.let {
            if (it.validTitle()) {
                binding.chatPodView.findViewById<TextView>(R.id.title)?.text =
                    resources.getString(it.titleRes)
            }
        }
        viewModelContract.emitContentChange(Pair(ChatFragment::class.java, data))
    }

    override fun onFullScreenRequest(enterFullScreen: Boolean) {
        super.onFullScreenRequest(enterFullScreen)
        viewModelContract.emitFullScreenState(enterFullScreen)
    }

    override fun onPagerInputStateRequest(disablePager: Boolean) {
        super.onPagerInputStateRequest(disablePager)
        viewModelContract.emitPagerInputState(disablePager)
    }

    override fun onPodDestinationChange(data: Pair<PodFragmentId, Any>) {
        super.onPodDestinationChange(data)
        viewModelContract.emitPodDestinationChange(data)
    }

    override fun dismissViewsForPictureInPicture() {
        // Skips the call when initLayout has not yet assigned podView.
        if (::podView.isInitialized) {
            podView.dismissDialogs()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching observers and the state listener stops the view from calling back into this
        // fragment after its view is destroyed.
        if (::podView.isInitialized && podView != null) {
            podView.removeObserversForPodView()
            podView.setOnPodStateChangeListener(null)
        }
        TimberJ.d("onDestroyViewFragment", "on destory view called for chat")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared reference makes the next getChatFragment call build a new fragment.
        podfragment = null;
        TimberJ.d("onDestroyFragment", "on destory  called for chat")
    }

    companion object {
        var podfragment: ChatFragment? = null;

        /**
         * Returns the shared instance. Arguments are set only when the fragment's state is not
         * saved, because Android throws IllegalStateException when arguments are set on a fragment
         * whose state is saved.
         */
        fun <T : ChatViewModelContract> newInstance(contract: Class<T>): PodHostFragment<*,*,*>{
            val pod =  getChatFragment()
            if(podfragment!!.isStateSaved) {
                // Do Nothing.
            }
            else {
                pod.arguments = registerViewModelContract(contract)
            }
            return pod
        }

        /**
         * Creates a ChatFragment only when none is held, so repeated calls return the same object
         * until onDestroy clears it.
         */
        private fun getChatFragment(): PodHostFragment<*,*,*>{
            if(podfragment===null){
                podfragment = ChatFragment()
            }
            return podfragment!!
        }

        /**
         * Returns null before the first newInstance call and after onDestroy.
         */
        fun getFragmentInstance() : PodHostFragment<*,*,*>? {
            return podfragment
        }
    }
}
