/*
 * Serializable holder of four doubles (minimum, maximum, start, end); the constructor and reset()
 * both set all four to zero.
 */
package app.astro;

import java.io.Serializable;

class BoundsState  implements Serializable {

    double minimum;
    double maximum;
    double start;
    double end;

    BoundsState() {
        minimum = 0;
        maximum = 0;
        start = 0;
        end = 0;
    }

    void reset() {
        minimum = 0;
        maximum = 0;
        start = 0;
        end = 0;
    }
}
