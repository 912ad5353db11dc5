/*
 * Stores those settings as key/value entries in a single SharedPreferences instance given at
 * creation. Every method checks that instance for null first: reads then return the same defaults
 * used for absent keys, and writes do nothing. Writes go through edit() and apply(), so later
 * reads see the change at once while the disk write runs in the background. The logged-in user is
 * kept as a Gson JSON string, and an empty string means no user.
 */
package com.adobe.connect.android.platform.localstorage;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.adobe.connect.common.data.User;
import com.adobe.connect.common.util.Pair;
import com.google.gson.Gson;

import java.util.Locale;

public class SharedPrefsRepository implements LocalStorageRepository {

    public static String SHARED_PREFERENCES_KEY = "cookieSharedPreferences";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGGED_IN = "loggedIn";
    private static final String KEY_DEFAULT_AUDIO_OPTION_TYPE = "defaultAudioOptionType";
    private static final String KEY_DEFAULT_AUDIO_OPTION_NUMBER = "defaultAudioOptionNumber";
    private static final String KEY_USE_DEFAULT_AUDIO_OPTION = "useDefaultAudioOption";
    private static final String KEY_LANG = "lang";
    private static final String KEY_REGION = "region";
    private static final String KEY_MEETING_NAME = "MeetingRoomName";
    private static final String EMPTY = "";
    private static final String KEY_GUEST_NAME = "GuestName";
    private static final String KEY_ACTIVE_LOGGED_IN_USER = "activeLoggedInUser";
    private static final String KEY_MEETING_ROOM_LINK = "MeetingRoomLink";

    private final SharedPreferences prefs;

    /**
     * Callers receive only the interface type, and since the constructor is private this factory
     * is the only way to build one.
     */
    public static LocalStorageRepository newInstance(final SharedPreferences prefs) {
        return new SharedPrefsRepository(prefs);
    }

    private SharedPrefsRepository(final SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public boolean useDefaultAudioOption() {
        if (prefs != null) {
            return prefs.getBoolean(KEY_USE_DEFAULT_AUDIO_OPTION, false);
        }
        return false;
    }

    @Override
    public void setUseDefaultAudioOption(boolean usePhone) {
        if (prefs != null) {
            prefs.edit()
                    .putBoolean(KEY_USE_DEFAULT_AUDIO_OPTION, usePhone)
                    .apply();
        }
    }

    @Override
    public void saveDefaultAudioOptionParams(int type, @Nullable String number) {
        if (prefs != null) {
            prefs.edit()
                    .putInt(KEY_DEFAULT_AUDIO_OPTION_TYPE, type)
                    .putString(KEY_DEFAULT_AUDIO_OPTION_NUMBER, number)
                    .apply();
        }
    }

    @Override
    public Pair<Integer, String> loadDefaultAudioOptionParams() {
        // Both halves start null, but each branch below sets both of them before the pair is
        // returned.
        Pair<Integer, String> defaultAudioOptions = new Pair<>(null, null);

        // Stored values come back only while the use flag is on. For example, after
        // saveDefaultAudioOptionParams(2, "123") with the flag off the result is (0, ""), and once
        // the flag is turned on it becomes (2, "123").
        if (prefs != null && useDefaultAudioOption()) {
            defaultAudioOptions.setValue1(prefs.getInt(KEY_DEFAULT_AUDIO_OPTION_TYPE, 0));
            defaultAudioOptions.setValue2(prefs.getString(KEY_DEFAULT_AUDIO_OPTION_NUMBER, EMPTY));
        } else {
            defaultAudioOptions.setValue1(0);
            defaultAudioOptions.setValue2(EMPTY);
        }

        return defaultAudioOptions;
    }

    @Override
    public void clearDefaultAudioOption() {
        if (prefs != null) {
            // All three keys are dropped in one edit, so later reads give false for the flag and
            // (0, "") for the params.
            prefs.edit()
                    .remove(KEY_USE_DEFAULT_AUDIO_OPTION)
                    .remove(KEY_DEFAULT_AUDIO_OPTION_TYPE)
                    .remove(KEY_DEFAULT_AUDIO_OPTION_NUMBER)
                    .apply();
        }
    }

    @Override
    public String retrieveLang() {
        if (prefs != null) {
            // With no stored value the device locale decides; for example, a default locale of
            // fr_FR yields "fr" here and "FR" from retrieveRegion.
            return prefs.getString(KEY_LANG, Locale.getDefault().getLanguage());
        }
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String retrieveRegion() {
        if (prefs != null) {
            return prefs.getString(KEY_REGION, Locale.getDefault().getCountry());
        }
        return Locale.getDefault().getCountry();
    }


    @Override
    public String retrieveMeetingName() {
        if (prefs != null) {
            return prefs.getString(KEY_MEETING_NAME, EMPTY);
        }
        return EMPTY;
    }

    @Override
    public void storeLang(String lang) {
        if (prefs != null) {
            prefs.edit().putString(KEY_LANG, lang).apply();
        }
    }

    @Override
    public void storeRegion(String region) {
        if (prefs != null) {
            prefs.edit().putString(KEY_REGION, region).apply();
        }
    }

    @Override
    public void storeMeetingName(String meetingName) {
        if (prefs != null) {
            prefs.edit().putString(KEY_MEETING_NAME, meetingName).apply();
        }
    }

    @Override
    public void storeRoomLink(String roomLink) {
        if (prefs != null) {
            prefs.edit().putString(KEY_MEETING_ROOM_LINK, roomLink).apply();
        }
    }

    @Override
    public String retrieveRoomLink() {
        if (prefs != null) {
            return prefs.getString(KEY_MEETING_ROOM_LINK, EMPTY);
        }
        return EMPTY;
    }

    @Override
    public void clearRoomLink() {
        // Skips opening an editor when no link is stored.
        if (prefs != null && prefs.contains(KEY_MEETING_ROOM_LINK)) {
            prefs.edit().remove(KEY_MEETING_ROOM_LINK).apply();
        }
    }

    public void storeGuestName(String guestName) {
        if (prefs != null) {
            prefs.edit().putString(KEY_GUEST_NAME, guestName).apply();
        }
    }

    public String getLastGuestName() {
        if (prefs != null) {
            return prefs.getString(KEY_GUEST_NAME, EMPTY);
        }
        return EMPTY;
    }

    @Override
    public void storeActiveLoggedInUser(User user) {
        if (prefs != null) {
            // A null user is written as an empty string rather than removed, and
            // getActiveLoggedInUser reads that back as null.
            String userJSON = EMPTY;
            if (user != null) {
                userJSON = new Gson().toJson(user);
            }

            prefs.edit().putString(KEY_ACTIVE_LOGGED_IN_USER, userJSON).apply();
        }
    }

    @Override
    public User getActiveLoggedInUser() {
        String userJSON = EMPTY;
        if (prefs != null) {
            userJSON = prefs.getString(KEY_ACTIVE_LOGGED_IN_USER, EMPTY);
        }
        // An absent key and a stored empty string both arrive here as empty and yield null; any
        // other value is parsed as JSON into a User.
        if (!userJSON.isEmpty()) {
            return new Gson().fromJson(userJSON, User.class);
        }
        return null;
    }
}
