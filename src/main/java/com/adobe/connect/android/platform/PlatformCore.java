/*
 * Provides a process-wide singleton that holds the app Context and a keystore master key, and it
 * routes Android audio between a wired headset, Bluetooth SCO and the built-in speaker. init must
 * run before getInstance, context() or any static helper that reaches context(), because those
 * throw IllegalStateException otherwise. Each routing call goes through initAudioManager, which
 * sets the AudioManager mode and the speakerphone and SCO flags from AppConfig. It then reports
 * the resulting output device to analytics and, when the useLivekit flag is set, adds speaker and
 * microphone selection events, using static last-tracked names to skip repeats. It also builds
 * mixing strategies, audio profilers and cached key-value storage from AppConfig settings.
 */
package com.adobe.connect.android.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.adobe.connect.android.platform.database.ConnectDatabase;
import com.adobe.connect.android.platform.localstorage.LocalStorageRepository;
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository;
import com.adobe.connect.android.platform.media.audio.AudioRecordingCallback;
import com.adobe.connect.android.platform.media.audio.mixer.algorithm.AAW;
import com.adobe.connect.android.platform.media.audio.mixer.algorithm.APW;
import com.adobe.connect.android.platform.media.audio.mixer.algorithm.IMixingAlgorithm;
import com.adobe.connect.android.platform.media.audio.mixer.algorithm.MM;
import com.adobe.connect.android.platform.media.audio.mixer.algorithm.TM;
import com.adobe.connect.android.platform.media.audio.profiling.FileAudioProfiler;
import com.adobe.connect.android.platform.media.audio.profiling.IAudioProfiler;
import com.adobe.connect.android.platform.media.audio.profiling.VoidProfiler;
import com.adobe.connect.android.platform.receiver.OutputDevice;
import com.adobe.connect.android.platform.receiver.OutputDeviceReceiver;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsFields;
import com.adobe.connect.common.analytics.internal.InternalAnalyticsTrackerInsideMeeting;
import com.adobe.connect.common.constants.MixingType;
import com.adobe.connect.common.devconsole.AppConfig;
import com.adobe.connect.common.event.EventAccumulator;
import com.adobe.connect.common.exception.ErrorHandler;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.common.util.TimberJ;
import com.adobe.kmpconnect.shared.core.logging.api.KMPLogger;
import com.adobe.kmpconnect.shared.core.logging.api.LogCategory;
import com.adobe.kmpconnect.shared.core.logging.api.LogMessage;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.security.KeyStoreException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements IPlatform. Only init creates an instance, and most audio and event state lives in
 * static fields that every caller shares.
 */
public class PlatformCore implements IPlatform {
    private static final String TAG = "PlatFormCore";
    private static PlatformCore instance;
    /**
     * Boxed flag toggled by speakerMuted and speakerUnmuted. It only records the user's choice and
     * is never applied to AudioManager in this class.
     */
    private static Boolean speakerMuted = false;
    /**
     * Last output device name sent with the VoIP analytics event. It starts empty and
     * resetAudioDeviceTracking empties it again, so after a reset the next differing name is
     * reported again.
     */
    private static String lastTrackedAudioDeviceName = "";
    /**
     * Compared with the resolved output name inside sendSpeakerSelectionEvent, apart from
     * lastTrackedAudioDeviceName, so the VoIP event and the speaker event each skip repeats on
     * their own.
     */
    private static String lastTrackedSpeakerDeviceName = ""; // Track last sent speaker selection
    /**
     * Set only by sendMicrophoneSelectionEvent after an event is handed on.
     * checkMicrophoneSelectionForOutputDevice also compares against it before calling that method.
     */
    private static String lastTrackedMicDeviceName = ""; // Track last sent microphone selection
    /**
     * Stored statically so callers can fetch it through getAudioFocusListener. This class does not
     * register it with AudioManager.
     */
    private static AudioManager.OnAudioFocusChangeListener focusChangeListener = null;
    /**
     * Gates every microphone selection event. updateMicStreamConnectionStatus sets it and
     * resetAudioDeviceTracking clears it.
     */
    private static boolean isMicStreamConnected = false; // Track if mic stream is connected
    private final Context context;
    /**
     * Copy-on-write, so onPropertyChange can iterate while observers are added or removed from
     * another thread or from inside a callback without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<PropertyObserver> propertyObservers = new CopyOnWriteArrayList<>();
    /**
     * Keystore-backed AES-256-GCM key, used only by createEncryptedPreferences to open encrypted
     * preference files.
     */
    private final androidx.security.crypto.MasterKey masterKey;
    /**
     * Plain HashMap read and written only by createStorage. Entries are never removed in this
     * class, so a cached repository lasts for the life of the process.
     */
    private static final Map<String, LocalStorageRepository> sharedPreferenceMap = new HashMap<>();

    /**
     * Private, so only init can build it. The master key is built first, so a keystore failure
     * makes the constructor throw and init leaves instance null.
     */
    private PlatformCore(Context context) {
        this.context = context;
        try {
            masterKey = new MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
        } catch (GeneralSecurityException | IOException e) {
            // Wraps the checked key-creation errors in an unchecked SecurityException, which then
            // propagates out of init to its caller.
            throw new SecurityException(e);
        }

        // The returned device is discarded. Only the call's effect on OutputDeviceReceiver matters
        // at construction.
        OutputDeviceReceiver.Companion.getOutputDevice(context); // init
    }

    @Override
    public void addPropertyObserver(PropertyObserver observer) {
        // Skips duplicates so an observer added twice is notified once per change. Duplicates are
        // detected with the observer's equals method.
        if (propertyObservers.contains(observer)) {
            return;
        }
        propertyObservers.add(observer);
    }

    @Override
    public void removePropertyObserver(PropertyObserver observer) {
        // Removing an observer that was never added leaves the list unchanged.
        propertyObservers.remove(observer);
    }

    @Override
    public void setAudioFocusListener(AudioManager.OnAudioFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    @Override
    public AudioManager.OnAudioFocusChangeListener getAudioFocusListener() {
        return focusChangeListener;
    }

    @Override
    public void onPropertyChange(ChangeableProperties property) {
        Timber.d("Property change detected: %s", property);
        // Iterates a snapshot of the copy-on-write list. An observer added during dispatch misses
        // this change, and one removed during dispatch may still receive it.
        for (var observer : propertyObservers) {
            observer.onPropertyChange(property);
        }
    }

    @Override
    public void applyAudioMode(int modeInt) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Passes modeInt straight to AudioManager with no range check. Callers are expected to
        // pass AudioManager.MODE_* constants.
        audioManager.setMode(modeInt);
    }

    @Override
    public void changeAudioOutputDevice(OutputDevice device) {
        var message = String.format("Changing audio output device to: [%s]", device);
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, "PlatformCore", message));
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Each case first applies the full routing through the static helper, which also logs and
        // sends tracking events. The AudioManager calls that follow then override whatever
        // speakerphone and SCO state AppConfig's speaker mode produced inside initAudioManager.
        switch(device) {
            case WIRED:
                setAudioToHeadset();
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                audioManager.setSpeakerphoneOn(false);
                break;
            case BLUETOOTH:
                setAudioToBluetooth();
                // setAudioToBluetooth has already turned speakerphone off, so only the SCO state
                // is set again here.
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
                break;
            case SPEAKERS:
                setAudioToSpeakers();
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                audioManager.setSpeakerphoneOn(true);
                break;
        }
    }

    @Override
    public void speakerMuted() {
        // Static, so the muted state is shared by every caller. resetAudioDeviceTracking does not
        // clear it at meeting end.
        PlatformCore.speakerMuted = true;
    }

    @Override
    public void speakerUnmuted() {
        PlatformCore.speakerMuted = false;
    }

    @Override
    public Boolean isMutedByUser() {
        return speakerMuted;
    }

    /**
     * Synchronized and idempotent. Only the first call builds the singleton, and later calls with
     * a different Context are ignored, so the first Context given should be a long-lived one such
     * as the application context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            TimberJ.i(TAG, "Initializing PlatformCore");
            instance = new PlatformCore(context);
        }
    }

    /**
     * Throws instead of returning null, so use before init fails at the call site.
     */
    public static synchronized IPlatform getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Platform core was not initialized before use!");
        }
        return instance;
    }

    /**
     * Most static helpers below reach the context through this method, so calling them before init
     * throws IllegalStateException.
     */
    public static Context context() {
        if (instance == null) {
            throw new IllegalStateException("Platform core was not initialized before use!");
        }

        return instance.context;
    }

    /**
     * Handles setting system audio to speakers.
     */
    public static void setAudioToSpeakers() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, "PlatformCore", "setAudioToSpeakers called"));
        // Records the gain preference in AppConfig before routing. The speaker and Bluetooth paths
        // pass true and the headset path passes false.
        AppConfig.getInstance().setDefaultAudioGain(true);
        // true requests speakerphone, unless AppConfig's speaker mode overrides it inside
        // initAudioManager.
        initAudioManager(context(), true);
    }

    /**
     * Handles setting system audio to headset configuration
     */
    public static void setAudioToHeadset() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, "PlatformCore", "setAudioToHeadset called"));
        AppConfig.getInstance().setDefaultAudioGain(false);
        // false requests earpiece or headset output, but AppConfig's speaker mode can still force
        // speakerphone on.
        initAudioManager(context(), false);
    }

    public static void setAudioToBluetooth() {
        KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, "PlatformCore", "setAudioToBluetooth called"));
        AppConfig.getInstance().setDefaultAudioGain(true);
        // Bluetooth uses the three-argument overload with isBluetoothOn set to true. That path
        // ignores AppConfig's speaker mode and audio mode settings.
        initAudioManager(context(), false, true);
    }

    /**
     * Shorthand for the non-Bluetooth paths. isModeInCall becomes isSpeakerPhoneInCall in the full
     * overload.
     */
    private static void initAudioManager(Context context, boolean isModeInCall){
        initAudioManager(context, isModeInCall, false);
    }

    /**
     * Applies the routing and logs the AudioManager state before and after, then sends analytics
     * and selection events. The event steps run even when AudioManager is null, and they use the
     * requested flags rather than what the system applied.
     */
    private static void initAudioManager(Context context, boolean isSpeakerPhoneInCall, boolean isBluetoothOn){
    	Timber.v("initAudioManager called");
        // Logged before any change, so the before-and-after pair in the logs shows what this call
        // altered.
        logAudioState(context);

        AppConfig appConfig = AppConfig.getInstance();
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Read up front but used only on the non-Bluetooth path.
            int flagAudioManagerSettings = appConfig.getAudioMode();
            // Starts as the requested flag. The non-Bluetooth path replaces it with the value
            // derived from AppConfig.
            boolean isSpeakerPhone = isSpeakerPhoneInCall;
            if (!isBluetoothOn){
                // Tri-state setting: -1 follows isSpeakerPhoneInCall, 1 forces speakerphone on,
                // and any other value forces it off.
                int flagSpeakerPhoneSettings = appConfig.getSpeakerMode();
                // Stopped before the mode changes, so an earlier Bluetooth route is released when
                // moving to the speaker or a headset.
                audioManager.stopBluetoothSco();
                int currentMode = audioManager.getMode();
                // The mode is set unless all three hold: it is a WebRTC meeting, setting the mode
                // is disabled for WebRTC in AppConfig, and the current mode is not MODE_RINGTONE.
                // For example, in a WebRTC meeting with the option off and a current mode of
                // MODE_IN_COMMUNICATION the mode is left alone, but during MODE_RINGTONE it is
                // still overwritten.
                if (!(appConfig.isWebRTCMeeting() && !appConfig.isSetModeEnabledForWebRTC() && currentMode!= AudioManager.MODE_RINGTONE)) {
                    KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, "PlatformCore",
                            "Setting AudioManager mode to  " + flagAudioManagerSettings + " currentMode="+currentMode));
                    audioManager.setMode(flagAudioManagerSettings);
                }
                // Examples: speaker mode -1 with isSpeakerPhoneInCall true gives true, speaker
                // mode 0 gives false whatever was requested, and 1 gives true.
                isSpeakerPhone = flagSpeakerPhoneSettings == -1 ? isSpeakerPhoneInCall : flagSpeakerPhoneSettings == 1;
                audioManager.setSpeakerphoneOn(isSpeakerPhone);
                Timber.v("Setting speakerPhoneOn=%s", isSpeakerPhone);
            } else {
                // On the Bluetooth path the mode drops to MODE_NORMAL (non-WebRTC only),
                // speakerphone goes off, and SCO is enabled and started. The mode is then raised
                // to MODE_IN_CALL, or to MODE_IN_COMMUNICATION for WebRTC meetings.
                try {
                    if (!appConfig.isWebRTCMeeting()){
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                    }
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setBluetoothScoOn(true);
                    audioManager.startBluetoothSco();
                    if (!appConfig.isWebRTCMeeting()){
                        audioManager.setMode(AudioManager.MODE_IN_CALL);
                    }else {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    }
                    Timber.v("Setting  setBluetoothScoOn=true");
                }catch (Exception e) {
                    // The failure is reported and swallowed, so the method goes on to logging and
                    // events with SCO and the mode possibly only partly applied.
                    ErrorHandler.reportException(e, e.getMessage());
                }
            }

            // Wrapped on its own, so a failure while reading the mode or formatting the text
            // cannot abort the routing.
            try {
                String info = String.format(
                        "System service [AudioManager] is configured: [Mode=%s, Speakerphone=%s, isBluetooth=%s]",
                        audioManager.getMode(), isSpeakerPhoneInCall, isBluetoothOn);
                KMPLogger.INSTANCE.i(LogMessage.instance(LogCategory.MEETING, "PlatformCore", info));
            }catch (Exception e) {
                TimberJ.e(TAG, "Exception while logging log for audio manager configuration");
            }

        } else {
            // With no AudioManager nothing is changed, yet the logging and event steps below still
            // run.
            Timber.w("System service [AudioManager] is null!");
        }

        TimberJ.i(TAG, "loggin audio states after setting values");
        logAudioState(context);
        Timber.v("initAudioManager finished");
        // Resolves the output device name again from the current device list and sends analytics
        // only if that name changed.
        sendEventVoip(isBluetoothOn, isSpeakerPhoneInCall);
        
        // Track microphone selection based on output device
        OutputDevice outputDevice;
        // Derives the output device from the flags, with Bluetooth taking priority: (true, any)
        // gives BLUETOOTH, (false, true) gives SPEAKERS and (false, false) gives WIRED.
        if (isBluetoothOn) {
            outputDevice = OutputDevice.BLUETOOTH;
        } else if (isSpeakerPhoneInCall) {
            outputDevice = OutputDevice.SPEAKERS;
        } else {
            outputDevice = OutputDevice.WIRED;
        }
        
        // Check and send microphone selection event for output device changes - only after mic stream connected
        if(AppConfig.getInstance().useLivekit() == true){
            // Runs whether or not sendEventVoip found a change, so a microphone event can go out
            // even when the output name is unchanged. It still returns early until the mic stream
            // is marked connected.
            checkMicrophoneSelectionForOutputDevice(outputDevice);
        }

    }

    /**
     * Creates mixing strategy based on config.
     * Defaults to MM if the configured type is unknown.
     */
    public static IMixingAlgorithm createMixingStrategy() {
        // Each call returns a new strategy object, and nothing is cached.
        MixingType type = AppConfig.getInstance().getAudioMixerType();
        IMixingAlgorithm strategy;
        switch (type) {
            case MM:
                strategy = new MM();
                break;
            case APW:
                strategy = new APW();
                break;
            case AAW:
                strategy = new AAW();
                break;
            case TM:
                strategy = new TM();
                break;
            // Covers any MixingType value without its own case. A null type would throw
            // NullPointerException at the switch instead of reaching this fallback.
            default:
                Timber.e("Unknown mixing algorithm: %s", type);
                strategy = new MM();
        }
        Timber.d("New mixing strategy: %s", strategy.getName());
        return strategy;
    }

    /**
     * Creates audio profiler based on config.
     * Uses VoidProfiler for internal test builds or when profiling is disabled.
     */
    public static IAudioProfiler createAudioProfiler() {
        IAudioProfiler profiler;
        // Profiling to a file happens only when the build is not an internal test build and the
        // profiler flag is on. Every other combination gets the VoidProfiler.
        if (AppConfig.getInstance().isInternalTestBuild() || !AppConfig.getInstance().useAudioProfiler()) {
            profiler = new VoidProfiler();
        } else {
            // Needs init to have run, because context() throws otherwise.
            profiler = new FileAudioProfiler(PlatformCore.context());
        }
        Timber.d("New instance of: %s", profiler.getName());
        return profiler;
    }

    /**
     * Creates storage use for persisting simple key-value properties.
     * Creates an encrypted variant using keystore, or unencrypted storage in debug mode.
     * Instances are cached by name.
     */

    public static LocalStorageRepository createStorage(String name) {
        // Repositories backed by preferences are cached by name for the life of the process. The debug-mode check only
        // applies the first time a name is requested, so a later change of debug mode does not
        // affect names already cached.
        LocalStorageRepository sharedPrefsRepository = sharedPreferenceMap.getOrDefault(name, null);
        if (sharedPrefsRepository == null) {
            SharedPreferences sharedPrefs;
            if (AppConfig.getInstance().isDebugMode()) {
                sharedPrefs = createSharedPreferences(name);
            } else {
                sharedPrefs = createEncryptedPreferences(name);
            }
            sharedPrefsRepository = SharedPrefsRepository.newInstance(sharedPrefs);
            // When encrypted creation failed, sharedPrefs is null. The repository made from it is
            // returned but not cached, so the next call with the same name tries again.
            if (sharedPrefs != null) {
                sharedPreferenceMap.put(name, sharedPrefsRepository);
            }
        }
        return sharedPrefsRepository;
    }

    /**
     * Unlike the named overload, this returns a database from ConnectDatabase's own getInstance,
     * not a preferences repository. The fixed name is passed as its second argument.
     */
    public static ConnectDatabase createStorage() {
        String preferenceName = "_androidx_security_master_key_";

        return ConnectDatabase.Companion.getInstance(context(), preferenceName);
    }

    /**
     * Called only from createStorage outside debug mode. It reads the singleton directly, so init
     * must have run.
     */
    private static SharedPreferences createEncryptedPreferences(String name) {
        PlatformCore self = instance;
        MasterKey masterKey = self.masterKey;
        if (masterKey == null) {
            throw new IllegalStateException("Platform core was not initialized before use!");
        }
        try {
            // AES256_SIV encrypts preference keys deterministically so lookups by key still work,
            // and values use AES256_GCM. The key material stays in the Android keystore through
            // masterKey.
            return EncryptedSharedPreferences.create(
                    self.context,
                    name,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);

        }
        catch (KeyStoreException e) {
            ErrorHandler.reportException(e,
                    "PlatformCore: KeyStoreException occurred while creating storage using createEncryptedPreferences");
        } catch (GeneralSecurityException e) {
            ErrorHandler.reportException(e,
                    "PlatformCore: GeneralSecurityException occurred while creating storage using createEncryptedPreferences");
        }
        catch (IOException e) {
            ErrorHandler.reportException(e,
                    "PlatformCore: IOException occurred while creating storage using createEncryptedPreferences");
        }
        // Reached only after one of the exceptions above has been reported. createStorage then
        // skips caching for this name.
        return null;
    }

    private static SharedPreferences createSharedPreferences(String name) {
        // MODE_PRIVATE limits the file to this app, and the values are stored unencrypted.
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Reads a hidden system property through reflection on
     * android.os.SystemProperties.get(String). defaultValue survives only if the reflection
     * throws. On success the returned value replaces it.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String property = defaultValue;

        try {
            property = (String) Class.forName("android.os.SystemProperties")
                    .getDeclaredMethod("get", String.class)
                    .invoke(null, key);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return property;
    }

    /**
     * Non-numeric text makes Integer.parseInt throw NumberFormatException out of this method. Only
     * an empty reading falls back to defaultValue.
     */
    private static int getSystemProperty(String key, int defaultValue) {
        int result = defaultValue;

        String valString = getSystemProperty(key, "");
        if (!valString.isEmpty()) result = Integer.parseInt(valString);

        return result;
    }

    /**
     * These static helpers take an explicit Context, so they work without init.
     */
    public static int getAudioManagerMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getMode();
    }

    /**
     * Unlike initAudioManager, this changes only the mode and sends no tracking events.
     */
    public static void setAudioManagerMode(Context context, int mode) {
    	Timber.v("setAudioManagerMode, mode=%s", mode);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(mode);
    }

    /**
     * Toggles speakerphone alone and leaves the SCO state and tracking events untouched.
     */
    public static void setSpeakerphoneMode(Context context, boolean mode) {
	    Timber.v("isBluetsetSpeakerphoneMode, mode=%s", mode);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(mode);
    }

    @Override
    public void registerAudioRecordingCallback(AudioRecordingCallback audioRecordingCallback) {
        // Null is logged and ignored instead of being passed to AudioManager.
        if(audioRecordingCallback == null) {
            Timber.w("AudioRecordingCallback Object should not be null");
            return;
        }
        Timber.d("Proceeding to register AudioRecordingCallback");

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A null Handler makes the platform deliver callbacks on the main looper.
        audioManager.registerAudioRecordingCallback(audioRecordingCallback, null);
    }

    @Override
    public void unregisterAudioRecordingCallback(AudioRecordingCallback audioRecordingCallback) {
        if(audioRecordingCallback == null) {
            Timber.w("AudioRecordingCallback Object should not be null");
            return;
        }
        Timber.d("Proceeding to de-register AudioRecordingCallback");

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Must receive the same object that was passed to registerAudioRecordingCallback for the
        // platform to drop it.
        audioManager.unregisterAudioRecordingCallback(audioRecordingCallback);
    }

    /**
     * Diagnostics only. Any exception, for example from getMicrophones, is caught and logged as a
     * warning, so a logging failure does not interrupt routing.
     */
    private static void logAudioState(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // Bluetooth and routing related logs
            Timber.v("isBluetoothScoAvailableOffCall %s", audioManager.isBluetoothScoAvailableOffCall());
            Timber.v("isBluetoothScoOn %s", audioManager.isBluetoothScoOn());
            Timber.v("isSpeakerphoneOn %s", audioManager.isSpeakerphoneOn());
            Timber.v("isWiredHeadsetOn %s", audioManager.isWiredHeadsetOn());
            Timber.v("isBluetoothA2dpOn %s", audioManager.isBluetoothA2dpOn());

            // Devices related logs
            Timber.v("Microphone count: %d", audioManager.getMicrophones().size());
            Timber.v("Mode : %d",audioManager.getMode());
            Timber.v("isMicrophoneMute: %s",audioManager.isMicrophoneMute());
            Timber.v("isMusicActive : %s",audioManager.isMusicActive());
            Timber.v("isStreamMute : %s",audioManager.isStreamMute(AudioManager.STREAM_VOICE_CALL));

        } catch (Exception ex) {
            Timber.w(ex, "Error occurred while logging audio manager info");
        }
    }

    /**
     * Gets the current audio output device name
     *
     * @param isBluetoothOn whether Bluetooth is on
     * @param isSpeakerPhoneInCall Whether using speaker phone
     * @return The audio output device name
     */
    private static String getCurrentAudioOutputDeviceName(boolean isBluetoothOn, boolean isSpeakerPhoneInCall) {
        // Returns the product name of the first listed device that fits the flags: a Bluetooth SCO
        // or A2DP device when isBluetoothOn is set, the built-in speaker when isSpeakerPhoneInCall
        // is set, and otherwise a wired or USB headset.
        try {
            AudioManager audioManager = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
            
            // Get current output device based on audio manager state
            AudioDeviceInfo[] outputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            Timber.d("[SPEAKER_SELECTION] getCurrentAudioOutputDeviceName: Found %d output devices", outputDevices.length);
            
            // Find the current output device based on audio manager settings
            for (AudioDeviceInfo device : outputDevices) {
                // getProductName returns a CharSequence, so toString is needed for the string
                // comparisons done by the callers.
                String deviceName = device.getProductName().toString();
                int deviceType = device.getType();
                int deviceId = device.getId();
                Timber.v("[SPEAKER_SELECTION] getCurrentAudioOutputDeviceName: Device - name='%s', type=%d, id=%d", deviceName, deviceType, deviceId);
                
                // Check if this is the currently active device
                if (isBluetoothOn && (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)) {
                    Timber.d("[SPEAKER_SELECTION] getCurrentAudioOutputDeviceName: Selected bluetooth device - name='%s', type=%d", deviceName, deviceType);
                    return deviceName;
                } else if (isSpeakerPhoneInCall && device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                    Timber.d("[SPEAKER_SELECTION] getCurrentAudioOutputDeviceName: Selected speaker device - name='%s', type=%d", deviceName, deviceType);
                    return deviceName;
                } else if (!isSpeakerPhoneInCall && (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET)) {
                    Timber.d("[SPEAKER_SELECTION] getCurrentAudioOutputDeviceName: Selected wired device - name='%s', type=%d", deviceName, deviceType);
                    return deviceName;
                }
            }
            
            // Fallback: return first available device if none matched
            if (outputDevices.length > 0) {
                String fallbackDeviceName = outputDevices[0].getProductName().toString();
                Timber.w("[SPEAKER_SELECTION] getCurrentAudioOutputDeviceName: No specific device found, using fallback: '%s'", fallbackDeviceName);
                return fallbackDeviceName;
            }
            
            Timber.w("[SPEAKER_SELECTION] getCurrentAudioOutputDeviceName: No output devices found, returning 'Unknown Device'");
            return "Unknown Device";
            
        } catch (Exception ex) {
            Timber.w(ex, "[SPEAKER_SELECTION] Failed to get current audio output device name");
            return "Unknown Device";
        }
    }

    /**
     * Skips repeats based on the resolved output name, so back-to-back routings to the same name
     * send nothing, not even the speaker selection event. Example: speaker then speaker again
     * sends one VoIP event, while speaker, headset, speaker sends three.
     */
    private static void sendEventVoip(boolean isBluetoothOn, boolean isSpeakerPhoneInCall){
        String currentAudioDeviceName = getCurrentAudioOutputDeviceName(isBluetoothOn, isSpeakerPhoneInCall);
        
        // An unchanged name returns before the speaker selection step as well, so that event is
        // considered only when the VoIP name changes.
        if(lastTrackedAudioDeviceName.equals(currentAudioDeviceName))
            return;

        // Recorded before tracking, so the name counts as sent even if trackEvent then throws.
        lastTrackedAudioDeviceName = currentAudioDeviceName;
        InternalAnalyticsTrackerInsideMeeting.getInstance().trackEvent(InternalAnalyticsFields.EVENT_VOIP,
                    new Pair<>(InternalAnalyticsFields.TRACK_MICROPHONE_TYPE, lastTrackedAudioDeviceName));

        if(AppConfig.getInstance().useLivekit() == true){
            sendSpeakerSelectionEvent(isBluetoothOn, isSpeakerPhoneInCall);            
        }
    }

    /**
     * Send speakerSelectionChanged event for livekit audio routing changes
     *
     * @param isBluetoothOn whether Bluetooth is on
     * @param isSpeakerPhoneInCall Whether using speaker phone
     */
    private static void sendSpeakerSelectionEvent(boolean isBluetoothOn, boolean isSpeakerPhoneInCall) {
        // Resolves the device name a second time instead of reusing the caller's value, and
        // compares it with its own last-tracked name. Any failure, including a JSONException from
        // put, is logged and swallowed.
        try {
            String currentAudioDeviceName = getCurrentAudioOutputDeviceName(isBluetoothOn, isSpeakerPhoneInCall);
            
            // Only send event if device name has changed (additional safety check)
            if (!currentAudioDeviceName.equals(lastTrackedSpeakerDeviceName)) {
                Timber.d("[SPEAKER_SELECTION] Device changed from '%s' to '%s', sending event", lastTrackedSpeakerDeviceName, currentAudioDeviceName);
                
                JSONObject eventData = new JSONObject();
                // The id is a fixed label derived from the flags, not the platform's
                // AudioDeviceInfo id.
                eventData.put("newDeviceId", getDeviceIdFromState(isBluetoothOn, isSpeakerPhoneInCall));
                eventData.put("deviceName", currentAudioDeviceName);
                eventData.put("deviceKind", "audioOutput");

                // Handed to EventAccumulator with the LIVEKIT event type instead of being sent
                // from here.
                EventAccumulator.addEvent("speakerSelectionChanged", eventData, EventAccumulator.EventType.LIVEKIT);

                // Updated only after addEvent returns, so if addEvent throws, the next call tries
                // again with the same name.
                lastTrackedSpeakerDeviceName = currentAudioDeviceName;
                
                Timber.d("[SPEAKER_SELECTION] Speaker selection event sent: deviceName=%s", currentAudioDeviceName);
            } else {
                Timber.d("[SPEAKER_SELECTION] Device unchanged: '%s', skipping event", currentAudioDeviceName);
            }
            
        } catch (Exception ex) {
            Timber.w(ex, "[SPEAKER_SELECTION] Failed to send speaker selection event");
        }
    }

    /**
     * Uses the same precedence as initAudioManager's OutputDevice choice: Bluetooth first, then
     * speaker, otherwise wired headset. For example, (false, false) gives wired_headset.
     */
    private static String getDeviceIdFromState(boolean isBluetoothOn, boolean isSpeakerPhoneInCall) {
        String deviceId;

        if (isBluetoothOn) {
            deviceId = "bluetooth";
        } else if (isSpeakerPhoneInCall) {
            deviceId = "speaker";
        } else {
            deviceId = "wired_headset";
        }

        return deviceId;

    }

    /**
     * Send newMicDeviceReady event for microphone selection changes
     *
     * @param deviceName The current microphone device name
     */
    private static void sendMicrophoneSelectionEvent(String deviceName) {
        // Applies three guards in order before handing on the event: the stream is connected, the
        // name is neither placeholder spelling used in this class, and the name differs from the
        // last one sent. Any failure, including a JSONException, is logged and swallowed.
        try {
            Timber.d("[MIC_SELECTION] sendMicrophoneSelectionEvent() called with device: '%s'", deviceName);
            
            // Check if microphone stream is connected before sending event
            if (!isMicStreamConnected()) {
                Timber.d("[MIC_SELECTION] Microphone stream not connected, skipping event");
                return;
            }
            
            Timber.d("[MIC_SELECTION] Microphone stream is connected, proceeding with event");
            
            // Check if device name is "unknown" or "Unknown Device" - don't send event
            if (deviceName.equals("unknown") || deviceName.equals("Unknown Device")) {
                Timber.d("[MIC_SELECTION] Device is 'unknown' or 'Unknown Device', skipping event");
                return;
            }
            
            // Check if device name has changed before sending event
            if (deviceName.equals(lastTrackedMicDeviceName)) {
                Timber.d("[MIC_SELECTION] Device unchanged (current='%s', last='%s'), skipping event", deviceName, lastTrackedMicDeviceName);
                return;
            }
            
            Timber.d("[MIC_SELECTION] Sending microphone selection event for device: '%s'", deviceName);
            
            JSONObject eventData = new JSONObject();
            // Set to false for every event sent from this method.
            eventData.put("fake", false);
            eventData.put("deviceName", deviceName);
            eventData.put("deviceKind", "audioInput");

            EventAccumulator.addEvent("newMicDeviceReady", eventData, EventAccumulator.EventType.LIVEKIT);

            // Update the last tracked device
            lastTrackedMicDeviceName = deviceName;
            
            Timber.d("[MIC_SELECTION] Microphone selection event sent successfully: deviceName=%s", deviceName);
            
        } catch (Exception ex) {
            Timber.w(ex, "[MIC_SELECTION] Failed to send microphone selection event");
        }
    }

    /**
     * Get the current microphone device name based on the active audio output device
     * This function determines the correct microphone based on the actual audio routing
     *
     * @return The current microphone device name
     */
    private static String getCurrentMicrophoneDeviceName() {
        // Unlike checkMicrophoneSelectionForOutputDevice, which is given the output device, this
        // method asks OutputDeviceReceiver for it. Inputs are paired with the output: Bluetooth
        // with an SCO mic, wired with a wired headset mic, speakers with the built-in mic. For any
        // other output value no pair matches.
        try {
            AudioManager audioManager = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
            
            // Get the list of available input devices (used for microphones)
            AudioDeviceInfo[] inputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
            Timber.d("[MIC_SELECTION] getCurrentMicrophoneDeviceName: Found %d input devices", inputDevices.length);
            
            // Get the current audio output device to determine the correct microphone
            OutputDevice outputDevice = OutputDeviceReceiver.Companion.getOutputDevice(context());
            Timber.d("[MIC_SELECTION] getCurrentMicrophoneDeviceName: Current output device: %s", outputDevice);
            
            // Match microphone to output device based on audio routing
            for (AudioDeviceInfo device : inputDevices) {
                String deviceName = device.getProductName().toString();
                int deviceType = device.getType();
                int deviceId = device.getId();
                Timber.v("[MIC_SELECTION] getCurrentMicrophoneDeviceName: Device - name='%s', type=%d, id=%d", deviceName, deviceType, deviceId);
                
                // Match microphone to output device
                if (outputDevice == OutputDevice.BLUETOOTH && device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    // For bluetooth audio output, use bluetooth microphone
                    Timber.d("[MIC_SELECTION] getCurrentMicrophoneDeviceName: Selected bluetooth microphone - name='%s', type=%d", deviceName, deviceType);
                    return deviceName;
                } else if (outputDevice == OutputDevice.WIRED && device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                    // For wired headset audio output, use wired headset microphone
                    Timber.d("[MIC_SELECTION] getCurrentMicrophoneDeviceName: Selected wired headset microphone - name='%s', type=%d", deviceName, deviceType);
                    return deviceName;
                } else if (outputDevice == OutputDevice.SPEAKERS && device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                    // For speaker audio output, use built-in microphone
                    Timber.d("[MIC_SELECTION] getCurrentMicrophoneDeviceName: Selected built-in microphone - name='%s', type=%d", deviceName, deviceType);
                    return deviceName;
                }
            }
            
            // Fallback: if no specific match found, use the first available microphone
            for (AudioDeviceInfo device : inputDevices) {
                String deviceName = device.getProductName().toString();
                int deviceType = device.getType();
                
                if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC ||
                    device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                    device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                    device.getType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
                    Timber.d("[MIC_SELECTION] getCurrentMicrophoneDeviceName: Fallback to microphone - name='%s', type=%d", deviceName, deviceType);
                    return deviceName;
                }
            }
            
            Timber.w("[MIC_SELECTION] getCurrentMicrophoneDeviceName: No suitable microphone device found, returning 'unknown'");
            // Lower-case placeholder, different from Unknown Device. sendMicrophoneSelectionEvent
            // rejects both.
            return "unknown";
            
        } catch (Exception ex) {
            Timber.w(ex, "[MIC_SELECTION] Failed to get current microphone device name");
            return "unknown";
        }
    }

    /**
     * Check microphone selection for specific output device and send event if changed
     * 
     * @param outputDevice The specific output device to check microphone for
     */
    private static void checkMicrophoneSelectionForOutputDevice(OutputDevice outputDevice) {
        // Only check if microphone stream is connected
        if (!isMicStreamConnected()) {
            Timber.d("[MIC_SELECTION] Microphone stream not connected, skipping microphone selection check");
            return;
        }
        
        // Each case first tries the mic that pairs with the given output, then broader fallbacks,
        // and ends with the Unknown Device placeholder. USB headset inputs are never chosen here.
        try {
            AudioManager audioManager = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
            AudioDeviceInfo[] inputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
            
            Timber.d("[MIC_SELECTION] Checking microphone selection for output device: %s", outputDevice);
            Timber.d("[MIC_SELECTION] Available input devices: %d", inputDevices.length);
            
            // Empty means nothing has been found yet. Each fallback step tests isEmpty to decide
            // whether to keep searching.
            String currentMicDeviceName = "";
            
            // Determine microphone based on specific output device
            switch (outputDevice) {
                // Speakers: the built-in mic, else the first built-in, wired or SCO input, else
                // Unknown Device. Example: a list holding only an SCO input yields that input's
                // name.
                case SPEAKERS:
                    // First try to find built-in microphone
                    for (AudioDeviceInfo device : inputDevices) {
                        if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                            currentMicDeviceName = device.getProductName().toString();
                            break;
                        }
                    }
                    
                    // If no built-in microphone found, try to find any available microphone as fallback
                    if (currentMicDeviceName.isEmpty()) {
                        for (AudioDeviceInfo device : inputDevices) {
                            if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC || 
                                device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                                device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                                currentMicDeviceName = device.getProductName().toString();
                                break;
                            }
                        }
                        if (currentMicDeviceName.isEmpty()) {
                            currentMicDeviceName = "Unknown Device";
                        }
                    }
                    break;
                // Wired: the wired headset mic, else the built-in mic, else the first built-in,
                // wired or SCO input, else Unknown Device.
                case WIRED:
                    // First try to find wired headset microphone
                    boolean foundWiredMic = false;
                    for (AudioDeviceInfo device : inputDevices) {
                        if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                            currentMicDeviceName = device.getProductName().toString();
                            foundWiredMic = true;
                            break;
                        }
                    }
                    
                    // If no wired headset microphone found, try to find any available microphone as fallback
                    if (!foundWiredMic) {
                        // Try built-in microphone first
                        for (AudioDeviceInfo device : inputDevices) {
                            if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                                currentMicDeviceName = device.getProductName().toString();
                                break;
                            }
                        }
                        
                        // If still empty, try any other available microphone
                        if (currentMicDeviceName.isEmpty()) {
                            for (AudioDeviceInfo device : inputDevices) {
                                if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC || 
                                    device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                                    device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                                    currentMicDeviceName = device.getProductName().toString();
                                    break;
                                }
                            }
                            if (currentMicDeviceName.isEmpty()) {
                                currentMicDeviceName = "Unknown Device";
                            }
                        }
                    }
                    break;
                // Bluetooth: the SCO mic, else the wired headset mic, else the built-in mic, else
                // the broad fallback, else Unknown Device. Example: with inputs listed as built-in
                // then wired headset, the wired headset is picked even though the built-in mic
                // comes first.
                case BLUETOOTH:
                    // First try to find bluetooth microphone
                    boolean foundBluetoothMic = false;
                    for (AudioDeviceInfo device : inputDevices) {
                        if (device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                            currentMicDeviceName = device.getProductName().toString();
                            foundBluetoothMic = true;
                            break;
                        }
                    }
                    
                    // If no bluetooth microphone found, try to find any available microphone as fallback
                    if (!foundBluetoothMic) {
                        // Try wired headset microphone first
                        boolean foundHeadsetMic = false;
                        for (AudioDeviceInfo device : inputDevices) {
                            if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                                currentMicDeviceName = device.getProductName().toString();
                                foundHeadsetMic = true;
                                break;
                            }
                        }
                        
                        if (!foundHeadsetMic) {
                            // Then try built-in microphone
                            for (AudioDeviceInfo device : inputDevices) {
                                if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                                    currentMicDeviceName = device.getProductName().toString();
                                    break;
                                }
                            }

                            // If still empty, try any other available microphone
                            if (currentMicDeviceName.isEmpty()) {
                                for (AudioDeviceInfo device : inputDevices) {
                                    if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC || 
                                        device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                                        device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                                        currentMicDeviceName = device.getProductName().toString();
                                        break;
                                    }
                                }
                                if (currentMicDeviceName.isEmpty()) {
                                    currentMicDeviceName = "Unknown Device";
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            
            // Only send event if device name has changed and is not "Unknown Device"
            if (!currentMicDeviceName.equals(lastTrackedMicDeviceName) && !currentMicDeviceName.equals("Unknown Device")) {
                Timber.d("[MIC_SELECTION] Device changed from '%s' to '%s', sending event", lastTrackedMicDeviceName, currentMicDeviceName);
                sendMicrophoneSelectionEvent(currentMicDeviceName);
                Timber.d("[MIC_SELECTION] Microphone selection: device='%s'", currentMicDeviceName);
            } else if (currentMicDeviceName.equals("Unknown Device")) {
                Timber.d("[MIC_SELECTION] No microphone device detected, skipping event");
            } else {
                Timber.d("[MIC_SELECTION] Device unchanged: '%s', skipping event", currentMicDeviceName);
            }
            
        } catch (Exception ex) {
            Timber.w(ex, "[MIC_SELECTION] Failed to check microphone selection for output device");
        }
    }

    /**
     * Check if microphone stream is connected
     * 
     * @return true if microphone stream is connected, false otherwise
     */
    private static boolean isMicStreamConnected() {
        return isMicStreamConnected;
    }

    /**
     * Update microphone stream connection status
     * This should be called when the microphone stream is connected or disconnected
     * 
     * @param connected true if microphone stream is connected, false otherwise
     */
    public static void updateMicStreamConnectionStatus(boolean connected) {
        // Only flips the flag. It does not run a selection check, so the next microphone event
        // waits for the next routing through initAudioManager.
        boolean wasConnected = isMicStreamConnected;
        isMicStreamConnected = connected;
        
        Timber.d("[MIC_SELECTION] Microphone stream connection status updated: %s -> %s", wasConnected, connected);
    }

    /**
     * Reset all audio device tracking variables
     * This method should be called when the meeting ends to clear all tracked audio device states
     */
    public static void resetAudioDeviceTracking() {
        // Clears the last-sent names so the next routing reports fresh events. It also clears the
        // mic stream flag, so microphone events stay off until
        // updateMicStreamConnectionStatus(true) is called. speakerMuted and the cached storage are
        // left as they are.
        lastTrackedAudioDeviceName = "";
        lastTrackedSpeakerDeviceName = "";
        lastTrackedMicDeviceName = "";
        isMicStreamConnected = false; // Reset microphone stream connection status
        Timber.d("[PLATFORM_CORE] Audio device tracking variables reset successfully");
    }
}
