package app.astro;

import java.io.Serializable;

/**
 * Declares no fields; OrbitData only holds instances of it.
 */
class TimeState implements Serializable {

    TimeState() {
    }
}
