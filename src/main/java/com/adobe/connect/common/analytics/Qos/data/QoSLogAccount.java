/*
 * Holds an account id, key, granularity and frequency in public mutable fields set by the
 * constructor. The parameters accountId, accountKey and logGranularity fill qosServerAccountId,
 * qosServerKey and granularity.
 */
package com.adobe.connect.common.analytics.Qos.data;

public class QoSLogAccount {
	public int qosServerAccountId;
	public String qosServerKey;
	public int granularity;
	public int frequency;

	public QoSLogAccount(int accountId, String accountKey, int logGranularity, int frequency){
		this.qosServerAccountId = accountId;
		this.qosServerKey = accountKey;
		this.granularity = logGranularity;
		this.frequency = frequency;
	}

	@Override
	public String toString() {
		return "QoSLogAccount{" +
				"qosServerAccountId=" + qosServerAccountId +
				", qosServerKey='" + qosServerKey + '\'' +
				", granularity=" + granularity +
				", frequency=" + frequency +
				'}';
	}
}
