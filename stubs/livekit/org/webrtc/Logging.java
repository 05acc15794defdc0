/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class Logging {
    public Logging() {
    }
    public static void d(java.lang.String a0, java.lang.String a1) {
    }
    public enum Severity {
        LS_ERROR, LS_INFO, LS_VERBOSE, LS_WARNING;
    }
}
