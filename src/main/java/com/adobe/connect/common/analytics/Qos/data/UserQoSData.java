/*
 * Holds a user's client and session details for QoS data: os, browser, user, room and account ids,
 * admin host and connection type. All fields are public and mutable and are copied straight from
 * the constructor with no checks, so nulls pass through and toString prints them as "null".
 */
package com.adobe.connect.common.analytics.Qos.data;

public class UserQoSData {
	public String os;
	public String browser;
	public int userId;
	public int roomScoId;
	public int accountId;
	public String adminHost;
	public String connectionType;

	public UserQoSData(	String os, String browser, int userId, int roomScoId, int accountId, String adminHost, String connectionType) {
		this.os = os;
		this.browser = browser;
		this.userId = userId;
		this.roomScoId = roomScoId;
		this.accountId = accountId;
		this.adminHost = adminHost;
		this.connectionType = connectionType;
	}

	@Override
	public String toString() {
		return "UserQoSData{" +
				"os='" + os + '\'' +
				", browser='" + browser + '\'' +
				", userId=" + userId +
				", roomScoId=" + roomScoId +
				", accountId=" + accountId +
				", adminHost='" + adminHost + '\'' +
				", connectionType='" + connectionType + '\'' +
				'}';
	}
}
