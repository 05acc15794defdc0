/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: a renderer that draws nothing; no media flows.
 * A consumer of video frames.
 */
package livekit.org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
