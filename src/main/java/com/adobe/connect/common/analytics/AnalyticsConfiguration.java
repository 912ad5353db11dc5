/*
 * Mutable settings bean passed to IAnalyticsDataSender.setConfiguration. Each field has a plain
 * getter and setter that store values as given, with no checks, so nulls, empty strings and zero
 * or negative numbers are accepted. Defaults come from the field initialisers. server, rsids,
 * visitorNameSpace and meetingUrl stay null until set, and the screen sizes stay 0.
 */
package com.adobe.connect.common.analytics;

public class AnalyticsConfiguration {
	private String server;
	private String rsids;
	/**
	 * Defaults to 10; setBatchLimit accepts any int, including 0 or a negative value.
	 */
	private int batchLimit = 10;
	/**
	 * offlineEnabled, debugTracking, trackLocal and trackClickMap all start true, so a caller must
	 * set each one to false to turn it off.
	 */
	private boolean offlineEnabled = true;
	private boolean debugTracking = true;
	private boolean trackLocal = true;
	/**
	 * pageName and movieID start as empty strings rather than null; charSet and currencyCode start
	 * as "UTF-8" and "USD".
	 */
	private String pageName = "";
	private String charSet = "UTF-8";
	private String currencyCode = "USD";
	private boolean trackClickMap = true;
	private String movieID = "";
	private String visitorNameSpace;

	/**
	 * Screen size fields are ints that start at 0 and are not measured here.
	 */
	private int screenWidth;
	private int screenHeight;
	private String meetingUrl;

	public String getVisitorNameSpace() {
		return visitorNameSpace;
	}

	public void setVisitorNameSpace(String visitorNameSpace) {
		this.visitorNameSpace = visitorNameSpace;
	}

	public boolean isDebugTracking() {
		return debugTracking;
	}

	public void setDebugTracking(boolean debugTracking) {
		this.debugTracking = debugTracking;
	}

	public boolean isTrackLocal() {
		return trackLocal;
	}

	public void setTrackLocal(boolean trackLocal) {
		this.trackLocal = trackLocal;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getCharSet() {
		return charSet;
	}

	public void setCharSet(String charSet) {
		this.charSet = charSet;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public boolean isTrackClickMap() {
		return trackClickMap;
	}

	public void setTrackClickMap(boolean trackClickMap) {
		this.trackClickMap = trackClickMap;
	}

	public String getMovieID() {
		return movieID;
	}

	public void setMovieID(String movieID) {
		this.movieID = movieID;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getRsids() {
		return rsids;
	}

	public void setRsids(String rsids) {
		this.rsids = rsids;
	}

	public int getBatchLimit() {
		return batchLimit;
	}

	public void setBatchLimit(int batchLimit) {
		this.batchLimit = batchLimit;
	}

	public boolean isOfflineEnabled() {
		return offlineEnabled;
	}

	public void setOfflineEnabled(boolean offlineEnabled) {
		this.offlineEnabled = offlineEnabled;
	}

	public String getMeetingUrl() {
		return meetingUrl;
	}

	public void setMeetingUrl(String meetingUrl) {
		this.meetingUrl = meetingUrl;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
}
