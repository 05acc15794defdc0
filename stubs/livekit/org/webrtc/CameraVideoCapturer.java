/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public interface CameraVideoCapturer extends livekit.org.webrtc.VideoCapturer {
    default void switchCamera(livekit.org.webrtc.CameraVideoCapturer.CameraSwitchHandler a0, java.lang.String a1) {
    }
    public interface CameraEventsHandler {
        default void onCameraClosed() {
        }
        default void onCameraDisconnected() {
        }
        default void onCameraError(java.lang.String a0) {
        }
        default void onCameraFreezed(java.lang.String a0) {
        }
        default void onCameraOpening(java.lang.String a0) {
        }
        default void onFirstFrameAvailable() {
        }
    }
    public interface CameraSwitchHandler {
    }
}
