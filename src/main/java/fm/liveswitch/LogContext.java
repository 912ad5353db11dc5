/*
 * Holds up to seventeen optional string identifiers for tagging log output and converts them to
 * and from a list of key/value string pairs. toPairArray emits one two-element array for each
 * field that is not null, keyed by the static name strings. fromJson reads a JSON array of such
 * pairs and matches each key against those same strings to fill a fresh instance. clone copies
 * every field through the setters. Instances share nothing except the constant key names.
 */
package fm.liveswitch;

import java.util.ArrayList;

public class LogContext {
    /**
     * These key names are used both by toPairArray when writing and by fromJson when matching, so
     * changing one changes the pair key in both directions at once.
     */
    private static String _applicationIdString = "applicationId";
    private static String _bundleTransportIdString = "bundleTransportId";
    private static String _candidateIdString = "candidateId";
    private static String _candidatePairIdString = "candidatePairId";
    private static String _channelIdString = "channelId";
    private static String _clientIdString = "clientId";
    private static String _connectionIdString = "connectionId";
    private static String _deviceIdString = "deviceId";
    private static String _externalConnectionIdString = "externalConnectionId";
    private static String _gathererIdString = "gathererId";
    private static String _iceTransportIdString = "iceTransportId";
    private static String _mediaDescriptionManagerIdString = "mediaDescriptionManagerId";
    private static String _mediaServerIdString = "mediaServerId";
    private static String _sctpTransportIdString = "sctpTransportId";
    private static String _socketManagerIdString = "socketManagerId";
    private static String _streamIdString = "streamId";
    private static String _userIdString = "userId";

    /**
     * Each id is null until set, and null means absent: toPairArray leaves it out, and fromJson
     * leaves it null when no pair carries its key.
     */
    private String _applicationId;
    private String _bundleTransportId;
    private String _candidateId;
    private String _candidatePairId;
    private String _channelId;
    private String _clientId;
    private String _connectionId;
    private String _deviceId;
    private String _externalConnectionId;
    private String _gathererId;
    private String _iceTransportId;
    private String _mediaDescriptionManagerId;
    private String _mediaServerId;
    private String _sctpTrasnportId;
    private String _socketManagerId;
    private String _streamId;
    private String _userId;

    /**
     * Every id starts out null, so a new instance produces an empty pair array.
     */
    public LogContext() {
    }

    @Override
    public LogContext clone() {
        // The copy is built through the setters and does not call super.clone. Strings are
        // immutable, so copying the references gives an independent context: a setter called on
        // the copy leaves the original unchanged.
        LogContext logContext = new LogContext();
        logContext.setApplicationId(getApplicationId());
        logContext.setMediaServerId(getMediaServerId());
        logContext.setConnectionId(getConnectionId());
        logContext.setExternalConnectionId(getExternalConnectionId());
        logContext.setCandidatePairId(getCandidatePairId());
        logContext.setIceTransportId(getIceTransportId());
        logContext.setSctpTrasnportId(getSctpTrasnportId());
        logContext.setSocketManagerId(getSocketManagerId());
        logContext.setCandidateId(getCandidateId());
        logContext.setGathererId(getGathererId());
        logContext.setStreamId(getStreamId());
        logContext.setMediaDescriptionManagerId(getMediaDescriptionManagerId());
        logContext.setBundleTransportId(getBundleTransportId());
        logContext.setChannelId(getChannelId());
        logContext.setClientId(getClientId());
        logContext.setDeviceId(getDeviceId());
        logContext.setUserId(getUserId());

        return logContext;
    }

    public static LogContext fromJson(String json) {
        // The outer JSON array is split into elements, and each element is parsed by
        // deserializeStringArray into one String[]. For example,
        // [["userId","u1"],["streamId","s2"]] yields two arrays of length two. The cast is
        // unchecked, so the element type is assumed rather than verified.
        ArrayList<String[]> pairs = (ArrayList<String[]>) JsonSerializer.deserializeObjectArray(json, new IFunctionDelegate1<String, String[]>() {
            @Override
            public String getId() {
                return "fm.liveswitch.JsonSerializer.deserializeStringArray";
            }

            @Override
            public String[] invoke(String json) {
                return JsonSerializer.deserializeStringArray(json);
            }
        });

        // The context starts with all fields null, and only keys found in the input are filled.
        LogContext context = new LogContext();

        // The first element of each entry is the key and the second is the value. Keys that match
        // no name string fall through every branch and are ignored. If a key appears twice, the
        // setter runs twice, so the later value wins. Any entry whose key matches must have at
        // least two elements, or reading pair[1] throws ArrayIndexOutOfBoundsException.
        for (String[] pair : pairs) {
            if (Global.equals(pair[0], _applicationIdString)) {
                context.setApplicationId(pair[1]);
            } else if (Global.equals(pair[0], _mediaServerIdString)) {
                context.setMediaServerId(pair[1]);
            } else if (Global.equals(pair[0], _connectionIdString)) {
                context.setConnectionId(pair[1]);
            } else if (Global.equals(pair[0], _externalConnectionIdString)) {
                context.setExternalConnectionId(pair[1]);
            } else if (Global.equals(pair[0], _candidatePairIdString)) {
                context.setCandidatePairId(pair[1]);
            } else if (Global.equals(pair[0], _iceTransportIdString)) {
                context.setIceTransportId(pair[1]);
            } else if (Global.equals(pair[0], _sctpTransportIdString)) {
                context.setSctpTrasnportId(pair[1]);
            } else if (Global.equals(pair[0], _socketManagerIdString)) {
                context.setSocketManagerId(pair[1]);
            } else if (Global.equals(pair[0], _candidateIdString)) {
                context.setCandidateId(pair[1]);
            } else if (Global.equals(pair[0], _gathererIdString)) {
                context.setGathererId(pair[1]);
            } else if (Global.equals(pair[0], _streamIdString)) {
                context.setStreamId(pair[1]);
            } else if (Global.equals(pair[0], _mediaDescriptionManagerIdString)) {
                context.setMediaDescriptionManagerId(pair[1]);
            } else if (Global.equals(pair[0], _bundleTransportIdString)) {
                context.setBundleTransportId(pair[1]);
            } else if (Global.equals(pair[0], _channelIdString)) {
                context.setChannelId(pair[1]);
            } else if (Global.equals(pair[0], _clientIdString)) {
                context.setClientId(pair[1]);
            } else if (Global.equals(pair[0], _deviceIdString)) {
                context.setDeviceId(pair[1]);
            } else if (Global.equals(pair[0], _userIdString)) {
                context.setUserId(pair[1]);
            }
        }

        return context;
    }

    /**
     * Each getter returns null when its id was never set, or when fromJson saw no pair carrying
     * its key.
     */
    public String getApplicationId() {
        return _applicationId;
    }

    public String getBundleTransportId() {
        return _bundleTransportId;
    }

    public String getCandidateId() {
        return _candidateId;
    }

    public String getCandidatePairId() {
        return _candidatePairId;
    }

    public String getChannelId() {
        return _channelId;
    }

    public String getClientId() {
        return _clientId;
    }

    public String getConnectionId() {
        return _connectionId;
    }

    public String getDeviceId() {
        return _deviceId;
    }

    public String getExternalConnectionId() {
        return _externalConnectionId;
    }

    public String getGathererId() {
        return _gathererId;
    }

    public String getIceTransportId() {
        return _iceTransportId;
    }

    public String getMediaDescriptionManagerId() {
        return _mediaDescriptionManagerId;
    }

    public String getMediaServerId() {
        return _mediaServerId;
    }

    /**
     * In pair form this value travels under the key held by _sctpTransportIdString, so the key
     * string differs in spelling from this accessor's name.
     */
    public String getSctpTrasnportId() {
        return _sctpTrasnportId;
    }

    public String getSocketManagerId() {
        return _socketManagerId;
    }

    public String getStreamId() {
        return _streamId;
    }

    public String getUserId() {
        return _userId;
    }

    /**
     * Setters accept null, which clears the id so that toPairArray omits it. No value is
     * validated, and an empty string is stored as given.
     */
    public void setApplicationId(String value) {
        _applicationId = value;
    }

    public void setBundleTransportId(String value) {
        _bundleTransportId = value;
    }

    public void setCandidateId(String value) {
        _candidateId = value;
    }

    public void setCandidatePairId(String value) {
        _candidatePairId = value;
    }

    public void setChannelId(String value) {
        _channelId = value;
    }

    public void setClientId(String value) {
        _clientId = value;
    }

    public void setConnectionId(String value) {
        _connectionId = value;
    }

    public void setDeviceId(String value) {
        _deviceId = value;
    }

    public void setExternalConnectionId(String value) {
        _externalConnectionId = value;
    }

    public void setGathererId(String value) {
        _gathererId = value;
    }

    public void setIceTransportId(String value) {
        _iceTransportId = value;
    }

    public void setMediaDescriptionManagerId(String value) {
        _mediaDescriptionManagerId = value;
    }

    public void setMediaServerId(String value) {
        _mediaServerId = value;
    }

    public void setSctpTrasnportId(String value) {
        _sctpTrasnportId = value;
    }

    public void setSocketManagerId(String value) {
        _socketManagerId = value;
    }

    public void setStreamId(String value) {
        _streamId = value;
    }

    public void setUserId(String value) {
        _userId = value;
    }

    /**
     * Pairs are emitted in a fixed order: application, media server, connection, external
     * connection, candidate pair, ICE transport, SCTP, socket manager, candidate, gatherer,
     * stream, media description manager, bundle transport, channel, client, device, user. This is
     * not alphabetical, and it matches the order used in clone and fromJson. For example, if only
     * userId "u1" and connectionId "c9" are set, the result is
     * {{"connectionId","c9"},{"userId","u1"}}.
     */
    public String[][] toPairArray() {
        ArrayList<String[]> tuples = new ArrayList<String[]>();

        // Only null is tested, so an empty-string id is still emitted as a pair.
        if (getApplicationId() != null) {
            tuples.add(new String[]{_applicationIdString, getApplicationId()});
        }

        if (getMediaServerId() != null) {
            tuples.add(new String[]{_mediaServerIdString, getMediaServerId()});
        }

        if (getConnectionId() != null) {
            tuples.add(new String[]{_connectionIdString, getConnectionId()});
        }

        if (getExternalConnectionId() != null) {
            tuples.add(new String[]{_externalConnectionIdString, getExternalConnectionId()});
        }

        if (getCandidatePairId() != null) {
            tuples.add(new String[]{_candidatePairIdString, getCandidatePairId()});
        }

        if (getIceTransportId() != null) {
            tuples.add(new String[]{_iceTransportIdString, getIceTransportId()});
        }

        if (getSctpTrasnportId() != null) {
            tuples.add(new String[]{_sctpTransportIdString, getSctpTrasnportId()});
        }

        if (getSocketManagerId() != null) {
            tuples.add(new String[]{_socketManagerIdString, getSocketManagerId()});
        }

        if (getCandidateId() != null) {
            tuples.add(new String[]{_candidateIdString, getCandidateId()});
        }

        if (getGathererId() != null) {
            tuples.add(new String[]{_gathererIdString, getGathererId()});
        }

        if (getStreamId() != null) {
            tuples.add(new String[]{_streamIdString, getStreamId()});
        }

        if (getMediaDescriptionManagerId() != null) {
            tuples.add(new String[]{_mediaDescriptionManagerIdString, getMediaDescriptionManagerId()});
        }

        if (getBundleTransportId() != null) {
            tuples.add(new String[]{_bundleTransportIdString, getBundleTransportId()});
        }

        if (getChannelId() != null) {
            tuples.add(new String[]{_channelIdString, getChannelId()});
        }

        if (getClientId() != null) {
            tuples.add(new String[]{_clientIdString, getClientId()});
        }

        if (getDeviceId() != null) {
            tuples.add(new String[]{_deviceIdString, getDeviceId()});
        }

        if (getUserId() != null) {
            tuples.add(new String[]{_userIdString, getUserId()});
        }

        // Passing a zero-length array lets toArray allocate a String[][] of the right size. A
        // context with no ids set returns a zero-length array.
        return tuples.toArray(new String[][]{});
    }
}
