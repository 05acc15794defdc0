/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

public class FrameCryptorFactory {
    public FrameCryptorFactory() {
    }
    public static livekit.org.webrtc.FrameCryptor createFrameCryptorForRtpReceiver(livekit.org.webrtc.PeerConnectionFactory a0, livekit.org.webrtc.RtpReceiver a1, java.lang.String a2, livekit.org.webrtc.FrameCryptorAlgorithm a3, livekit.org.webrtc.FrameCryptorKeyProvider a4) {
        return new livekit.org.webrtc.FrameCryptor();
    }
    public static livekit.org.webrtc.FrameCryptor createFrameCryptorForRtpSender(livekit.org.webrtc.PeerConnectionFactory a0, livekit.org.webrtc.RtpSender a1, java.lang.String a2, livekit.org.webrtc.FrameCryptorAlgorithm a3, livekit.org.webrtc.FrameCryptorKeyProvider a4) {
        return new livekit.org.webrtc.FrameCryptor();
    }
    public static livekit.org.webrtc.FrameCryptorKeyProvider createFrameCryptorKeyProvider(boolean a0, byte[] a1, int a2, byte[] a3, int a4, int a5, boolean a6, livekit.org.webrtc.FrameCryptorKeyDerivationAlgorithm a7) {
        return new livekit.org.webrtc.FrameCryptorKeyProvider();
    }
}
