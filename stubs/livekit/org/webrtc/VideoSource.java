/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class VideoSource extends livekit.org.webrtc.MediaSource {
    public VideoSource() {
    }
    public void dispose() {
    }
    public livekit.org.webrtc.CapturerObserver getCapturerObserver() {
        return null;
    }
    public void setVideoProcessor(livekit.org.webrtc.VideoProcessor a0) {
    }
}
