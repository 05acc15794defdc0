/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

/**
 * Each factory and builder method here ignores its arguments and returns either a new empty object
 * or the builder itself. WebRTC's factory instead builds native sources, tracks and connections
 * from those arguments.
 */
public class PeerConnectionFactory {
    public PeerConnectionFactory() {
    }
    public static livekit.org.webrtc.PeerConnectionFactory.Builder builder() {
        return new livekit.org.webrtc.PeerConnectionFactory.Builder();
    }
    public livekit.org.webrtc.AudioSource createAudioSource(livekit.org.webrtc.MediaConstraints a0) {
        return new livekit.org.webrtc.AudioSource();
    }
    public livekit.org.webrtc.AudioTrack createAudioTrack(java.lang.String a0, livekit.org.webrtc.AudioSource a1) {
        return new livekit.org.webrtc.AudioTrack();
    }
    public livekit.org.webrtc.PeerConnection createPeerConnection(livekit.org.webrtc.PeerConnection.RTCConfiguration a0, livekit.org.webrtc.PeerConnection.Observer a1) {
        return new livekit.org.webrtc.PeerConnection();
    }
    public livekit.org.webrtc.VideoSource createVideoSource(boolean a0) {
        return new livekit.org.webrtc.VideoSource();
    }
    public livekit.org.webrtc.VideoTrack createVideoTrack(java.lang.String a0, livekit.org.webrtc.VideoSource a1) {
        return new livekit.org.webrtc.VideoTrack();
    }
    public void dispose() {
    }
    public livekit.org.webrtc.RtpCapabilities getRtpSenderCapabilities(livekit.org.webrtc.MediaStreamTrack.MediaType a0) {
        return new livekit.org.webrtc.RtpCapabilities();
    }
    /**
     * Does nothing here. In WebRTC this call loads the native library and sets up global state
     * from the options.
     */
    public static void initialize(livekit.org.webrtc.PeerConnectionFactory.InitializationOptions a0) {
    }
    public static class Builder {
        public Builder() {
        }
        /**
         * Here this does not check that initialize was called first. WebRTC's builder throws
         * IllegalStateException when it was not.
         */
        public livekit.org.webrtc.PeerConnectionFactory createPeerConnectionFactory() {
            return new livekit.org.webrtc.PeerConnectionFactory();
        }
        public livekit.org.webrtc.PeerConnectionFactory.Builder setAudioDeviceModule(livekit.org.webrtc.audio.AudioDeviceModule a0) {
            return this;
        }
        public livekit.org.webrtc.PeerConnectionFactory.Builder setAudioProcessingFactory(livekit.org.webrtc.AudioProcessingFactory a0) {
            return this;
        }
        public livekit.org.webrtc.PeerConnectionFactory.Builder setOptions(livekit.org.webrtc.PeerConnectionFactory.Options a0) {
            return this;
        }
        public livekit.org.webrtc.PeerConnectionFactory.Builder setVideoDecoderFactory(livekit.org.webrtc.VideoDecoderFactory a0) {
            return this;
        }
        public livekit.org.webrtc.PeerConnectionFactory.Builder setVideoEncoderFactory(livekit.org.webrtc.VideoEncoderFactory a0) {
            return this;
        }
    }
    public static class InitializationOptions {
        public InitializationOptions() {
        }
        public static livekit.org.webrtc.PeerConnectionFactory.InitializationOptions.Builder builder(android.content.Context a0) {
            return new livekit.org.webrtc.PeerConnectionFactory.InitializationOptions.Builder();
        }
        public static class Builder {
            public Builder() {
            }
            public livekit.org.webrtc.PeerConnectionFactory.InitializationOptions createInitializationOptions() {
                return new livekit.org.webrtc.PeerConnectionFactory.InitializationOptions();
            }
            public livekit.org.webrtc.PeerConnectionFactory.InitializationOptions.Builder setInjectableLogger(livekit.org.webrtc.Loggable a0, livekit.org.webrtc.Logging.Severity a1) {
                return this;
            }
            public livekit.org.webrtc.PeerConnectionFactory.InitializationOptions.Builder setNativeLibraryName(java.lang.String a0) {
                return this;
            }
        }
    }
    public static class Options {
        public Options() {
        }
    }
}
