/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class RtpSender {
    public RtpSender() {
    }
    public livekit.org.webrtc.RtpParameters getParameters() {
        return new livekit.org.webrtc.RtpParameters();
    }
    public java.lang.String id() {
        return "";
    }
    public boolean setParameters(livekit.org.webrtc.RtpParameters a0) {
        return false;
    }
    public boolean setTrack(livekit.org.webrtc.MediaStreamTrack a0, boolean a1) {
        return a1;
    }
    public livekit.org.webrtc.MediaStreamTrack track() {
        return new livekit.org.webrtc.MediaStreamTrack();
    }
}
