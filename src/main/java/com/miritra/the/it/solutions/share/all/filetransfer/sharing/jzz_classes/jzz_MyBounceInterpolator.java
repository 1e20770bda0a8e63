/*
 * Animation interpolator that produces a damped cosine settling at 1, with decay and oscillation
 * rate set through the constructor.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes;

import android.view.animation.Interpolator;

public class jzz_MyBounceInterpolator implements Interpolator {
    /**
     * These defaults are always replaced, because the only constructor assigns both fields.
     */
    double mAmplitude = 1;
    double mFrequency = 10;

    public jzz_MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    // Damped cosine: decays with e^(-t/amplitude) and oscillates at the given frequency
    @Override
    public float getInterpolation(float time) {
        // At time 0 this gives -1·1·1+1 = 0. As time grows the exponential shrinks and the value
        // settles toward 1, and a larger mAmplitude makes it settle more slowly.
        return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}
