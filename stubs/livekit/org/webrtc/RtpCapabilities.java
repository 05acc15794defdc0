/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class RtpCapabilities {
    public java.util.List codecs = new java.util.ArrayList<>();
    public RtpCapabilities() {
    }
    public static class CodecCapability {
        public livekit.org.webrtc.MediaStreamTrack.MediaType kind;
        public java.lang.String mimeType;
        public java.lang.String name;
        public java.util.Map parameters = new java.util.HashMap<>();
        public int preferredPayloadType;
        public CodecCapability() {
        }
    }
}
