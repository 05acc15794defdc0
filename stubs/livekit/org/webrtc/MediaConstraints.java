/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class MediaConstraints {
    public java.util.List mandatory = new java.util.ArrayList<>();
    public java.util.List optional = new java.util.ArrayList<>();
    public MediaConstraints() {
    }
    public static class KeyValuePair {
        public KeyValuePair() {
        }
        public KeyValuePair(java.lang.String a0, java.lang.String a1) {
        }
        public java.lang.String getKey() {
            return "";
        }
        public java.lang.String getValue() {
            return "";
        }
    }
}
