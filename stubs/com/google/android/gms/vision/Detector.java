/*
 * Stand-in for Play services Vision's Detector (com.google.android.gms.vision), which needs the
 * device's Google Play services. No image is decoded here: each frame is the text that a camera
 * would read, handed on by the CameraSource stand-in (or by a test), and the detector turns it into
 * detections for its processor.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    private Processor<T> processor;

    /** Detects the items in one frame, given as the text that the camera reads in it. */
    public abstract SparseArray<T> detect(String frameText);

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Runs one frame through detect and hands the result to the processor. */
    public void receiveFrame(String frameText) {
        Processor<T> current = processor;
        // With no processor set the frame is dropped here, unlike Play services, whose
        // receiveFrame throws IllegalStateException.
        if (current != null) {
            current.receiveDetections(new Detections<>(detect(frameText)));
        }
    }

    public void release() {
        Processor<T> current = processor;
        processor = null;
        if (current != null) {
            current.release();
        }
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }
}
