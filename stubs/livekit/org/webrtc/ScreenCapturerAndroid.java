/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class ScreenCapturerAndroid implements livekit.org.webrtc.VideoCapturer {
    public ScreenCapturerAndroid() {
    }
    public ScreenCapturerAndroid(android.content.Intent a0, android.media.projection.MediaProjection.Callback a1) {
    }
    public android.media.projection.MediaProjection getMediaProjection() {
        return null;
    }
    public void initialize(livekit.org.webrtc.SurfaceTextureHelper a0, android.content.Context a1, livekit.org.webrtc.CapturerObserver a2) {
    }
}
