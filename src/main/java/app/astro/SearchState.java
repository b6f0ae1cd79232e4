/*
 * Serializable search record with a 24-entry table, a phase index, elapsed time and an iteration
 * counter; reset() zeroes all of them and keeps the same table array.
 */
package app.astro;

import java.io.Serializable;

class SearchState implements Serializable {

    double[] table;
    int phaseIndex;
    double elapsed;
    int iteration;

    SearchState() {
        elapsed = 0;
        table = new double[24];
    }

    void reset() {
        for (int i = 0; i < table.length; i++) {
            table[i] = 0;
        }

        elapsed = 0;
        phaseIndex = 0;
        iteration = 0;
    }
}
