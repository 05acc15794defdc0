/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class SessionDescription {
    public java.lang.String description;
    public livekit.org.webrtc.SessionDescription.Type type;
    public SessionDescription() {
    }
    public SessionDescription(livekit.org.webrtc.SessionDescription.Type a0, java.lang.String a1) {
    }
    public enum Type {
        ANSWER, OFFER, PRANSWER, ROLLBACK;
        public java.lang.String canonicalForm() {
            return "";
        }
    }
}
