/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public interface VideoCapturer {
    default void changeCaptureFormat(int a0, int a1, int a2) {
    }
    default void dispose() {
    }
    default void initialize(livekit.org.webrtc.SurfaceTextureHelper a0, android.content.Context a1, livekit.org.webrtc.CapturerObserver a2) {
    }
    default void startCapture(int a0, int a1, int a2) {
    }
    default void stopCapture() {
    }
}
