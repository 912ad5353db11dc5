/*
 * Profiler that does nothing: getName returns a fixed label and every other method is empty, so
 * callers can submit audio and use the controls without anything being stored or saved.
 */
package com.adobe.connect.android.platform.media.audio.profiling;

/**
 * This is an implementation of IAudioProfiler which does nothing. 
 */
public class VoidProfiler implements IAudioProfiler
{
	@Override
	public String getName() {
		return "VoidProfiler";
	}

    @Override
	public void submit(String streamName, byte[] audioData) {
    }

    @Override
	public void start() {
    }

    @Override
	public void stop() {
    }

    @Override
	public void enable(boolean enabled) {		
    }

	@Override
	public void clean() {
	}
}
