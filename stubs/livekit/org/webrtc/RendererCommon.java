/*
 * Stand-in for WebRTC (io.github.webrtc-sdk:android-prefixed, package livekit.org.webrtc), which LiveKit
 * calls and which is native and not served: a renderer that draws nothing; no media flows.
 * The renderer's callbacks, drawer type, scaling types and the view measuring helper.
 */
package livekit.org.webrtc;

import android.graphics.Point;
import android.view.View;

public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    /** Draws frames with OpenGL in WebRTC; nothing is drawn here. */
    public interface GlDrawer {
        void release();
    }

    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    /** Measures a video view: the size its parent allows (no frame ever sets a video size here). */
    public static class VideoLayoutMeasure {
        private ScalingType scalingType = ScalingType.SCALE_ASPECT_BALANCED;

        public void setScalingType(ScalingType scalingType) {
            this.scalingType = scalingType;
        }

        public void setScalingType(ScalingType matchOrientation, ScalingType mismatchOrientation) {
            this.scalingType = matchOrientation;
        }

        public Point measure(int widthSpec, int heightSpec, int frameWidth, int frameHeight) {
            return new Point(View.getDefaultSize(Integer.MAX_VALUE, widthSpec), View.getDefaultSize(Integer.MAX_VALUE, heightSpec));
        }
    }
}
