/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class MediaStreamTrack {
    public MediaStreamTrack() {
    }
    public void dispose() {
    }
    public boolean enabled() {
        return false;
    }
    public java.lang.String id() {
        return "";
    }
    public boolean isDisposed() {
        return false;
    }
    public java.lang.String kind() {
        return "";
    }
    public boolean setEnabled(boolean a0) {
        return a0;
    }
    public enum MediaType {
        MEDIA_TYPE_AUDIO, MEDIA_TYPE_VIDEO;
    }
}
