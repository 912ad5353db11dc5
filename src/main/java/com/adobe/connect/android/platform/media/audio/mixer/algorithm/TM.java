package com.adobe.connect.android.platform.media.audio.mixer.algorithm;

import com.adobe.connect.common.util.ConversionUtility;

import java.util.List;

/**
 * Simple TM (True Mixer) simply adds every audio sample of all streams.
 */
public class TM implements IMixingAlgorithm {

	private final short maxVal;
	private final short minVal;
	private final int bitsPerSample;

	public TM() {
		this(16); 
	}
	
	/**
	 * To specify other bits per sample value to be considered during clamping
	 * @param bitsPerSample (bits per sample value of samples from audio streams)
	 */
	public TM(int bitsPerSample) {
		// bitsPerSample sets the clamping bounds maxVal and minVal.
		int base = 1 << (bitsPerSample - 1); 
		maxVal = (short) (base - 1);
		minVal = (short) (base * -1);
		this.bitsPerSample = bitsPerSample;
	}
	
	@Override
	public byte[] mix(int numberOfStreams, int samplesPerSequence, List<short[]> unmixedSequences) {

		// The buffer starts all zero, so the first stream is added to silence.
		byte[] mixedsequence = new byte[samplesPerSequence * 2];
		short[] mixedSamples = new short[samplesPerSequence];

		// add samples
		for (int stream_index = 0; stream_index < numberOfStreams; stream_index++) {

			short[] audioStream = unmixedSequences.get(stream_index);

			// No stream may be longer than samplesPerSequence, because each sample writes two
			// output bytes.
			for (int byte_index = 0, output_index = 0; byte_index < audioStream.length; byte_index++, output_index+=2) {

				int resultValue = mixedSamples[byte_index] + audioStream[byte_index];
				if(resultValue > maxVal) {
					resultValue = maxVal;
				}
				if(resultValue < minVal) {
					resultValue = minVal;
				}
				
				// Sample k is stored in bytes 2k and 2k+1.
				mixedSamples[byte_index] = (short) resultValue;
				byte[] result = ConversionUtility.convertToBytes((short) resultValue);
				mixedsequence[output_index] = result[0];
				mixedsequence[output_index + 1] = result[1];
			}  
		}

		return mixedsequence;
	}

	@Override
	public String getName() {
		return "True Mixing (TM)";
	}	
}
