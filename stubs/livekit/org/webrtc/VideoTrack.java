/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class VideoTrack extends livekit.org.webrtc.MediaStreamTrack {
    public VideoTrack() {
    }
    public void addSink(livekit.org.webrtc.VideoSink a0) {
    }
    public void dispose() {
    }
    public void removeSink(livekit.org.webrtc.VideoSink a0) {
    }
    public boolean setEnabled(boolean a0) {
        return a0;
    }
    public void setShouldReceive(boolean a0) {
    }
}
