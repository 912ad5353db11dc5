package com.adobe.connect.android.platform.media.audio.mixer.algorithm;

import com.adobe.connect.common.util.ConversionUtility;

import java.util.List;

/**
 * APW (Align-to-Power Weighted) algorithm uses the ratio of the average power
 * of a single stream to the total average power of number of streams as a weight parameter 
 * in the sum in order to mix multiple audio streams.
 */
public class APW implements IMixingAlgorithm
{
	@Override
	public byte[] mix(int numberOfStreams, int samplesPerSequence, List<short[]> unmixedSequences)
	{
		byte[] mixedSequence = new byte[samplesPerSequence * 2];

		int requested_byte_count = samplesPerSequence;

		//check to see if we have enough of each sample -- if not pad with zeros...
		for(int stream_index = 0; stream_index < numberOfStreams; ++stream_index) {

			short[] stream = unmixedSequences.get(stream_index);
			// Streams of another length are replaced in the caller's list by a zero-padded or truncated copy,
			// so the list must support set().
			if(stream.length != requested_byte_count) {

				short[] temp = new short[requested_byte_count];
				System.arraycopy(stream, 0, temp, 0, Math.min(stream.length, requested_byte_count));

				unmixedSequences.set(stream_index, temp);
			}
		}

		float sum_of_streams_averages_power = 0;

		// The total energy is the sum of squared samples over all streams.
		for (int stream_index = 0; stream_index < numberOfStreams; stream_index++) {

			float sum_of_stream_power = 0;			

			for (int byte_index = 0; byte_index < requested_byte_count; ++byte_index) {

				float sample = unmixedSequences.get(stream_index)[byte_index];
				sum_of_stream_power += sample * sample;
			}

			sum_of_streams_averages_power += sum_of_stream_power;
		}

		float[] streams_normalized_power_amount = new float[numberOfStreams]; 
		for (int stream_index = 0; stream_index < numberOfStreams; stream_index++) {

			float sum_of_stream_power = 0;			

			for (int byte_index = 0; byte_index < requested_byte_count; ++byte_index) {

				short sample = unmixedSequences.get(stream_index)[byte_index];
				sum_of_stream_power += sample * sample;
			}
			// Each weight is the stream's share of the total energy, so all weights add to 1;
			// energies 300 and 100 give 0.75 and 0.25.
			streams_normalized_power_amount[stream_index] = sum_of_stream_power / sum_of_streams_averages_power;  
		}

		for (int output_index = 0, byte_index = 0; byte_index < requested_byte_count; ++byte_index, output_index+=2) {

			float mixer_sum = 0;
			for (int stream_index = 0; stream_index < numberOfStreams; ++stream_index) {

				short[] audioStream = unmixedSequences.get(stream_index);
				// Weights 0.75 and 0.25 with samples 1000 and -400 give 750 - 100 = 650.
				mixer_sum += streams_normalized_power_amount[stream_index] * audioStream[byte_index];
			}

			byte[] result = ConversionUtility.convertToBytes((short)mixer_sum);
			mixedSequence[output_index] = result[0];
			mixedSequence[output_index+1] = result[1];
		}

		return mixedSequence;
	}

	@Override
	public String getName() {
		return "Align-to-Power Weighted (APW)";
	}	
}
