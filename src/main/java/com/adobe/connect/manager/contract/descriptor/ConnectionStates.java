/*
 * Lists the lifecycle states of a media connection, from New through Closed and Failed, with
 * Undefined as a fallback.
 */
package com.adobe.connect.manager.contract.descriptor;

/**
 * State of a media connection.
 */
public enum ConnectionStates {
	    New,
	    Initializing,
        Connecting,
        Connected,
        Closing,
        Closed,
        Failing,
        Failed,
        Undefined;
	    
	    /**
	     * Names which media a connection carries.
	     */
	    public enum ConnectionSource {
            AUDIO, VIDEO, AUDIO_VIDEO, UNDEFINED;

            /**
             * Maps the two flags to a source. For example, (true, true) gives AUDIO_VIDEO, (true,
             * false) gives AUDIO, (false, true) gives VIDEO and (false, false) gives UNDEFINED.
             * The combined case is checked first, so both flags set never resolves to AUDIO.
             */
            public static ConnectionSource resolve(boolean isAudio, boolean isVideo) {
                if (isAudio && isVideo) {
                    return AUDIO_VIDEO;
                }
                else if(isAudio) {
                    return AUDIO;                    
                }
                else if(isVideo){
                    return VIDEO;
                }
                else 
                    return UNDEFINED;
            }
	    }	    
}
