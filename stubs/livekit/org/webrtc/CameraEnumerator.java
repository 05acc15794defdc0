/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public interface CameraEnumerator {
    default livekit.org.webrtc.CameraVideoCapturer createCapturer(java.lang.String a0, livekit.org.webrtc.CameraVideoCapturer.CameraEventsHandler a1) {
        return new livekit.org.webrtc.Camera1Capturer();
    }
    default java.lang.String[] getDeviceNames() {
        return new java.lang.String[0];
    }
    default boolean isBackFacing(java.lang.String a0) {
        return false;
    }
    default boolean isFrontFacing(java.lang.String a0) {
        return false;
    }
}
