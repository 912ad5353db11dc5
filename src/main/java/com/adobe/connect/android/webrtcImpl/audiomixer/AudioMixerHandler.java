/*
 * Assigns remote users to shared mixer tracks, with up to a configured number of users per track.
 * getAudioMixerTrack reuses a track that has room or appends a new one, and disconnect frees a
 * user's slot. disconnectAll destroys every track and also the separate publish track, which has
 * index -1.
 */
package com.adobe.connect.android.webrtcImpl.audiomixer;

import com.adobe.connect.common.devconsole.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioMixerHandler {
    private List<AudioMixerTrack> audioMixerTrackList;
    private boolean init;
    private AudioMixerTrack publishAudioMixerTrack;
    /**
     * Loaded from AppConfig. With a limit of 0, no existing track ever has room, so each later
     * user gets a new track.
     */
    private int maxUsersPerTrack = 0;
    /**
     * Maps each track's index to the user ids placed on it. A repeated user id takes another slot.
     */
    private HashMap<Integer, ArrayList<String>> streamCounter;

    public AudioMixerHandler() {
        streamCounter = new HashMap<>();
        audioMixerTrackList = new ArrayList<>();
        this.init = false;
        maxUsersPerTrack = AppConfig.getInstance().getAudioMixerValue();
    }

    public AudioMixerTrack getAudioMixerTrack(String userId) {
        if (!init) {
            //if this is the first user to audio mixing
            init = true;

            audioMixerTrackList.add(new AudioMixerTrack(0));
            ArrayList<String> userList = new ArrayList<>();
            userList.add(userId);
            streamCounter.put(0, userList);
            return audioMixerTrackList.get(0);

        } else {
            // The first entry found with fewer users than the limit is used. With a limit of 2,
            // users a and b go to track 0 and user c opens track 1.
            for (Map.Entry<Integer, ArrayList<String>> entry : streamCounter.entrySet()) {
                if (entry != null) {
                    int index = entry.getKey();
                    ArrayList<String> userList = entry.getValue();
                    // find a place in current entry
                    if (userList.size() < maxUsersPerTrack) {
                        userList.add(userId);
                        streamCounter.put(index, userList);
                        return audioMixerTrackList.get(index);
                    }
                }
            }
            // create new Entry
            int newIndex = audioMixerTrackList.size();
            // The new key is the list size before the add, so it matches both the track's own
            // index and its position in the list.
            AudioMixerTrack audioMixerTrack = new AudioMixerTrack(newIndex);
            audioMixerTrackList.add(audioMixerTrack);
            ArrayList<String> newUserList = new ArrayList<>();
            newUserList.add(userId);
            streamCounter.put(audioMixerTrackList.size() - 1, newUserList);
            return audioMixerTrackList.get(audioMixerTrackList.size() - 1);
        }
    }

    public AudioMixerTrack getPublishAudioMixerTrack() {
        if (publishAudioMixerTrack == null) {
            publishAudioMixerTrack = new AudioMixerTrack(-1);
        }
        return publishAudioMixerTrack;
    }

    public void disconnectPublishMixerTrack() {
        if (publishAudioMixerTrack != null) {
            publishAudioMixerTrack.disconnect();
            publishAudioMixerTrack = null;
        }
    }

    /**
     * Frees the user's slot for reuse, but the track stays in the list. Unknown track ids are
     * ignored, and remove drops only one occurrence of the id.
     */
    public void disconnect(int audioTrackId, String userId) {
        if (streamCounter.get(audioTrackId) != null) {
            ArrayList<String> userList = streamCounter.get(audioTrackId);
            userList.remove(userId);
            streamCounter.put(audioTrackId, userList);
        }
    }

    public void disconnectAll() {
        for (AudioMixerTrack audioMixerTrack : audioMixerTrackList) {
            audioMixerTrack.disconnect();
        }
        disconnectPublishMixerTrack();
    }
}
