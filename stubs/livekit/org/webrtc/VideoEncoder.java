/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: written from the members that LiveKit's classes call. No media
 * flows: nothing is captured, encoded, sent or received; builders hand back plain objects.
 */
package livekit.org.webrtc;

/**
 * Every method here has a default body that ignores its arguments and returns a new empty status
 * or info object, an empty array, false, an empty name, or createNative's own argument. An
 * implementing class therefore need override nothing. In WebRTC, encode, initEncode, release and
 * setRateAllocation have no default and must be written.
 */
public interface VideoEncoder {
    default long createNative(long a0) {
        return a0;
    }
    default livekit.org.webrtc.VideoCodecStatus encode(livekit.org.webrtc.VideoFrame a0, livekit.org.webrtc.VideoEncoder.EncodeInfo a1) {
        return new livekit.org.webrtc.VideoCodecStatus();
    }
    default livekit.org.webrtc.VideoEncoder.EncoderInfo getEncoderInfo() {
        return new livekit.org.webrtc.VideoEncoder.EncoderInfo();
    }
    default java.lang.String getImplementationName() {
        return "";
    }
    default livekit.org.webrtc.VideoEncoder.ResolutionBitrateLimits[] getResolutionBitrateLimits() {
        return new livekit.org.webrtc.VideoEncoder.ResolutionBitrateLimits[0];
    }
    default livekit.org.webrtc.VideoEncoder.ScalingSettings getScalingSettings() {
        return new livekit.org.webrtc.VideoEncoder.ScalingSettings();
    }
    default livekit.org.webrtc.VideoCodecStatus initEncode(livekit.org.webrtc.VideoEncoder.Settings a0, livekit.org.webrtc.VideoEncoder.Callback a1) {
        return new livekit.org.webrtc.VideoCodecStatus();
    }
    default boolean isHardwareEncoder() {
        return false;
    }
    default livekit.org.webrtc.VideoCodecStatus release() {
        return new livekit.org.webrtc.VideoCodecStatus();
    }
    default livekit.org.webrtc.VideoCodecStatus setRateAllocation(livekit.org.webrtc.VideoEncoder.BitrateAllocation a0, int a1) {
        return new livekit.org.webrtc.VideoCodecStatus();
    }
    default livekit.org.webrtc.VideoCodecStatus setRates(livekit.org.webrtc.VideoEncoder.RateControlParameters a0) {
        return new livekit.org.webrtc.VideoCodecStatus();
    }
    public static class BitrateAllocation {
        public BitrateAllocation() {
        }
    }
    public interface Callback {
    }
    public static class Capabilities {
        public boolean lossNotification;
        public Capabilities() {
        }
    }
    public static class EncodeInfo {
        public EncodeInfo() {
        }
    }
    public static class EncoderInfo {
        public EncoderInfo() {
        }
    }
    public static class RateControlParameters {
        public RateControlParameters() {
        }
    }
    public static class ResolutionBitrateLimits {
        public ResolutionBitrateLimits() {
        }
    }
    public static class ScalingSettings {
        public ScalingSettings() {
        }
    }
    public static class Settings {
        public boolean automaticResizeOn;
        public livekit.org.webrtc.VideoEncoder.Capabilities capabilities;
        public int height;
        public int maxFramerate;
        public int numberOfCores;
        public int numberOfSimulcastStreams;
        public int startBitrate;
        public int width;
        public Settings() {
        }
    }
}
