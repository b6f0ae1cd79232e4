/*
 * Serializable low/high pair with a count, all zero after construction.
 */
package app.astro;

import java.io.Serializable;

class Position implements Serializable {

    double low;
    double high;
    int count;

    Position() {
        count = 0;
        low = 0;
        high = 0;
    }
}
