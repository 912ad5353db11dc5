/*
 * Declares the settings an implementation keeps on the device: the default audio option as an
 * on/off flag plus a type and optional number, the language and region, the meeting name, the room
 * link, the last guest name and the active logged-in user.
 */
package com.adobe.connect.android.platform.localstorage;

import androidx.annotation.Nullable;

import com.adobe.connect.common.data.User;
import com.adobe.connect.common.util.Pair;

public interface LocalStorageRepository {

    boolean useDefaultAudioOption();

    void setUseDefaultAudioOption(boolean usePhone);

    void saveDefaultAudioOptionParams(int type, @Nullable String number);

    Pair<Integer, String> loadDefaultAudioOptionParams();

    void clearDefaultAudioOption();

    String retrieveLang();

    String retrieveRegion();

    String retrieveMeetingName();

    void storeLang(String lang);

    void storeRegion(String region);

    void storeMeetingName(String meetingName);

    void storeRoomLink(String roomLink);

    String retrieveRoomLink();

    void clearRoomLink();

    void storeGuestName(String guestName);

    String getLastGuestName();

    void storeActiveLoggedInUser(@Nullable User user);

    @Nullable
    User getActiveLoggedInUser();
}
