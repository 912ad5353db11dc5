package com.adobe.connect.android.platform.media.audio.mixer.algorithm;

import com.adobe.connect.common.util.ConversionUtility;

import java.util.List;

/**
 * AAW (Align-to-Average Weighted) algorithm uses the average amplitude ratio
 * as a weight parameter in the sum in order to mix multiple audio streams.
 */
public class AAW implements IMixingAlgorithm
{
	@Override
	public byte[] mix(int numberOfStreams, int samplesPerSequence, List<short[]> unmixedSequences)
	{
		// Each output sample takes two bytes, so 160 samples give a 320-byte result.
		byte[] mixedSequence = new byte[samplesPerSequence * 2];

		float[] weight = new float[numberOfStreams];
		float sum_of_averages_power = 0;

		// calculate averages	 
		for (int stream_index = 0; stream_index < numberOfStreams; stream_index++)
		{			
			short[] stream = unmixedSequences.get(stream_index);

			float sum = 0;
			// Every stream must hold at least samplesPerSequence samples.
			for (int byteIndex = 0; byteIndex < samplesPerSequence; byteIndex++)
				sum += Math.abs(stream[byteIndex]);

			// The weight is the mean absolute sample value, so opposite signs do not cancel;
			// samples 100 and -300 give 200.
			float average_power = sum / samplesPerSequence;

			sum_of_averages_power += average_power;
			weight[stream_index] = average_power; 
		}

		for (int output_index = 0, byte_index = 0; byte_index < samplesPerSequence; byte_index++, output_index+=2) {

			float mixer_sum = 0;
			for (int stream_index = 0; stream_index < numberOfStreams; stream_index++) {
				short[] audioStream = unmixedSequences.get(stream_index);
				mixer_sum += weight[stream_index]*audioStream[byte_index];
			}
			// Dividing by the summed weights makes this a weighted average; weights 200 and 600
			// with samples 1000 and 2000 give 1400000 / 800 = 1750.
			mixer_sum /= sum_of_averages_power;

			// The cast drops the fraction, so 1750.9 becomes 1750.
			byte[] result = ConversionUtility.convertToBytes((short)mixer_sum);
			mixedSequence[output_index] = result[0];
			mixedSequence[output_index+1] = result[1];
		}
		
		return mixedSequence;
	}

	@Override
	public String getName() {
		return "Align-to-Average Weighted (AAW)";
	}	
}
