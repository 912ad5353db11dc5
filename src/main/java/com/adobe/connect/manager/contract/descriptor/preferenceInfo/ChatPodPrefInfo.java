package com.adobe.connect.manager.contract.descriptor.preferenceInfo;

import org.json.JSONObject;

/**
 * Chat preferences. mentionParticipantsEnabled stays null when the key is absent, so the caller
 * keeps its own value; a null object leaves every value at its default.
 */
public class ChatPodPrefInfo implements PreferenceInfo {
    private final JSONObject prefDesc;
    private boolean privateViewerChatEnabled;
    private boolean dockChatEnabled;
    private Boolean mentionParticipantsEnabled;

    public ChatPodPrefInfo(JSONObject pref) {
        this.prefDesc = pref;
        processData();
    }

    @Override
    public void processData() {
        if (prefDesc == null) {
            return;
        }
        privateViewerChatEnabled = prefDesc.optBoolean("privateViewerChatEnabled");
        dockChatEnabled = prefDesc.optBoolean("dockChatEnabled");
        mentionParticipantsEnabled = prefDesc.has("mentionParticipantsEnabled") ? prefDesc.optBoolean("mentionParticipantsEnabled") : null;
    }

    public boolean isPrivateViewerChatEnabled() {
        return privateViewerChatEnabled;
    }

    public boolean getDockChatEnabled() {
        return dockChatEnabled;
    }

    public Boolean getMentionParticipantsEnabled() {
        return mentionParticipantsEnabled;
    }
}
