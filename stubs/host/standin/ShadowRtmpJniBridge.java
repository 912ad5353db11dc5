/*
 * Stand-in for the native RTMP library libnative-lib.so behind RtmpJniBridge: a Robolectric
 * shadow of the bridge's native methods. Each NetConnection id gets a TCP link to the meeting
 * application at the host and port of the URL the app connects to (MeetingApplication's JSON-line
 * protocol); what comes back is handed to the bridge's own onReceiveEvent,
 * onReceiveEncodedAudioData and onReceiveEncodedVideoData on the link's thread, as the native
 * library does on its threads. Its codec keeps media as they are: an encoded video packet is the
 * frame with its width and height in front.
 *
 * Install: robolectric.properties "shadows=standin.ShadowRtmpJniBridge" (or @Config(shadows=...)).
 */
package standin;

import com.adobe.connect.common.media.descriptor.VideoData;
import com.adobe.connect.rtmp.nativeLib.wrapper.RtmpJniBridge;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(value = RtmpJniBridge.class, isInAndroidSdk = false)
public class ShadowRtmpJniBridge {

    @RealObject
    private RtmpJniBridge bridge;
    private final Map<Integer, Link> links = new ConcurrentHashMap<>();
    private final Map<String, int[]> videoSizes = new ConcurrentHashMap<>();

    /** The native library that the class loads when it is first used is this stand-in. */
    @Implementation
    protected static void loadNativeLibrary(String libName) {
    }

    @Implementation
    protected void nativeBuildConfig(boolean run, int buildLevel) {
    }

    /**
     * The URL is proto://edge:port/?rtmp://origin/meetingas3app/... through an edge, or
     * proto://origin[:port]/meetingas3app/... without one; the link goes to the first host.
     */
    @Implementation
    protected void nativeNCConnect(int ncId, String url, String ticket, boolean reconnect, String guid, String cookies) {
        URI uri = URI.create(url.contains("/?") ? url.substring(0, url.indexOf("/?") + 1) : url);
        new Thread(() -> {
            try {
                Link link = new Link(ncId, new Socket(uri.getHost(), uri.getPort() == -1 ? 1935 : uri.getPort()));
                links.put(ncId, link);
                link.send(obj("op", "connect", "url", url, "ticket", ticket, "reconnect", reconnect));
                link.read();
            } catch (IOException e) {
                event(ncId, obj("type", "NCSink", "method", "onStatus", "status", obj("code", "NetConnection.Connect.Failed", "description", e.toString())));
            }
        }, "JniBridge-Net-" + ncId).start();
    }

    @Implementation
    protected void nativeNCCall(int ncId, String call) {
        send(ncId, obj("op", "call", "call", call));
    }

    @Implementation
    protected void nativeNCClose(int ncId) {
        Link link = links.remove(ncId);
        if (link != null) {
            link.close();
        }
    }

    @Implementation
    protected void nativeSOConnect(int ncId, String name, boolean persistence) {
        send(ncId, obj("op", "soConnect", "name", name));
    }

    @Implementation
    protected void nativeSOClose(int ncId, String name) {
        send(ncId, obj("op", "soClose", "name", name));
    }

    @Implementation
    protected void nativeNSCreate(int ncId, String name, int streamType) {
        send(ncId, obj("op", "nsCreate", "name", name));
    }

    @Implementation
    protected void nativeNSPublish(int ncId, String name) {
        send(ncId, obj("op", "nsPublish", "name", name));
    }

    @Implementation
    protected void nativeNSPause(int ncId, String name, boolean startStop) {
        send(ncId, obj("op", "nsPause", "name", name, "pause", startStop));
    }

    @Implementation
    protected void nativeNSSend(int ncId, String name, String command) {
        send(ncId, obj("op", "nsSend", "name", name, "json", command));
    }

    @Implementation
    protected void nativeSetReceivingOfType(int ncId, String streamName, int messageType, boolean value) {
    }

    @Implementation
    protected void nativeNSSeek(int ncId, String name, double seek) {
    }

    @Implementation
    protected void nativeNSPlay(int ncId, String name, double start, double len, int reset) {
        send(ncId, obj("op", "nsPlay", "name", name));
    }

    @Implementation
    protected void nativeNSClose(int ncId, String name) {
        send(ncId, obj("op", "nsClose", "name", name));
    }

    @Implementation
    protected void nativeInitVideoEncoder(String name, int codecId, int height, int width, int bandwidth, int effectiveBandwidth, int quality, int frameRate) {
        videoSizes.put(name, new int[]{width, height});
    }

    @Implementation
    protected void nativeInitAudioEncoder(String name, int codecId, int sampleRate, int sampleSizeInBits, boolean isStereo) {
    }

    @Implementation
    protected int nativeSendVideoData(int ncId, String streamName, ByteBuffer buf, int bitsPerSecond) {
        int[] size = videoSizes.getOrDefault(streamName, new int[2]);
        ByteBuffer packet = ByteBuffer.allocate(8 + buf.remaining()).putInt(size[0]).putInt(size[1]).put(buf.duplicate());
        sendMedia(ncId, streamName, "video", packet.array());
        return 0;
    }

    @Implementation
    protected int nativeSendAudioData(int ncId, String streamName, ByteBuffer buf, boolean checkAgc) {
        sendMedia(ncId, streamName, "audio", bytes(buf));
        return 0;
    }

    @Implementation
    protected VideoData nativeDecodeVideoData(int ncId, String streamName, ByteBuffer buf, int size) {
        ByteBuffer packet = buf.duplicate();
        packet.rewind();
        if (packet.remaining() < 8) {
            return null;
        }
        VideoData frame = new VideoData();
        frame.setWidth(packet.getInt());
        frame.setHeight(packet.getInt());
        ByteBuffer pixels = ByteBuffer.allocateDirect(packet.remaining());
        pixels.put(packet).flip();
        frame.setBuffer(pixels);
        frame.setTimeStamp(size);
        return frame;
    }

    @Implementation
    protected byte[] nativeDecodeAudioData(int ncId, String streamName, ByteBuffer buf, int numSample) {
        ByteBuffer packet = buf.duplicate();
        packet.rewind();
        return bytes(packet);
    }

    private static byte[] bytes(ByteBuffer buf) {
        byte[] bytes = new byte[buf.remaining()];
        buf.duplicate().get(bytes);
        return bytes;
    }

    private void sendMedia(int ncId, String streamName, String kind, byte[] data) {
        send(ncId, obj("op", "nsData", "name", streamName, "kind", kind, "ts", System.currentTimeMillis() & Integer.MAX_VALUE, "data", Base64.getEncoder().encodeToString(data)));
    }

    private void send(int ncId, JSONObject message) {
        Link link = links.get(ncId);
        if (link != null) {
            link.send(message);
        }
    }

    private void event(int ncId, JSONObject event) {
        try {
            bridge.onReceiveEvent(event.put("netConnectionId", ncId).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON object of the given names and values, in that order. */
    private static JSONObject obj(Object... namesAndValues) {
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < namesAndValues.length; i += 2) {
                object.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
            return object;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One NetConnection's link to the meeting application. */
    private final class Link {
        private final int ncId;
        private final Socket socket;
        private final Writer out;

        Link(int ncId, Socket socket) throws IOException {
            this.ncId = ncId;
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        synchronized void send(JSONObject message) {
            try {
                out.write(message.toString());
                out.write('\n');
                out.flush();
            } catch (IOException ignored) {
                // a closed link reports itself through read()
            }
        }

        void read() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    JSONObject message = new JSONObject(line);
                    String kind = message.optString("media");
                    if (kind.isEmpty()) {
                        event(ncId, message);
                    } else if (kind.equals("audio")) {
                        bridge.onReceiveEncodedAudioData(message.getString("name"), Base64.getDecoder().decode(message.getString("data")),
                                0, 0, 16, message.getInt("ts"));
                    } else {
                        bridge.onReceiveEncodedVideoData(message.getString("name"), Base64.getDecoder().decode(message.getString("data")),
                                message.getInt("ts"), true);
                    }
                }
            } catch (IOException | JSONException ignored) {
                // closed by either side
            }
            if (links.remove(ncId) == this) {
                event(ncId, obj("type", "NCSink", "method", "onStatus", "status", obj("code", "NetConnection.Connect.Closed", "level", "status")));
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
