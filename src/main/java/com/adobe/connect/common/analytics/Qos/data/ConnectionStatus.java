package com.adobe.connect.common.analytics.Qos.data;

/**
 * One connection status sample of the QoS log: the status and when it was seen.
 */
public class ConnectionStatus {

	public ConnectionStatus(Integer status, Long timestamp) {
		this.status = status;
		this.timestamp = timestamp;
	}

	public Integer status;
	public Long timestamp;
}
