package com.adobe.connect.common.event;

/**
 * An event that notifies of change from oldValue to newValue.
 * 
 */
public class ChangeEvent<O, N> {

	/**
	 * Both values stay null until their setters run, since the constructor sets neither.
	 */
	private O oldValue = null;
	private N newValue = null;

	public ChangeEvent() {

	}

	public O getOldValue() {
		return this.oldValue;
	}

	public void setOldValue(O v) {
		this.oldValue = v;
	}

	public N getNewValue() {
		return this.newValue;
	}

	public void setNewValue(N v) {
		this.newValue = v;
	}
}
