/*
 * Stand-in for Play services Vision's BarcodeDetector (com.google.android.gms.vision.barcode): the
 * code in a frame is the text the camera stand-in reads there, taken as a QR code; it is detected
 * when the detector looks for QR codes.
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

public class BarcodeDetector extends Detector<Barcode> {

    private final int formats;

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    @Override
    public SparseArray<Barcode> detect(String frameText) {
        SparseArray<Barcode> found = new SparseArray<>();
        if (frameText != null && !frameText.isEmpty()
                && (formats == Barcode.ALL_FORMATS || (formats & Barcode.QR_CODE) != 0)) {
            // Any non-empty text gives exactly one code, keyed 0 and always QR_CODE; the real
            // detector may find several codes of any format.
            found.append(0, new Barcode(Barcode.QR_CODE, frameText));
        }
        return found;
    }

    public static class Builder {
        private final Context context;
        private int formats = Barcode.ALL_FORMATS;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
