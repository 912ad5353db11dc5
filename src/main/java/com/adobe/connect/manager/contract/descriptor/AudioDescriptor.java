/*
 * Subclass of AudioStreamDescriptor that also implements IAudioDescriptor. Each of its three
 * constructors hands its arguments unchanged to the matching superclass constructor: position
 * only, copy, or position plus a JSON dictionary.
 */
package com.adobe.connect.manager.contract.descriptor;

import com.adobe.connect.common.media.descriptor.AudioStreamDescriptor;
import com.adobe.connect.common.media.interfaces.IAudioDescriptor;

import org.json.JSONObject;

public class AudioDescriptor extends AudioStreamDescriptor implements IAudioDescriptor {
	/**
	 * Holds the simple name of the superclass, not of this class.
	 */
	private static String TAG = AudioStreamDescriptor.class.getSimpleName();

	public AudioDescriptor(int aPositionInActiveUserList) {
		super(aPositionInActiveUserList);
	}

	public AudioDescriptor(AudioDescriptor other) {
		super(other);
	}

	public AudioDescriptor(int aPositionInActiveUserList, JSONObject aDictionary) {
		super(aPositionInActiveUserList, aDictionary);
	} 
}
