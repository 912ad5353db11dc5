package com.adobe.connect.android.platform.media.audio.mixer.algorithm;

import java.util.List;

/**
 * This interface should be implemented by any mixing algorithm.
 */
public interface IMixingAlgorithm 
{
	/**
	 * Mixes multiple audio streams to a single stream.
	 * @param numberOfStreams - Number of input streams.
	 * @param samplesPerSequence - Sequence length for streams. Output stream lengths respect this parameter.
	 * @param unmixedSequences - Audio streams.
	 * @return Mixed streams
	 */
	byte[] mix(int numberOfStreams, int samplesPerSequence, List<short[]> unmixedSequences);
	
	/**
	 * Gets the name of algorithm.
	 * @return Algorithm name
	 */
	String getName();
}
