package fm.liveswitch;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the LiveSwitch SDK's ConnectionInfo (fm.liveswitch, not served): the description of an upstream connection in a channel. */
public class ConnectionInfo {

    private String id;
    private String clientId;
    private String userId;
    private String userAlias;
    private String tag;
    private String mediaId;
    private boolean hasAudio;
    private boolean hasVideo;

    ConnectionInfo(String id, String clientId, String userId, String userAlias, String tag, String mediaId, boolean hasAudio, boolean hasVideo) {
        this.id = id;
        this.clientId = clientId;
        this.userId = userId;
        this.userAlias = userAlias;
        this.tag = tag;
        this.mediaId = mediaId;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
    }

    public static ConnectionInfo fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return new ConnectionInfo(o.optString("id", null), o.optString("clientId", null), o.optString("userId", null),
                    o.optString("userAlias", null), o.optString("tag", null), o.optString("mediaId", null),
                    o.optBoolean("hasAudio"), o.optBoolean("hasVideo"));
        } catch (JSONException e) {
            Log.write(LogLevel.Warn, "ConnectionInfo", "Could not read connection info: " + e.getMessage());
            return null;
        }
    }

    public String toJson() {
        try {
            return new JSONObject().put("id", id).put("clientId", clientId).put("userId", userId).put("userAlias", userAlias)
                    .put("tag", tag).put("mediaId", mediaId).put("hasAudio", hasAudio).put("hasVideo", hasVideo).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * This is package-private here, so code outside fm.liveswitch cannot call it, whereas the
     * SDK's ConnectionInfo exposes getId publicly.
     */
    String getId() {
        return id;
    }

    String getMediaId() {
        return mediaId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean getHasAudio() {
        return hasAudio;
    }

    public boolean getHasVideo() {
        return hasVideo;
    }

    @Override
    public String toString() {
        return toJson();
    }
}
