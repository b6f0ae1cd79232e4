/*
 * Serializable pair of longitude and latitude doubles, set through the constructor.
 */
package app.astro;

import java.io.Serializable;

class Coordinates implements Serializable {

    double longitude;
    double latitude;

    Coordinates(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
