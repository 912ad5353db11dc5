/*
 * Shows a bottom-sheet dialog that asks the user to rate a meeting from five stars, optionally
 * pick the problems they had, leave a comment and say whether they may be contacted. Every user
 * action is sent to the shared RateExperienceViewModel as an ActionRequest, and the dialog reacts
 * only to the ActionResponse values it observes, each routed to one on... handler. onCreateDialog
 * registers that observer and sends Init, and onInit then binds the views inflated by onCreateView
 * and wires the stars, the issue buttons built at layout time, the comment box and the contact
 * choice. Submit, cancel and error close the dialog and report to an optional
 * OnRateExperienceListener.
 */
package com.adobe.connect.android.mobile.view.meeting.dialog.experience

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.addDialog
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting
import com.adobe.spectrum.spectrumactionbutton.SpectrumActionButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class RateExperienceDialog : BottomSheetDialogFragment() {

    private lateinit var rootView: View
    private lateinit var submitView: SpectrumActionButton
    private lateinit var cancelView: SpectrumActionButton
    private lateinit var rateUsOnPlayStore: SpectrumActionButton
    private lateinit var commentView: AppCompatEditText
    private lateinit var whatWentWrong: TextView
    private lateinit var dialog_input_hint: TextView
    private lateinit var canWeContact: TextView
    private lateinit var canWeContactYes: SpectrumActionButton
    private lateinit var canWeContactNo: SpectrumActionButton
    private lateinit var noVideoButton: SpectrumActionButton
    private lateinit var noAudioButton: SpectrumActionButton
    private lateinit var noisyAudioButton: SpectrumActionButton
    private lateinit var choppyVideoButton: SpectrumActionButton
    private lateinit var syncIssueButton: SpectrumActionButton
    private lateinit var connectionMicCameraButton: SpectrumActionButton
    private lateinit var otherIssueButton: SpectrumActionButton
    private lateinit var optionsForWhatWentWrongLayout: ConstraintLayout
    private lateinit var feedBackBoardOptionsTopViewLayout: LinearLayout
    private lateinit var feedbacKNestedLayout: LinearLayout
    /**
     * Chosen in onAttach, and may be replaced later through setOnRateExperienceListener. It stays
     * null when no caller implements the interface, so every call on it uses ?. and is skipped in
     * that case.
     */
    private var listener: OnRateExperienceListener? = null

    /**
     * Scoped to the host activity rather than this fragment, so the view model and its stringList,
     * canWeContactHost and rating state outlive the dialog and are shared with anything else in
     * the same activity.
     */
    private val viewModel by activityViewModels<RateExperienceViewModel>()
    lateinit var rateExperienceBottomSheetDialog: BottomSheetDialog

    /**
     * Assigned in onViewCreated from the sheet's parent container and then tuned there.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Filled in onInit in the same order as ratingViewIds. onRate relies on that order, because a
     * star's position in this list is compared with the rating's ordinal.
     */
    private val ratingViews = mutableListOf<View>()
    /**
     * Star ids from worst to best. Each position is also turned into a Rating through
     * Rating.fromId(index), so changing this order changes which rating each star reports.
     */
    private val ratingViewIds = arrayOf(
        R.id.rate_experience_bad,
        R.id.rate_experience_poor,
        R.id.rate_experience_okay,
        R.id.rate_experience_good,
        R.id.rate_experience_great
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements the interface takes precedence over the host activity
        // (the attach context). If neither implements it, the listener stays null and results are
        // only logged.
        listener = when {
            parentFragment is OnRateExperienceListener -> parentFragment as OnRateExperienceListener
            context is OnRateExperienceListener -> context
            else -> {
                Timber.i("Caller is not implementing OnRateExperienceSubmitListener")
                null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_rating_screen, container, false)

        return rootView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast assumes the superclass always returns a BottomSheetDialog here. ADJUST_RESIZE
        // makes the window shrink when the keyboard opens, so the comment box and buttons remain
        // reachable.
        rateExperienceBottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        rateExperienceBottomSheetDialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        // The observer is tied to this fragment's lifecycle. The when is forced to be exhaustive,
        // so adding a new ActionResponse subtype breaks the build until it gets a handler here.
        viewModel.response.observe(this) { response ->
            when (response) {
                is ActionResponse.Init -> onInit()
                is ActionResponse.Cancel -> onCancel()
                is ActionResponse.Rate -> onRate(response)
                is ActionResponse.Comment -> onComment(response)
                is ActionResponse.Submit -> onSubmit(response)
                is ActionResponse.Error -> onError(response)
                is ActionResponse.ProblemFaced -> onProblemFaced(response)
            }.exhaustive
        }
        // Init leads to onInit, which reads rootView. The Init response must therefore be handled
        // only after onCreateView has assigned it, otherwise the lateinit access throws.
        viewModel.request(ActionRequest.Init)
        return rateExperienceBottomSheetDialog

    }

    /**
     * Compares only the screen-size bits of screenLayout. LARGE and XLARGE count as tablet, while
     * SMALL and NORMAL count as phone.
     */
    fun isTablet(context: Context): Boolean {
        // If the screen size is large or larger, consider it a tablet
        return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Index-aligned with issueLabels in onInit: the button built at position i reports issues[i].
     * Both arrays must keep the same order and the same length of seven.
     */
    val issues = arrayOf(
        BasicUserFacedIssues.NOVIDEO ,
        BasicUserFacedIssues.NOAUDIO,
        BasicUserFacedIssues.NOISYAUDIO,
        BasicUserFacedIssues.CHOPPYVIDEO,
        BasicUserFacedIssues.COULDNOTCONNECTAUDIOORVIDEO,
        BasicUserFacedIssues.AUDIOVIDEONOTINSYNC,
        BasicUserFacedIssues.OTHERS
    )

    /**
     * Keeps viewModel.stringList in step with the button's selected state. A selected button turns
     * its text white and adds its label. Deselecting removes the label, if it is present, and
     * turns the text back to black. The contains check keeps a missing label from being touched,
     * and a double add is avoided only because each press flips the state.
     */
    private fun onButtonClick(button: Button, issue: String) {
        // Toggle the selected state
        button.isSelected = !button.isSelected
        Timber.i("onButtonClick issue $issue and button is ${button.text} isSelected ${button.isSelected}")
        if (button.isSelected) {
            button.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.general_color_white
                )
            )

            viewModel.stringList.add(issue.toString())
        } else {
            if(viewModel.stringList.contains(issue.toString())) {
                viewModel.stringList.remove(issue.toString())
            }
            button.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.general_color_black1
                )
            )
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // The fragment's view sits inside the sheet container, so the behavior is taken from the
        // parent. This cast fails if the view is not attached to a parent view yet.
        bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)

        // Set the peek height manually
        bottomSheetBehavior.peekHeight = resources.displayMetrics.heightPixels;

        // Disable hideable mode
        bottomSheetBehavior.isHideable = false
    }

    fun setOnRateExperienceListener(listener: OnRateExperienceListener?) {
        this.listener = listener
    }


    /**
     * Binds every view and wires all input. It runs once per Init response, and repeated runs
     * would add listeners and issue buttons again. ratingViews is cleared before refilling, but
     * the issue buttons are not removed.
     */
    private fun onInit() {
        val context = rootView.context
        submitView = rootView.findViewById(R.id.dialog_submit_form)
        submitView.setOnClickListener {
            viewModel.request(ActionRequest.Submit)
        }
        feedBackBoardOptionsTopViewLayout = rootView.findViewById(R.id.feedBackBoardOptionsTopViewLayout)
        feedbacKNestedLayout = rootView.findViewById(R.id.feedbackboardnestedlayout)

        cancelView = rootView.findViewById(R.id.dialog_cancel_form)
        // Cancel does not dismiss the dialog directly. It asks the view model, and dismissal
        // happens in onCancel when the Cancel response comes back.
        cancelView.setOnClickListener {
            viewModel.request(ActionRequest.Cancel)
        }
        rateUsOnPlayStore = rootView.findViewById(R.id.rate_us_on_playstore)
        whatWentWrong = rootView.findViewById(R.id.what_went_wrong)
        dialog_input_hint = rootView.findViewById(R.id.dialog_input_hint)
        canWeContact = rootView.findViewById(R.id.canWeContact)
        commentView = rootView.findViewById(R.id.dialog_input)
        // Lets a long comment scroll inside the field. This works together with the touch listener
        // below, which keeps the sheet from taking over the drag.
        commentView.setMovementMethod(ScrollingMovementMethod())
        commentView.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit sends the full current text to the view model, with null mapped to
            // String.EMPTY. The font switches to italic when the field is empty and to regular
            // once text exists, matching the hint's italic style.
            override fun afterTextChanged(s: Editable?) {
                Timber.i("onText Changed in Comment Section ${s}")
                viewModel.request(ActionRequest.Comment(s?.toString() ?: String.EMPTY))
                val typeface: Typeface? = if (s != null && s.isNotEmpty()) {
                    resources.getFont(R.font.adobe_clean_regular)
                } else {
                    resources.getFont(R.font.adobe_clean_italic)
                }
                commentView.setTypeface(typeface)
            }
        })

        // While the field has focus, the parent is asked not to intercept touches, so vertical
        // drags scroll the text instead of the bottom sheet. A generic-motion ACTION_SCROLL gives
        // interception back and consumes the event. Every other case returns false, so the
        // EditText still handles the event normally.
        commentView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (commentView.hasFocus()) {
                    if (v != null) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    when (event?.action?.and(MotionEvent.ACTION_MASK)) {
                        MotionEvent.ACTION_SCROLL -> {
                            if (v != null) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            };
                            return true;
                        }
                    }
                }

                return false
            }
        });

        canWeContactYes = rootView.findViewById(R.id.contact_host_yes)
        canWeContactNo = rootView.findViewById(R.id.contact_host_no)
        val ratingStarcountainers = rootView.findViewById<View>(R.id.dialog_experience_star_container)

        // End margin of the star container, depending on tablet or phone
        val phoneMarginEnd = if (isTablet(context)) resources.getDimensionPixelSize(
            R.dimen.margin_end_tablet
        ) else resources.getDimensionPixelSize(R.dimen.margin_end_mobile)

        val params = ratingStarcountainers.layoutParams as ConstraintLayout.LayoutParams
        params.marginEnd = phoneMarginEnd
        ratingStarcountainers.layoutParams = params

        val badItemButton = ratingStarcountainers.findViewById<View>(R.id.rate_experience_bad)
        val poorItemButton = ratingStarcountainers.findViewById<View>(R.id.rate_experience_poor)
        val okayItemButton = ratingStarcountainers.findViewById<View>(R.id.rate_experience_okay)
        val goodItemButton = ratingStarcountainers.findViewById<View>(R.id.rate_experience_good)
        val greatItemButton = ratingStarcountainers.findViewById<View>(R.id.rate_experience_great)
        val badStar = badItemButton.findViewById<AppCompatImageButton>(R.id.rating_start)
        val poorStar = poorItemButton.findViewById<AppCompatImageButton>(R.id.rating_start)
        val okayStar = okayItemButton.findViewById<AppCompatImageButton>(R.id.rating_start)
        val goodStar = goodItemButton.findViewById<AppCompatImageButton>(R.id.rating_start)
        val greatStar = greatItemButton.findViewById<AppCompatImageButton>(R.id.rating_start)

        // Converted for the current density. At a density of 2.75, 10dp becomes 27.5, which toInt
        // truncates to 27 px of end margin on each star.
        val spacingInDp = 10f // 10dp spacing
        val spacingInPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            spacingInDp,
            resources.displayMetrics
        )
        // All five stars get the same end margin. The casts assume each star button sits in a
        // LinearLayoutCompat inside its rating item.
        val badLayoutParams =
            badStar.layoutParams as LinearLayoutCompat.LayoutParams
        badLayoutParams.marginEnd = spacingInPixels.toInt()
        badStar.layoutParams = badLayoutParams

        val poorLayoutParams =
            poorStar.layoutParams as LinearLayoutCompat.LayoutParams
        poorLayoutParams.marginEnd = spacingInPixels.toInt()
        poorStar.layoutParams = poorLayoutParams

        val okayLayoutParams =
            okayStar.layoutParams as LinearLayoutCompat.LayoutParams
        okayLayoutParams.marginEnd = spacingInPixels.toInt()
        okayStar.layoutParams = okayLayoutParams

        val goodLayoutParams =
            goodStar.layoutParams as LinearLayoutCompat.LayoutParams
        goodLayoutParams.marginEnd = spacingInPixels.toInt()
        goodStar.layoutParams = goodLayoutParams

        val greatLayoutParams =
            greatStar.layoutParams as LinearLayoutCompat.LayoutParams
        greatLayoutParams.marginEnd = spacingInPixels.toInt()
        greatStar.layoutParams = greatLayoutParams
        // Never read in the code here.
        val descriptionArray = context.resources.getStringArray(R.array.rate_experience_levels)
        ratingViews.clear()
        // Each star item's inner button starts unselected and is tagged with the Rating for its
        // position. The click handler reads that tag back, so the tag and the index stay tied
        // together.
        ratingViewIds.forEachIndexed { index, id ->
            val ratingStar = ratingStarcountainers.findViewById<View>(id)
            ratingViews.add(ratingStar)
            val star = ratingStar.findViewById<AppCompatImageButton>(R.id.rating_start)
            star.isSelected = false
            star.tag = Rating.fromId(index)

            // A star click sends the rating first and then updates visibility and the hint
            // locally, before any response arrives. BAD, POOR and OKAY show the what-went-wrong
            // section, and any other rating hides it.
            star.setOnClickListener {
                viewModel.request(ActionRequest.Rate(it.tag as Rating))
                if(it.tag == Rating.BAD || it.tag == Rating.POOR || it.tag == Rating.OKAY) {
                    showHideTheViewsOnRatingExperience(true)
                }
                else {
                    showHideTheViewsOnRatingExperience(false)
                }
                updateTextHint(it.tag as Rating)
                Timber.i("rate experience ${it.tag}")
            }
        }
        optionsForWhatWentWrongLayout = rootView.findViewById(R.id.options_what_went_wrong)

        val issueLabels  = arrayOf<String>(
            getString(R.string.no_video),
            getString(R.string.no_audio),
            getString(R.string.noisy_audio),
            getString(R.string.choppy_video),
            getString(R.string.not_connect_mic_video),
            getString(R.string.audio_video_not_sync),
            getString(R.string.others)
        )

        // Pixel sizes are density times dp, truncated. At a density of 2.0 this gives margin 10,
        // offset 30, center 4 and buttonHeight 50 px.
        val margin = (5 * resources.displayMetrics.density).toInt()  // Margin in pixels and OffSetBetweenButtons
        val offset = (15 * resources.displayMetrics.density).toInt() // Start And StopOffSet
        val center = (2 * resources.displayMetrics.density).toInt()  // Top and bottom padding
        val buttonHeight = (25 * resources.displayMetrics.density).toInt() // Button height
        // ConstraintSet for dynamic constraints
        val constraintSet = ConstraintSet()
        // The clone copies the constraints of the children the layout already has, so applyTo at
        // the end keeps those and adds the new buttons' constraints.
        constraintSet.clone(optionsForWhatWentWrongLayout)

        // Uses the full system display width, not the container's own width, as the limit for
        // wrapping buttons into rows.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        // Runs after the first layout pass. The listener removes itself at once, because each
        // later layout pass would otherwise add another seven buttons.
        optionsForWhatWentWrongLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                optionsForWhatWentWrongLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                var previousViewId = 0
                var rowStartId = 0
                var rowCumulativeWidth = 0
                // A simple flow layout: each button either continues the current row or starts a
                // new one. previousViewId holds the last placed button and rowStartId holds the
                // button to chain after, where 0 means a new row is needed.
                issueLabels.forEachIndexed{ index, _ ->
                    val button = Button(context).apply {
                        id = View.generateViewId()
                        text = issueLabels[index]
                        isClickable = true
                        isFocusable = true
                        textSize = if(isTablet(context)) 12f else 10f
                        // Both the local toggle (which edits stringList and the text color) and a
                        // ProblemFacedByUser request run on every press, whether selecting or
                        // deselecting.
                        setOnClickListener {
                            onButtonClick( this, issueLabels[index])
                            viewModel.request(ActionRequest.ProblemFacedByUser(issues[index]))
                        }
                        // Add padding to ensure it's in sync with other views
                        setPadding(offset, center, offset, center)  // Set padding for inner content
                        setTextAppearance(R.style.CustomButtonStyle_Feedback);

                        setBackgroundResource(R.drawable.button_feedback_layout)
                        isAllCaps = false

                    }

                    optionsForWhatWentWrongLayout.addView(button)

                    // Measuring with 0, 0 uses UNSPECIFIED for both dimensions, so measuredWidth
                    // is the button's natural width for its text and padding. The view is measured
                    // here before constraints are set.
                    button.measure(0, 0) // Measure the button
                    // The row test adds margin * 2 again and so does the running total. With
                    // margin 10, a 100 px button counts as 120 in the test and adds 140 to the
                    // running total. If the total is 980 and screenWidth is 1080, then 980 + 120 +
                    // 20 = 1120 is more than 1080, so this button starts a new row.
                    val buttonWidth = button.measuredWidth + margin * 2


                    // Check if adding this button exceeds the screen width
                    if (rowStartId == 0 || (rowCumulativeWidth + buttonWidth + margin*2 > screenWidth)) {
                        // If it doesn't fit, start a new row
                        rowCumulativeWidth = 0 // Reset cumulative width for the new row
                        rowStartId =  0
                    }

                    // Constrain the button based on its position in the row
                    if (rowStartId == 0) {
                        // If it's the first button in a new row, constrain to the left of the container
                        constraintSet.connect(button.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, margin)
                        // A new row below the first hangs from the bottom of previousViewId, the
                        // last button of the row above.
                        if (previousViewId == 0) {
                            // If it's the first row, constrain to the top of the container
                            constraintSet.connect(button.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, margin)
                        }
                        else {
                            // Any button in that row may be the tallest, but only the last one is
                            // used as the anchor. All buttons share buttonHeight, so the rows
                            // still line up.
                            constraintSet.connect(button.id, ConstraintSet.TOP, previousViewId, ConstraintSet.BOTTOM, margin)
                        }

                    } else {
                        // Constrain to the end of the previous button in the same row
                        constraintSet.connect(button.id, ConstraintSet.START, rowStartId, ConstraintSet.END, margin)

                        // Align with the top of the previous button in the same row
                        constraintSet.connect(button.id, ConstraintSet.TOP, previousViewId, ConstraintSet.TOP, 0)
                    }

                    // Update the cumulative width for the row
                    rowCumulativeWidth += buttonWidth + margin*2
                    previousViewId = button.id
                    constraintSet.constrainWidth(button.id, ConstraintSet.WRAP_CONTENT)
                    constraintSet.constrainHeight(button.id, buttonHeight)
                    // From here on, rowStartId is non-zero, so the next button joins this row
                    // unless the width test resets it.
                    rowStartId = previousViewId

                }
                Timber.i("button is $issueLabels")
                constraintSet.applyTo(optionsForWhatWentWrongLayout)

            }
        })

        // For other roles, the contact section gets its initial look: a white rounded panel, a
        // white Yes with dark text and a dark No with white text. For viewers and presenters,
        // showHideTheViewsOnRatingExperience hides this section anyway.
        if (!viewModel.isViewerOrPresenter) {
            val backgroundColor = ContextCompat.getColor(context, R.color.general_color_white)

            setRoundedBackground(feedbacKNestedLayout, backgroundColor, dpToPx(5))

            setRoundedBackground(canWeContactYes, backgroundColor, dpToPx(5))

            val textColor = ContextCompat.getColor(context, R.color.general_color_black1)
            canWeContactYes.setTextColor(textColor)

            val backgroundColorNotContact = ContextCompat.getColor(context, R.color.general_color_black4)
            setRoundedBackground(canWeContactNo, backgroundColorNotContact, dpToPx(5))

            val textColorNo = ContextCompat.getColor(context, R.color.general_color_white)
            canWeContactNo.setTextColor(textColorNo)
        }


        // Yes and No mirror each other. The chosen button turns dark with white text, the other
        // turns grey with dark text, and the panel turns grey. Only a plain "Yes" or "No" string
        // is stored in the view model, and nothing is sent as a request.
        canWeContactYes.setOnClickListener {
            val backgroundColor = ContextCompat.getColor(context, R.color.feedback_grey_background)

            setRoundedBackground(feedbacKNestedLayout, backgroundColor, dpToPx(5))

            setRoundedBackground(canWeContactNo, backgroundColor, dpToPx(5))

            val textColorNo = ContextCompat.getColor(context, R.color.general_color_black1)
            canWeContactNo.setTextColor(textColorNo)

            val backgroundColorYes = ContextCompat.getColor(context, R.color.general_color_black4)
            setRoundedBackground(canWeContactYes, backgroundColorYes, dpToPx(5))

            val textColorYes = ContextCompat.getColor(context, R.color.general_color_white)
            canWeContactYes.setTextColor(textColorYes)

            viewModel.canWeContactHost = "Yes"
        }

        canWeContactNo.setOnClickListener {
            val backgroundColor = ContextCompat.getColor(context, R.color.feedback_grey_background)

            setRoundedBackground(feedbacKNestedLayout, backgroundColor, dpToPx(5))
            setRoundedBackground(canWeContactYes, backgroundColor, dpToPx(5))

            val textColorYes = ContextCompat.getColor(context, R.color.general_color_black1)
            canWeContactYes.setTextColor(textColorYes)

            val backgroundColorNo = ContextCompat.getColor(context, R.color.general_color_black4)
            setRoundedBackground(canWeContactNo, backgroundColorNo, dpToPx(5))

            val textColorNo = ContextCompat.getColor(context, R.color.general_color_white)
            canWeContactNo.setTextColor(textColorNo)
            viewModel.canWeContactHost = "No"
        }
    }

    /**
     * true shows the issue picker and the contact section, except that the contact section stays
     * hidden for viewers and presenters. false hides both. The comment hint and input are made
     * visible in both cases, so any star click reveals the comment box.
     */
    private fun showHideTheViewsOnRatingExperience(showOrHide: Boolean) {
        Timber.i("showHideTheViewsOnRatingExperience ${showOrHide}")
        whatWentWrong.visibility = if(showOrHide)View.VISIBLE else View.GONE
        optionsForWhatWentWrongLayout.visibility = if(showOrHide)View.VISIBLE else View.GONE
        dialog_input_hint.visibility = View.VISIBLE
        commentView.visibility = View.VISIBLE
        if(showOrHide) {
            canWeContact.visibility = View.VISIBLE
            feedBackBoardOptionsTopViewLayout.visibility = View.VISIBLE
            if(viewModel.isViewerOrPresenter) {
                canWeContact.visibility = View.GONE
                feedBackBoardOptionsTopViewLayout.visibility = View.GONE
            }

        }
        else {
            canWeContact.visibility = View.GONE
            feedBackBoardOptionsTopViewLayout.visibility = View.GONE
        }

    }

    /**
     * Each call builds a new GradientDrawable, so views never share one drawable, and any earlier
     * background is replaced.
     */
    private fun setRoundedBackground(view: View, backgroundColor: Int, cornerRadius: Int) {
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius.toFloat()
            setColor(backgroundColor)  // Set background color
        }
        view.background = drawable
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. At a density of 2.75, 5dp gives
     * 13.75 + 0.5 = 14.25, which becomes 14 px.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Fills the stars up to the chosen rating. If the rating's ordinal is 2, stars at indexes 0, 1
     * and 2 are selected and the rest are cleared. Any rating enables submit.
     */
    private fun onRate(result: ActionResponse.Rate) {
        ratingViews.forEachIndexed { index, ratingStar ->
            val star = ratingStar.findViewById<AppCompatImageButton>(R.id.rating_start)
            star.isSelected = index <= result.request.rating.ordinal
        }
        submitView.isEnabled = true
    }

    /**
     * Ratings with value above 3 (such as 4 or 5) get the liked-most hint, and the others get the
     * general hint. context is null-safe here, so a detached fragment leaves the hint null. The
     * italic font is applied only while the field is empty, because typed text keeps the regular
     * font set by the text watcher.
     */
    private fun updateTextHint(rating: Rating) {
        Timber.i("Rating is $rating and ${rating.value()} ${context}")
        if(rating.value() > 3) {

            commentView.hint = context?.getString(R.string.comment_hint_for_liked_most)
        }
        else {
            commentView.hint = context?.getString(R.string.comments_hint)
        }
        val text = commentView.text
        if (text.isNullOrEmpty()) {
            val typeface: Typeface? = resources.getFont(R.font.adobe_clean_italic)
            commentView.setTypeface(typeface)
        }
    }

    private fun onComment(result: ActionResponse.Comment) {
        Timber.i("comment Value ${result.request.comment}")
        // An empty comment leaves submit as it was and never disables it. A non-empty one enables
        // it only if the view model reports a rating has been made.
        if(result.request.comment.length > 0) {
            submitView.isEnabled = viewModel.isRated()
        }
    }

    /**
     * Dismisses first and then reports. updateDismissDialogState runs before onSubmitRating, and
     * both are skipped when there is no listener. The visibility changes after that still apply to
     * this fragment's views, which leaves the play-store button as the only action on screen.
     */
    private fun onSubmit(result: ActionResponse.Submit) {
        // Done with RatingExperience Dialog
        dismiss()
        listener?.updateDismissDialogState()
        listener?.onSubmitRating(result.rating, result.comment, result.problemFaced)
        showHideTheViewsOnRatingExperience(false)
        dialog_input_hint.visibility = View.GONE
        commentView.visibility = View.GONE
        submitView.visibility = View.GONE
        rateUsOnPlayStore.visibility = View.VISIBLE

    }

    /**
     * Same order as submit: dismiss, then the state callback, then the cancel callback.
     */
    private fun onCancel() {
        dismiss()
        listener?.updateDismissDialogState()
        listener?.onCancelRating()
    }

    /**
     * The log uses the failing request's tag. The listener's onError gets no details about the
     * failure.
     */
    private fun onError(response: ActionResponse) {
        dismiss()
        listener?.updateDismissDialogState()
        Timber.w("Called onError for ${response.request.TAG}")
        listener?.onError()
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the callbacks it
     * needs.
     */
    interface OnRateExperienceListener {
        fun onSubmitRating(rating: Rating, comment: String, result: BasicUserFacedIssues) {
        }

        fun updateDismissDialogState() {

        }

        fun onCancelRating() {
        }

        fun onError() {
        }
    }

    /**
     * Runs on every dismissal, including submit, cancel, error and any other way the dialog is
     * closed. Each time, it disconnects the shared in-meeting analytics tracker.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Timber.i("Dialog Dismissed")
        InternalAnalyticsTrackerInsideMeeting.getInstance().disconnect()
    }

    /**
     * Any real issue enables submit, but NA does not. Deselecting an issue never disables submit
     * again.
     */
    private fun onProblemFaced(problemFacedResponse: ActionResponse.ProblemFaced) {
        Timber.i("onProblem Faced ${problemFacedResponse.request.issue}")
        if (problemFacedResponse.request.issue != BasicUserFacedIssues.NA) {
            submitView.isEnabled = true
        }

    }


    companion object {

        /**
         * Stores both strings in the arguments bundle under ARG_PARAM1 and ARG_PARAM2. Nothing in
         * this class reads them back.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            RateExperienceDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }

        /**
         * Both show overloads create a new instance with the same fixed arguments and hand it to
         * the project's addDialog helper for the activity or fragment.
         */
        fun show(activity: AppCompatActivity) {
            activity.addDialog(
                newInstance("2","3")
            )
        }

        fun show(fragment: Fragment) {
            fragment.addDialog(
                newInstance("2","3")
            )
        }

    }
}
