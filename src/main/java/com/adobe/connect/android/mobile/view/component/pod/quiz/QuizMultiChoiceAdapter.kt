/*
 * Shows a quiz question's options as lettered checkbox rows in a RecyclerView and records which
 * option indices the user picked. While clickable, a tap toggles the row through
 * toggleOptionSelection, redraws every row, then reports the position to the optional listener.
 * After setClickable(false) and setCorrectAnswerList, a rebind switches rows to review styling
 * that marks correct choices with a tick and wrong picks with a cross. setClickable only stores
 * the flag, so the caller must trigger a rebind for the change to show.
 */
package com.adobe.connect.android.mobile.view.component.pod.quiz

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.ViewPodQuizMultiAnswerBinding
import com.adobe.spectrum.spectrumcheckbox.SpectrumCheckBox

/**
 * Each string in options becomes one row; answerType decides whether a tap replaces the selection
 * or toggles it; context supplies the letter array.
 */
class QuizMultiChoiceAdapter(
    private val options: List<String>,
    private val answerType: QuizAnswerUiType,
    private val isOverviewMode: Boolean,
    private val context:Context
) : RecyclerView.Adapter<QuizMultiChoiceAdapter.ItemViewHolder>(), IQuizQuestionAdapter {

    private lateinit var binding: ViewPodQuizMultiAnswerBinding
    private var correct: Boolean = false

    override fun isClickable(): Boolean {
        return clickable
    }

    override fun setClickable(isClickable: Boolean) {
        clickable = isClickable
    }

    override fun isCorrect(): Boolean {
        return correct
    }

    override fun setCorrect(isCorrect: Boolean) {
        correct = isCorrect
    }

    private var onItemClickListener: ((Int) -> Unit)? = null
    /**
     * Indices of picked options; after a SINGLE_CHOICE toggle it holds exactly that one index.
     */
    private val selectedPositions = mutableListOf<Int>()
    /**
     * Right-answer indices, read only by the non-clickable branch of bind; setCorrectAnswerList
     * replaces the whole list.
     */
    private var correctOptions = mutableListOf<Int>()
    /**
     * Starts true, so rows accept taps until setClickable(false) is called.
     */
    private var clickable = true
    private val isOverviewModeEnabled:Boolean

    init {
        isOverviewModeEnabled = isOverviewMode
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_pod_quiz_multi_answer, parent, false)
        binding = ViewPodQuizMultiAnswerBinding.bind(itemView)
        binding.setIsOverviewModeEnabled(isOverviewModeEnabled)
        return ItemViewHolder(itemView,answerType)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val option = options[position]
        binding.setIsOverviewModeEnabled(isOverviewModeEnabled)
            holder.bind(option, isOptionSelected(position),isClickable(), isCorrect())
    }

    override fun getItemCount(): Int {
        return options.size
    }

    override fun setCorrectAnswerList(correctOptionsList: List<Int>) {
        correctOptions.clear()
        // The cast keeps the caller's list object itself, so later changes to that list appear on
        // the next bind.
        correctOptions = correctOptionsList as MutableList<Int>
    }

    fun isOptionSelected(position: Int): Boolean {
        return selectedPositions.contains(position)
    }

    inner class ItemViewHolder(itemView: View,answerType: QuizAnswerUiType) : RecyclerView.ViewHolder(itemView) {
        private val optionTextView: AppCompatTextView = itemView.findViewById(R.id.quiz_answer)
        private val radioButton: SpectrumCheckBox = itemView.findViewById(R.id.quiz_answer_select_multi)
        private val itemNumberTextView:AppCompatTextView = itemView.findViewById(R.id.item_number_multi)
        private val greenIcon: AppCompatImageView = itemView.findViewById(R.id.greentickmark_multi_answer)


        /**
         * Chooses between interactive styling and review styling from isClickable, read when the
         * row is bound rather than when the flag changes.
         */
        fun bind(option: String, isSelected: Boolean, isClickable: Boolean,isCorrect:Boolean){
            val alphabetArray = context.resources.getStringArray(R.array.alphabet_array)
            if(isClickable){
                // The letter comes from alphabet_array at the holder's position; past the array's
                // end getOrNull gives an empty string, so only "." is shown.
                itemNumberTextView.text="${alphabetArray.getOrNull(position) ?: ""}."
                optionTextView.text = option
                radioButton.isChecked = isSelected

                // Change background color based on selection
                if (isSelected) {
                    itemView.findViewById<ConstraintLayout>(R.id.box_of_multi_answer).setBackgroundResource(R.drawable.enabled_background) // Highlight selected background
                } else {
                    itemView.findViewById<ConstraintLayout>(R.id.box_of_multi_answer).setBackgroundResource(R.drawable.disabled_item_background) // Default background
                }

                itemView.setOnClickListener {
                    // Read at click time rather than bind time, so the toggled index matches where
                    // the row currently sits.
                    val currentPosition = adapterPosition
                    toggleOptionSelection(currentPosition)
                    onItemClickListener?.invoke(currentPosition)
                }
            }
            else{
                itemNumberTextView.text="${alphabetArray.getOrNull(position) ?: ""}."
                optionTextView.text = option
                itemView.findViewById<ConstraintLayout>(R.id.box_of_multi_answer).isClickable = false
                itemView.findViewById<ConstraintLayout>(R.id.box_of_multi_answer).isEnabled = false
                // Check if the current position is in correctOptions
                val isCorrectOption = correctOptions.contains(position)
                itemView.findViewById<ConstraintLayout>(R.id.box_of_multi_answer).setBackgroundResource(R.drawable.disabled_item_background)
                // Cleared first because rows are recycled, and a reused view may still show a
                // previous row's icon.
                greenIcon.visibility = View.GONE

                // Set visibility of greenIcon
                if (isCorrectOption) {
                    greenIcon.setImageResource(R.drawable.green_tick_icon)
                    greenIcon.visibility = View.VISIBLE
                }

                // Example: with correctOptions [0] and a selection of [2], row 0 shows a tick on
                // the plain background, row 2 gets the incorrect background and a cross, and row 1
                // stays plain with no icon.
                if (isCorrectOption && isSelected) {
                    itemView.findViewById<ConstraintLayout>(R.id.box_of_multi_answer)
                        .setBackgroundResource(R.drawable.enabled_background)
                    greenIcon.setImageResource(R.drawable.green_tick_icon)
                    greenIcon.visibility = View.VISIBLE
                } else if (!isCorrectOption && isSelected) {
                    itemView.findViewById<ConstraintLayout>(R.id.box_of_multi_answer).setBackgroundResource(R.drawable.incorrect_answer_background)
                    greenIcon.setImageResource(R.drawable.cross_sign_icon)
                    greenIcon.visibility = View.VISIBLE
                }
                // Review rows also lock the checkbox and text, so the stored selection cannot
                // change while answers are shown.
                itemView.isClickable = false
                itemView.isEnabled = false
                radioButton.isChecked = isSelected
                radioButton.isEnabled = false
                optionTextView.isEnabled = false
                optionTextView.isClickable = false
            }
        }

    }

    override fun toggleOptionSelection(position: Int) {
        // Example: with [1] selected, tapping 3 gives [3] under SINGLE_CHOICE but [1, 3] under any
        // other type, and tapping 1 again then leaves [3].
        if (answerType == QuizAnswerUiType.SINGLE_CHOICE) {
            // For single selection, clear previous selections and select the new one
            selectedPositions.clear()
            selectedPositions.add(position)
        } else {
            // For multiple selection, toggle the selection state
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position)
            } else {
                selectedPositions.add(position)
            }
        }
        // Every row is rebound, so under single choice the previously picked row loses its
        // highlight too.
        notifyDataSetChanged()
    }

    override fun getSelectedOptions(): List<Int> {
        // Returns the live list rather than a copy, so later toggles change what the caller holds.
        return selectedPositions
    }

    // Set onItemClickListener that can be set from outside
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = listener
    }


    /**
     * Same rule as toggleOptionSelection, but it branches on the type passed in rather than the
     * adapter's own answerType. A non-SINGLE_CHOICE call on an index that is already selected
     * removes it.
     */
    override fun setSelectedPosition(position: Int, answerTypeOfEachQuestion: QuizAnswerUiType) {
        if (answerTypeOfEachQuestion == QuizAnswerUiType.SINGLE_CHOICE) {
            // For single selection, clear previous selections and select the new one
            selectedPositions.clear()
            selectedPositions.add(position)
        } else {
            // For multiple selection, toggle the selection state
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position)
            } else {
                selectedPositions.add(position)
            }
        }
        notifyDataSetChanged()
    }
}
