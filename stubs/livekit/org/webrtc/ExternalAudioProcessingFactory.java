/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class ExternalAudioProcessingFactory implements livekit.org.webrtc.AudioProcessingFactory {
    public ExternalAudioProcessingFactory() {
    }
    public void setBypassFlagForCapturePost(boolean a0) {
    }
    public void setBypassFlagForRenderPre(boolean a0) {
    }
    public void setCapturePostProcessing(livekit.org.webrtc.ExternalAudioProcessingFactory.AudioProcessing a0) {
    }
    public void setRenderPreProcessing(livekit.org.webrtc.ExternalAudioProcessingFactory.AudioProcessing a0) {
    }
    public interface AudioProcessing {
    }
}
