package com.adobe.connect.android.platform.media.audio.profiling;

/**
 * Interface used for recording audio streams.
 */
public interface IAudioProfiler {

	/**
	 * Audio profiler name used for logging
	 * @return Audio profiler name
	 */
	String getName();
	
    /**
     * Submits samples to the profiler. To discern which input stream it came from,
     * the particular profiler on which we submit, has to be chosen
     * 
     * @param streamName
     *            from which stream the data come from
     * @param audioData
     *            audio samples;
     */
    void submit(String streamName, byte[] audioData);

    /**
     * Starts the thread responsible for saving on file.
     */
    void start();

    /**
     * Stops the thread responsible for saving on file.
     */
    void stop();

    /**
     * Enables/disables profiling
     * 
     * @param enabled
     *            whether profiling should be enabled
     */
    void enable(boolean enabled);

    /**
     * If available, clears the currently stored data.
     * Note that this method does not stop the profiling.
     */
    void clean();
}
