/*
 * Serializable type with no fields, only a no-argument constructor.
 */
package app.astro;

import java.io.Serializable;

class Slot implements Serializable {

    Slot() {
    }
}
