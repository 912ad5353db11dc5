/*
 * Shows a bottom sheet where the user picks a caption font size and a caption color scheme from
 * two radio groups, with a live preview. On open it reads the saved size and colors from private
 * preferences and maps them to radio ids. It then registers the checked-change listeners and
 * clicks the saved buttons, so those listeners run. Each selection immediately writes the
 * preference, swaps the button to its selected drawable, restores the previous button's drawable
 * and redraws the preview. Submit hands the chosen size and color ids to the activity-scoped
 * caption view model, while cancel and back only dismiss.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.setting

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.databinding.FragmentCustomizeCaptionBottomSheetBinding
import com.adobe.connect.android.mobile.util.captions.CaptionColorCodes
import com.adobe.connect.android.mobile.util.captions.CaptionTextSizes
import com.adobe.connect.android.mobile.view.meeting.viewmodel.closedCaption.ClosedCaptionViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment


/**
 * Argument keys read in onCreate. They hold the same strings as the companion's keys used by
 * newInstance.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Preference file used by every read and write of caption styling in this sheet.
 */
private const val PREFS_NAME = "MyPrefs"

class CustomizeCaptionBottomSheetFragment : BottomSheetDialogFragment() {

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Ids of the last checked button in each group. They are used to give that button back its
     * unselected drawable when the selection moves, and are null before the first check.
     */
    private var prevFontSizeButtonId: Int? =  null
    private var prevFontColorButtonId: Int? =  null
    /**
     * Currently chosen radio ids. They stay -1 until initFontSelectionButtons fills them from
     * preferences, and they are the values sent on submit.
     */
    private var fontTextSizeId: Int = -1
    private var fontColorId: Int = -1
    /**
     * Activity-scoped, so the submitted pair reaches every screen in the activity that shares this
     * view model.
     */
    private val closedCaptionViewModel: ClosedCaptionViewModel by activityViewModels()
    lateinit var binding: FragmentCustomizeCaptionBottomSheetBinding
    lateinit var bottomSheetDialog: BottomSheetDialog
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Returns null while the fragment has no context. Each read then falls back to the small size
     * and black-in-white defaults, and writes are skipped.
     */
    private fun getSharedPreferences(): SharedPreferences?{
        return context?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Copies the two string arguments into fields; when there are no arguments, both stay null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_customize_caption_bottom_sheet,
            container,
            true
        )

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Kept as a field so the dialog is reachable as a BottomSheetDialog. The cast holds
        // because the superclass creates that type.
        bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        return bottomSheetDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflated view's parent is the sheet container that carries the bottom sheet
        // behavior. A peek height equal to the screen height opens the sheet fully, and turning
        // off hiding stops it from being dragged away.
        val bottomSheet = view.parent as View
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.peekHeight = resources.displayMetrics.heightPixels
        bottomSheetBehavior.isHideable = false
        // This order is needed. The saved ids are computed first and the listeners are registered
        // next. Only then are the saved buttons clicked, so the clicks pass through the listeners
        // to set drawables, rewrite preferences and draw the preview.
        initFontSelectionButtons(binding, view)
        initLanguagePickerSpinnerDropDown(binding)
        setOnClickListeners(view)
        view.findViewById<RadioButton>(fontTextSizeId).performClick()
        view.findViewById<RadioButton>(fontColorId).performClick()
    }

    private fun initLanguagePickerSpinnerDropDown(binding: FragmentCustomizeCaptionBottomSheetBinding) {
        // The picker is fixed to its first entry and disabled. The drawable shown before disabling
        // is captured and set back afterwards, so the spinner keeps that look instead of taking a
        // disabled-state drawable.
        binding.customizeCaptionLanguagePicker.setSelection(0)
        var spinnerBackground = binding.customizeCaptionLanguagePicker.background?.current
        binding.customizeCaptionLanguagePicker.isEnabled = false
        binding.customizeCaptionLanguagePicker.background = spinnerBackground
    }

    private fun initFontSelectionButtons(binding: FragmentCustomizeCaptionBottomSheetBinding, view: View) {
        // Checks are cleared before any listener exists, so this fires no callbacks.
        binding.customizeCaptionFontSizeRadioGroup.clearCheck()
        binding.customizeCaptionFontColorRadioGroup.clearCheck()
        // Missing preferences give the small size and black-in-white colors, which map to the
        // small and black-in-white buttons. The literal keys equal the values of the
        // ClosedCaptionUtils constants.
        val fontSize = getSharedPreferences()?.getFloat("closedCaptionSize", CaptionTextSizes.CUSTOMIZE_CAPTION_FONT_SMALL.value)?:CaptionTextSizes.CUSTOMIZE_CAPTION_FONT_SMALL.value
        val fontTextColor = getSharedPreferences()?.getInt("closedCaptionTextColor", CaptionColorCodes.BLACK_IN_WHITE_CAPTION_COLOR_CODE.textColor)?:CaptionColorCodes.BLACK_IN_WHITE_CAPTION_COLOR_CODE.textColor
        val fontBGColor = getSharedPreferences()?.getInt("closedCaptionBackgroundColor", CaptionColorCodes.BLACK_IN_WHITE_CAPTION_COLOR_CODE.backgroundColor)?:CaptionColorCodes.BLACK_IN_WHITE_CAPTION_COLOR_CODE.backgroundColor
        fontTextSizeId = ClosedCaptionUtils.getFontTextSizeIds(fontSize)
        fontColorId = ClosedCaptionUtils.getFontColorIds(fontTextColor, fontBGColor)
    }

    private fun setOnClickListeners(view: View) {
        setFontTextAndBGColourOnClickListeners(binding, view)
        setFontSizeOnClickListeners(binding, view)
        setCustomizeCaptionButtonOnClickListeners(binding)
    }

    private fun setFontSizeOnClickListeners(
        binding: FragmentCustomizeCaptionBottomSheetBinding,
        view: View
    ) {
        // On each change, the previous button gets its plain drawable back if it is now unchecked.
        // The newly checked button then gets its selected drawable, its size is saved and the
        // preview is redrawn. Example: moving from small to large restores the small icon, sets
        // the large selected icon and stores the large size value.
        this.binding.customizeCaptionFontSizeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            val radio: RadioButton = view.findViewById(checkedId)
            prevFontSizeButtonId?.let {
                when(it){
                    R.id.customizeCaptionFontSizeSmall -> {
                        if(this.binding.customizeCaptionFontSizeSmall.isChecked){

                        }else{
                            this.binding.customizeCaptionFontSizeSmall.setBackgroundResource(R.drawable.customize_caption_font_small_icon)
                        }
                    }
                    R.id.customizeCaptionFontSizeMedium -> {
                        if(this.binding.customizeCaptionFontSizeMedium.isChecked){

                        }else{
                            this.binding.customizeCaptionFontSizeMedium.setBackgroundResource(R.drawable.customize_caption_font_medium_icon)
                        }
                    }
                    R.id.customizeCaptionFontSizeLarge -> {
                        if(this.binding.customizeCaptionFontSizeLarge.isChecked){

                        }else{
                            this.binding.customizeCaptionFontSizeLarge.setBackgroundResource(R.drawable.customize_caption_font_large_icon)
                        }
                    }
                }
            }
            // Recorded before the branch below so the next change knows which button to reset.
            prevFontSizeButtonId = radio.id
            when(radio.id){
                R.id.customizeCaptionFontSizeSmall -> {
                    if(radio.isChecked){
                        fontTextSizeId = R.id.customizeCaptionFontSizeSmall
                        binding.customizeCaptionFontSizeSmall.setBackgroundResource(R.drawable.customize_caption_font_small_icon_selected)
                        // apply writes to disk later, but the in-memory preferences already hold
                        // the new value, so the preview read that follows sees it.
                        getSharedPreferences()?.edit()?.putFloat("closedCaptionSize", CaptionTextSizes.CUSTOMIZE_CAPTION_FONT_SMALL.value)?.apply()
                        onPreviewCaptionFontOptionsChanged(binding)
                    }
                }
                R.id.customizeCaptionFontSizeMedium -> {
                    if(radio.isChecked){
                        fontTextSizeId = R.id.customizeCaptionFontSizeMedium
                        this.binding.customizeCaptionFontSizeMedium.setBackgroundResource(R.drawable.customize_caption_font_medium_icon_selected)
                        getSharedPreferences()?.edit()?.putFloat("closedCaptionSize", CaptionTextSizes.CUSTOMIZE_CAPTION_FONT_MEDIUM.value)?.apply()
                        onPreviewCaptionFontOptionsChanged(binding)
                    }
                }
                R.id.customizeCaptionFontSizeLarge -> {
                    if(radio.isChecked){
                        fontTextSizeId = R.id.customizeCaptionFontSizeLarge
                        this.binding.customizeCaptionFontSizeLarge.setBackgroundResource(R.drawable.customize_caption_font_large_icon_selected)
                        getSharedPreferences()?.edit()?.putFloat("closedCaptionSize", CaptionTextSizes.CUSTOMIZE_CAPTION_FONT_LARGE.value)?.apply()
                        onPreviewCaptionFontOptionsChanged(binding)
                    }
                }
            }
        }
    }

    private fun setFontTextAndBGColourOnClickListeners(
        binding: FragmentCustomizeCaptionBottomSheetBinding,
        view: View
    ) {
        // Follows the same pattern as the size group. Here each choice stores a text color and a
        // background color together in one edit, and fontColorId is updated before the preview so
        // the preview looks up the new scheme.
        binding.customizeCaptionFontColorRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            prevFontColorButtonId?.let {
                when (it) {
                    R.id.customizeCaptionColorBlackinWhite -> {
                        if (binding.customizeCaptionColorBlackinWhite.isChecked) {

                        } else {
                            binding.customizeCaptionColorBlackinWhite.setBackgroundResource(R.drawable.customize_caption_color_blacktext_whitebg_icon)
                        }
                    }
                    R.id.customizeCaptionColorWhiteinBlack -> {
                        if (binding.customizeCaptionColorWhiteinBlack.isChecked) {

                        } else {
                            binding.customizeCaptionColorWhiteinBlack.setBackgroundResource(
                                R.drawable.customize_caption_color_whitetext_blackbg_icon
                            )
                        }
                    }
                    R.id.customizeCaptionColorYellowinBlack -> {
                        if (binding.customizeCaptionColorYellowinBlack.isChecked) {

                        } else {
                            binding.customizeCaptionColorYellowinBlack.setBackgroundResource(
                                R.drawable.customize_caption_color_yellowtext_blackbg_icon
                            )
                        }
                    }
                    R.id.customizeCaptionColorSepiainYellow -> {
                        if (binding.customizeCaptionColorSepiainYellow.isChecked) {

                        } else {
                            binding.customizeCaptionColorSepiainYellow.setBackgroundResource(
                                R.drawable.customize_caption_color_sepiatext_yellowbg_icon
                            )
                        }
                    }
                    R.id.customizeCaptionColorYellowinBlue -> {
                        if (binding.customizeCaptionColorYellowinBlue.isChecked) {

                        } else {
                            binding.customizeCaptionColorYellowinBlue.setBackgroundResource(
                                R.drawable.customize_caption_color_yellowtext_bluebg_icon
                            )
                        }
                    }
                }
            }
            val radio: RadioButton = view.findViewById(checkedId)
            prevFontColorButtonId = radio.id
            when (radio.id) {
                R.id.customizeCaptionColorBlackinWhite -> {
                    if (radio.isChecked) {
                        fontColorId = R.id.customizeCaptionColorBlackinWhite
                        getSharedPreferences()?.edit()?.putInt("closedCaptionTextColor", CaptionColorCodes.BLACK_IN_WHITE_CAPTION_COLOR_CODE.textColor)?.putInt("closedCaptionBackgroundColor", CaptionColorCodes.BLACK_IN_WHITE_CAPTION_COLOR_CODE.backgroundColor)?.apply()
                        binding.customizeCaptionColorBlackinWhite.setBackgroundResource(
                            R.drawable.customize_caption_color_blacktext_whitebg_icon_selected
                        )
                        onPreviewCaptionFontOptionsChanged(binding)
                    }

                }
                R.id.customizeCaptionColorWhiteinBlack -> {
                    if (radio.isChecked) {
                        fontColorId = R.id.customizeCaptionColorWhiteinBlack
                        getSharedPreferences()?.edit()?.putInt("closedCaptionTextColor", CaptionColorCodes.WHITE_IN_BLACK_CAPTION_COLOR_CODE.textColor)?.putInt("closedCaptionBackgroundColor", CaptionColorCodes.WHITE_IN_BLACK_CAPTION_COLOR_CODE.backgroundColor)?.apply()
                        binding.customizeCaptionColorWhiteinBlack.setBackgroundResource(
                            R.drawable.customize_caption_color_whitetext_blackbg_icon_selected
                        )
                        onPreviewCaptionFontOptionsChanged(binding)
                    }

                }
                R.id.customizeCaptionColorYellowinBlack -> {
                    if (radio.isChecked) {
                        fontColorId = R.id.customizeCaptionColorYellowinBlack
                        getSharedPreferences()?.edit()?.putInt("closedCaptionTextColor", CaptionColorCodes.YELLOW_IN_BLACK_CAPTION_COLOR_CODE.textColor)?.putInt("closedCaptionBackgroundColor", CaptionColorCodes.YELLOW_IN_BLACK_CAPTION_COLOR_CODE.backgroundColor)?.apply()
                        binding.customizeCaptionColorYellowinBlack.setBackgroundResource(
                            R.drawable.customize_caption_color_yellowtext_blackbg_icon_selected
                        )
                        onPreviewCaptionFontOptionsChanged(binding)
                    }

                }
                R.id.customizeCaptionColorSepiainYellow -> {
                    if (radio.isChecked) {
                        fontColorId = R.id.customizeCaptionColorSepiainYellow
                        getSharedPreferences()?.edit()?.putInt("closedCaptionTextColor", CaptionColorCodes.SEPIA_IN_YELLOW_CAPTION_COLOR_CODE.textColor)?.putInt("closedCaptionBackgroundColor", CaptionColorCodes.SEPIA_IN_YELLOW_CAPTION_COLOR_CODE.backgroundColor)?.apply()
                        binding.customizeCaptionColorSepiainYellow.setBackgroundResource(
                            R.drawable.customize_caption_color_sepiatext_yellowbg_icon_selected
                        )
                        onPreviewCaptionFontOptionsChanged(binding)
                    }

                }
                R.id.customizeCaptionColorYellowinBlue -> {
                    if (radio.isChecked) {
                        fontColorId = R.id.customizeCaptionColorYellowinBlue
                        getSharedPreferences()?.edit()?.putInt("closedCaptionTextColor", CaptionColorCodes.YELLOW_IN_BLUE_CAPTION_COLOR_CODE.textColor)?.putInt("closedCaptionBackgroundColor", CaptionColorCodes.YELLOW_IN_BLUE_CAPTION_COLOR_CODE.backgroundColor)?.apply()
                        binding.customizeCaptionColorYellowinBlue.setBackgroundResource(
                            R.drawable.customize_caption_color_yellowtext_bluebg_icon_selected
                        )
                        onPreviewCaptionFontOptionsChanged(binding)
                    }

                }
            }
        }
    }

    private fun setCustomizeCaptionButtonOnClickListeners(binding: FragmentCustomizeCaptionBottomSheetBinding) {
        // Cancel and the title back button only close the sheet. Every selection was already
        // written to preferences, so dismissing does not undo it.
        binding.customizeCaptionCancelButton.setOnClickListener {
            dismiss()
        }

        binding.customizeCaptionSubmitButton.setOnClickListener {
            // Sends the radio ids, not the size or color values, as a (size id, color id) pair.
            closedCaptionViewModel.submitCaptionFontSettings(Pair(fontTextSizeId, fontColorId))
            dismiss()
        }

        binding.customizeCaptionTitleBackButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The size comes from preferences. The colors come from the view model's mapping of
     * fontColorId to a text and background color pair, and an unmapped id falls back to white text
     * on black.
     */
    private fun onPreviewCaptionFontOptionsChanged(binding: FragmentCustomizeCaptionBottomSheetBinding) {
        val fontSize = getSharedPreferences()?.getFloat("closedCaptionSize", CaptionTextSizes.CUSTOMIZE_CAPTION_FONT_SMALL.value)?:CaptionTextSizes.CUSTOMIZE_CAPTION_FONT_SMALL.value
        binding.customizeCaptionPreview.textSize = fontSize

        binding.customizeCaptionPreview.setTextColor(
            binding.customizeCaptionPreview.context.getColor(
                closedCaptionViewModel.buttonFontColorMapping[fontColorId]?.first?.textColor?:ClosedCaptionViewModel.CUSTOMIZE_CAPTION_FONT_TEXT_COLOR.CUSTOMIZE_CAPTION_FONT_TEXT_WHITE.textColor
            )
        )

        binding.customizeCaptionPreview.setBackgroundColor(
            binding.customizeCaptionPreview.context.getColor(
                closedCaptionViewModel.buttonFontColorMapping[fontColorId]?.second?.textBGColor?:ClosedCaptionViewModel.CUSTOMIZE_CAPTION_FONT_TEXT_BG_COLOR.CUSTOMIZE_CAPTION_TEXT_BG_BLACK.textBGColor
            )
        )
    }

    companion object {

        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Builds the sheet with two string arguments stored under the keys that onCreate reads
         * back.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CustomizeCaptionBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
