/*
 * Shows a waiting lobby for a scheduled event by reading the launch settings and meeting details
 * from its intent, building an EventsLobbyViewModel from them, and rendering the event title,
 * local time range and a countdown. The view model's eventState flow drives the screen: each
 * emitted EventState decides which description, buttons and icons are shown. The join button opens
 * either the entry screen or the green screen, depending on the view model, and forwards the
 * meeting extras this activity received. The extra keys written by newIntent must match those read
 * in initViewModel, and binding must be set by initDataBinding before the layout or observers use
 * it.
 */
package com.adobe.connect.android.mobile.view.eventsLobby

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.adobe.connect.android.mobile.R
import com.adobe.connect.android.mobile.base.ConnectActivity
import com.adobe.connect.android.mobile.databinding.ActivityEventsLobbyScreenBinding
import com.adobe.connect.android.mobile.util.EMPTY
import com.adobe.connect.android.mobile.util.Inset
import com.adobe.connect.android.mobile.util.boldSpannable
import com.adobe.connect.android.mobile.util.data.RoomLaunchSettings
import com.adobe.connect.android.mobile.util.localization.Localization
import com.adobe.connect.android.mobile.util.safeClickListener
import com.adobe.connect.android.mobile.util.setOnApplyWindowInsetsListenerForSystemBars
import com.adobe.connect.android.mobile.view.eventsLobby.data.EventState
import com.adobe.connect.android.mobile.view.eventsLobby.data.EventStatus
import com.adobe.connect.android.mobile.view.eventsLobby.viewmodel.EventsLobbyViewModel
import com.adobe.connect.android.mobile.view.eventsLobby.viewmodel.EventsLobbyViewModelFactory
import com.adobe.connect.android.mobile.view.greenscreen.GreenScreenActivity
import com.adobe.connect.android.mobile.view.joiningExperience.EntryScreenActivity
import com.adobe.connect.android.platform.PlatformCore
import com.adobe.connect.android.platform.localstorage.SharedPrefsRepository
import com.adobe.connect.common.data.MeetingMetaData
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class EventsLobbyActivity : ConnectActivity() {

    private lateinit var binding: ActivityEventsLobbyScreenBinding

    /**
     * Assigned only in initViewModel, and only when the intent carries extras; any use before that
     * throws because the property is lateinit.
     */
    internal lateinit var viewModel: EventsLobbyViewModel

    /**
     * Epoch milliseconds parsed from dateBegin and passed to the view model factory; stays 0 when
     * the launch settings are absent or the date cannot be parsed.
     */
    private var startTime: Long = 0L
    private var endTime: Long = 0L

    companion object {
        /**
         * Extra key for the RoomLaunchSettings object, which is read back by both initViewModel
         * and initLayout.
         */
        private const val EVENT_LAUNCH_SETTINGS = "ROOM_LAUNCH_SETTINGS"

        /**
         * Packs every argument into the intent as an extra; the literal keys used here must match
         * those read in initViewModel, and camera and mic availability default to false when the
         * caller omits them.
         */
        fun newIntent(
            context: Context,
            roomLaunchSettings: RoomLaunchSettings,
            meetingMetaData: MeetingMetaData,
            meetingUrl: String?,
            isComplianceEnabled: Boolean,
            complianceText: String,
            isRoomPublic: Boolean,
            isCameraAvailable: Boolean = false,
            isMicAvailable: Boolean = false
        ): Intent {
            val intent = Intent(context, EventsLobbyActivity::class.java)
            intent.putExtra(EVENT_LAUNCH_SETTINGS, roomLaunchSettings)
            intent.putExtra("meetingMetaData", meetingMetaData)
            intent.putExtra("roomLink", meetingUrl)
            intent.putExtra("complianceNotice", isComplianceEnabled)
            intent.putExtra("complianceTextMessage", complianceText)
            intent.putExtra("isRoomPublic", isRoomPublic)
            intent.putExtra("isCameraAvailable", isCameraAvailable)
            intent.putExtra("isMicAvailable", isMicAvailable)
            return intent
        }
    }

    override fun initViewModel() {
        // The safe cast yields null when the extra is missing or has another type, so both times
        // keep their default of 0.
        val roomLaunchSettings = intent.getSerializableExtra(EVENT_LAUNCH_SETTINGS) as? RoomLaunchSettings

        roomLaunchSettings?.let {
            startTime = parseDateToMillis(it.dateBegin)
            endTime = parseDateToMillis(it.dateEnd)
        }

        val bundle = intent.extras
        // With no extras at all the activity finishes and never assigns viewModel.
        if (bundle != null) {
            val factory = EventsLobbyViewModelFactory(
                startTime,
                endTime,
                bundle.getSerializable("meetingMetaData") as MeetingMetaData,
                bundle.getString("roomLink", String.EMPTY),
                bundle.getBoolean("complianceNotice"),
                bundle.getString("complianceTextMessage", String.EMPTY),
                bundle.getBoolean("isRoomPublic"),
                isCameraAvailable = bundle.getBoolean("isCameraAvailable"),
                isMicAvailable = bundle.getBoolean("isMicAvailable")
            )
            // ViewModelProvider keeps the instance scoped to this activity, so across
            // configuration changes the existing view model is returned and the factory arguments
            // only take effect on first creation.
            viewModel = ViewModelProvider(this, factory)[EventsLobbyViewModel::class.java]
        } else {
            finish()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // The stored language is read before super.attachBaseContext so that the base context
        // handed to the activity is already wrapped by Localization.onAttach for that language.
        val persistedLanguage = PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY).retrieveLang()
        super.attachBaseContext(Localization.onAttach(newBase!!, persistedLanguage))
    }

    override fun initDataBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_events_lobby_screen)
        // Setting the lifecycle owner lets LiveData expressions in the layout observe and refresh
        // automatically.
        binding.lifecycleOwner = this
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        val roomLaunchSettings = intent.getSerializableExtra(EVENT_LAUNCH_SETTINGS) as? RoomLaunchSettings

        roomLaunchSettings?.let {
            // The header shows the localized time range built from the raw begin and end strings,
            // using the same stored language that getLocaleBasedonMeetingLanguage maps to a
            // Locale.
            binding.eventTimingTitleHeader.text = formatEventTime(it.dateBegin, it.dateEnd, getLocaleBasedonMeetingLanguage())
            binding.eventHeaderTitle.text = it.eventName
        }
        initClickListenersForButtons()
        setUIInsets()
    }

    private fun setUIInsets() {
        binding.eventHeaderTitle.setOnApplyWindowInsetsListenerForSystemBars(top = Inset(12))
    }

    /**
     * Only "fr" and "de" map to their own locales; any other stored value, including null, falls
     * back to English, which also selects the 12-hour clock in formatEventTime.
     */
    private fun getLocaleBasedonMeetingLanguage(): Locale {
        val language = PlatformCore.createStorage(SharedPrefsRepository.SHARED_PREFERENCES_KEY).retrieveLang()

        return when (language) {
            "fr" -> Locale.FRENCH
            "de" -> Locale.GERMAN
            else -> Locale.ENGLISH
        }
    }

    private fun initClickListenersForButtons() {
        // The view model decides the destination at click time, so a join goes to whichever screen
        // matches its state at that moment.
        binding.joinSessionEventButton.safeClickListener(onSafeClick = {
            if (viewModel.showEntryScreen()) {
                launchEntryScreen()
            } else {
                launchGreenScreenActivity()
            }
        })
        binding.eventCancelButton.safeClickListener(onSafeClick = {
            onBackPressed()
        })
    }

    fun getDeviceTimezoneAbbreviation(): String {
        val timeZone = TimeZone.getDefault()
        // Daylight or standard naming is chosen from the current moment, not from the event's
        // dates, and the short display name can be a GMT offset form when no abbreviation exists.
        val displayName = if (timeZone.inDaylightTime(Date())) {
            timeZone.getDisplayName(true, TimeZone.SHORT)
        } else {
            timeZone.getDisplayName(false, TimeZone.SHORT)
        }
        return displayName
    }

    /**
     * For example, with English, a start of 9:05AM and an end of 10:35 the same day, this returns
     * a string like "Monday, 03 Jun …, 9:05am - 10:35am (1h 30m) CET", with both times shown in
     * the device time zone.
     */
    fun formatEventTime(jsonDateBegin: String, jsonDateEnd: String, locale: Locale): String {

        // Constants
        val inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
        val deviceTimeZone = TimeZone.getDefault() // User's local timezone

        // Parse the input dates
        val inputFormatter = SimpleDateFormat(inputFormat, Locale.US)
        // The pattern with XXX accepts offsets such as +02:00 or Z; a string that does not match
        // makes parse throw ParseException, so this method does not fall back the way
        // parseDateToMillis does.
        val startDate = inputFormatter.parse(jsonDateBegin)!! // Start date
        val endDate = inputFormatter.parse(jsonDateEnd)!! // End date

        // French and German use the 24-hour clock
        val is24HourFormat = locale.language == "fr" || locale.language == "de"

        // Define start and end time formats
        val startTimeFormat = if (is24HourFormat) "EEEE, dd MMM yyyy, HH:mm" else "EEEE, dd MMM yyyy, h:mma"
        val endTimeFormat = if (is24HourFormat) "HH:mm" else "h:mma"

        // Format start and end time in given Locale and local timezone
        val outputFormatStart = SimpleDateFormat(startTimeFormat, locale)
        outputFormatStart.timeZone = deviceTimeZone
        // Lowercasing AM and PM only affects locales whose markers are spelled that way, such as
        // English, and 24-hour patterns contain no marker at all.
        val formattedStartDate = outputFormatStart.format(startDate).replace("AM", "am").replace("PM", "pm")

        val outputFormatEnd = SimpleDateFormat(endTimeFormat, locale)
        outputFormatEnd.timeZone = deviceTimeZone
        val formattedEndTime = outputFormatEnd.format(endDate).replace("AM", "am").replace("PM", "pm")

        // Calculate duration between start and end date
        val durationInMillis = endDate.time - startDate.time
        // Integer division truncates, so 5,400,000 ms gives 1 hour, and 90 total minutes modulo 60
        // gives 30 minutes, with seconds dropped.
        val durationInHours = (durationInMillis / (1000 * 60 * 60)).toInt()
        val durationInMinutes = ((durationInMillis / (1000 * 60)) % 60).toInt()

        // Format the duration as "Xh Ym". If one unit is missing, return only the relevant unit
        val formattedDuration = when {
            // For example, 45 minutes gives "45m", exactly 2 hours gives "2h", and a gap under one
            // minute gives "0m".
            durationInHours == 0 && durationInMinutes == 0 -> "0m"
            durationInHours == 0 -> "${durationInMinutes}m"
            durationInMinutes == 0 -> "${durationInHours}h"
            else -> "${durationInHours}h ${durationInMinutes}m"
        }
        // The abbreviation reflects the device zone, which matches the zone used to format both
        // times above.
        val timeZone = getDeviceTimezoneAbbreviation()

        return "$formattedStartDate - $formattedEndTime ($formattedDuration) $timeZone"
    }

    override fun initObservers() {
        super.initObservers()

        observeEventTimeData()
    }

    private fun observeEventTimeData() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED; it is cancelled on stop
            // and restarts from the flow's current value on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels an unfinished handler when a newer state arrives; the
                // handler here is synchronous, so each state is applied in full.
                viewModel.eventState.collectLatest {
                    updateEventsUIBasedOnStates(it)
                }
            }
        }
    }

    internal fun updateEventsUIBasedOnStates(updatedState: EventState) {
        // All three countdown strings are built for every state, but each branch uses at most two
        // of them, and the bold spans are applied to exactly those substrings.
        val hrsLeftString = "${updatedState.hoursLeft}h"
        val minsLeftString = "${updatedState.minutesLeft}m"
        val secsLeftString = "${updatedState.secondsLeft}s"

        // Each branch sets only the views it cares about, so visibility or enabled flags set by an
        // earlier state persist; for example, the timer icon is hidden only by the started and
        // ended branches.
        when (updatedState.status) {
            EventStatus.STARTS_IN_MORE_THAN_A_DAY -> {
                binding.eventDetailMainDescription.text = getString(R.string.event_yet_to_start)
                binding.eventDetailSubDescrption.visibility = View.GONE
            }

            EventStatus.STARTS_IN_MORE_THAN_AN_HOUR_BUT_LESS_THAN_A_DAY -> {
                val updatedTime = getString(R.string.event_starts_in, hrsLeftString, minsLeftString)
                binding.eventDetailMainDescription.text = updatedTime.boldSpannable(listOf(hrsLeftString, minsLeftString))
                binding.eventDetailSubDescrption.visibility = View.VISIBLE
                binding.eventDetailSubDescrption.text = getString(R.string.you_will_be_able_to_join_fifteen_minutes_before_event_starts)
            }

            EventStatus.STARTS_WITHIN_AN_HOUR, EventStatus.STARTS_SOON -> {
                val updatedTime = getString(R.string.event_starts_in, minsLeftString, secsLeftString)
                binding.eventDetailMainDescription.text = updatedTime.boldSpannable(listOf(minsLeftString, secsLeftString))
                binding.eventDetailSubDescrption.visibility = View.VISIBLE
                binding.eventDetailSubDescrption.text = getString(R.string.you_will_be_able_to_join_fifteen_minutes_before_event_starts)
                // Both states show the join button, but it is enabled only for STARTS_SOON, so
                // within the hour it stays visible yet disabled until the view model switches
                // status.
                binding.joinSessionEventButton.isEnabled = updatedState.status == EventStatus.STARTS_SOON
                binding.joinSessionEventButton.visibility = View.VISIBLE
                binding.eventCancelButton.visibility = View.VISIBLE
                binding.eventEndedIcon.visibility = View.GONE
            }

            EventStatus.EVENT_STARTED -> {
                binding.eventDetailMainDescription.text = getString(R.string.event_started)
                binding.eventDetailSubDescrption.visibility = View.VISIBLE
                binding.joinSessionEventButton.visibility = View.VISIBLE
                binding.joinSessionEventButton.isEnabled = true
                binding.eventDetailSubDescrption.text = getString(R.string.you_can_now_join_the_event)
                binding.eventCancelButton.visibility = View.VISIBLE
                // In the started state the ended icon is shown and the timer icon is hidden.
                binding.eventEndedIcon.visibility = View.VISIBLE
                binding.eventTimeerIcon.visibility = View.GONE
            }

            EventStatus.ENDED -> {
                binding.eventDetailMainDescription.text = getString(R.string.event_ended)
                binding.eventDetailSubDescrption.visibility = View.GONE
                // The ended state hides the join button, leaving cancel as the only action.
                binding.joinSessionEventButton.visibility = View.GONE
                binding.eventCancelButton.visibility = View.VISIBLE
                binding.eventEndedIcon.visibility = View.VISIBLE
                binding.eventTimeerIcon.visibility = View.GONE
            }

            EventStatus.NOT_STARTED -> {
                binding.eventDetailMainDescription.text = getString(R.string.event_yet_to_start)
                binding.eventDetailSubDescrption.visibility = View.GONE
            }
        }
    }

    private fun parseDateToMillis(dateBegin: String): Long {
        // The same pattern as formatEventTime is used, but with the device default locale; a null
        // result or a ParseException both return 0 instead of throwing.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault())
        return try {
            formatter.parse(dateBegin)?.time ?: 0L
        } catch (e: ParseException) {
            0L
        }
    }

    fun launchGreenScreenActivity() {
        val intent = GreenScreenActivity.newIntent(this)
        // The green screen receives five meeting extras under the same keys this activity reads,
        // but not the camera or mic availability.
        intent.putExtra("meetingMetaData", viewModel.entryScreenIntentData.meetingMetaData)
        intent.putExtra("roomLink", viewModel.entryScreenIntentData.meetingUrl)
        intent.putExtra("complianceNotice", viewModel.entryScreenIntentData.isComplianceEnabled)
        intent.putExtra("complianceTextMessage", viewModel.entryScreenIntentData.complianceText)
        intent.putExtra("isRoomPublic", viewModel.entryScreenIntentData.isRoomPublic)
        startActivity(intent)
    }

    fun launchEntryScreen() {
        // The entry screen receives all eight meeting values, in the order its newIntent expects,
        // including camera and mic availability.
        val intent = EntryScreenActivity.newIntent(
            this,
            viewModel.entryScreenIntentData.meetingMetaData,
            viewModel.entryScreenIntentData.meetingUrl,
            viewModel.entryScreenIntentData.isComplianceEnabled,
            viewModel.entryScreenIntentData.complianceText,
            viewModel.entryScreenIntentData.isRoomPublic,
            viewModel.entryScreenIntentData.isCameraAvailable,
            viewModel.entryScreenIntentData.isMicAvailable
        )
        startActivity(intent)
    }
}
