/*
 * Serializable per-item working record of counters, bounds, rates, accumulators and arrays. The
 * constructor and reset() both bring every field to zero or null. reset() reuses the existing
 * coefficients (6 entries) and samples (24 entries) arrays, so the instances that OrbitData
 * pre-allocates can be cleared in place rather than replaced.
 */
package app.astro;

import java.io.Serializable;

class PlanetState implements Serializable {
    int sampleCount;
    int stepIndex;

    double[] coefficients;
    double[] samples ;

    int phase;

    long lastTimestamp;

    int  flags;
    double lowerBound;
    double upperBound;

    double rate;
    double offset;
    double value;
    double prevValue;
    double prevRate;
    double total;

    double accumulator;
    double scale;
    double weight;

    double[] history;
    double minimum;
    double maximum;

    double[] buffer;
    int count;

    double threshold;
    int mode;
    int state;


    PlanetState() {
        sampleCount = 0;
        stepIndex = 0;
        phase = 0;

        // Java zero-fills new arrays, so both coefficients and samples are entirely zero after
        // construction regardless of how far the clearing loops run.
        coefficients = new double[6];
        for (int i = 0; i < coefficients.length; i++) {
            coefficients[i] = 0;
        }

        samples = new double[24];
        // only the first coefficients.length entries are cleared here
        for (int i = 0; i < coefficients.length; i ++) {
            samples[i] = 0;
        }

        lastTimestamp = 0;

        flags = 0;
        lowerBound = 0;
        upperBound = 0;

        rate = 0;
        offset = 0;
        value = 0;
        prevValue = 0;
        prevRate = 0;
        total = 0;

        accumulator = 0;
        scale = 0;
        weight = 0;

        // history and buffer have no storage until something assigns them; reset() drops them back
        // to null.
        history = null;
        minimum = 0;
        maximum = 0;

        buffer = null;
        count = 0;

        threshold = 0;
        mode = 0;
        state = 0;
    }

    /**
     * Restores the constructor's state without reallocating: all 24 samples entries and all 6
     * coefficients are zeroed, and the history and buffer references are released.
     */
    void reset() {
        sampleCount = 0;
        stepIndex = 0;
        phase = 0;

        for (int i = 0; i < coefficients.length; i++) {
            coefficients[i] = 0;
        }

        for (int i = 0; i < samples.length; i ++) {
            samples[i] = 0;
        }

        lastTimestamp = 0;

        flags = 0;
        lowerBound = 0;
        upperBound = 0;

        rate = 0;
        offset = 0;
        value = 0;
        prevValue = 0;
        prevRate = 0;
        total = 0;

        accumulator = 0;
        scale = 0;
        weight = 0;

        history = null;
        minimum = 0;
        maximum = 0;

        buffer = null;
        count = 0;

        threshold = 0;
        mode = 0;
        state = 0;
    }
}
