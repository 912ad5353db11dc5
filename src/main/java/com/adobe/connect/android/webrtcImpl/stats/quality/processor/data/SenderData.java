/*
 * Takes one snapshot of send-side statistics from a MediaSenderStats and its stream, storing 0 or
 * "" wherever a source object is null. It also reads the remote receiver's cumulative loss report
 * to derive a loss ratio, which it logs during construction.
 */
package com.adobe.connect.android.webrtcImpl.stats.quality.processor.data;

import com.adobe.connect.common.util.TimberJ;

import fm.liveswitch.MediaSenderStats;
import fm.liveswitch.MediaStreamStats;
import fm.liveswitch.MediaTrackStats;
import fm.liveswitch.RemoteReceiverStats;

public class SenderData {

	public final long firCount;
	public final long lrrCount;
	public final long nackCount;
	public final long pliCount;
	public final long sliCount;

	public final double networkQuality;

	public final long bytesSent;
	public final long packetsSent;

	public final int rtt;

	public final double frameRate;
	public final int bitrate;
	
	public final double expectedFrameRate;
	
	public final String codec;

	public final double packetLossPercent;
	
	public final int totalPacketsLost;

	public SenderData(MediaSenderStats stats, MediaStreamStats streamStats) {
		bytesSent = stats != null ? stats.getBytesSent() : 0;
		packetsSent = stats != null ? stats.getPacketsSent() : 0;

		firCount = stats != null ? stats.getFirCount() : 0;
		sliCount = stats != null ? stats.getSliCount() : 0;
		lrrCount = stats != null ? stats.getLrrCount() : 0;
		nackCount = stats != null ? stats.getNackCount() : 0;
		pliCount = stats != null ? stats.getPliCount() : 0;

		networkQuality = stats != null ? stats.getNetworkQuality() : 0;

		// rtt is 0 unless the stream, its transport and its active candidate pair are all present.
		rtt = streamStats != null && streamStats.getTransport() != null
				&& streamStats.getTransport().getActiveCandidatePair() != null
						? streamStats.getTransport().getActiveCandidatePair().getCurrentRoundTripTime() : 0;

		codec = stats != null&&stats.getCodec()!=null ? stats.getCodec().getName() : "";
		MediaTrackStats track = stats != null ? stats.getTrack() : null;
		frameRate = track != null ? track.getFrameRate() : 0.0;
		expectedFrameRate = track != null ? track.getExpectedFrameRate() : 0;
		bitrate = track != null ? track.getBitrate() : 0;
		
		// Loss is taken from the last report returned by the remote receiver, not from local
		// counters.
		RemoteReceiverStats remoteReceiverStats = stats != null ? stats.getLastRemoteReceiverStats() : null;
		totalPacketsLost = remoteReceiverStats != null ? remoteReceiverStats.getCumulativeNumberOfPacketsLost() : 0;
		
		// This is a ratio, not a percentage: 5 lost out of 100 sent gives 0.05. When no packets
		// were sent it yields 0.0, avoiding a division by zero.
		packetLossPercent = packetsSent != 0 ? ((totalPacketsLost * 1.0) / packetsSent) : 0.0;
		// Logged once per snapshot, at construction.
		TimberJ.i("LS", "Remote receiver packet loss: %s", packetLossPercent);
	}

	@Override
	public String toString() {
		return "SenderData{" + "firCount=" + firCount + ", lrrCount=" + lrrCount + ", nackCount=" + nackCount
				+ ", pliCount=" + pliCount + ", networkQuality=" + networkQuality + ", bytesSent=" + bytesSent
				+ ", packetsSent=" + packetsSent + ", rtt=" + rtt + ", frameRate=" + frameRate + ", expectedFrameRate="
				+ expectedFrameRate + '}';
	}
}
