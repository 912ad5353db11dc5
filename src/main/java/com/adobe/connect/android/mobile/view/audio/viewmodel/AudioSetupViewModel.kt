/*
 * Backs the audio setup screen by working out which audio options (VoIP, dial-in, dial-out) can be
 * offered, saving and restoring a default choice, and turning audio model callbacks into LiveData
 * events. Support for an option comes from the audio model, or from a debug system property that
 * forces it on. The init block registers this object as listener owner on the audio model and then
 * calls connect, but only when ModelFactory reports a valid state. setStorage must be called
 * before any method that touches storage, since that property is lateinit.
 */
package com.adobe.connect.android.mobile.view.audio.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.adobe.connect.android.mobile.base.ConnectViewModel
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.exhaustive
import com.adobe.connect.android.mobile.util.getSystemProperty
import com.adobe.connect.android.mobile.util.data.Event
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.view.audio.viewmodel.contract.AudioSetupContract
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.ActionRequest
import com.adobe.connect.android.mobile.view.audio.viewmodel.data.OptionParams
import com.adobe.connect.android.model.impl.factory.ModelFactory
import com.adobe.connect.android.model.interfaces.IAudioModel
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository
import com.adobe.connect.android.platform.receiver.CallState
import com.adobe.connect.common.constants.AudioOption
import com.adobe.connect.common.data.contract.ICountryCodes

import timber.log.Timber

class AudioSetupViewModel : ConnectViewModel(), AudioSetupContract {
    /**
     * The getter asks ModelFactory on every access, so no model reference is held between calls.
     */
    private val audioModel: IAudioModel
        get() = ModelFactory.getInstance().getAudioModel()

    /**
     * Reading this before setStorage throws UninitializedPropertyAccessException in
     * saveAudioOption, setUseDefaultOption, loadDefaultOptionParams and useDefaultOption.
     */
    private lateinit var storage: LocalStorageRepository

    private val _callState by lazy { MutableLiveData<CallState>() }
    override val callState: LiveData<CallState> = _callState

    private val _micAccessRequest by lazy { MutableLiveData<Boolean>() }
    val micAccessRequest: LiveData<Boolean> = _micAccessRequest

    /**
     * Each posted value pairs an OptionParams with a SUCCESS, PROGRESS or FAILURE state inside an
     * Event.
     */
    private val _actionRequest by lazy {
        MutableLiveData<Event<ActionRequest>>()
    }
    override val actionRequest: LiveData<Event<ActionRequest>> = _actionRequest

    /**
     * Each emission carries one option and its current availability: VoIP from mic rights and
     * audio mode changes, DIAL_OUT from conference start.
     */
    private val _optionsAvailability by lazy {
        MutableLiveData<Pair<AudioOption, Boolean>>()
    }
    override val optionsAvailability: LiveData<Pair<AudioOption, Boolean>> =
        _optionsAvailability

    init {
        // When the factory is not valid, no listeners are registered and connect is not called, so
        // none of the handlers below will fire.
        if (readyToInit()) {
            audioModel.apply {
                addOnConferenceStartListener(this@AudioSetupViewModel) { onConferenceStart() }
                addOnAudioModeUpdate(this@AudioSetupViewModel) { onAudioModeUpdate() }
                addOnMicRightsChange(this@AudioSetupViewModel) { onVoipAvailabilityChange(it) }
                addOnDialinSuccessListener(this@AudioSetupViewModel) { onDialinChange() }
                // The three dial-out listeners map one to one onto the three ActionRequest states,
                // all routed through onDialoutChange.
                addOnDialoutSuccessListener(this@AudioSetupViewModel) {
                    onDialoutChange(
                        ActionRequest.State.SUCCESS
                    )
                }
                addOnDialoutProgressListener(this@AudioSetupViewModel) {
                    onDialoutChange(
                        ActionRequest.State.PROGRESS
                    )
                }
                addOnDialoutFailListener(this@AudioSetupViewModel) {
                    onDialoutChange(
                        ActionRequest.State.FAILURE
                    )
                }
            }.connect()
        } else {
            Timber.w("Application process got killed and activity was recreated!")
        }
    }

    override fun readyToInit(): Boolean {
        return ModelFactory.getInstance().isValid()
    }

    /**
     * setValue, unlike the postValue used elsewhere, must run on the main thread.
     */
    override fun emitCallState(state: CallState) {
        _callState.value = state
    }

    override fun setStorage(storage: LocalStorageRepository) {
        this.storage = storage
    }

    override fun saveAudioOption(params: OptionParams) {
        // The option is stored as its ordinal next to the default number, and only while the
        // use-default flag is on; the log reads the stored pair back.
        if (storage.useDefaultAudioOption()) {
            storage.saveDefaultAudioOptionParams(params.option.ordinal, params.defaultNumber)
        }
        Timber.d("Init ${params.option}: ${storage.loadDefaultAudioOptionParams()}")
    }

    override fun setUseDefaultOption(save: Boolean) {
        // Passing false does not just clear the flag; it clears the saved default option as well.
        if (save) {
            storage.setUseDefaultAudioOption(true)
        } else {
            storage.clearDefaultAudioOption()
        }
    }

    /**
     * Returns [OptionParams] from last saved option with the permission status of that option.
     */
    fun loadDefaultOptionParams(permissions: Permissions): Pair<OptionParams, Boolean> {
        // value1 holds the option ordinal and value2 the default number, as written by
        // saveAudioOption; an ordinal outside AudioOption.values() throws.
        val savedParams = storage.loadDefaultAudioOptionParams()

        // For example, a saved DIAL_OUT ordinal yields DialoutParams paired with the telephony
        // permission check, while NONE needs no permission and always pairs with true.
        return when (AudioOption.values()[savedParams.value1]) {
            AudioOption.VoIP -> OptionParams.VoipParams() to permissions.observe(
                *Permissions.MIC_PERMISSIONS
            ).check()
            AudioOption.DIAL_IN -> OptionParams.DialinParams() to permissions.observe(
                *Permissions.TELEPHONY_PERMISSIONS
            ).check()
            AudioOption.DIAL_OUT -> OptionParams.DialoutParams() to permissions.observe(
                *Permissions.TELEPHONY_PERMISSIONS
            ).check()

            AudioOption.NONE -> OptionParams.NoneParams() to true
        }.exhaustive.also { (params, _) ->
            // Add back the saved default number
            params.defaultNumber = savedParams.value2
        }
    }

    /**
     * Returns whether the setup screen can be skipped and the params to skip with; false with null
     * means the choices must be shown. With VoIP only, VoipParams is returned if the mic
     * permission is granted, otherwise NoneParams. With no VoIP and exactly one dial option, or no
     * options at all, NoneParams is returned. Any case with VoIP plus a dial option, or with both
     * dial options, falls to the else branch.
     */
    fun shouldSkipWithOption(permissions: Permissions): Pair<Boolean, OptionParams?> {
        val (voip, dialin, dialout) = optionsAvailabilityTriple()

        return when {
            // Without dial-in and dial-out we can skip with VOIP authorized or not at the moment
            !dialin && !dialout && voip -> true to if (permissions.observe(*Permissions.MIC_PERMISSIONS).check()) {
                OptionParams.VoipParams()
            } else {
                OptionParams.NoneParams()
            }

            // Without voip and with only dial-in or only dial-out, skip without audio option at first
            (!voip && (dialin xor dialout)) -> true to OptionParams.NoneParams()
            // Without any option available, skip without audio option
            (!voip && !dialin && !dialout) -> true to OptionParams.NoneParams()
            else -> false to null
        }.exhaustive
    }

    fun disconnectAppClientModel() {
        ModelFactory.getInstance().getAppClientCommonModel()?.disconnect()
    }

    override fun useDefaultOption(): Boolean {
        // A true debug property makes this report true even when storage has no saved flag.
        return storage.useDefaultAudioOption() || Boolean.getSystemProperty(DEBUG_DEFAULT_SAVED)
    }

    /**
     * NONE is always supported, so getOptionParams never returns UnsupportedParams for it.
     */
    override fun isSupported(option: AudioOption) =
        when (option) {
            AudioOption.VoIP ->
                audioModel.isVoipSupported() || Boolean.getSystemProperty(DEBUG_VOIP)
            AudioOption.DIAL_IN ->
                audioModel.isDialInSupported() || Boolean.getSystemProperty(DEBUG_DIAL_IN)
            AudioOption.DIAL_OUT ->
                audioModel.isDialOutSupported() || Boolean.getSystemProperty(DEBUG_DIAL_OUT)
            AudioOption.NONE -> true
        }.exhaustive

    override fun optionsAvailabilityTriple() = Triple(
        isSupported(AudioOption.VoIP),
        isSupported(AudioOption.DIAL_IN),
        isSupported(AudioOption.DIAL_OUT)
    )

    /**
     * Options are added in the order VoIP, DIAL_OUT, DIAL_IN; with all three supported the result
     * is [VoIP, DIAL_OUT, DIAL_IN].
     */
    override fun optionsAvailabilityArray(): Array<AudioOption> {
        val (voip, dialin, dialout) = optionsAvailabilityTriple()
        val optionsAvailability = mutableListOf<AudioOption>()

        if (voip) {
            optionsAvailability.add(AudioOption.VoIP)
        }
        if (dialout) {
            optionsAvailability.add(AudioOption.DIAL_OUT)
        }
        if (dialin) {
            optionsAvailability.add(AudioOption.DIAL_IN)
        }

        Timber.i("optionsAvailability array $optionsAvailability")

        return optionsAvailability.toTypedArray()
    }

    fun isPhoneConnected() = audioModel.isUserPhoneConnected()

    //region OptionParams

    override fun getOptionParams(option: AudioOption): OptionParams {
        // Any option that isSupported rejects comes back as UnsupportedParams carrying that
        // option, not as its own params type.
        return if (isSupported(option)) {
            when (option) {
                AudioOption.VoIP -> OptionParams.VoipParams()
                // Without dial-in details, code, identity and numbers fall back to empty values;
                // region and number are set only when the list is non-empty, and then only from
                // the first entry.
                AudioOption.DIAL_IN -> OptionParams.DialinParams().apply {
                    val dialInInfo = audioModel.getDialInDetails()
                    code = dialInInfo?.getParticipantCode() ?: String.EMPTY
                    identity = dialInInfo?.getConferenceToken() ?: String.EMPTY
                    numbers = dialInInfo?.getConferenceNumbers() ?: emptyList()
                    if (numbers.isNotEmpty()) {
                        region = numbers[0].getLocation()
                        number = numbers[0].getConfNumber()
                    }
                }
                AudioOption.DIAL_OUT -> OptionParams.DialoutParams()
                AudioOption.NONE ->  OptionParams.NoneParams()
            }.exhaustive
        } else {
            OptionParams.UnsupportedParams(option)
        }
    }

    //endregion

    //region Actions

    override fun requestAction(param: OptionParams) {
        // VoIP and dial-in post SUCCESS at once without calling the model, dial-out calls
        // requestCall synchronously and reports its result, and any other params type throws.
        when (param) {
            is OptionParams.VoipParams, is OptionParams.DialinParams ->
                _actionRequest.postValue(Event(ActionRequest(param, ActionRequest.State.SUCCESS)))
            is OptionParams.DialoutParams -> {
                // The requestCall result is logged; the event posted below is SUCCESS only when
                // the request was accepted, FAILURE otherwise.
                val requested = requestCall(param.defaultNumber).also {
                    Timber.d("requestCall success: $it")
                }
                _actionRequest.postValue(
                    Event(
                        ActionRequest(
                            param,
                            if (requested) ActionRequest.State.SUCCESS else ActionRequest.State.FAILURE
                        )
                    )
                )
            }
            else -> throw RuntimeException("Cannot perform action: ${param.option}")
        }.exhaustive
    }

    //endregion

    //region DialoutParams

    override fun availableCountryCodes(): Collection<ICountryCodes> {
        return audioModel.getAvailableCountryCodes()
    }

    override fun requestCall(numberRegion: String): Boolean {
        // numberRegion must have the form phone/country: "12345/FR" gives phone "12345" and
        // country "FR". Input without a slash throws IndexOutOfBoundsException during
        // destructuring, and any parts after the second are ignored.
        val (phone, country) = numberRegion.split("/")
        Timber.d("requestCall [phone=$phone, country=$country]")
        return audioModel.requestDialOutCall(phone, country)
    }

    //endregion

    //region Listeners handlers
    private fun onVoipAvailabilityChange(availability: Boolean): Void? {
        Timber.d("onVoipAvailabilityChange: $availability")
        // postValue may be called from any thread, so these handlers do not depend on which thread
        // the model calls back on.
        _optionsAvailability.postValue(AudioOption.VoIP to availability)
        return null
    }

    private fun onAudioModeUpdate(): Void? {
        Timber.d("onAudioModeUpdate")
        // Refresh the VoIP availability after an audio mode change
        _optionsAvailability.postValue(AudioOption.VoIP to audioModel.isVoipSupported())
        return null
    }

    private fun onMicRequestAccess(canMakeMicRequest: Boolean): Void? {
        Timber.i("in AudioSetUpViewModel $canMakeMicRequest")
        // Sets the value that micAccessRequest exposes.
        _micAccessRequest.postValue(canMakeMicRequest)
        return null
    }

    private fun onConferenceStart(): Void? {
        Timber.d("onConferenceStart")
        // Dial-out support is read again when the conference starts and is published as a DIAL_OUT
        // availability pair.
        _optionsAvailability.postValue(AudioOption.DIAL_OUT to audioModel.isDialOutSupported())
        return null
    }

    /**
     * The dial-in success listener passes no state, so SUCCESS is used. The cast holds only while
     * dial-in is supported; otherwise getOptionParams returns UnsupportedParams.
     */
    private fun onDialinChange(state: ActionRequest.State = ActionRequest.State.SUCCESS): Void? {
        Timber.d("onDialinChange: $state")
        _actionRequest.postValue(
            Event(
                ActionRequest(getOptionParams(AudioOption.DIAL_IN) as OptionParams.DialinParams, state)
            )
        )
        return null
    }

    /**
     * The params are rebuilt through getOptionParams, so the cast likewise holds only while
     * dial-out is supported.
     */
    private fun onDialoutChange(state: ActionRequest.State): Void? {
        Timber.d("onDialoutChange: $state")
        _actionRequest.postValue(
            Event(
                ActionRequest(
                    getOptionParams(AudioOption.DIAL_OUT) as OptionParams.DialoutParams,
                    state
                )
            )
        )
        return null
    }
    //endregion

    companion object {
        /**
         * These are system property keys read through Boolean.getSystemProperty; when a key reads
         * true, the matching check in isSupported or useDefaultOption passes whatever the model or
         * storage says.
         */
        private const val DEBUG_VOIP = "debug.com.adobe.connect.option.voip"
        private const val DEBUG_DIAL_IN = "debug.com.adobe.connect.option.dial_in"
        private const val DEBUG_DIAL_OUT = "debug.com.adobe.connect.option.dial_out"
        private const val DEBUG_DEFAULT_SAVED = "debug.com.adobe.connect.option.default_saved"
    }
}
