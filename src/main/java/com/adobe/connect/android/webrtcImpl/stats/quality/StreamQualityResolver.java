/*
 * Facade that forwards every call to one DataProcessor, created once through DataProcessorFactory
 * with APPROACH_1; it keeps no state of its own. Only resolve is synchronized, so concurrent
 * samples reach the processor one at a time, while peek, clear and the collect calls are not
 * serialized.
 */
package com.adobe.connect.android.webrtcImpl.stats.quality;

import com.adobe.connect.android.webrtcImpl.stats.quality.processor.DataProcessor;
import com.adobe.connect.android.webrtcImpl.stats.quality.processor.DataProcessorFactory;
import com.adobe.connect.manager.contract.descriptor.UserStreamStats;

import org.json.JSONObject;

public class StreamQualityResolver {

    private final DataProcessor dataProcessor;

    public StreamQualityResolver() {
        dataProcessor = DataProcessorFactory.newInstance(DataProcessorFactory.Type.APPROACH_1);
    }


    /**
     * The listener is held by the processor, so it applies to every connection resolved after it
     * is set.
     */
    public void setOnBandwidthChangeListener(DataProcessor.OnStreamQualityListener callback) {
        dataProcessor.setOnBandwidthChangeListener(callback);
    }

    public synchronized void resolve(String connectionId, StreamData streamData) {
        dataProcessor.resolve(connectionId, streamData);
    }

    public IQualityData peek(String connectionId) {
        return dataProcessor.peek(connectionId);
    }

    public void updateUserStreamStats(UserStreamStats userStreamStats){
        dataProcessor.updateUserStreamStats(userStreamStats);
    }

    public void clear(String connectionId) {
        dataProcessor.clear(connectionId);
    }

    public void clear() {
        dataProcessor.clear();
    }

    /**
     * Returns whatever JSON object the processor builds.
     */
    public JSONObject collectSubscriberStats() {
        return dataProcessor.collectSubscriberStats();
    }

    public JSONObject collectPublisherStats() {
        return dataProcessor.collectPublisherStats();
    }

    public JSONObject collectMosStats() {
        return dataProcessor.collectMosStats();
    }
    

}
