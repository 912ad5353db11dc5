package fm.liveswitch;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the LiveSwitch SDK's AudioTrack (fm.liveswitch, not served): a chain of audio elements, built with next(). */
public class AudioTrack {

    private final List<IAudioElement> elements = new ArrayList<>();

    public AudioTrack(IAudioElement element) {
        elements.add(element);
    }

    public AudioTrack next(IAudioElement element) {
        elements.add(element);
        return this;
    }
}
