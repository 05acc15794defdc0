/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class RtpParameters {
    public java.util.List encodings = new java.util.ArrayList<>();
    public RtpParameters() {
    }
    public static class DegradationPreference {
        public DegradationPreference() {
        }
    }
    public static class Encoding {
        public boolean active;
        public java.lang.Integer maxBitrateBps;
        public java.lang.String rid;
        public java.lang.String scalabilityMode;
        public java.lang.Double scaleResolutionDownBy;
        public Encoding() {
        }
        public Encoding(java.lang.String a0, boolean a1, java.lang.Double a2) {
        }
    }
}
