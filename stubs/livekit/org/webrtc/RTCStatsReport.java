/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class RTCStatsReport {
    public RTCStatsReport() {
    }
    public RTCStatsReport(long a0, java.util.Map a1) {
    }
    public java.util.Map getStatsMap() {
        return new java.util.HashMap<>();
    }
    public double getTimestampUs() {
        return 0;
    }
}
