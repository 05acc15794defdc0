/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public interface VideoProcessor extends livekit.org.webrtc.CapturerObserver {
    static livekit.org.webrtc.VideoFrame applyFrameAdaptationParameters(livekit.org.webrtc.VideoFrame a0, livekit.org.webrtc.VideoProcessor.FrameAdaptationParameters a1) {
        return a0;
    }
    default void onCapturerStarted(boolean a0) {
    }
    default void onCapturerStopped() {
    }
    default void onFrameCaptured(livekit.org.webrtc.VideoFrame a0) {
    }
    default void onFrameCaptured(livekit.org.webrtc.VideoFrame a0, livekit.org.webrtc.VideoProcessor.FrameAdaptationParameters a1) {
    }
    default void setSink(livekit.org.webrtc.VideoSink a0) {
    }
    public static class FrameAdaptationParameters {
        public FrameAdaptationParameters() {
        }
    }
}
