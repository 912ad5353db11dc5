/*
 * Connects a closed-caption model from ModelFactory to the meeting UI through LiveData fields.
 * Creating the view model registers listeners on the model and then connects it. The model's
 * callbacks update local flags for auto captions, broadcast state and breakout rooms, and then
 * call displayClosedCaptionToggle. That method publishes whether the toggle is enabled and pushes
 * a visible state back into the model, which answers through onClosedCaptionVisibilityChanged to
 * show or hide the box and start or stop captioning. Incoming captions are joined into one string
 * while the box is visible, and a main-looper timer marks the box inactive 5 seconds after the
 * last activity.
 */
package com.adobe.connect.android.mobile.view.meeting.viewmodel.closedCaption

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectViewModel
import com.adobe.connect.android.mobile.util.set
import com.adobe.connect.android.mobile.util.setOrPost
import com.adobe.connect.android.mobile.util.captions.CaptionColorCodes
import com.adobe.connect.android.mobile.util.captions.CaptionTextSizes
import com.adobe.connect.android.mobile.view.meeting.fragment.setting.ClosedCaptionUtils
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.IClosedCaptionModel
import com.adobe.connect.common.closedCaption.ClosedCaptionObject
import com.adobe.connect.common.util.TimberJ

class ClosedCaptionViewModel : ConnectViewModel() {
    private val TAG = javaClass.simpleName

    /**
     * Set by the auto-captions init and change callbacks; triggerCCVisibility and
     * displayClosedCaptionToggle act only while it is true.
     */
    private var isAutoCaptionsEnabled = false
    /**
     * Lets onMovedToBreakoutRoom tell a real return from a room apart from a false report while
     * not in one.
     */
    private var isMovedToBreakoutRoom = false
    /**
     * Hold blocks only host notifications, while commute (next field) blocks both notifications
     * and captions.
     */
    private var isPlacedOnHold: Boolean = false
    private var isOnCommute: Boolean = false

    /**
     * Assigned only when readyToInit() succeeds; if it did not, any method that reads this throws,
     * except placeOnCommute and backFromCommute, which check isInitialized first.
     */
    private lateinit var closedCaptionModel: IClosedCaptionModel
    private var lastCaptionId: Int = -1

    private val _closedCaptionString = MutableLiveData<String>()
    val closedCaptionString: LiveData<String> get() = _closedCaptionString

    /**
     * Holds View.VISIBLE or View.INVISIBLE, and setCaptionsInTextBox updates the text only while
     * it is VISIBLE.
     */
    private val _closedCaptionVisible = MutableLiveData<Int>()
    val closedCaptionVisible: LiveData<Int> get() = _closedCaptionVisible

    /**
     * Starts disabled with HIDE_GROUP, so the toggle group stays hidden until
     * displayClosedCaptionToggle computes a real state.
     */
    private val _closedCaptionToggleEnabled  = MutableLiveData<Pair<Boolean, CLOSED_CAPTION_GROUP_DISABLE_OPTION>>(Pair(false, CLOSED_CAPTION_GROUP_DISABLE_OPTION.HIDE_GROUP))
    val closedCaptionToggleEnabled: LiveData<Pair<Boolean, CLOSED_CAPTION_GROUP_DISABLE_OPTION>> get() = _closedCaptionToggleEnabled

    /**
     * True means active here: activateCaptionBox and incoming captions post true, and the timeout
     * task posts false.
     */
    private val _closedCaptionInactive = MutableLiveData<Boolean>()
    val closedCaptionInactive: LiveData<Boolean> get() = _closedCaptionInactive

    private val _closedCaptionXY = MutableLiveData<Pair<Int, Int>>()
    val closedCaptionXY: LiveData<Pair<Int, Int>> get() = _closedCaptionXY

    /**
     * Receives the model's previous visible state on each visibility change, so the UI can store
     * it.
     */
    private val _closedCaptionUpdateToSharedPref = MutableLiveData<Boolean>()
    val closedCaptionUpdateToSharedPref: LiveData<Boolean> get() = _closedCaptionUpdateToSharedPref

    /**
     * Holds a pair of button ids, size first and color second, with a default of medium, white
     * text on black.
     */
    private val _mainCaptionFontOptions = MutableLiveData<Pair<Int, Int>>(Pair(R.id.customizeCaptionFontSizeMedium, R.id.customizeCaptionColorWhiteinBlack))
    val mainCaptionFontOptions: LiveData<Pair<Int, Int>> get() = _mainCaptionFontOptions

    /**
     * Replaced by reference with each list the model delivers, and cleared on every visibility
     * change and in onCleared.
     */
    private var captionMessagesList = ArrayList<ClosedCaptionObject>()

    val buttonFontSizeMapping: HashMap<Int, CUSTOMIZE_CAPTION_FONT_SIZE> = hashMapOf(
        R.id.customizeCaptionFontSizeSmall to CUSTOMIZE_CAPTION_FONT_SIZE.CUSTOMIZE_CAPTION_FONT_SMALL,
        R.id.customizeCaptionFontSizeMedium to CUSTOMIZE_CAPTION_FONT_SIZE.CUSTOMIZE_CAPTION_FONT_MEDIUM,
        R.id.customizeCaptionFontSizeLarge to CUSTOMIZE_CAPTION_FONT_SIZE.CUSTOMIZE_CAPTION_FONT_LARGE,
    )

    /**
     * Each color button id maps to a (text color, background color) pair; yellow text appears with
     * two different backgrounds.
     */
    val buttonFontColorMapping: HashMap<Int, Pair<CUSTOMIZE_CAPTION_FONT_TEXT_COLOR, CUSTOMIZE_CAPTION_FONT_TEXT_BG_COLOR>> = hashMapOf(
        R.id.customizeCaptionColorBlackinWhite to Pair(CUSTOMIZE_CAPTION_FONT_TEXT_COLOR.CUSTOMIZE_CAPTION_FONT_TEXT_BLACK, CUSTOMIZE_CAPTION_FONT_TEXT_BG_COLOR.CUSTOMIZE_CAPTION_TEXT_BG_WHITE),
        R.id.customizeCaptionColorWhiteinBlack to Pair(CUSTOMIZE_CAPTION_FONT_TEXT_COLOR.CUSTOMIZE_CAPTION_FONT_TEXT_WHITE, CUSTOMIZE_CAPTION_FONT_TEXT_BG_COLOR.CUSTOMIZE_CAPTION_TEXT_BG_BLACK),
        R.id.customizeCaptionColorYellowinBlack to Pair(CUSTOMIZE_CAPTION_FONT_TEXT_COLOR.CUSTOMIZE_CAPTION_FONT_TEXT_YELLOW, CUSTOMIZE_CAPTION_FONT_TEXT_BG_COLOR.CUSTOMIZE_CAPTION_TEXT_BG_BLACK),
        R.id.customizeCaptionColorSepiainYellow to Pair(CUSTOMIZE_CAPTION_FONT_TEXT_COLOR.CUSTOMIZE_CAPTION_FONT_TEXT_SEPIA, CUSTOMIZE_CAPTION_FONT_TEXT_BG_COLOR.CUSTOMIZE_CAPTION_TEXT_BG_YELLOW),
        R.id.customizeCaptionColorYellowinBlue to Pair(CUSTOMIZE_CAPTION_FONT_TEXT_COLOR.CUSTOMIZE_CAPTION_FONT_TEXT_YELLOW,  CUSTOMIZE_CAPTION_FONT_TEXT_BG_COLOR.CUSTOMIZE_CAPTION_TEXT_BG_BLUE),
    )

    private val countOfPreviousCaptionsToShow = 5

    /**
     * Defaults to true until the broadcast-state init callback arrives. triggerCCVisibility reads
     * this field, but displayClosedCaptionToggle asks the model directly.
     */
    private var captionBroadcastState: Boolean = true

    private val CAPTIONBOX_INACTIVE_TIMOUT_MILLIS = 5000L
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val deactivateCaptionBoxTask = Runnable {
        setOrPostCaptionActive(false)
    }

    /**
     * If the model factory is invalid, for example after the process was recreated, this only
     * logs, and closedCaptionModel stays uninitialized.
     */
    init {
        if (readyToInit()) {
            initViewModel()
        } else {
            TimberJ.w(TAG, "Application process or activity got killed and activity was recreated!")
        }
    }

    override fun readyToInit(): Boolean {
        return ModelFactory.getInstance().isValid()
    }

    fun initViewModel() {
        initClosedCaptionModel()
    }

    /**
     * Registered as the model's visibility listener and also public. The Void? return type matches
     * the callback signature. The auto-captions flag is passed through so the model knows which
     * captioning mode to start or stop.
     */
    fun onClosedCaptionVisibilityChanged(isVisible: Boolean): Void? {
        captionMessagesList.clear()
        _closedCaptionUpdateToSharedPref.set(closedCaptionModel.getPrevClosedCaptionVisibleState())

        if(isVisible){
            _closedCaptionVisible.set(View.VISIBLE)
            closedCaptionModel.startCaptioning(isAutoCaptionsEnabled)
        }else{
            _closedCaptionVisible.set(View.INVISIBLE)
            closedCaptionModel.stopCaptioning(isAutoCaptionsEnabled)
        }
        return null
    }

    fun updateInitialValueFromSharedPreferences(isChecked: Boolean){
        closedCaptionModel.setPrevClosedCaptionVisibleState(isChecked)
    }

    /**
     * Does nothing unless auto captions are enabled and broadcasting is on. Turning captions on
     * activates the box first, so the 5-second timer is already running when captions arrive.
     */
    fun triggerCCVisibility(isClicked: Boolean) {
        TimberJ.i("CaptionLogTag","closedCaptionVisibility $isClicked and auto CC $isAutoCaptionsEnabled")
        if (isClicked && isAutoCaptionsEnabled && captionBroadcastState ) {
            activateCaptionBox()
        }
        if(isAutoCaptionsEnabled && captionBroadcastState){
            updateClosedCaptionVisibility(isClicked)
        }
    }

    fun updateClosedCaptionVisibility(isVisible: Boolean) {
        // xor calls the model only when the states differ. For example, model false and request
        // true gives an update, and true/true gives none. dontUpdatePrev=false means the previous
        // state is recorded as well.
        if (closedCaptionModel.getClosedCaptionVisibleState() xor isVisible) {
            TimberJ.i("CaptionLogTag", "updating captions model state to $isVisible through ui")
            updateClosedCaptionVisibleState(isVisible,  false)
        }
    }

    private fun allowNotifications() = !isOnCommute && !isPlacedOnHold
    private fun allowCaptions() = !isOnCommute

    /**
     * Restarting the timer before marking the box active means it goes inactive 5 seconds after
     * the latest activation or caption batch.
     */
    fun activateCaptionBox() {
        resetDeactivateCaptionBoxTask()
        setOrPostCaptionActive(true)
    }

    private fun startDeactivateCaptionBoxTask() {
        handler.postDelayed(deactivateCaptionBoxTask, CAPTIONBOX_INACTIVE_TIMOUT_MILLIS)
    }

    private fun stopDeactivateCaptionBoxTask() {
        handler.removeCallbacks(deactivateCaptionBoxTask)
    }

    /**
     * removeCallbacks drops every pending post of this runnable, so a reset never leaves two
     * timeouts queued.
     */
    private fun resetDeactivateCaptionBoxTask() {
        stopDeactivateCaptionBoxTask()
        startDeactivateCaptionBoxTask()
    }

    /**
    sets the caption box view as active if [isCaptionActive]
     */
    private fun setOrPostCaptionActive(isCaptionActive: Boolean) {
        _closedCaptionInactive.setOrPost(isCaptionActive)
    }


    fun setClosedCaptionXY(coord: Pair<Int, Int>) {
        _closedCaptionXY.set(Pair(coord.first, coord.second))
    }

    /**
     * Inside apply, this is the model itself. All listeners are registered before connect(), so
     * any callback the model emits once connected finds its listener in place.
     */
    private fun initClosedCaptionModel() {
        closedCaptionModel = ModelFactory.getInstance().createClosedCaptionsModel()
        closedCaptionModel.apply {
            addOnClosedCaptionModelStartup(this) { onClosedCaptionModelStartup() }
            addOnClosedCaptionVisibilityInit(this, ::onClosedCaptionVisibilityInit)
            addOnClosedCaptionModelRefreshed(this) { onClosedCaptionModelRefreshed() }
            addOnAutoCaptionsPreferencesInit(this, ::onAutoCaptionsPrefsInit)
            addOnMovedToBreakoutRoomInit(this, ::onMovedToBreakoutRoomInit)

            addOnAutoCaptionsPreferencesChanged(this, ::onAutoCaptionsPrefsChanged)
            addOnMovedToBreakoutRoom(this, ::onMovedToBreakoutRoom)

            addOnClosedCaptionsAdded(this, ::onClosedCaptionsAdded)
            addOnClosedCaptionVisibilityChanged(this, ::onClosedCaptionVisibilityChanged)
            addOnClosedCaptionBroadcastStateInit(this, ::onClosedCaptionBroadcastStateInit)
            addOnClosedCaptionBroadcastStateChanged(this, ::onClosedCaptionBroadcastStateChanged)
            connect()
        }
    }
    private fun onClosedCaptionModelStartup(): Void? {
        return null
    }

    /**
     * isInit=true makes the enabled path notify the host whatever shouldNotify is, subject to
     * allowNotifications.
     */
    private fun onClosedCaptionVisibilityInit(isToggleSet: Boolean): Void? {
        displayClosedCaptionToggle(isToggleSet, false, true)
        return null
    }

    private fun onClosedCaptionModelRefreshed(): Void? {
        return null
    }

    private fun onClosedCaptionsAdded(captionMessages: ArrayList<ClosedCaptionObject>): Void? {
        captionMessagesList = captionMessages
        setCaptionsInTextBox(captionMessages)
        return null
    }

    private fun onAutoCaptionsPrefsInit(autoCaptionEnabled: Boolean): Void? {
        isAutoCaptionsEnabled = autoCaptionEnabled
        return null
    }

    private fun onMovedToBreakoutRoomInit(movedToBreakoutRoom: Boolean): Void? {
        isMovedToBreakoutRoom = movedToBreakoutRoom
        return null
    }

    /**
     * A preference change asks for host notification, but the reset value is false, so enabling
     * auto captions leaves captions off until the user turns them on.
     */
    private fun onAutoCaptionsPrefsChanged(autoCaptionEnabled: Boolean): Void? {
        isAutoCaptionsEnabled = autoCaptionEnabled
        displayClosedCaptionToggle(false, true, false)
        return null
    }

    /**
     * Entering a room always re-evaluates the toggle. Leaving re-evaluates only if a room was
     * recorded, so moved=false while the flag is false is ignored.
     */
    private fun onMovedToBreakoutRoom(movedToBreakoutRoom: Boolean): Void? {
        // isMovedToBreakoutRoom holds whether the user is currently moved to a breakout room
        if (movedToBreakoutRoom || (!movedToBreakoutRoom && isMovedToBreakoutRoom)){
            isMovedToBreakoutRoom = movedToBreakoutRoom
            displayClosedCaptionToggle(closedCaptionModel.getPrevClosedCaptionVisibleState(), false, false)
        }
        return null
    }

    fun onClosedCaptionBroadcastStateInit(broadcastState: Boolean): Void? {
        captionBroadcastState = broadcastState
        return null
    }

    /**
     * Re-evaluates the toggle with the stored previous visibility, without notifying the host.
     */
    fun onClosedCaptionBroadcastStateChanged(broadcastState: Boolean): Void? {
        captionBroadcastState = broadcastState
        displayClosedCaptionToggle(closedCaptionModel.getPrevClosedCaptionVisibleState(), false, false)
        return null
    }

    /**
     * Chooses one of three outcomes. Auto on with broadcast on enables the toggle (HIDE_GROUP) and
     * applies setToggleValOnReset. Auto on with broadcast off disables it with SHADE_GROUP and
     * hides captions while keeping the previous state. Auto off disables it with HIDE_GROUP and
     * overwrites the previous state with false.
     */
    private fun displayClosedCaptionToggle(setToggleValOnReset: Boolean, shouldNotify: Boolean, isInit: Boolean){
        // This local shadows the field of the same name and reads the model's current state.
        val captionBroadcastState = closedCaptionModel.getCaptionBroadcastState()
        val computedAutoCaptionsState = isAutoCaptionsEnabled && captionBroadcastState
        val computedGroupDisableState = when{
            isAutoCaptionsEnabled && !captionBroadcastState -> CLOSED_CAPTION_GROUP_DISABLE_OPTION.SHADE_GROUP
            else -> CLOSED_CAPTION_GROUP_DISABLE_OPTION.HIDE_GROUP
        }
        when (computedAutoCaptionsState) {
            true -> {
                _closedCaptionToggleEnabled.set(Pair(computedAutoCaptionsState, computedGroupDisableState))

                updateClosedCaptionVisibleState(setToggleValOnReset, false)
                // On init the host is told captions are enabled even when shouldNotify is false.
                if(isInit){
                    notifyHostEnabledCaptions(true)
                }else {
                    notifyHostEnabledCaptions(shouldNotify)
                }
            }
            false -> {
                _closedCaptionToggleEnabled.set(Pair(computedAutoCaptionsState, computedGroupDisableState))
                if(!isAutoCaptionsEnabled) {
                    // The previous state is overwritten here, so it is not restored later.
                    updateClosedCaptionVisibleState(false, false)
                }else if(!captionBroadcastState){
                    // The previous state is kept, so when broadcasting resumes,
                    // getPrevClosedCaptionVisibleState restores the user's choice.
                    updateClosedCaptionVisibleState(false, true)
                }
                notifyHostDisabledCaptions(shouldNotify)
            }
        }
    }
    /**
     * updates internal cc model
     */
    private fun updateClosedCaptionVisibleState(closedCaptionVisibleState: Boolean, dontUpdatePrev: Boolean) {
        // While on commute this forces false with dontUpdatePrev=true whatever was requested. Hold
        // does not block this path.
        val allowCaps = allowCaptions()
        if(allowCaps) {
            closedCaptionModel.updateClosedCaptionVisibleState(closedCaptionVisibleState, dontUpdatePrev)
        }else{
            closedCaptionModel.updateClosedCaptionVisibleState(false, true)
        }
    }

    /**
     * Captions that arrive while the box is invisible are dropped from display. Each item's
     * getData() is appended in list order with no separator, so ["Hel", "lo"] gives "Hello". An
     * empty list clears the text and resets lastCaptionId to -1.
     */
    private fun setCaptionsInTextBox(captionMessages: ArrayList<ClosedCaptionObject>) {
        if (_closedCaptionVisible.value == View.VISIBLE) {
            resetDeactivateCaptionBoxTask()
            setOrPostCaptionActive(true)
                val size = captionMessages.size
                val text = if (size > 0) captionMessages.fold(StringBuilder()) { text, captionObject ->
                    text.append(captionObject.getData())
                } else {
                    lastCaptionId = -1
                    StringBuilder()
                }
                _closedCaptionString.set(text.toString())
        }
    }

    /**
     * Publishes the (font size id, font color id) pair applied to the caption box.
     */
    fun submitCaptionFontSettings(captionFontSettings: Pair<Int, Int>) {
        _mainCaptionFontOptions.set(captionFontSettings)
    }

    /**
     * notifies the host that captions were disabled if [shouldNotify] and notifications are allowed
     */
    private fun notifyHostDisabledCaptions(shouldNotify: Boolean) {
        val allowNotif = allowNotifications()
        if (shouldNotify && allowNotif) {
            closedCaptionModel.notifyHostDisabledCaptions()
        }
    }

    /**
     * notifies the host that captions were enabled if [shouldNotify] and notifications are allowed
     */
    private fun notifyHostEnabledCaptions(shouldNotify: Boolean) {
        val allowNotif = allowNotifications()
        if (shouldNotify && allowNotif) {
            closedCaptionModel.notifyHostEnabledCaptions()
        }
    }

    /**
     * Forces captions off without touching the previous state. Later updates are still allowed,
     * because hold does not gate updateClosedCaptionVisibleState.
     */
    fun placeOnHold(){
        isPlacedOnHold = true
        TimberJ.i("CaptionLogTag","placed on hold")
        updateClosedCaptionVisibleState(false, true)
    }

    /**
     * Only clears the flag and restores no caption state, unlike backFromCommute.
     */
    fun removeFromHold(){
        if(isPlacedOnHold) {
            TimberJ.i("CaptionLogTag", "removed from hold")
            isPlacedOnHold = false
        }
    }

    fun placeOnCommute(){
        // The flag is set before the isInitialized check, so allowCaptions reflects the commute
        // even when the model is not yet created.
        isOnCommute = true
        TimberJ.i("CaptionLogTag","placed on commute")
        if (!::closedCaptionModel.isInitialized) return
        updateClosedCaptionVisibleState(false, true)
    }

    fun backFromCommute(){
        if(isOnCommute) {
            TimberJ.i("CaptionLogTag", "removed from commute")
            isOnCommute = false
            if (!::closedCaptionModel.isInitialized) return
            // Restores the toggle and the stored previous visibility without notifying the host.
            displayClosedCaptionToggle(closedCaptionModel.getPrevClosedCaptionVisibleState(), false, false)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the pending timeout so the runnable cannot post to LiveData after the view model
        // is cleared.
        stopDeactivateCaptionBoxTask()

        captionMessagesList.clear()
    }

    /**
     * A null preferences object, or a missing key, falls back to the small size and black-on-white
     * colors. The raw values are mapped back to button ids through ClosedCaptionUtils before they
     * are published.
     */
    fun updateClosedCaptionBoxSizeAndText(sharedPreferences: SharedPreferences?){
        val textSize = sharedPreferences?.getFloat("closedCaptionSize", CaptionTextSizes.CUSTOMIZE_CAPTION_FONT_SMALL.getValue()) ?: CaptionTextSizes.CUSTOMIZE_CAPTION_FONT_SMALL.getValue()
        val textColor = sharedPreferences?.getInt("closedCaptionTextColor", CaptionColorCodes.BLACK_IN_WHITE_CAPTION_COLOR_CODE.getTextColor()) ?: CaptionColorCodes.BLACK_IN_WHITE_CAPTION_COLOR_CODE.getTextColor()
        val backgroundColor = sharedPreferences?.getInt("closedCaptionBackgroundColor", CaptionColorCodes.BLACK_IN_WHITE_CAPTION_COLOR_CODE.getBackgroundColor()) ?: CaptionColorCodes.BLACK_IN_WHITE_CAPTION_COLOR_CODE.getBackgroundColor()

        val fontText = ClosedCaptionUtils.getFontTextSizeIds(textSize)
        val fontColor = ClosedCaptionUtils.getFontColorIds(textColor, backgroundColor)
        submitCaptionFontSettings(Pair(fontText, fontColor))
    }

    enum class CUSTOMIZE_CAPTION_FONT_TEXT_BG_COLOR(val textBGColor: Int) {
        CUSTOMIZE_CAPTION_TEXT_BG_BLACK(R.color.customize_caption_black_bg_color),
        CUSTOMIZE_CAPTION_TEXT_BG_WHITE(R.color.customize_caption_white_bg_color),
        CUSTOMIZE_CAPTION_TEXT_BG_YELLOW(R.color.customize_caption_yellow_bg_color),
        CUSTOMIZE_CAPTION_TEXT_BG_BLUE(R.color.customize_caption_blue_bg_color)
    }

    enum class CUSTOMIZE_CAPTION_FONT_TEXT_COLOR(val textColor: Int) {
        CUSTOMIZE_CAPTION_FONT_TEXT_BLACK(R.color.customize_caption_black_text_color),
        CUSTOMIZE_CAPTION_FONT_TEXT_WHITE(R.color.customize_caption_white_text_color),
        CUSTOMIZE_CAPTION_FONT_TEXT_YELLOW(R.color.customize_caption_yellow_text_color),
        CUSTOMIZE_CAPTION_FONT_TEXT_SEPIA(R.color.customize_caption_sepia_text_color)
    }

    /**
     * Size values paired with the size button ids in buttonFontSizeMapping.
     */
    enum class CUSTOMIZE_CAPTION_FONT_SIZE(val textSize: Float) {
        CUSTOMIZE_CAPTION_FONT_SMALL(12F),
        CUSTOMIZE_CAPTION_FONT_MEDIUM(16F),
        CUSTOMIZE_CAPTION_FONT_LARGE(20F)
    }

    /**
     * displayClosedCaptionToggle picks SHADE_GROUP only when auto captions are on but broadcasting
     * is off, and HIDE_GROUP otherwise.
     */
    enum class CLOSED_CAPTION_GROUP_DISABLE_OPTION(val captionVisibilty: Int){
        HIDE_GROUP(0),
        SHADE_GROUP(1)
    }

    enum class NON_TOGGLE_BASED_CAPTION_VISIBILITY(val captionVisibilty: Int) {
        SHOW_CAPTION(0),
        HIDE_CAPTION(1),
        NOP_NO_CHANGE(2)
    }
}
