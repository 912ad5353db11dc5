package com.adobe.connect.manager.Qos;

import com.adobe.connect.common.analytics.Qos.data.QoSLogAccount;
import com.adobe.connect.common.analytics.Qos.data.StreamDataParameter;
import com.adobe.connect.common.analytics.Qos.data.UserQoSData;
import com.adobe.connect.common.util.Pair;
import com.adobe.connect.manager.contract.mgr.IPreferenceManager;

/**
 * Sends the QoS data that the QoS tracker collects to the QoS log account.
 */
public interface IQoSSender {

    void initialise(UserQoSData userQoSData, QoSLogAccount qoSLogAccount, int qualitySlider, String cameraAspectRatio,
                    int imageQuality, String videoLayout, IPreferenceManager preferenceManager);

    /**
     * The pair holds the status (1 poor, 2 fair, 3 excellent) and its time.
     */
    Void trackConnectionStatus(Pair<Integer, Long> connection);

    Void addStreamDecodedData(StreamDataParameter parameter);

    Void addStreamData(StreamDataParameter qosData);
}
