package com.adobe.connect.android.mobile.view.component.pod

/**
 * State a pod view model posts to its view, after the meeting's UiState: a status, an optional
 * action and its data.
 */
data class PodState<out T>(
    val status: PodStatus,
    val action: PodUiAction? = null,
    val data: T? = null
) {
    companion object {
        val INITIALIZED: PodState<Any> = PodState(PodStatus.INIT)

        fun init(data: Any? = null, action: PodUiAction? = null): PodState<Any> = PodState(PodStatus.INIT, action, data)

        /**
         * data is the pod's PodData.
         */
        fun change(data: Any): PodState<Any> = PodState(PodStatus.CHANGE, data = data)

        fun updatePodTitle(title: String): PodState<Any> = PodState(PodStatus.CHANGE, PodUiAction.UPDATE_POD_TITLE, title)

        fun updatePoll(poll: Any): PodState<Any> = PodState(PodStatus.UPDATE, PodUiAction.UPDATE_POLL, poll)

        fun updateVideo(obj: Any?): PodState<Any> = PodState(PodStatus.UPDATE, PodUiAction.UPDATE_VIDEO, obj)
    }

    enum class PodStatus {
        INIT,
        CHANGE,
        UPDATE
    }

    enum class PodUiAction {
        UPDATE_POD_TITLE,
        UPDATE_POLL,
        UPDATE_VIDEO,
        DELETE
    }
}
