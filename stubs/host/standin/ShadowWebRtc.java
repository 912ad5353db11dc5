/*
 * Stand-in for the LiveKit SDK's native WebRTC library (lkjingle_peerconnection_so, Android-only):
 * the start instruments the SDK's livekit.org.webrtc package, so its System.loadLibrary and its
 * native methods do nothing and return zero or null. The shadows below give the native calls whose
 * zero or null would stop the room being created a handle of their own: the peer connection
 * factory and the default audio processing. No peer connection, track, codec or audio device
 * exists behind them.
 *
 * Install: @Config(instrumentedPackages = "livekit.org.webrtc", shadows = {ShadowWebRtc.Factory.class,
 *     ShadowWebRtc.AudioProcessing.class}).
 */
package standin;

import android.content.Context;

import livekit.org.webrtc.PeerConnectionFactory;
import livekit.org.webrtc.VideoDecoderFactory;
import livekit.org.webrtc.VideoEncoderFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.atomic.AtomicLong;

public final class ShadowWebRtc {

    private static final AtomicLong handles = new AtomicLong();

    private ShadowWebRtc() {
    }

    @Implements(value = PeerConnectionFactory.class, isInAndroidSdk = false)
    public static class Factory {

        @Implementation
        protected static PeerConnectionFactory nativeCreatePeerConnectionFactory(Context context,
                PeerConnectionFactory.Options options, long audioDeviceModule, long audioEncoderFactory,
                long audioDecoderFactory, VideoEncoderFactory encoderFactory, VideoDecoderFactory decoderFactory,
                long audioProcessor, long fecControllerFactory, long networkControllerFactory,
                long networkStatePredictorFactory, long neteqFactory) {
            return ReflectionHelpers.callConstructor(PeerConnectionFactory.class,
                    ClassParameter.from(long.class, handles.incrementAndGet()));
        }
    }

    @Implements(className = "livekit.org.webrtc.ExternalAudioProcessingFactory", isInAndroidSdk = false)
    public static class AudioProcessing {

        @Implementation
        protected static long nativeGetDefaultApm() {
            return handles.incrementAndGet();
        }
    }
}
