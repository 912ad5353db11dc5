/*
 * Holds one process-wide map of quiz pod UI states keyed by Int, created lazily with
 * double-checked locking; clearMap empties it.
 */
package com.adobe.connect.android.mobile.view.component.pod.quiz

class GlobalUiStateCache private constructor() {
    var quizPodUiStates: MutableMap<Int, QuidPodUiState> = mutableMapOf()

    fun clearMap(){
        quizPodUiStates.clear()
    }

    companion object {
        @Volatile
        private var INSTANCE: GlobalUiStateCache? = null
        fun getInstance(): GlobalUiStateCache {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: GlobalUiStateCache().also { INSTANCE = it }
            }
        }
    }
}
