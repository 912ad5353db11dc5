/*
 * Turns one LiveSwitch ConnectionStats snapshot into a WebRtcStats record tagged with its
 * direction. The two public wrappers differ only in the ClientType they pass to the shared private
 * builder. The builder reads the first stream's transport and finds its active candidate pair. It
 * then copies the matching local and remote candidates and records the audio and video byte
 * counts. When there is no active pair, the record holds only the direction and connection id. No
 * state is kept between calls.
 */
package com.adobe.connect.android.webrtcImpl.stats;

import com.adobe.connect.common.constants.ClientType;
import com.adobe.connect.common.devconsole.WebRtcStats;

import fm.liveswitch.CandidatePairStats;
import fm.liveswitch.CandidateStats;
import fm.liveswitch.ConnectionStats;
import fm.liveswitch.StreamStats;
import fm.liveswitch.TransportStats;

import java.util.ArrayList;
import java.util.List;

public class WebRtcStatsHelper {

    public WebRtcStatsHelper() {
    }

    public WebRtcStats wrapUpstreamStats(String connectionId, ConnectionStats stats) {
        return wrapConnectionStats(connectionId, stats, ClientType.UPSTREAM);
    }

    public WebRtcStats wrapDownstreamStats(String connectionId, ConnectionStats stats) {
        return wrapConnectionStats(connectionId, stats, ClientType.DOWNSTREAM);
    }

    private WebRtcStats wrapConnectionStats(String connectionId, ConnectionStats stats, ClientType direction) {
        WebRtcStats rtcStats;
        long audioBytes = 0L;
        long videoBytes = 0L;
        // Only streams[0] is read, so stats must hold at least one stream; an empty array throws
        // ArrayIndexOutOfBoundsException.
        StreamStats[] streams = stats.getStreams();
        TransportStats transport = streams[0].getTransport();
        // A missing transport is handled like a missing pair, and both lead to the bare record
        // built in the else branch.
        CandidatePairStats pair = transport != null ? transport.getActiveCandidatePair() : null;
        if (pair != null) {
            String localCandidateId = pair.getLocalCandidateId();
            String remoteCandidateId = pair.getRemoteCandidateId();
            CandidateStats[] local = transport.getLocalCandidates();
            List<WebRtcStats.CandidateStats> localCandidateList = new ArrayList<>();
            // Only candidates whose id equals the active pair's local id are kept, so the list is
            // empty when none matches.
            for (CandidateStats l : local) {
                if (l.getId().equals(localCandidateId))  {
                    // Protocol and type are stored as their toString text, so the record does not
                    // depend on the LiveSwitch enum types.
                    localCandidateList.add(new WebRtcStats.CandidateStats(l.getId(), l.getIPAddress(), l.getIsRelayed(), l.getIsHost(), l.getProtocol().toString(), l.getType().toString()));
                }
            }
            CandidateStats[] remote = transport.getRemoteCandidates();
            List<WebRtcStats.CandidateStats> remoteCandidateList = new ArrayList<>();
            // Same filtering as the local side, against the pair's remote candidate id.
            for (CandidateStats r : remote) {
                if (r.getId().equals(remoteCandidateId)) {
                    remoteCandidateList.add(new WebRtcStats.CandidateStats(r.getId(), r.getIPAddress(), r.getIsRelayed(), r.getIsHost(), r.getProtocol().toString(), r.getType().toString()));
                }
            }


            // Upstream reports bytes sent and downstream reports bytes received. A count stays 0
            // when its stream, sender or receiver is absent.
            if (direction == ClientType.UPSTREAM) {
                if (stats.getAudioStream() != null && stats.getAudioStream().getSender() != null) {
                    audioBytes = stats.getAudioStream().getSender().getBytesSent();
                }
                if (stats.getVideoStream() != null && stats.getVideoStream().getSender() != null) {
                    videoBytes = stats.getVideoStream().getSender().getBytesSent();
                }
            }

            if (direction == ClientType.DOWNSTREAM) {
                if (stats != null && stats.getAudioStream() != null && stats.getAudioStream().getReceiver() != null) {
                    audioBytes = stats.getAudioStream().getReceiver().getBytesReceived();
                }
                if (stats != null && stats.getVideoStream() != null && stats.getVideoStream().getReceiver() != null) {
                    videoBytes = stats.getVideoStream().getReceiver().getBytesReceived();
                }
            }

            // The id is passed alongside the filtered list, so the record keeps the active pair's
            // ids even when a list is empty.
            rtcStats = new WebRtcStats(direction, connectionId);
            rtcStats.setLocal(localCandidateId, localCandidateList);
            rtcStats.setRemote(remoteCandidateId, remoteCandidateList);
            rtcStats.setDataTransmission(audioBytes, videoBytes);
        }else{
            // Without an active pair, no candidates or byte counts are set on the record.
            rtcStats = new WebRtcStats(direction, connectionId);
        }

        return rtcStats;
    }
}
