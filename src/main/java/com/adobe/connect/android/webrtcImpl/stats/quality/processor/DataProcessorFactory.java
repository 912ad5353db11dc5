/*
 * Maps each Type constant to a new instance of the matching DataProcessor subclass.
 */
package com.adobe.connect.android.webrtcImpl.stats.quality.processor;

import com.adobe.connect.android.webrtcImpl.stats.quality.processor.approach.Approach_0;
import com.adobe.connect.android.webrtcImpl.stats.quality.processor.approach.Approach_1;

public class DataProcessorFactory {

    public enum Type {APPROACH_0, APPROACH_1}

    public static DataProcessor newInstance(Type type) {
        switch (type) {
            case APPROACH_0:
                return new Approach_0();
            case APPROACH_1:
                return new Approach_1();
        }

        // Reached only by a Type that has no case; it also gives the method a final exit after the
        // switch.
        throw new IllegalArgumentException("Unknown: " + type);
    }
}
