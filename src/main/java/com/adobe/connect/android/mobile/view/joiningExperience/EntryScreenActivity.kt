/*
 * Shows a pre-join screen where the user picks microphone, camera and speaker options before
 * entering a meeting room, then hands those choices to GreenScreenActivity. Intent extras written
 * by newIntent build the view model. Each switch writes only to the view model, and the view
 * model's LiveData observers check permissions, start or stop a CameraX preview and swap icons and
 * text. The speaker line follows the output device tracked by OutputDeviceReceiver and is rebuilt
 * when its device list changes or a device is picked in AudioOutputSelectorDialog. initLayout uses
 * the lateinit binding and entryScreenViewModel, so initDataBinding and initViewModel must have
 * set them before it runs.
 */
package com.adobe.connect.android.mobile.view.joiningExperience

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.databinding.ActivityJoiningScreenBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.TOAST_LENGTH_DEFAULT
import com.adobe.connect.android.mobile.util.isNetworkAvailable
import com.adobe.connect.android.mobile.util.localization.Localization
import com.adobe.connect.android.mobile.util.permission.Permissions
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.util.showToast
import com.adobe.connect.android.mobile.view.greenscreen.GreenScreenActivity
import com.adobe.connect.android.mobile.view.joiningExperience.data.EntryScreenPreferences
import com.adobe.connect.android.mobile.view.joiningExperience.viewmodel.EntryScreenViewModel
import com.adobe.connect.android.mobile.view.joiningExperience.viewmodel.EntryScreenViewModelFactory
import com.adobe.connect.android.mobile.view.meeting.dialog.audio.AudioOutputSelectorDialog
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.android.platform.receiver.OutputDevice
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver
import com.adobe.connect.common.data.GlobalMeetingParams
import com.adobe.connect.common.data.MeetingMetaData
import com.adobe.connect.common.exception.ErrorHandler
import com.adobe.spectrum.spectrumtoast.SpectrumToastType
import com.google.common.util.concurrent.ListenableFuture
import java.io.Serializable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Implements OnAudioOutputSelect so the output selector dialog opened from the speaker line can
 * report the chosen device back through onAudioOutputSelected.
 */
class EntryScreenActivity : ConnectActivity(), AudioOutputSelectorDialog.OnAudioOutputSelect {

    private lateinit var binding: ActivityJoiningScreenBinding
    private lateinit var entryScreenViewModel: EntryScreenViewModel
    /**
     * Created on the first startCameraPreview call and kept afterwards, so later calls reuse the
     * same future instead of requesting the provider again.
     */
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    /**
     * Stays null until the future resolves; hasFrontCamera and hasBackCamera return false while it
     * is null.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private val cameraExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    /**
     * Lazy because binding does not exist at construction; the first access must come after
     * initDataBinding has inflated the layout.
     */
    private val permissions: Permissions by lazy {
        Permissions(this, binding.coordinatorLayout)
    }

    override fun attachBaseContext(newBase: Context?) {
        // The stored language is read before super.attachBaseContext so the base context, and
        // every resource looked up through it, uses that locale; newBase!! throws if the framework
        // passes null.
        val lang = PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY).retrieveLang()
        super.attachBaseContext(
            Localization.onAttach(newBase!!, lang)
        )
    }

    override fun initViewModel() {
        val bundle = intent.extras
        // With no extras, no view model is built and the activity finishes instead.
        bundle?.run {
            // Keys must match those written by newIntent and launchGreenScreenActivity; missing
            // strings fall back to String.EMPTY and missing booleans to false, while the
            // meetingMetaData cast requires that extra to be present.
            val entryScreenViewModelFactory =
                EntryScreenViewModelFactory(
                    this.getSerializable("meetingMetaData") as MeetingMetaData,
                    this.getString("roomLink", String.EMPTY),
                    this.getBoolean("complianceNotice"),
                    this.getString("complianceTextMessage", String.EMPTY),
                    this.getBoolean("isRoomPublic"),
                    this.getBoolean("isCameraAvailable"),
                    this.getBoolean("isMicAvailable")
                )
            // ViewModelProvider returns the existing instance when the activity is recreated, so
            // the factory's extras are only used on first creation and toggle state survives
            // rotation.
            entryScreenViewModel =
                ViewModelProvider(this@EntryScreenActivity, entryScreenViewModelFactory).get(
                    EntryScreenViewModel::class.java
                )
        } ?: run {
            finish()
        }
    }

    override fun initDataBinding() {
        // Must run before anything reads binding, including the lazy permissions field.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_joining_screen)
        binding.lifecycleOwner = this
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        // Static texts and layout visibility are set before the observers are attached; the
        // observers receive any value already held once the activity becomes active.
        initScreenData()
        setClickListeners()
        observeAudioDevices()
        observeUIStates()
        registerOutputDeviceReceiver()
        setUIInsets()
    }

    private fun setUIInsets() {
        // top
        binding.meetingName.setOnApplyWindowInsetsListenerForSystemBars(
            top = Inset(16)
        )

        // bottom
        binding.buttonCancel.setOnApplyWindowInsetsListenerForSystemBars(
            bottom = Inset(16)
        )
    }

    /**
     * These observers are the only place where toggle changes take effect; the click listeners
     * just forward the new state to the view model.
     */
    private fun observeUIStates() {
        entryScreenViewModel.micToggle.observe(this) { selected ->
            binding.micToggle.isChecked = selected
            if (selected) {
                checkPermissionAndToggleMic()
            } else {
                binding.micIcon.setImageResource(R.drawable.ic_entry_screen_mic_off)
            }
        }

        entryScreenViewModel.cameraToggle.observe(this) { selected ->
            binding.cameraToggle.isChecked = selected
            if (selected) {
                checkPermissionAndToggleCameraPreview()
            } else {
                binding.cameraIcon.setImageResource(R.drawable.ic_entry_screen_camera_off)
                binding.cameraPreview.visibility = View.GONE
                binding.disclaimerText.visibility = View.GONE
                // lensState and buttonCancel are nullable in the binding, so they are touched only
                // through safe calls.
                binding.lensState?.visibility = View.GONE
                stopCameraPreview()
            }
        }

        entryScreenViewModel.speakerToggle.observe(this) { selected ->
            binding.speakerToggle.isChecked = selected
            if (selected) {
                binding.speakerIcon.setImageResource(R.drawable.ic_entry_screen_speaker_selected)
                setSpeakerInfoFormattedText()
            } else {
                // Turning the speaker off also removes the click handler and drop-down arrow that
                // setSpeakerInfoFormattedText may have added.
                binding.speakerIcon.setImageResource(R.drawable.ic_entry_screen_speaker_off)
                binding.speakerInfo.text = getString(R.string.permission_speaker)
                binding.speakerInfo.setOnClickListener(null)
                binding.speakerInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }

    private fun observeAudioDevices() {
        OutputDeviceReceiver.deviceListLiveData.observe(this) {
            // Device list changes rewrite the text only while the speaker is on, so the plain off
            // text is not replaced.
            if (binding.speakerToggle.isChecked) {
                setSpeakerInfoFormattedText()
            }
        }
    }

    private fun registerOutputDeviceReceiver() {
        // The static flag keeps a second instance of this screen from registering another
        // receiver.
        if (!OutputDeviceReceiver.isOutputDeviceReceiverRegistered) {
            OutputDeviceReceiver().register(this)
            // From API 31 the bluetooth permissions are observed before the headset name is read;
            // onRequestPermissionsResult reads it again once the first result of that request is
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissions.observe(*Permissions.BLUETOOTH_PERMISSIONS).run {
                    OutputDeviceReceiver.observeBluetoothHeadsetName(applicationContext)
                }
            } else {
                OutputDeviceReceiver.observeBluetoothHeadsetName(applicationContext)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first entry of grantResults is checked, and an empty array, as on a cancelled
        // request, is ignored.
        if (requestCode == Permissions.PERMISSION_REQUEST_BLUETOOTH_CONNECT_SCAN && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            OutputDeviceReceiver.observeBluetoothHeadsetName(applicationContext)
        }
    }

    private fun initScreenData() {
        with(binding) {
            meetingName.text = entryScreenViewModel.entryScreenIntentData.meetingMetaData.meetingName
            meetingName.maxLines = MAX_LINES_1
            descriptionText.maxLines = MAX_LINES_2
            cameraInfo.maxLines = MAX_LINES_1
            speakerInfo.maxLines = MAX_LINES_1
            micInfo.maxLines = MAX_LINES_1
            // A public room gets the join label; any other room gets the request-entry label.
            buttonContinue.text =
                if (entryScreenViewModel.entryScreenIntentData.isRoomPublic) {
                    getString(R.string.join_session)
                } else {
                    getString(R.string.request_entry)
                }

            // The description mentions video only when the camera is available.
            descriptionText.text =
                if (entryScreenViewModel.entryScreenIntentData.isCameraAvailable) {
                    getString(R.string.select_your_audio_video_options_and_enter_room)
                } else {
                    getString(R.string.select_your_audio_options_and_enter_room)
                }
        }

        setCameraVisibility(entryScreenViewModel.entryScreenIntentData.isCameraAvailable)
        setMicVisibility(entryScreenViewModel.entryScreenIntentData.isMicAvailable)
    }

    private fun setMicVisibility(micAvailableStatus: Boolean) {
        binding.micLayout.visibility = if (micAvailableStatus) View.VISIBLE else View.GONE
    }

    private fun setCameraVisibility(cameraAvailableStatus: Boolean) {
        // Both layouts follow the same flag: the negated test on cameraOffLayout gives VISIBLE for
        // true and GONE for false, just like cameraLayout.
        binding.cameraLayout.visibility = if (cameraAvailableStatus) View.VISIBLE else View.GONE
        binding.cameraOffLayout.visibility = if (!cameraAvailableStatus) View.GONE else View.VISIBLE
    }

    private fun setClickListeners() {
        binding.buttonCancel?.setOnClickListener {
            // Cancel goes through the same back handling, so leaving with it also runs
            // resolveFirstScreenAfterExit when no fragment is stacked.
            onBackPressed()
        }

        binding.buttonContinue.setOnClickListener {
            // The network is checked at tap time only; without it a toast is shown and the user
            // stays on this screen.
            if (isNetworkAvailable()) {
                launchGreenScreenActivity()
            } else {
                showToast(
                    binding.coordinatorLayout,
                    SpectrumToastType.NEGATIVE,
                    getString(R.string.no_internet_connection),
                    TOAST_LENGTH_DEFAULT
                )
            }
        }

        binding.cameraToggle.setOnCheckedChangeListener { _, selected ->
            entryScreenViewModel.updateCameraToggle(selected)
        }

        binding.speakerToggle.setOnCheckedChangeListener { _, selected ->
            entryScreenViewModel.updateSpeakerToggle(selected)
        }

        binding.micToggle.setOnCheckedChangeListener { _, selected ->
            entryScreenViewModel.updateMicToggle(selected)
        }

        binding.lensState?.setOnClickListener {
            // Flips between front and back lenses; when no lens has been recorded yet neither
            // branch matches and bindPreview picks one. startCameraPreview unbinds first, so only
            // the new lens stays bound.
            val currentLens = entryScreenViewModel.currentLensState
            when {
                currentLens == CameraSelector.LENS_FACING_FRONT -> {
                    entryScreenViewModel.updateLensState(CameraSelector.LENS_FACING_BACK)
                }
                entryScreenViewModel.currentLensState == CameraSelector.LENS_FACING_BACK -> {
                    entryScreenViewModel.updateLensState(CameraSelector.LENS_FACING_FRONT)
                }
            }
            startCameraPreview()
        }
    }

    /**
     * Builds the text "label: device name" and marks only the device name bold and coloured,
     * counting back from the end by its length; for example a 7-character label and a 5-character
     * name give 14 characters, so both spans cover 9 to 14.
     */
    private fun setSpeakerInfoFormattedText() {
        // Decided once per rebuild to choose between arrow and no arrow; the click handler checks
        // isNeeded again at tap time.
        val showDropDown = AudioOutputSelectorDialog.isNeeded(this)
        val formattedText =
            SpannableString("${getString(R.string.permission_speaker)}: ${AudioOutputSelectorDialog.outputDeviceName(this)}")

        formattedText.setSpan(
            StyleSpan(Typeface.BOLD),
            formattedText.length - AudioOutputSelectorDialog.outputDeviceName(this).length,
            formattedText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        formattedText.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.customize_caption_submit_button
                )
            ),
            formattedText.length - AudioOutputSelectorDialog.outputDeviceName(this).length,
            formattedText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        if (showDropDown) {
            val dropDownDrawable =
                ContextCompat.getDrawable(this, R.drawable.ic_keyboard_arrow_down)
            binding.speakerInfo.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                dropDownDrawable,
                null
            )
            // Tint is applied to the same drawable instance already attached to the view, so the
            // arrow is drawn in the tint colour.
            dropDownDrawable?.run {
                DrawableCompat.setTint(
                    this,
                    ContextCompat.getColor(this@EntryScreenActivity, R.color.general_color_black)
                )
                DrawableCompat.setTintMode(this, PorterDuff.Mode.SRC_IN)
            }

            binding.speakerInfo.setOnClickListener {
                if (AudioOutputSelectorDialog.isNeeded(this)) {
                    AudioOutputSelectorDialog.newInstance().show(supportFragmentManager, "deviceSelectionDialog")
                }
            }
        } else {
            binding.speakerInfo.setOnClickListener(null)
            binding.speakerInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        binding.speakerInfo.text = formattedText
    }

    private fun checkPermissionAndToggleMic() {
        // Both permissions are observed; when check() returns false the mic toggle is reset, which
        // the observer turns back into the off icon.
        permissions.observe(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA).run {}
        if (permissions.check()) {
            binding.micIcon.setImageResource(R.drawable.ic_entry_screen_mic_selected)
        } else {
            entryScreenViewModel.updateMicToggle(false)
        }
    }

    private fun checkPermissionAndToggleCameraPreview() {
        permissions.observe(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).run {}
        when {
            permissions.check() -> {
                // Any exception thrown during the call resets the camera toggle, unbinds the
                // camera, shows a toast and reports the error, so the switch does not stay on
                // without a preview.
                try {
                    startCameraPreview()
                    binding.cameraIcon.setImageResource(R.drawable.ic_entry_screen_video_selected)
                    binding.cameraPreview.visibility = View.VISIBLE
                    binding.disclaimerText.visibility = View.VISIBLE
                } catch (e: Exception) {
                    showToast(
                        binding.coordinatorLayout, SpectrumToastType.INFO,
                        getString(R.string.unable_to_open_camera)
                    )
                    entryScreenViewModel.updateCameraToggle(false)
                    stopCameraPreview()
                    ErrorHandler.reportException(e, "Exception while starting camera")
                }
            }
            else -> {
                // Without the permissions the toggle goes back to off, whose observer hides the
                // preview views.
                entryScreenViewModel.updateCameraToggle(false)
                stopCameraPreview()
            }
        }
    }

    private fun hasBackCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    private fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    private fun bindPreview() {
        // Target rotation comes from the preview view's display, so the frames match the screen's
        // current orientation.
        val preview: Preview = Preview.Builder().setTargetRotation(binding.cameraPreview.display.rotation).build()
        val cameraSelector: CameraSelector
        // A lens already stored in the view model wins; otherwise front is preferred, then back,
        // and the choice is saved so lens switching and launchGreenScreenActivity see it. With
        // neither camera present an IllegalStateException is thrown.
        val lensFacing = when {
            entryScreenViewModel.currentLensState != null -> {
                entryScreenViewModel.currentLensState!!
            }
            hasFrontCamera() -> {
                entryScreenViewModel.updateLensState(CameraSelector.LENS_FACING_FRONT)
                CameraSelector.LENS_FACING_FRONT
            }
            hasBackCamera() -> {
                entryScreenViewModel.updateLensState(CameraSelector.LENS_FACING_BACK)
                CameraSelector.LENS_FACING_BACK
            }
            else -> {
                throw IllegalStateException("Back and front camera are unavailable")
            }
        }
        cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        try {
            // The preview use case is bound to this activity's lifecycle and then given the view's
            // surface; the lens switch is shown only when both cameras exist.
            cameraProvider?.bindToLifecycle(this, cameraSelector, preview)
            preview.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
            binding.lensState?.visibility = if (hasFrontCamera() && hasBackCamera()) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            ErrorHandler.reportException(e, "Exception while setting the surface provider to preview")
        }
    }

    private fun startCameraPreview() {
        // Clearing earlier bindings first means a restart, such as a lens switch, never leaves two
        // previews bound.
        if (cameraProvider != null) {
            cameraProvider?.unbindAll()
        }
        // On the first call the provider arrives asynchronously and binding happens on the main
        // thread when it is ready; later calls call get() on the stored future, which blocks until
        // it completes.
        if (cameraProviderFuture == null) {
            cameraProviderFuture = ProcessCameraProvider.getInstance(this)
            cameraProviderFuture?.addListener({
                cameraProvider = cameraProviderFuture?.get()
                bindPreview()
            }, ContextCompat.getMainExecutor(this))
        } else {
            cameraProvider = cameraProviderFuture?.get()
            bindPreview()
        }
    }

    private fun stopCameraPreview() {
        cameraProvider?.unbindAll()
    }

    private fun launchGreenScreenActivity() {
        val intent = GreenScreenActivity.newIntent(this)
        intent.run {
            // Meeting extras are forwarded under the same keys that initViewModel reads.
            putExtra("meetingMetaData", entryScreenViewModel.entryScreenIntentData.meetingMetaData)
            putExtra("roomLink", entryScreenViewModel.entryScreenIntentData.meetingUrl)
            putExtra("complianceNotice", entryScreenViewModel.entryScreenIntentData.isComplianceEnabled)
            putExtra("complianceTextMessage", entryScreenViewModel.entryScreenIntentData.complianceText)
            // When a toggle LiveData holds no value, speaker defaults to true and mic and camera
            // to false; a lens that was never chosen is sent as -1.
            putExtra(
                ENTRY_SCREEN_PREFERENCES, EntryScreenPreferences(
                    entryScreenViewModel.speakerToggle.value ?: true,
                    entryScreenViewModel.micToggle.value ?: false,
                    entryScreenViewModel.cameraToggle.value ?: false,
                    true,
                    getOutputDeviceId(),
                    entryScreenViewModel.currentLensState ?: -1
                )
            )
        }
        // The global flag is set only when the camera is on and the back lens is chosen; nothing
        // here sets it back to false.
        if (entryScreenViewModel.currentLensState != null && entryScreenViewModel.cameraToggle.value == true && entryScreenViewModel.currentLensState!! == CameraSelector.LENS_FACING_BACK) {
            GlobalMeetingParams.isBackCameraEnabledByDefault = true
        }
        intent.putExtra("isRoomPublic", entryScreenViewModel.entryScreenIntentData.isRoomPublic)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so back from the next screen does not
        // return here.
        finish()
    }

    private fun getOutputDeviceId(): Int {
        // Wired output maps to 1, bluetooth to 2, and any other device to 0.
        return when (OutputDeviceReceiver.getOutputDevice(this)) {
            OutputDevice.WIRED -> {
                1
            }
            OutputDevice.BLUETOOTH -> {
                2
            }
            else -> {
                0
            }
        }
    }

    override fun onBackPressed() {
        // With no fragment on the stack resolveFirstScreenAfterExit runs and super then finishes
        // the activity; otherwise the container is hidden and super pops the fragment.
        if (supportFragmentManager.backStackEntryCount == FRAGMENT_COUNT_ZERO) {
            resolveFirstScreenAfterExit()
        } else {
            binding.fragmentContainer.visibility = View.GONE
        }
        super.onBackPressed()
    }

    override fun onAudioOutputSelected(device: OutputDevice) {
        // The choice is stored in the receiver's shared state before the text is rebuilt, so
        // outputDeviceName returns the new device.
        OutputDeviceReceiver.currentDeviceState = device
        setSpeakerInfoFormattedText()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinds the camera so the preview does not outlive the screen, then shuts down the
        // executor.
        stopCameraPreview()
        cameraExecutor.shutdown()
    }

    companion object {
        private const val MAX_LINES_1 = 1
        private const val MAX_LINES_2 = 2
        private const val FRAGMENT_COUNT_ZERO = 0
        const val ENTRY_SCREEN_PREFERENCES: String = "entryScreenPreferences"

        /**
         * Keys must match those read in initViewModel; camera and mic default to false, which
         * hides their layouts.
         */
        fun newIntent(
            context: Context,
            meetingMetaData: MeetingMetaData,
            meetingUrl: String?,
            isComplianceEnabled: Boolean,
            complianceText: String,
            isRoomPublic: Boolean,
            isCameraAvailable: Boolean = false,
            isMicAvailable: Boolean = false
        ): Intent {
            val intent = Intent(context, EntryScreenActivity::class.java)
            intent.run {
                // The cast selects the Serializable overload of putExtra, matching the
                // getSerializable call that reads it back.
                putExtra("meetingMetaData", meetingMetaData as Serializable)
                putExtra("roomLink", meetingUrl)
                putExtra("complianceNotice", isComplianceEnabled)
                putExtra("complianceTextMessage", complianceText)
                putExtra("isRoomPublic", isRoomPublic)
                putExtra("isCameraAvailable", isCameraAvailable)
                putExtra("isMicAvailable", isMicAvailable)
            }
            return intent
        }
    }
}
