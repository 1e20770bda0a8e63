/*
 * Stand-in for Play services Vision's CameraSource (com.google.android.gms.vision): the device's
 * camera is not rebuilt. Between start and stop, each frame that the camera would see is handed in
 * through feed(text), the text a camera pointed at a code would read, and goes on to the detector.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {

    private final Detector<?> detector;
    private boolean started;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /**
     * Opens no camera; Play services' start opens one and needs the camera permission.
     */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        started = true;
        return this;
    }

    public void stop() {
        started = false;
    }

    public void release() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** One camera frame in which a code reading frameText is seen; frames are lost while stopped. */
    public void feed(String frameText) {
        if (started) {
            detector.receiveFrame(frameText);
        }
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        /**
         * Ignored here, as is auto-focus; the real builder applies both to the camera.
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
