/*
 * Maps animation progress t to 1 − e^(−t/amplitude)·cos(frequency·t), a damped cosine that starts
 * at 0 and swings around 1 with shrinking overshoot.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing.jzz_classes;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    double mAmplitude = 1;
    double mFrequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // At t = 0 this gives −1·1·cos(0) + 1 = 0; a larger mAmplitude slows the decay, so the
        // bounces last longer.
        return (float) ((-1 * Math.pow(Math.E, -time / mAmplitude) *
                Math.cos(mFrequency * time )) + 1);
    }



}
