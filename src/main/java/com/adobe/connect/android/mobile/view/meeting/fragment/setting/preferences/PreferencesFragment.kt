/*
 * Shows and edits the user's preferences: sharing usage info, when crash reports are sent, and
 * closed captions (on/off, color style, text size) with a live preview box, plus a learn-more
 * link. Caption settings are read from and written straight to a private SharedPreferences file
 * under fixed keys. Usage-info and crash-report choices go through SettingViewModel, and its
 * meeting-fields LiveData fills those controls back in. Each choice list opens in a fresh
 * BottomSheetDialog whose adapter reports a pick back to the fragment. The fragment then updates
 * the label, the preview and the stored value, and closes the sheet.
 */
package com.adobe.connect.android.mobile.view.meeting.fragment.setting.preferences

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectFragment
import com.adobe.connect.android.mobile.databinding.FragmentPreferencesBinding
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.captions.CaptionColorCodes
import com.adobe.connect.android.mobile.util.captions.CaptionTextSizes
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.getColor
import com.adobe.connect.android.mobile.util.TAG
import com.adobe.connect.android.mobile.util.openLinkInChrome
import com.adobe.connect.android.mobile.util.safeClickListener
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.view.meeting.fragment.setting.SendCrashReportListClickViewInterface
import com.adobe.connect.android.mobile.view.meeting.fragment.setting.SendCrashReportRecyclerAdaptor
import com.adobe.connect.android.mobile.view.meeting.fragment.setting.SettingViewModel
import com.adobe.connect.android.platform.model.MeetingFields
import com.adobe.connect.common.constants.FieldName
import com.adobe.connect.common.data.SendCrashReportItems
import com.adobe.connect.common.util.TimberJ
import com.google.android.material.bottomsheet.BottomSheetDialog

class PreferencesFragment :
    ConnectFragment<FragmentPreferencesBinding>(R.layout.fragment_preferences), SendCrashReportListClickViewInterface {

    companion object {

        /**
         * Share of the screen height used as the crash-report sheet's peek height; on a 2000 px
         * tall display the sheet peeks at 2000 * 60 / 100 = 1200 px.
         */
        private const val BOTTOM_SHEET_PEEK_HEIGHT_IN_PERCENTAGE = 60

        fun newInstance(): PreferencesFragment {
            return PreferencesFragment()
        }
    }

    /**
     * Assigned only when the crash-report sheet is opened, and read by onItemClick to close it;
     * reading it before any sheet was opened would throw, as it is lateinit.
     */
    private lateinit var listsDialog: BottomSheetDialog

    private val settingViewModel: SettingViewModel by viewModels()

    private val PREFS_NAME = "MyPrefs"

    /**
     * Looked up again on every access and null while the fragment has no context; every read then
     * falls back to its default, and every write is skipped through the safe calls.
     */
    private val sharedPreferences: SharedPreferences?
        get() = context?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override val displayName: String
        get() = TAG

    override fun initOrientation() {
        setPortraitOrientation()
    }

    override fun initViewModel() {
        settingViewModel.initFieldRepository()
    }

    override fun initObservers() {
        // Each emission re-applies the stored usage-info and crash-report values to their
        // controls, so the screen follows the repository rather than local state.
        settingViewModel.getMeetingFields().observe(viewLifecycleOwner) { meetingFields ->
            handleMeetingFields(meetingFields)
        }
    }

    /**
     * Index of the current caption color style, handed to the style adapter so the sheet marks it;
     * it is 0 until setCaptionSharedPrefValues resolves the stored colors.
     */
    private var selectedCaptionStylePosition = 0

    /**
     * Same role as the style index, but for the caption text-size list.
     */
    private var selectedCaptionTextSizePosition = 0

    /**
     * setCaptionBoxParameters runs here, before any sheet can be opened, so the two
     * selected-position fields hold the stored values by the time an adapter reads them.
     */
    override fun initLayout() {
        initListenerForSwitchButton()
        initListenerForCrashReport()
        initListenersForCaptions()
        setCaptionBoxParameters()
        initListenerForLearnMore()
        setUIInsets()

        // Cancel leaves the screen through the activity's back handling; preference changes were
        // already saved as they were made.
        binding.cancelText.safeClickListener {
            requireActivity().onBackPressed()
        }
    }

    /**
     * The same Inset instance is applied to both the top and bottom system-bar edges of the scroll
     * view.
     */
    private fun setUIInsets() {
        val insetSetting = Inset()
        binding.aboutScrollView.setOnApplyWindowInsetsListenerForSystemBars(top = insetSetting, bottom = insetSetting)
    }

    private fun setCaptionBoxParameters() {
        setCaptionsToggleState()
        setCaptionSharedPrefValues()
    }

    /**
     * Each value falls back twice: to the small font or black-in-white colors when the key is
     * absent, and to the same default when there is no context at all.
     */
    private fun setCaptionSharedPrefValues() {
        val fontSize = sharedPreferences?.getFloat(
            "closedCaptionSize",
            CaptionTextSizes.CUSTOMIZE_CAPTION_FONT_SMALL.value
        ) ?: CaptionTextSizes.CUSTOMIZE_CAPTION_FONT_SMALL.value
        val textColor = sharedPreferences?.getInt(
            "closedCaptionTextColor",
            CaptionColorCodes.BLACK_IN_WHITE_CAPTION_COLOR_CODE.textColor
        ) ?: CaptionColorCodes.BLACK_IN_WHITE_CAPTION_COLOR_CODE.textColor
        val backColor = sharedPreferences?.getInt(
            "closedCaptionBackgroundColor",
            CaptionColorCodes.BLACK_IN_WHITE_CAPTION_COLOR_CODE.backgroundColor
        ) ?: CaptionColorCodes.BLACK_IN_WHITE_CAPTION_COLOR_CODE.backgroundColor

        // Text and background colors are matched back together to one CaptionColorCodes entry,
        // since a style is identified by the pair; its position and label then drive the UI.
        val captionColorCodes = CaptionColorCodes.fromColors(backColor, textColor)
        val captionTextSizes = CaptionTextSizes.fromCaptionSize(fontSize)

        selectedCaptionStylePosition = captionColorCodes.position
        selectedCaptionTextSizePosition = captionTextSizes.position
        // The preview box is styled from the raw stored values, so it matches exactly what caption
        // rendering would read from the same keys.
        binding.captionTextBox.setTextColor(getColor(textColor))
        binding.captionTextBox.setBackgroundColor(getColor(backColor))
        binding.captionTextBox.setTextSize(fontSize)
        binding.captionStyleInputsId.text = getString(captionColorCodes.displayTextResource)
        binding.captionFontStyleIds.text = getString(captionTextSizes.textSizeResource)
    }

    /**
     * The link is fetched from the view model at click time, not when the screen is built.
     */
    private fun initListenerForLearnMore() {
        binding.learnMoreID.setOnClickListener {
            val learnMoreLink = settingViewModel.getLearnMoreLink()
            learnMoreLink.openLinkInChrome(requireContext())
        }
    }

    /**
     * Captions count as off when the key was never written or the fragment has no context.
     */
    private fun setCaptionsToggleState() {
        val areCaptionsEnabled = sharedPreferences?.getBoolean(
            "closedCaptionEnabled",
            false
        ) ?: false
        if (areCaptionsEnabled) {
            binding.showWhenAvailableCaptionTextYes.text = resources.getString(R.string.yes)
            binding.showWhenAvailableCaptionsToggleButtonSwitchID.isChecked = true
        } else {
            binding.showWhenAvailableCaptionTextYes.text = resources.getString(R.string.no)
            binding.showWhenAvailableCaptionsToggleButtonSwitchID.isChecked = false
        }
    }

    /**
     * The text label and the icon beside it open the same sheet, for both style and size, so
     * either tap target works.
     */
    private fun initListenersForCaptions() {
        binding.captionFontStyleIds.setOnClickListener {
            onCaptionTextSizeBoxAnchorClicked()
        }
        binding.captionStyleIcon.setOnClickListener {
            onCaptionStyleInputsAnchorClicked()
        }
        binding.captionSizeIcon.setOnClickListener {
            onCaptionTextSizeBoxAnchorClicked()
        }
        binding.captionStyleInputsId.setOnClickListener {
            onCaptionStyleInputsAnchorClicked()
        }
        binding.showPreviewCaptionTextButton.setOnClickListener {
            // The button's own text holds the preview state: if it reads "hide", the preview is
            // showing and gets hidden; any other text shows it.
            if(binding.showPreviewCaptionTextButton.text.toString() ==  resources.getString(R.string.hide_preview_captions_text)){
                binding.showPreviewCaptionTextButton.text = resources.getString(R.string.show_preview_captions_text)
                binding.captionTextBox.visibility = View.GONE
            } else{
                binding.showPreviewCaptionTextButton.text = resources.getString(R.string.hide_preview_captions_text)
                binding.captionTextBox.visibility = View.VISIBLE
            }
        }
        initListenerForCaptionAvailabilityButton()
    }

    private fun initListenerForCaptionAvailabilityButton() {
        val toggleSwitch = binding.showWhenAvailableCaptionsToggleButtonSwitchID

        // Every change is persisted immediately with apply(), and the Yes/No label is rewritten to
        // mirror the switch.
        toggleSwitch.setSwitchOnCheckedListener { _, isChecked ->
            if (isChecked) {
                binding.showWhenAvailableCaptionTextYes.text =
                    toggleSwitch.resources.getString(R.string.yes)
                sharedPreferences?.edit()?.putBoolean("closedCaptionEnabled", true)?.apply()
            } else {
                binding.showWhenAvailableCaptionTextYes.text =
                    toggleSwitch.resources.getString(R.string.no)
                sharedPreferences?.edit()?.putBoolean("closedCaptionEnabled", false)?.apply()
            }
        }

        // Tapping the whole row toggles the switch, which then goes through the listener above, so
        // storage and label stay in one code path.
        binding.showWhenAvailableCaptionsToggleButton.setOnClickListener {
            toggleSwitch.toggle()
        }
    }

    /**
     * A new sheet and adapter are built on every click; the adapter gets every CaptionColorCodes
     * entry plus the remembered position to highlight.
     */
    private fun onCaptionStyleInputsAnchorClicked() {
        val styleView: View = View.inflate(context, R.layout.dialog_caption_styles, null)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(styleView)
        val chatTextSizeList = styleView.findViewById<RecyclerView>(R.id.chat_textsize_list)
        val chatTitleText = styleView.findViewById<TextView>(R.id.chat_title_text)
        chatTextSizeList.setHasFixedSize(false)
        chatTextSizeList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val cancelIcon = styleView.findViewById<ImageView>(R.id.cancel_icon)
        cancelIcon.setOnClickListener {
            dialog.dismiss()
        }
        chatTitleText.text = getString(R.string.caption_style_text)
        // A pick applies the style first and only then dismisses the sheet, so the preview is
        // already updated when the sheet closes.
        chatTextSizeList.adapter = CaptionStyleAdapter(
            context,
            CaptionColorCodes.values().toList(),
            selectedCaptionStylePosition
        ) { size: CaptionColorCodes, position ->
            onColorSelected(size, position)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun onCaptionTextSizeBoxAnchorClicked() {
        val captionSizeView: View = View.inflate(context, R.layout.dialog_caption_text, null)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(captionSizeView)
        val chatTextSizeList = captionSizeView.findViewById<RecyclerView>(R.id.chat_textsize_list)
        chatTextSizeList.setHasFixedSize(false)
        chatTextSizeList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val cancelIcon = captionSizeView.findViewById<ImageView>(R.id.caption_size_cancel_icon)
        cancelIcon.setOnClickListener {
            dialog.dismiss()
        }
        chatTextSizeList.adapter =
            CaptionTextSizeAdapter(
                CaptionTextSizes.values().toList(),
                selectedCaptionTextSizePosition
            ) { size: CaptionTextSizes, position ->
                onSizeSelected(size, position)
                dialog.dismiss()
            }
        dialog.show()
    }

    /**
     * Updates the label, the preview size and the stored float, then remembers the position so the
     * next sheet opens with this size marked.
     */
    private fun onSizeSelected(
        selectedSize: CaptionTextSizes,
        position: Int
    ) {
        binding.captionFontStyleIds.text = getString(selectedSize.textSizeResource)
        binding.captionTextBox.setTextSize(selectedSize.value)
        sharedPreferences?.edit()?.putFloat("closedCaptionSize", selectedSize.value)?.apply()
        selectedCaptionTextSizePosition = position
    }

    /**
     * Both colors go into one editor and one apply(), so this write never stores a text color
     * without its matching background.
     */
    private fun onColorSelected(
        selectedSize: CaptionColorCodes,
        position: Int
    ) {
        binding.captionStyleInputsId.text = getString(selectedSize.displayTextResource)
        sharedPreferences?.edit()
            ?.putInt("closedCaptionTextColor", selectedSize.textColor)
            ?.putInt("closedCaptionBackgroundColor", selectedSize.backgroundColor)
            ?.apply()
        binding.captionTextBox.setTextColor(getColor(selectedSize.textColor))
        binding.captionTextBox.setBackgroundColor(getColor(selectedSize.backgroundColor))
        selectedCaptionStylePosition = position
    }

    /**
     * Usage info is stored as the strings "true"/"false", which handleMeetingFields later turns
     * back into a Boolean with toBoolean.
     */
    private fun initListenerForSwitchButton() {
        val toggleSwitch = binding.toggleSwitchID
        val textInputsSwitch = binding.usageInfoYesNoID

        toggleSwitch.setSwitchOnCheckedListener { _, isChecked ->
            if (isChecked) {
                binding.usageInfoYesNoID.text = toggleSwitch.resources.getString(R.string.yes)
                settingViewModel.insertSendUsageInfoField("true")
                // The accessibility description is rebuilt from the Yes/No text just set, so
                // screen readers announce the new state.
                toggleSwitch.contentDescription =
                    requireContext().getString(
                        R.string.content_description_usage_info_toggle,
                        binding.usageInfoYesNoID.text.toString()
                    )
            } else {
                binding.usageInfoYesNoID.text = toggleSwitch.resources.getString(R.string.no)
                settingViewModel.insertSendUsageInfoField(
                    value = "false"
                )
                toggleSwitch.contentDescription =
                    requireContext().getString(
                        R.string.content_description_usage_info_toggle,
                        binding.usageInfoYesNoID.text.toString()
                    )
            }
        }

        // The Yes/No label also acts as a toggle, sending its tap through the switch listener.
        textInputsSwitch.setOnClickListener {
            toggleSwitch.toggle()
        }
    }

    private fun initListenerForCrashReport() {
        binding.sendCrashReportStatusID.setOnClickListener { onCrashReportAnchorClicked() }
        binding.sendCrashReportIcon.setOnClickListener { onCrashReportAnchorClicked() }
    }

    /**
     * Only SEND_USAGE_INFO and SEND_CRASH_REPORT fields are used; other fields, and an empty list,
     * leave the controls unchanged.
     */
    private fun handleMeetingFields(meetingFields: List<MeetingFields>) {

        if (meetingFields.isNotEmpty()) {
            meetingFields.forEach { fields ->
                if (fields.fieldID == FieldName.SEND_USAGE_INFO) {
                    // toBoolean yields true only for "true" in any letter case; any other value,
                    // such as "yes", shows No.
                    val flag = fields.value.toBoolean()
                    val resource = if (flag) R.string.yes else R.string.no
                    binding.usageInfoYesNoID.text = resources.getString(resource)
                    binding.toggleSwitchID.isChecked = flag
                } else if (fields.fieldID == FieldName.SEND_CRASH_REPORT) {
                    // valueOf throws for a name that is not an enum constant; the catch logs it
                    // and leaves both the label and the view model's current value untouched.
                    try {
                        val sendCrashReportItem =
                            SendCrashReportItems.valueOf(fields.value)
                        settingCrashReportTextView(sendCrashReportItem)
                        settingViewModel.settingSendCrashReportValue(sendCrashReportItem)
                    } catch (e: Exception) {
                        TimberJ.e(TAG, "Something went wrong")
                    }
                }
            }
        }
    }

    /**
     * The dialog is stored in listsDialog before it is shown, so onItemClick can close it when the
     * adapter reports a pick.
     */
    private fun onCrashReportAnchorClicked() {
        val crashReportView: View = View.inflate(context, R.layout.dialog_send_crash_report, null)

        val dialog = BottomSheetDialog(requireContext())
        listsDialog = dialog
        dialog.setContentView(crashReportView)

        val sendCrashReportLists = crashReportView
            .findViewById(R.id.sendCrashReportListsRecycler) as RecyclerView
        val cancelIcon = crashReportView.findViewById<ImageView>(R.id.cancel_icon)

        sendCrashReportLists.layoutManager = LinearLayoutManager(dialog.context)

        // The adapter gets the view model's current value to mark, and this fragment as its click
        // receiver.
        val adaptor = SendCrashReportRecyclerAdaptor(settingViewModel.getSendCrashReportValue(), this)
        sendCrashReportLists.adapter = adaptor

        cancelIcon.setOnClickListener {
            dialog.dismiss()
        }

        // Multiplying before dividing keeps integer precision; 1920 * 60 / 100 gives 1152 px,
        // while dividing first would give 1920 * 0 = 0.
        dialog.behavior.peekHeight = resources.displayMetrics.heightPixels * BOTTOM_SHEET_PEEK_HEIGHT_IN_PERCENTAGE / 100

        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Called by the crash-report adapter: shows the choice, saves it through the view model, and
     * closes the open sheet.
     */
    override fun onItemClick(item: SendCrashReportItems) {
        settingCrashReportTextView(item)
        settingViewModel.insertSendCrashReportField(item)
        listsDialog.dismiss()
    }

    private fun settingCrashReportTextView(sendCrashReportItem: SendCrashReportItems) {
        // Maps each SendCrashReportItems entry, NEVER and ALWAYS, to its display string for the
        // status label.
        val sendCrashReportIntStringId = when (sendCrashReportItem) {
            SendCrashReportItems.NEVER -> R.string.send_crash_report_never
            SendCrashReportItems.ALWAYS -> R.string.send_crash_report_always
        }.exhaustive
        binding.sendCrashReportStatusID.text = resources.getString(sendCrashReportIntStringId)
    }
}
