package com.adobe.connect.android.mobile.view.component.pod.poll.adapter.viewholder.data

import com.adobe.connect.common.data.contract.poll.AnswerInputType
import com.adobe.connect.common.data.contract.poll.IVoteResult
import com.adobe.connect.common.data.contract.poll.ResultLayoutType

/**
 * Bind Data class to assist communication between Adapter and Holders.
 *
 * Contains basic data like {AnswerInputType}, {ResultLayoutType} and {BindType}.
 */
data class BindData(
        val at: Int,
        val input: AnswerInputType,
        val layout: ResultLayoutType,
        val type: BindType,
        val answer: String,
        val enabled: Boolean,
        val myVote: Boolean = false,
        val showResults: Boolean = false,
        val result: IVoteResult? = null,
        val userCount: Int = 0
)
