/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class RtpTransceiver {
    public RtpTransceiver() {
    }
    public livekit.org.webrtc.MediaStreamTrack.MediaType getMediaType() {
        return null;
    }
    public livekit.org.webrtc.RtpSender getSender() {
        return new livekit.org.webrtc.RtpSender();
    }
    public livekit.org.webrtc.RtcError setCodecPreferences(java.util.List a0) {
        return new livekit.org.webrtc.RtcError();
    }
    public enum RtpTransceiverDirection {
        SEND_ONLY;
    }
    public static class RtpTransceiverInit {
        public RtpTransceiverInit() {
        }
        public RtpTransceiverInit(livekit.org.webrtc.RtpTransceiver.RtpTransceiverDirection a0, java.util.List a1, java.util.List a2) {
        }
    }
}
