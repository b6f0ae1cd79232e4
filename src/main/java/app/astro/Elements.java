/*
 * Serializable record of five doubles plus a six-element values array allocated by the
 * constructor.
 */
package app.astro;

import java.io.Serializable;

class Elements implements Serializable {

    double[] values;
    double inclination;
    double node;
    double upavasa;
    double epoch;
    double meanMotion;

    Elements() {
        values = new double[6];
    }
}
