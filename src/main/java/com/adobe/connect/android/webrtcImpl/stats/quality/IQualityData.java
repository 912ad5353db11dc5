/*
 * Read-only view of one connection's quality result: its bandwidth rating, remote user stats, the
 * stream data it came from, and its audio and video rates.
 */
package com.adobe.connect.android.webrtcImpl.stats.quality;

import com.adobe.connect.common.media.descriptor.BandwidthQuality;
import com.adobe.connect.manager.contract.descriptor.UserStreamStats;

public interface IQualityData {


    BandwidthQuality bandwidthQuality();

    UserStreamStats remoteStats();

    StreamData streamData();

    float audioKbps();

    float videoKbps();

}
