/*
 * Keeps one shared, lazily created map of Int to Int for the leaderboard, using the same
 * double-checked locking so all threads see one instance.
 */
package com.adobe.connect.android.mobile.view.component.pod.quiz

class LeaderBoardSingleton private constructor() {
    var leaderBoardMap: MutableMap<Int, Int> = mutableMapOf()

    companion object {
        @Volatile
        private var INSTANCE: LeaderBoardSingleton? = null
        fun getInstance(): LeaderBoardSingleton {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: LeaderBoardSingleton().also { INSTANCE = it }
            }
        }
    }
}
