/*
 * Links a media stream identification to a related media id, client id and remote connection id.
 * It converts single instances and arrays to and from JSON under the short keys "mid", "mediaId",
 * "clientId" and "connId". serializeProperties and deserializeProperties carry that key mapping,
 * and toJson and fromJson hand them to JsonSerializer as callbacks. Null fields are left out on
 * write, and absent keys stay null on read, so a round trip keeps nulls as nulls.
 */
package fm.liveswitch;

import java.util.ArrayList;
import java.util.HashMap;

class StreamMatch {

    private String _mediaStreamIdentification;
    private String _relatedMediaId;
    private String _relatedClientId;
    private String _relatedRemoteConnectionId;

    public StreamMatch() {
    }

    /**
     * Called once for each JSON property; a null name or an unrecognised key changes nothing.
     */
    public void deserializeProperties(String name, String value) {

        if (name != null) {
            if (!Global.equals(name, "mid")) {

                if (Global.equals(name, "mediaId")) {
                    this.setRelatedMediaId(JsonSerializer.deserializeString(value));
                }
                else if (Global.equals(name, "clientId")) {
                    this.setRelatedClientId(JsonSerializer.deserializeString(value));
                }
                else if (Global.equals(name, "connId")) {
                    this.setRelatedRemoteConnectionId(JsonSerializer.deserializeString(value));
                }
            }
            else {
                this.setMediaStreamIdentification(JsonSerializer.deserializeString(value));
            }
        }
    }

    public static StreamMatch fromJson(String json) {
        return JsonSerializer.<StreamMatch>deserializeObject(json, new IFunction0<StreamMatch>() {
            @Override
            public StreamMatch invoke() {
                return new StreamMatch();
            }
        }, new IAction3<StreamMatch, String, String>() {
            @Override
            public void invoke(StreamMatch obj, String name, String value) {
                obj.deserializeProperties(name, value);
            }
        });
    }

    /**
     * Each element is parsed through fromJson. The delegate's id string names that function, and a
     * null result from the serializer is passed back as null instead of an empty array.
     */
    public static StreamMatch[] fromJsonArray(String value) {
        ArrayList<StreamMatch> array = JsonSerializer.<StreamMatch>deserializeObjectArray(value, new IFunctionDelegate1<String, StreamMatch>() {
            @Override
            public String getId() {
                return "fm.liveswitch.StreamMatch.fromJson";
            }

            @Override
            public StreamMatch invoke(String json) {
                return StreamMatch.fromJson(json);
            }
        });
        if (array == null) {
            return null;
        }
        return array.toArray(new StreamMatch[0]);
    }

    public String getMediaStreamIdentification() {
        return _mediaStreamIdentification;
    }

    public String getRelatedClientId() {
        return _relatedClientId;
    }

    public String getRelatedMediaId() {
        return _relatedMediaId;
    }

    public String getRelatedRemoteConnectionId() {
        return _relatedRemoteConnectionId;
    }

    /**
     * Equivalent only when all four string fields match under Global.equals.
     */
    boolean isEquivalent(StreamMatch other) {
        if (other == null) {
            return false;
        }
        if (!Global.equals(getMediaStreamIdentification(), other.getMediaStreamIdentification())
            || !Global.equals(getRelatedMediaId(), other.getRelatedMediaId())
            || !Global.equals(getRelatedClientId(), other.getRelatedClientId())
            || !Global.equals(getRelatedRemoteConnectionId(), other.getRelatedRemoteConnectionId())) {
            return false;
        }
        return true;
    }

    /**
     * Writes a key only for a non-null field, so an instance with every field null adds nothing to
     * the map.
     */
    public void serializeProperties(HashMap<String, String> item) {

        if (getMediaStreamIdentification() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(item), "mid", JsonSerializer.serializeString(this.getMediaStreamIdentification()));
        }
        if (getRelatedMediaId() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(item), "mediaId", JsonSerializer.serializeString(this.getRelatedMediaId()));
        }
        if (getRelatedClientId() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(item), "clientId", JsonSerializer.serializeString(this.getRelatedClientId()));
        }
        if (getRelatedRemoteConnectionId() != null) {
            HashMapExtensions.set(HashMapExtensions.getItem(item), "connId", JsonSerializer.serializeString(this.getRelatedRemoteConnectionId()));
        }
    }

    public void setMediaStreamIdentification(String value) {
        _mediaStreamIdentification = value;
    }

    public void setRelatedClientId(String value) {
        _relatedClientId = value;
    }

    public void setRelatedMediaId(String value) {
        _relatedMediaId = value;
    }

    public void setRelatedRemoteConnectionId(String value) {
        _relatedRemoteConnectionId = value;
    }

    /**
     * Delegates the field-to-key mapping to serializeProperties on the given instance.
     */
    public static String toJson(final StreamMatch value) {
        return JsonSerializer.serializeObject(value, new IAction2<StreamMatch, HashMap<String, String>>() {
            @Override
            public void invoke(StreamMatch obj, HashMap<String, String> item) {
                obj.serializeProperties(item);
            }
        });
    }

    /**
     * Serializes each element through toJson; the id string identifies that delegate.
     */
    public static String toJsonArray(StreamMatch[] value) {
        return JsonSerializer.<StreamMatch>serializeObjectArray(value, new IFunctionDelegate1<StreamMatch, String>() {
            @Override
            public String getId() {
                return "fm.liveswitch.StreamMatch.toJson";
            }

            @Override
            public String invoke(StreamMatch value) {
                return StreamMatch.toJson(value);
            }
        });
    }
}
