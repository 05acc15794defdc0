/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class FrameCryptor {
    public FrameCryptor() {
    }
    public void dispose() {
    }
    public void setEnabled(boolean a0) {
    }
    public void setKeyIndex(int a0) {
    }
    public void setObserver(livekit.org.webrtc.FrameCryptor.Observer a0) {
    }
    public enum FrameCryptionState {
        DECRYPTIONFAILED, ENCRYPTIONFAILED, INTERNALERROR, KEYRATCHETED, MISSINGKEY, NEW, OK;
    }
    public interface Observer {
    }
}
