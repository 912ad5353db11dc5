package com.adobe.connect.android.platform.media.audio.mixer.algorithm;

import com.adobe.connect.common.util.ConversionUtility;

import java.util.List;

/**
 * MM (Min-Max Mixing)
 * <br> 1. Calculate minimum and maximum values for samples
 * <br> 2. Use output levels range from minimum to maximum
 * <br> 3. Check if minimum and maximum are both positive or negative
 * <br> 4. Depending on rule 3, add minimum and maximum together or save positive or negative value accordingly
 * <br> 5. This value will be a sample for the output
 */
public class MM implements IMixingAlgorithm {

	private final short maxVal;
	private final short minVal;
	private final int bitsPerSample;

	public MM() {
		this(16); 
	}
	
	/**
	 * To specify other bits per sample value to be considered during clamping
	 * @param bitsPerSample (bits per sample value of audio samples)
	 */
	public MM(int bitsPerSample) {
		int base = 2 << (bitsPerSample - 1); 
		maxVal = (short) (base - 1);
		minVal = (short) (base * -1);
		this.bitsPerSample = bitsPerSample;
	}
	
	@Override
	public byte[] mix(int numberOfStreams, int samplesPerSequence, List<short[]> unmixedSequences) {

		// Each output sample takes two bytes.
		byte[] mixedSequence = new byte[samplesPerSequence * 2];

		for (int byte_index = 0, output_index = 0; byte_index < samplesPerSequence; byte_index++, output_index+=2) {
			// currentMax only moves when a non-negative sample exceeds it, and currentMin only
			// when a negative sample is below it.
			short currentMax = maxVal;
			short currentMin = minVal;
			boolean positiveSampleExists = false;
			boolean negativeSampleExists = false;
			short resultVal;

			for (int stream_index = 0; stream_index < numberOfStreams; ++stream_index) {

				short[] audioStream = unmixedSequences.get(stream_index);
				// A stream shorter than samplesPerSequence contributes nothing at later positions.
				if(byte_index < audioStream.length) {
					
					short sampleVal = audioStream[byte_index];
					
					if(sampleVal >= 0) {
						if(currentMax < sampleVal) {
							currentMax = sampleVal;
						}
						positiveSampleExists = true;
					}
					else {
						if(currentMin > sampleVal) {
							currentMin = sampleVal;
						}
						negativeSampleExists = true;
					}
				}
			}
			
			
			if(negativeSampleExists && positiveSampleExists) {
				// currentMax is non-negative and currentMin negative here, so their sum always
				// fits in a short; 3000 and -1000 give 2000.
				resultVal = (short) (currentMin + currentMax);
			}
			else if(negativeSampleExists) {
				// With only negative samples, the most negative one is emitted.
				resultVal = currentMin;
			}
			else {
				// With only non-negative samples, or no stream covering this position, currentMax
				// is emitted; in the second case that is its starting value maxVal.
				resultVal = currentMax;
			}
			
			byte[] result = ConversionUtility.convertToBytes(resultVal);
			mixedSequence[output_index] = result[0];
			mixedSequence[output_index+1] = result[1];
		}
		
		return mixedSequence;
	}

	@Override
	public String getName() {
		return "Min-Max Mixing (MM)";
	}	
}
