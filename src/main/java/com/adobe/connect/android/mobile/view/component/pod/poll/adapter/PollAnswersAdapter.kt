package com.adobe.connect.android.mobile.view.component.pod.poll.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.findViewHolder
import com.adobe.connect.android.mobile.util.nop
import com.adobe.connect.android.mobile.view.component.pod.poll.PollPodViewModel
import com.adobe.connect.android.mobile.view.component.pod.poll.adapter.viewholder.FreeTextViewHolder
import com.adobe.connect.android.mobile.view.component.pod.poll.adapter.viewholder.MultiChoiceViewHolder
import com.adobe.connect.android.mobile.view.component.pod.poll.adapter.viewholder.SingleChoiceViewHolder
import com.adobe.connect.android.mobile.view.component.pod.poll.adapter.viewholder.data.BindData
import com.adobe.connect.android.mobile.view.component.pod.poll.adapter.viewholder.data.BindType
import com.adobe.connect.common.data.contract.poll.AnswerInputType
import com.adobe.connect.common.data.contract.poll.IPollObject
import com.adobe.connect.common.data.contract.poll.IVote
import com.adobe.connect.common.data.contract.poll.IVoteResult
import com.adobe.connect.common.data.contract.poll.PollState

class PollAnswersAdapter(
    private val recycler: RecyclerView,
    private val viewModel: PollPodViewModel,
    private var poll: IPollObject,
    private var isOverviewModeSupported: Boolean
) : RecyclerView.Adapter<PollAnswersAdapter.BasePollViewHolder>(), OnEntryClickListener {

    private val currentLayoutID: String
        get() = viewModel.getCurrentLayoutID()

    /**
     * Fixed at construction; later changes to the overview setting do not reach holders already
     * created.
     */
    private val isOverviewModeEnabled: Boolean = isOverviewModeSupported
    private val selectedEntries: MutableSet<Int> = viewModel.getSelection()

    /**
     * Holds answer indices as strings for choice polls, so they are parsed back with toInt when
     * selection is rebuilt.
     */
    private var myAnswers: List<String> = viewModel.getMyAnswers()
    private var results: List<IVoteResult> = viewModel.getVotesResults()

    private var currentInputType: AnswerInputType = viewModel.getInputType()
    private var currentPodId = viewModel.selectedPod?.id ?: -1

    var personalTextVoteClickListener: OnEntryClickListener? = null

    override fun onBindViewHolder(holder: BasePollViewHolder, position: Int) {
        holder.bindData(resolveBindData(position))
        holder.bindClick(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePollViewHolder {
        // The view type is a BindType ordinal, so reordering the BindType entries stays consistent
        // with getItemViewType.
        return viewHolder(BindType.values()[viewType], parent)
    }

    override fun getItemViewType(position: Int): Int {
        return when (currentInputType) {
            AnswerInputType.MULTI_CHOICE -> BindType.MULTI_CHOICE
            AnswerInputType.FREE_TEXT -> BindType.FREE_TEXT
            // The last single-choice row is the extra "no vote" row added by resolveAdapterSize;
            // with 3 answers, positions 0 to 2 are answers and 3 is "no vote".
            AnswerInputType.SINGLE_CHOICE ->
                if (position == itemCount - 1) {
                    BindType.SINGLE_CHOICE_NO_VOTE
                } else {
                    BindType.SINGLE_CHOICE_VOTE
                }
            else -> {
                // Only the three handled input types can produce rows, since resolveAdapterSize
                // returns 0 for any other.
                throw IllegalStateException(
                    "Unsupported item type $currentInputType at $position."
                )
            }
        }.ordinal
    }

    override fun getItemCount(): Int {
        return resolveAdapterSize()
    }

    override fun onEntryClick(view: View, data: BindData, position: Int) {
        when (currentInputType) {
            AnswerInputType.MULTI_CHOICE -> onMultiChoiceEntry(position)
            AnswerInputType.FREE_TEXT -> onTextChoiceEntry(view, data, position)
            AnswerInputType.SINGLE_CHOICE -> onSingleChoiceEntry(data, position)
            else -> {
            }
        }
    }

    fun update(poll: IPollObject) {
        this.poll = poll
        this.myAnswers = viewModel.getMyAnswers()
        this.results = viewModel.getVotesResults()
        this.currentInputType = viewModel.getInputType()

        val isEditMode = viewModel.getPollState() == PollState.EDIT
        val isResetBySignal = poll.allVotes.isEmpty()

        // A different pod rebuilds selection from this client's answers. On the same pod, an empty
        // vote list or edit mode clears it. Throws if no pod is selected.
        if (currentPodId != viewModel.selectedPod!!.id) {
            this.currentPodId = viewModel.selectedPod!!.id
            reconstructSelectionState()
        } else if (isResetBySignal || isEditMode) {
            selectedEntries.clear()
        } else {
            reconstructSelectionState()
        }

        notifyDataSetChanged()
    }

    private fun reconstructSelectionState() {
        selectedEntries.clear()
        // Free-text answers are not answer indices, so they never enter the selection.
        if (currentInputType != AnswerInputType.FREE_TEXT) {
            // A non-numeric answer string throws NumberFormatException here.
            myAnswers.forEach { selectedEntries.add(it.toInt()) }
        }
    }

    private fun viewHolder(type: BindType, parent: ViewGroup): BasePollViewHolder {
        return when (type) {
            BindType.SINGLE_CHOICE_VOTE, BindType.SINGLE_CHOICE_NO_VOTE ->
                SingleChoiceViewHolder(parent, isOverviewModeEnabled)

            BindType.MULTI_CHOICE ->
                MultiChoiceViewHolder(parent, isOverviewModeEnabled)

            BindType.FREE_TEXT ->
                FreeTextViewHolder(parent, isOverviewModeEnabled)
        }
    }

    private fun resolveAdapterSize(): Int = when (currentInputType) {
        AnswerInputType.MULTI_CHOICE -> poll.answers.size
        AnswerInputType.FREE_TEXT -> when {
            poll.settings.showResults() -> poll.allVotes.size
            // Without shown results, only one row is listed, bound to the first vote.
            poll.allVotes.size > 0 -> 1
            else -> 0
        }

        AnswerInputType.SINGLE_CHOICE -> 1 + poll.answers.size
        else -> 0
    }

    private fun resolveBindData(at: Int): BindData {
        val type = BindType.values()[getItemViewType(at)]
        val (label, selected) = when (type) {
            BindType.SINGLE_CHOICE_VOTE ->
                poll.answers[at] to selectedEntries.contains(at)

            BindType.SINGLE_CHOICE_NO_VOTE ->
                String.EMPTY to selectedEntries.isEmpty()

            BindType.MULTI_CHOICE ->
                poll.answers[at] to selectedEntries.contains(at)

            BindType.FREE_TEXT -> {
                (poll.allVotes[at] as IVote).answer[0] to
                    (viewModel.isMyVote(poll.allVotes[at] as IVote))
            }
        }

        // A poll in a breakout room is only usable from the layout of that same room.
        val isPollAvailableForClient = viewModel.selectedPod!!.breakoutRoom == null ||
            viewModel.selectedPod!!.breakoutRoom == currentLayoutID
        val isPollEnabled = poll.settings.pollState == PollState.OPEN && isPollAvailableForClient

        // Rows beyond the result list, such as the "no vote" row, get no result.
        val voteResult: IVoteResult? =
            if (at < results.size) {
                results[at]
            } else {
                null
            }

        return BindData(
            at,
            poll.settings.answerType,
            poll.settings.resultType,
            type,
            label,
            isPollEnabled,
            selected,
            poll.settings.showResults(),
            voteResult,
            poll.allVotes.size
        )
    }

    private fun onSingleChoiceEntry(data: BindData, position: Int) {
        // Tapping the already checked row changes nothing and sends nothing.
        if (selectedEntries.contains(position)) {
            return
        }
        if (selectedEntries.isNotEmpty()) {
            val previouslySelected = selectedEntries.first()
            // Unchecks the old row directly. A holder that is not found is left alone and picks up
            // the cleared selection when it is next bound.
            selectedEntries.clear()
            (recycler.findViewHolder(previouslySelected) as? BasePollViewHolder)
                ?.selectEntry(false)

            when (data.type) {
                BindType.SINGLE_CHOICE_VOTE -> {
                    selectedEntries.add(position)
                    viewModel.postAnswer(position)
                }

                // Choosing "no vote" withdraws the earlier answer and leaves the selection empty.
                BindType.SINGLE_CHOICE_NO_VOTE ->
                    viewModel.deleteAnswer(previouslySelected)

                else -> {
                    this.nop()
                }
            }
        } else if (data.type == BindType.SINGLE_CHOICE_VOTE) {
            (recycler.findViewHolder(itemCount - 1) as? BasePollViewHolder)
                ?.selectEntry(false)

            selectedEntries.add(position)
            viewModel.postAnswer(position)
        }
    }

    private fun onMultiChoiceEntry(position: Int) {
        if (selectedEntries.contains(position)) {
            selectedEntries.remove(position)
            // Multi-choice taps toggle, so every change sends either one post or one delete.
            viewModel.deleteAnswer(position, true)
        } else {
            selectedEntries.add(position)
            viewModel.postAnswer(position)
        }
    }

    private fun onTextChoiceEntry(view: View, data: BindData, position: Int) {
        // Only this client's own free-text vote is forwarded; other votes ignore taps.
        if (!data.myVote) {
            return
        }
        personalTextVoteClickListener?.onEntryClick(view, data, position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    abstract class BasePollViewHolder(
        private val layoutResId: Int,
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
    ), View.OnClickListener {

        lateinit var data: BindData
        private var onEntryClick: OnEntryClickListener? = null

        open fun bindData(data: BindData) {
            this.data = data
        }

        open fun bindClick(onEntryClick: OnEntryClickListener) {
            this.onEntryClick = onEntryClick
        }

        override fun onClick(v: View?) {
            // Throws if tapped before bindData sets data. bindingAdapterPosition is NO_POSITION
            // (-1) while the row is being removed.
            onEntryClick?.onEntryClick(itemView, data, bindingAdapterPosition)
        }

        /**
         * No-op by default; subclasses with a checkable control override it.
         */
        open fun selectEntry(isChecked: Boolean) {
        }
    }
}
