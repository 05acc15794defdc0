/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc.audio;

/**
 * Imitates WebRTC's Java audio module without touching audio hardware: each builder setter ignores
 * its argument and returns the same builder, and the module it creates does nothing on prewarm,
 * release or stop, unlike WebRTC's.
 */
public class JavaAudioDeviceModule implements livekit.org.webrtc.audio.AudioDeviceModule {
    public JavaAudioDeviceModule() {
    }
    public static livekit.org.webrtc.audio.JavaAudioDeviceModule.Builder builder(android.content.Context a0) {
        return new livekit.org.webrtc.audio.JavaAudioDeviceModule.Builder();
    }
    public void prewarmRecording() {
    }
    public void release() {
    }
    public void requestStopRecording() {
    }
    public interface AudioBufferCallback {
    }
    public interface AudioRecordErrorCallback {
    }
    public static class AudioRecordStartErrorCode {
        public AudioRecordStartErrorCode() {
        }
    }
    public interface AudioRecordStateCallback {
    }
    public static class AudioSamples {
        public AudioSamples() {
        }
        /**
         * The getters in this stub give fixed zeros and an empty array, whereas WebRTC's
         * AudioSamples returns the format, channels, rate and data it was built with.
         */
        public int getAudioFormat() {
            return 0;
        }
        public int getChannelCount() {
            return 0;
        }
        public byte[] getData() {
            return new byte[0];
        }
        public int getSampleRate() {
            return 0;
        }
    }
    public interface AudioTrackErrorCallback {
    }
    public static class AudioTrackStartErrorCode {
        public AudioTrackStartErrorCode() {
        }
    }
    public interface AudioTrackStateCallback {
    }
    public static class Builder {
        public Builder() {
        }
        public livekit.org.webrtc.audio.JavaAudioDeviceModule createAudioDeviceModule() {
            return new livekit.org.webrtc.audio.JavaAudioDeviceModule();
        }
        public livekit.org.webrtc.audio.JavaAudioDeviceModule.Builder setAudioAttributes(android.media.AudioAttributes a0) {
            return this;
        }
        public livekit.org.webrtc.audio.JavaAudioDeviceModule.Builder setAudioBufferCallback(livekit.org.webrtc.audio.JavaAudioDeviceModule.AudioBufferCallback a0) {
            return this;
        }
        public livekit.org.webrtc.audio.JavaAudioDeviceModule.Builder setAudioRecordErrorCallback(livekit.org.webrtc.audio.JavaAudioDeviceModule.AudioRecordErrorCallback a0) {
            return this;
        }
        public livekit.org.webrtc.audio.JavaAudioDeviceModule.Builder setAudioRecordStateCallback(livekit.org.webrtc.audio.JavaAudioDeviceModule.AudioRecordStateCallback a0) {
            return this;
        }
        public livekit.org.webrtc.audio.JavaAudioDeviceModule.Builder setAudioSource(int a0) {
            return this;
        }
        public livekit.org.webrtc.audio.JavaAudioDeviceModule.Builder setAudioTrackErrorCallback(livekit.org.webrtc.audio.JavaAudioDeviceModule.AudioTrackErrorCallback a0) {
            return this;
        }
        public livekit.org.webrtc.audio.JavaAudioDeviceModule.Builder setAudioTrackStateCallback(livekit.org.webrtc.audio.JavaAudioDeviceModule.AudioTrackStateCallback a0) {
            return this;
        }
        public livekit.org.webrtc.audio.JavaAudioDeviceModule.Builder setSamplesReadyCallback(livekit.org.webrtc.audio.JavaAudioDeviceModule.SamplesReadyCallback a0) {
            return this;
        }
        public livekit.org.webrtc.audio.JavaAudioDeviceModule.Builder setUseHardwareAcousticEchoCanceler(boolean a0) {
            return this;
        }
        public livekit.org.webrtc.audio.JavaAudioDeviceModule.Builder setUseHardwareNoiseSuppressor(boolean a0) {
            return this;
        }
    }
    public interface SamplesReadyCallback {
    }
}
