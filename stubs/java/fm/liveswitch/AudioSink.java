package fm.liveswitch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the LiveSwitch SDK's AudioSink (fm.liveswitch, not served): the last step of an audio track, which gets its frames. */
public abstract class AudioSink implements IAudioElement {

    private final AudioFormat inputFormat;
    private final List<IAudioOutput> inputs = new ArrayList<>();
    private boolean destroyed;

    public AudioSink() {
        this(null);
    }

    public AudioSink(AudioFormat inputFormat) {
        this.inputFormat = inputFormat;
    }

    protected abstract void doDestroy();

    /**
     * Nothing in this stub calls this, so a sink gets no frames, unlike the SDK.
     */
    protected abstract void doProcessFrame(AudioFrame frame, AudioBuffer buffer);

    public abstract String getLabel();

    public AudioFormat getInputFormat() {
        return inputFormat;
    }

    public void addInput(IAudioOutput input) {
        inputs.add(input);
    }

    public void addInputs(IAudioOutput[] inputs) {
        Collections.addAll(this.inputs, inputs);
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            doDestroy();
        }
    }
}
